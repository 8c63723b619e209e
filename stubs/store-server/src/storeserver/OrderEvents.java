// Stand-in for the store backend, for tests and the start command only: the order events (order:place, order:get, order:by:customer, order:payment:update, order:item:cancel, order:item:return).
package storeserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static storeserver.CartEvents.round;
import static storeserver.CartEvents.text;
import static storeserver.StoreServer.find;
import static storeserver.StoreServer.list;
import static storeserver.StoreServer.map;
import static storeserver.StoreServer.newId;
import static storeserver.StoreServer.number;

class OrderEvents {

    static void register(StoreServer s) {
        s.on("order:place", req -> {
            Map<String, Object> placed = map(req.get("order"));
            if (placed == null) {
                throw new StoreServer.Fail("No order");
            }
            String customer = StoreServer.userId(req);
            Map<String, Object> cart = CartEvents.cart(s, placed.get("cartId"));
            Map<String, Object> view = CartEvents.view(s, cart);
            if (list(view.get("items")).isEmpty()) {
                throw new StoreServer.Fail("The cart is empty");
            }
            String orderId = newId("ORD");
            List<Object> items = new ArrayList<>();
            List<Object> shipments = new ArrayList<>();
            for (Object row : list(view.get("items"))) {
                Map<String, Object> line = map(row);
                Map<String, Object> item = map(line.get("item"));
                String itemId = newId("item");
                items.add(map("_id", itemId, "variantId", item.get("variantId"), "name", item.get("name"), "variantName", item.get("variantNames"),
                        "salePrice", item.get("salePrice"), "listPrice", item.get("listPrice"), "quantity", line.get("quantity"),
                        "discount", line.get("totalDiscount"), "giftCard", item.get("giftCard")));
                shipments.add(map("_id", newId("ship"), "itemId", itemId, "status", "confirmed"));
                if (item.get("giftCard") != null) {
                    GiftCardEvents.issue(s, customer, map(item.get("giftCard")));
                }
            }
            double grandTotal = number(view.get("grandTotal"));
            Map<String, Object> discount = map(view.get("discount"));
            double shipping = discount != null && Boolean.TRUE.equals(discount.get("isFreeDelivery")) ? 0 : number(view.get("shippingCharges"));
            double subTotal = number(view.get("itemTotal")) - number(view.get("discountAmt"));
            Map<String, Object> owner = find(s.table("customers"), "_id", cart.get("customer"));
            if (owner != null) {
                double wallet = Math.min(number(owner.get("walletCredit")), subTotal + shipping);
                owner.put("walletCredit", round(number(owner.get("walletCredit")) - wallet));
                owner.put("superWalletCredit", round(number(owner.get("superWalletCredit")) - (subTotal + shipping - wallet - grandTotal)));
            }
            String method = text(placed.get("paymentMethod"));
            Map<String, Object> order = map("_id", orderId, "orderId", orderId, "customer", customer, "isGuestOrder", placed.get("isGuestOrder"),
                    "customerData", placed.get("customer"), "billingAddress", placed.get("billingAddress"), "shippingAddress", placed.get("shippingAddress"),
                    "source", placed.get("source"), "platform", placed.get("platform"), "paymentMethod", method,
                    "paymentStatus", grandTotal == 0 ? "paid" : "cash-on-delivery".equals(method) ? "pending" : "unpaid",
                    "status", "placed", "createdAt", LocalDate.now().toString(), "items", items, "shipments", shipments, "itemCount", items.size(),
                    "subTotal", round(subTotal), "shippingCharges", shipping, "grandTotal", grandTotal, "payments", new ArrayList<>());
            s.table("orders").add(order);
            MessageEvents.notify(s, customer, "Order " + orderId + " placed");
            cart.put("items", new ArrayList<>());
            cart.remove("discountCode");
            Map<String, Object> answer = map("order", map("orderId", orderId, "grandTotal", grandTotal));
            if ("razor".equals(method)) {
                Map<String, Object> methods = map(map(map(map(s.data.get("store")).get("settings")).get("payment")).get("methods"));
                answer.put("formObject", map("card", methods.get("creditDebitCard"), "netbanking", methods.get("netBanking"), "wallet", methods.get("wallet"),
                        "upi", methods.get("upi"), "orderId", orderId, "amount", Math.round(grandTotal * 100), "currency", ProductEvents.baseCurrency(s).get("code")));
            } else if ("paytm".equals(method)) {
                answer.put("formObject", map("ORDER_ID", orderId, "CUST_ID", customer, "TXN_AMOUNT", String.valueOf(grandTotal)));
            }
            return answer;
        });
        s.on("order:get", req -> order(s, req.get("orderId")));
        s.on("order:payment:update", req -> {
            Map<String, Object> order = order(s, req.get("orderId"));
            boolean paid = "paid".equals(req.get("status"));
            order.put("paymentStatus", paid ? "paid" : "failed");
            list(order.get("payments")).add(map("gateway", req.get("gateway"), "status", order.get("paymentStatus"),
                    "paymentId", req.get("paymentId"), "message", req.get("message")));
            return order;
        });
        s.on("order:by:customer", req -> {
            List<Object> orders = new ArrayList<>();
            for (Object row : s.table("orders")) {
                if (text(req.get("customerId")).equals(text(map(row).get("customer")))) {
                    orders.add(row);
                }
            }
            Collections.reverse(orders);
            return orders;
        });
        s.on("order:item:cancel", req -> {
            Map<String, Object> order = order(s, req.get("orderId"));
            Map<String, Object> shipment = shipment(order, req.get("itemId"));
            if (!"confirmed".equals(shipment.get("status")) && !"processing".equals(shipment.get("status"))) {
                throw new StoreServer.Fail("This item can no longer be cancelled");
            }
            shipment.put("status", "cancelled");
            MessageEvents.notify(s, text(order.get("customer")), "An item of order " + order.get("orderId") + " was cancelled");
            return order;
        });
        s.on("order:item:return", req -> {
            Map<String, Object> order = order(s, req.get("orderId"));
            Map<String, Object> shipment = shipment(order, req.get("itemId"));
            String type = "exchange".equals(req.get("type")) ? "exchange" : "return";
            if (!"delivered".equals(shipment.get("status"))) {
                throw new StoreServer.Fail("Only a delivered item can be returned or exchanged");
            }
            if (text(req.get("reason")).isEmpty() || req.get("pickupAddress") == null) {
                throw new StoreServer.Fail("Give a reason and a pick-up address");
            }
            shipment.put("status", type + "-requested");
            MessageEvents.notify(s, text(order.get("customer")), "A " + type + " was requested for an item of order " + order.get("orderId"));
            shipment.put("request", map("type", type, "reason", req.get("reason"), "pickupAddress", req.get("pickupAddress"), "note", req.get("note")));
            return order;
        });
    }

    static Map<String, Object> order(StoreServer s, Object orderId) {
        Map<String, Object> order = find(s.table("orders"), "orderId", orderId);
        if (order == null) {
            throw new StoreServer.Fail("Order not found");
        }
        return order;
    }

    static Map<String, Object> shipment(Map<String, Object> order, Object itemId) {
        Map<String, Object> shipment = find(list(order.get("shipments")), "itemId", itemId);
        if (shipment == null) {
            throw new StoreServer.Fail("Item not found in this order");
        }
        return shipment;
    }
}
