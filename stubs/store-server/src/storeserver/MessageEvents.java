// Stand-in for the store backend, for tests and the start command only: the message events (notification:get:by:customer, chat:get:by:customer, chat:add:message).
package storeserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MessageEvents {

    static void register(StoreServer s) {
        s.on("notification:get:by:customer", req -> {
            List<Object> list = new ArrayList<>();
            for (Object row : s.table("notifications")) {
                if (StoreServer.userId(req).equals(StoreServer.map(row).get("customer"))) {
                    list.add(0, row);
                }
            }
            return list;
        });
        s.on("chat:get:by:customer", req -> chat(s, StoreServer.userId(req)));
        s.on("chat:add:message", req -> {
            String customer = StoreServer.userId(req);
            Object message = req.get("message");
            if (customer.isEmpty() || message == null || message.toString().trim().isEmpty()) {
                throw new StoreServer.Fail("Please write a message");
            }
            s.table("chats").add(StoreServer.map("customer", customer, "sender", "customer",
                    "message", message.toString().trim(), "createdAt", System.currentTimeMillis()));
            return chat(s, customer);
        });
    }

    /** Adds a notification for the customer (the checkout events call it when an order or an item's state changes). */
    static void notify(StoreServer s, String customerId, String text) {
        s.table("notifications").add(StoreServer.map("_id", StoreServer.newId("n"), "customer", customerId,
                "message", text, "createdAt", System.currentTimeMillis()));
    }

    private static List<Object> chat(StoreServer s, String customer) {
        List<Object> list = new ArrayList<>();
        for (Object row : s.table("chats")) {
            if (customer.equals(StoreServer.map(row).get("customer"))) {
                list.add(row);
            }
        }
        return list;
    }
}
