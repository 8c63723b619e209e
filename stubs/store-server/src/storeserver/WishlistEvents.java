// Stand-in for the store backend, for tests and the start command only: the wishlist events (wishlist:get:by:id, wishlist:add:item, wishlist:remove:item).
package storeserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class WishlistEvents {

    static void register(StoreServer s) {
        s.on("wishlist:get:by:id", req -> wishlist(s, req));
        s.on("wishlist:add:item", req -> {
            Map<String, Object> wishlist = wishlist(s, req);
            Map<String, Object> item = StoreServer.map(StoreServer.map(req.get("wishlist")).get("item"));
            if (item == null || item.get("itemId") == null) {
                throw new StoreServer.Fail("No item to add");
            }
            List<Object> items = StoreServer.list(wishlist.get("items"));
            items.remove(StoreServer.find(items, "itemId", item.get("itemId")));
            items.add(item);
            return wishlist;
        });
        s.on("wishlist:remove:item", req -> {
            Map<String, Object> wishlist = wishlist(s, req);
            Object itemId = StoreServer.map(req.get("wishlist")).get("itemId");
            List<Object> items = StoreServer.list(wishlist.get("items"));
            if (!items.remove(StoreServer.find(items, "itemId", itemId))) {
                throw new StoreServer.Fail("The item is not in the wishlist");
            }
            return wishlist;
        });
    }

    /** The wishlist named in the request ({"wishlist": {"_id": ...}}), made empty on first use. */
    private static Map<String, Object> wishlist(StoreServer s, Map<String, Object> req) {
        Object id = req.get("wishlist") instanceof Map ? StoreServer.map(req.get("wishlist")).get("_id") : null;
        if (id == null || "".equals(id)) {
            throw new StoreServer.Fail("No wishlist");
        }
        Map<String, Object> wishlist = StoreServer.find(s.table("wishlists"), "_id", id);
        if (wishlist == null) {
            wishlist = StoreServer.map("_id", id, "customer", StoreServer.userId(req), "items", new ArrayList<>());
            s.table("wishlists").add(wishlist);
        }
        return wishlist;
    }
}
