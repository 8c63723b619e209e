// Stand-in for the store backend, for tests and the start command only: the gift card events (customer:get-profile, giftCard:apply).
package storeserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class GiftCardEvents {

    static void register(StoreServer s) {
        s.on("customer:get-profile", req -> {
            Map<String, Object> customer = customer(s, req.get("customerId"));
            List<Object> received = new ArrayList<>();
            List<Object> sent = new ArrayList<>();
            for (Object row : s.table("giftCards")) {
                Map<String, Object> card = StoreServer.map(row);
                if (String.valueOf(customer.get("email")).equalsIgnoreCase(String.valueOf(card.get("receiverEmail")))) {
                    received.add(card);
                }
                if (String.valueOf(customer.get("_id")).equals(card.get("senderId"))) {
                    sent.add(card);
                }
            }
            return StoreServer.map("_id", customer.get("_id"), "firstName", customer.get("firstName"), "lastName", customer.get("lastName"),
                    "email", customer.get("email"), "giftCards", received, "sentGiftCards", sent);
        });
        s.on("giftCard:apply", req -> {
            Map<String, Object> customer = customer(s, StoreServer.userId(req));
            Map<String, Object> card = StoreServer.find(s.table("giftCards"), "cardNumber", req.get("cardNumber"));
            if (card == null || !String.valueOf(customer.get("email")).equalsIgnoreCase(String.valueOf(card.get("receiverEmail")))) {
                throw new StoreServer.Fail("No gift card with this number was sent to you");
            }
            if (Boolean.TRUE.equals(card.get("applied"))) {
                throw new StoreServer.Fail("This gift card has already been applied");
            }
            card.put("applied", true);
            double wallet = StoreServer.number(customer.get("walletCredit")) + StoreServer.number(card.get("amount"));
            customer.put("walletCredit", wallet);
            return StoreServer.map("message", "Gift card applied: " + card.get("amount") + " added to your wallet", "wallet", wallet);
        });
    }

    /**
     * Issues a card for a cart's e-gift-card line ({"receiverName", "receiverEmail", "amount", "message"}) bought by
     * the customer senderId (the checkout events call it when such an order is placed).
     */
    static Map<String, Object> issue(StoreServer s, String senderId, Map<String, Object> giftCard) {
        Map<String, Object> sender = StoreServer.find(s.table("customers"), "_id", senderId);
        Map<String, Object> card = StoreServer.map("cardNumber", StoreServer.newId("GC"), "amount", giftCard.get("amount"),
                "senderId", senderId, "senderName", sender == null ? "" : sender.get("firstName") + " " + sender.get("lastName"),
                "receiverName", giftCard.get("receiverName"), "receiverEmail", giftCard.get("receiverEmail"),
                "message", giftCard.get("message"), "applied", false);
        s.table("giftCards").add(card);
        return card;
    }

    private static Map<String, Object> customer(StoreServer s, Object id) {
        Map<String, Object> customer = StoreServer.find(s.table("customers"), "_id", id);
        if (customer == null) {
            throw new StoreServer.Fail("Customer not found");
        }
        return customer;
    }
}
