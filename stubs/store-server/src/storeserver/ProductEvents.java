// Stand-in for the store backend, for tests and the start command only: the product events (search:product:by:id, solr:products:by:ids, get:offers:by:product, rating:get:by:productId).
package storeserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static storeserver.StoreServer.find;
import static storeserver.StoreServer.list;
import static storeserver.StoreServer.map;
import static storeserver.StoreServer.number;

class ProductEvents {

    static void register(StoreServer s) {
        s.on("search:product:by:id", req -> {
            Map<String, Object> product = find(s.table("products"), "pId", map(req.get("filters")).get("query"));
            if (product == null) {
                throw new StoreServer.Fail("Product not found");
            }
            Map<String, Object> answer = new LinkedHashMap<>(product);
            answer.putIfAbsent("coverImages", new ArrayList<>());
            List<Object> variants = new ArrayList<>();
            for (Object row : list(product.get("variants"))) {
                Map<String, Object> variant = new LinkedHashMap<>(answer);
                variant.remove("variants");
                variant.putAll(map(row));
                variants.add(variant);
            }
            answer.put("variants", variants);
            return answer;
        });
        s.on("solr:products:by:ids", req -> {
            List<Object> products = new ArrayList<>();
            for (Object id : list(req.get("productIds"))) {
                Map<String, Object> product = find(s.table("products"), "_id", id);
                if (product != null && products.size() < number(map(req.get("filters")).get("limit"))) {
                    products.add(product);
                }
            }
            return map("response", products);
        });
        s.on("get:offers:by:product", req -> {
            Object symbol = baseCurrency(s).get("symbol");
            List<Object> offers = new ArrayList<>();
            for (Object row : s.table("discounts")) {
                Map<String, Object> discount = map(row);
                boolean automatic = Boolean.TRUE.equals(discount.get("automatic"));
                String value = "percentage-discount".equals(discount.get("type"))
                        ? number(discount.get("discountValue")) + "% off" : "Flat " + symbol + " " + number(discount.get("discountValue")) + " off";
                offers.add(map("code", discount.get("code"), "name", automatic ? value : "Use code " + discount.get("code"),
                        "description", (automatic ? "" : value + " ") + "on orders of " + symbol + " " + number(discount.get("minAmount")) + " or more"));
            }
            return offers;
        });
        s.on("rating:get:by:productId", req -> {
            List<Object> reviews = new ArrayList<>();
            for (Object review : s.table("reviews")) {
                if (String.valueOf(req.get("productId")).equals(String.valueOf(map(review).get("productId")))) {
                    reviews.add(review);
                }
            }
            return reviews;
        });
    }

    /** The store's base currency: the one whose rate is 1. */
    static Map<String, Object> baseCurrency(StoreServer s) {
        return find(list(map(s.data.get("store")).get("currencies")), "rate", 1);
    }
}
