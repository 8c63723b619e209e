// Stand-in for the store backend, for tests and the start command only: the cart events (shoppingCart:*, discount:*, apply:cart:discount, logistic:get:by-pincode, superwallet:*).
package storeserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static storeserver.StoreServer.find;
import static storeserver.StoreServer.list;
import static storeserver.StoreServer.map;
import static storeserver.StoreServer.newId;
import static storeserver.StoreServer.number;

class CartEvents {

    static final String GIFT_CARD_ID = "e-gift-card";

    static void register(StoreServer s) {
        s.on("shoppingCart:add", req -> {
            Map<String, Object> body = map(req.get("shoppingCart"));
            String customer = text(body.get("customer"));
            Map<String, Object> cart = customer.isEmpty() ? null : find(s.table("carts"), "customer", customer);
            if (cart == null) {
                cart = newCart(s, customer.isEmpty() ? "guest" : "customer", customer.isEmpty() ? text(body.get("guest")) : customer);
            }
            return view(s, cart);
        });
        s.on("shoppingCart:add:item", req -> {
            Map<String, Object> cart = cart(s, req.get("_id"));
            Map<String, Object> line = map(req.get("items"));
            String variantId = text(map(line.get("item")).get("variantId"));
            int quantity = Math.max(1, (int) number(line.get("quantity")));
            if (variant(s, variantId) == null) {
                throw new StoreServer.Fail("Product not found");
            }
            Map<String, Object> existing = find(list(cart.get("items")), "variantId", variantId);
            if (existing != null) {
                existing.put("quantity", (int) number(existing.get("quantity")) + quantity);
            } else {
                list(cart.get("items")).add(map("_id", newId("line"), "variantId", variantId, "quantity", quantity));
            }
            return view(s, cart);
        });
        s.on("shoppingCart:update:item:quantity", req -> {
            Map<String, Object> cart = cart(s, req.get("_id"));
            Map<String, Object> line = line(cart, req.get("productId"));
            int quantity = (int) number(req.get("quantity"));
            if (quantity <= 0) {
                list(cart.get("items")).remove(line);
            } else {
                line.put("quantity", quantity);
            }
            return view(s, cart);
        });
        s.on("shoppingCart:remove:item", req -> {
            Map<String, Object> cart = cart(s, req.get("_id"));
            list(cart.get("items")).remove(line(cart, req.get("productId")));
            return view(s, cart);
        });
        s.on("shoppingCart:by:customer", req -> {
            String customer = text(req.get("customerId"));
            Map<String, Object> cart = find(s.table("carts"), "customer", customer);
            return view(s, cart != null ? cart : newCart(s, "customer", customer));
        });
        s.on("shoppingCart:updateById", req -> {
            Map<String, Object> giftCard = map(req.get("giftCard"));
            if (giftCard == null || number(giftCard.get("amount")) <= 0) {
                throw new StoreServer.Fail("Enter the gift card amount");
            }
            String customer = text(req.get("customerId"));
            Map<String, Object> cart = find(s.table("carts"), "_id", req.get("_id"));
            if (cart == null && !customer.isEmpty()) {
                cart = find(s.table("carts"), "customer", customer);
            }
            if (cart == null) {
                cart = newCart(s, customer.isEmpty() ? "guest" : "customer", customer);
            }
            Map<String, Object> line = find(list(cart.get("items")), "variantId", GIFT_CARD_ID);
            if (line == null) {
                line = map("_id", newId("line"), "variantId", GIFT_CARD_ID, "quantity", 1);
                list(cart.get("items")).add(line);
            }
            line.put("giftCard", giftCard);
            return view(s, cart);
        });
        s.on("logistic:get:by-pincode", req -> {
            String pincode = text(map(req.get("logistic")).get("pincode"));
            Map<String, Object> place = find(s.table("pincodes"), "pincode", pincode);
            Map<String, Object> answer = map("isAvailable", place != null, "shippingCharge", place == null ? null : place.get("shippingCharge"));
            Map<String, Object> cart = find(s.table("carts"), "_id", req.get("shoppingCartId"));
            if (cart != null) {
                cart.put("pincode", place == null ? null : pincode);
                answer.put("updatedCart", view(s, cart));
            }
            return answer;
        });
        s.on("discount:byCode", req -> {
            Map<String, Object> cart = cart(s, req.get("cartId"));
            String code = text(req.get("discountCode")).trim();
            Map<String, Object> discount = coupon(s, code);
            if (discount == null) {
                return map("message", "Invalid coupon code");
            }
            if (itemTotal(s, cart) < number(discount.get("minAmount"))) {
                return map("message", "This coupon needs a cart total of at least " + number(discount.get("minAmount")));
            }
            cart.put("discountCode", discount.get("code"));
            Map<String, Object> answer = view(s, cart);
            answer.put("code", discount.get("code"));
            return answer;
        });
        s.on("discount:remove:byCartId", req -> {
            Map<String, Object> cart = cart(s, req.get("cartId"));
            cart.remove("discountCode");
            return view(s, cart);
        });
        s.on("apply:cart:discount", req -> {
            Map<String, Object> cart = cart(s, req.get("cartId"));
            Map<String, Object> answer = view(s, cart);
            if (answer.get("discount") == null) {
                return map("type", "Error", "message", "No discount for this cart");
            }
            return answer;
        });
        s.on("superwallet:apply", req -> {
            Map<String, Object> cart = cart(s, req.get("id"));
            Map<String, Object> customer = find(s.table("customers"), "_id", cart.get("customer"));
            if (customer == null || !text(req.get("wallet")).equals(text(customer.get("superWallet")))) {
                throw new StoreServer.Fail("Wallet not found");
            }
            cart.put("useSuperWallet", true);
            return view(s, cart);
        });
        s.on("superwallet:remove", req -> {
            Map<String, Object> cart = cart(s, req.get("id"));
            cart.put("useSuperWallet", false);
            return view(s, cart);
        });
        s.on("superwallet:get", req -> {
            Map<String, Object> customer = find(s.table("customers"), "superWallet", req.get("_id"));
            if (customer == null) {
                throw new StoreServer.Fail("Wallet not found");
            }
            return map("value", number(customer.get("superWalletCredit")));
        });
    }

    static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static Map<String, Object> newCart(StoreServer s, String ownerKey, String owner) {
        Map<String, Object> cart = map("_id", newId("cart"), ownerKey, owner, "items", new ArrayList<>(), "useSuperWallet", true);
        s.table("carts").add(cart);
        return cart;
    }

    static Map<String, Object> cart(StoreServer s, Object id) {
        Map<String, Object> cart = find(s.table("carts"), "_id", id);
        if (cart == null) {
            throw new StoreServer.Fail("Cart not found");
        }
        return cart;
    }

    static Map<String, Object> line(Map<String, Object> cart, Object lineId) {
        Map<String, Object> line = find(list(cart.get("items")), "_id", lineId);
        if (line == null) {
            throw new StoreServer.Fail("Item not found in cart");
        }
        return line;
    }

    /** The product and its variant whose variantId is given, or null. */
    static Map<String, Object>[] variant(StoreServer s, String variantId) {
        for (Object product : s.table("products")) {
            Map<String, Object> variant = find(list(map(product).get("variants")), "variantId", variantId);
            if (variant != null) {
                @SuppressWarnings("unchecked")
                Map<String, Object>[] found = new Map[]{map(product), variant};
                return found;
            }
        }
        return null;
    }

    static Map<String, Object> coupon(StoreServer s, String code) {
        for (Object row : s.table("discounts")) {
            if (!code.isEmpty() && code.equalsIgnoreCase(text(map(row).get("code"))) && !Boolean.TRUE.equals(map(row).get("automatic"))) {
                return map(row);
            }
        }
        return null;
    }

    static double unitPrice(StoreServer s, Map<String, Object> line) {
        if (line.get("giftCard") != null) {
            return number(map(line.get("giftCard")).get("amount"));
        }
        return number(variant(s, text(line.get("variantId")))[1].get("salePrice"));
    }

    static double itemTotal(StoreServer s, Map<String, Object> cart) {
        double total = 0;
        for (Object row : list(cart.get("items"))) {
            total += unitPrice(s, map(row)) * number(map(row).get("quantity"));
        }
        return total;
    }

    /** The best automatic discount whose minimum the items reach, or null. */
    static Map<String, Object> automatic(StoreServer s, double items) {
        Map<String, Object> best = null;
        for (Object row : s.table("discounts")) {
            Map<String, Object> discount = map(row);
            if (Boolean.TRUE.equals(discount.get("automatic")) && items >= number(discount.get("minAmount"))
                    && (best == null || amount(discount, items) > amount(best, items))) {
                best = discount;
            }
        }
        return best;
    }

    static double amount(Map<String, Object> discount, double items) {
        double value = number(discount.get("discountValue"));
        return round(Math.min(items, "percentage-discount".equals(discount.get("type")) ? items * value / 100 : value));
    }

    /** The cart as the app reads it: lines with their items, discount, shipping, wallet credits and totals. */
    static Map<String, Object> view(StoreServer s, Map<String, Object> cart) {
        Map<String, Object> place = cart.get("pincode") == null ? null : find(s.table("pincodes"), "pincode", cart.get("pincode"));
        double items = itemTotal(s, cart);
        Map<String, Object> discount = coupon(s, text(cart.get("discountCode")));
        if (discount != null && items < number(discount.get("minAmount"))) {
            discount = null;
        }
        if (discount == null) {
            discount = automatic(s, items);
        }
        double discountAmount = discount == null ? 0 : amount(discount, items);
        double shipping = place == null ? 0 : number(place.get("shippingCharge"));
        double saved = discountAmount;
        List<Object> lines = new ArrayList<>();
        for (Object row : list(cart.get("items"))) {
            Map<String, Object> line = map(row);
            int quantity = (int) number(line.get("quantity"));
            double price = unitPrice(s, line);
            Map<String, Object> item;
            if (line.get("giftCard") != null) {
                item = map("variantId", GIFT_CARD_ID, "name", "E-gift card", "salePrice", price, "listPrice", price,
                        "shippingCharge", 0, "preOrder", false, "giftCard", line.get("giftCard"), "product", map());
            } else {
                Map<String, Object>[] found = variant(s, text(line.get("variantId")));
                Map<String, Object> product = found[0];
                Map<String, Object> variant = found[1];
                double perItem = place == null || !Boolean.TRUE.equals(product.get("hasShippingByCustomer")) ? 0 : number(product.get("shippingCostPerItem"));
                shipping += perItem * quantity;
                List<String> groups = new ArrayList<>();
                List<String> names = new ArrayList<>();
                for (Object variation : list(variant.get("variation"))) {
                    String[] parts = variation.toString().split("\\|");
                    groups.add(parts[0]);
                    names.add(parts.length > 1 ? parts[1] : "");
                }
                item = map("variantId", variant.get("variantId"), "name", variant.getOrDefault("name", product.get("name")), "salePrice", variant.get("salePrice"),
                        "listPrice", variant.get("listPrice"), "variantGroups", String.join(",", groups), "variantNames", String.join(",", names),
                        "shippingCharge", perItem, "preOrder", Boolean.TRUE.equals(variant.get("preOrder")) && quantity > number(variant.get("stock")), "images", variant.get("images"),
                        "product", map("_id", product.get("_id"), "name", product.get("name"), "variants", product.get("variants")));
            }
            saved += Math.max(0, number(item.get("listPrice")) - price) * quantity;
            double lineDiscount = items == 0 ? 0 : round(discountAmount * price * quantity / items);
            lines.add(map("_id", line.get("_id"), "quantity", quantity, "item", item, "totalDiscount", lineDiscount));
        }
        shipping = round(shipping);
        boolean freeDelivery = discount != null && Boolean.TRUE.equals(discount.get("isFreeDelivery"));
        double payable = items - discountAmount + (freeDelivery ? 0 : shipping);
        Map<String, Object> customer = find(s.table("customers"), "_id", cart.get("customer"));
        double walletCredit = customer == null ? 0 : number(customer.get("walletCredit"));
        double superWalletCredit = customer == null ? 0 : number(customer.get("superWalletCredit"));
        payable -= Math.min(walletCredit, payable);
        if (!Boolean.FALSE.equals(cart.get("useSuperWallet"))) {
            payable -= Math.min(superWalletCredit, payable);
        }
        Map<String, Object> answer = map("_id", cart.get("_id"), "items", lines, "itemTotal", round(items), "shippingCharges", shipping,
                "discountAmt", discountAmount, "originalGrandTotal", round(items + shipping), "grandTotal", round(payable), "savedAmount", round(saved),
                "walletCredit", walletCredit, "superWalletCredit", superWalletCredit);
        if (discount != null) {
            answer.put("discount", map("code", discount.get("code"), "type", discount.get("type"), "discountValue", number(discount.get("discountValue")),
                    "isCartDiscount", Boolean.TRUE.equals(discount.get("automatic")), "isFreeDelivery", freeDelivery));
        }
        return answer;
    }
}
