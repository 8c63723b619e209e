// Stand-in for the store backend, for tests and the start command only: the store events (store:get, home:get, newsletter:subscribe).
package storeserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static storeserver.StoreServer.find;
import static storeserver.StoreServer.list;
import static storeserver.StoreServer.map;
import static storeserver.StoreServer.newId;
import static storeserver.StoreServer.number;

class StoreEvents {

    static void register(StoreServer s) {
        s.on("store:get", req -> s.data.get("store"));
        s.on("home:get", req -> {
            Map<String, Object> store = map(s.data.get("store"));
            List<Object> products = s.table("products");
            List<Object> newArrival = new ArrayList<>();
            for (int i = products.size() - 1; i >= 0 && newArrival.size() < number(store.get("newArrivalCount")); i--) {
                newArrival.add(products.get(i));
            }
            List<Object> onSale = new ArrayList<>();
            for (Object product : products) {
                if (number(map(product).get("salePrice")) < number(map(product).get("listPrice"))) {
                    onSale.add(product);
                }
            }
            List<Object> trending = new ArrayList<>(products);
            sortTrending(s, trending);
            List<Object> categories = new ArrayList<>();
            for (Object category : s.table("categories")) {
                if (map(category).get("parent") == null) {
                    categories.add(category);
                }
            }
            List<Object> collections = new ArrayList<>();
            for (Object collection : s.table("collections")) {
                Map<String, Object> view = new LinkedHashMap<>(map(collection));
                List<Object> items = new ArrayList<>();
                for (Object item : list(map(collection).get(map(collection).containsKey("productIds") ? "productIds" : "products"))) {
                    Object product = item instanceof Map ? item : find(products, "_id", item);
                    if (product != null) {
                        items.add(product);
                    }
                }
                view.put("products", items);
                collections.add(view);
            }
            return map("newArrival", newArrival, "onSale", onSale, "trending", trending.subList(0, Math.min(15, trending.size())),
                    "categories", categories, "collections", collections, "testimonial", store.get("testimonial"));
        });
        s.on("newsletter:subscribe", req -> {
            String email = String.valueOf(req.get("email")).trim().toLowerCase();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new StoreServer.Fail("Please enter a valid email");
            }
            List<Object> subscribers = s.table("subscribers");
            if (find(subscribers, "email", email) != null) {
                throw new StoreServer.Fail("This email is already subscribed");
            }
            subscribers.add(map("_id", newId("sub"), "email", email, "store", req.get("store")));
            return map("message", "Subscribed");
        });
    }

    /** Trending order, used by home and by the product list's trending filter: most reviewed first. */
    static void sortTrending(StoreServer s, List<Object> products) {
        products.sort(Comparator.comparingInt(product -> -reviews(s, map(product).get("_id"))));
    }

    private static int reviews(StoreServer s, Object productId) {
        int count = 0;
        for (Object review : s.table("reviews")) {
            count += String.valueOf(productId).equals(String.valueOf(map(review).get("productId"))) ? 1 : 0;
        }
        return count;
    }
}
