// Stand-in for the store backend, for tests and the start command only: the catalogue events (category:*, brand:get:all, collection:get:all, solr:filters:get, solr:products:by:filters).
package storeserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import static storeserver.StoreServer.find;
import static storeserver.StoreServer.list;
import static storeserver.StoreServer.map;
import static storeserver.StoreServer.number;

class CatalogEvents {

    static void register(StoreServer s) {
        s.on("category:get:all", req -> map("response", s.table("categories")));
        s.on("brand:get:all", req -> map("response", s.table("brands")));
        s.on("collection:get:all", req -> {
            List<Object> collections = new ArrayList<>();
            for (Object collection : s.table("collections")) {
                Map<String, Object> view = new LinkedHashMap<>(map(collection));
                List<Object> products = new ArrayList<>();
                for (Object id : list(view.get("productIds"))) {
                    Map<String, Object> product = find(s.table("products"), "_id", id);
                    if (product != null) {
                        products.add(product);
                    }
                }
                view.put("products", products);
                collections.add(view);
            }
            return map("response", collections);
        });
        s.on("category:get:by:brand", req -> {
            List<Object> categories = new ArrayList<>();
            for (Object row : allCategories(s)) {
                for (Object product : s.table("products")) {
                    if (String.valueOf(req.get("brandId")).equals(String.valueOf(map(product).get("brandId")))
                            && list(map(product).get("categoryIds")).contains(map(row).get("_id")) && !categories.contains(row)) {
                        categories.add(row);
                    }
                }
            }
            return map("response", categories);
        });
        s.on("solr:products:by:filters", req -> {
            Map<String, Object> filters = map(req.get("filters"));
            List<Object> products = products(s, filters, true);
            int start = (int) number(filters.get("start"));
            int end = Math.min(products.size(), start + (int) number(filters.get("limit")));
            return map("response", start < end ? new ArrayList<>(products.subList(start, end)) : new ArrayList<>(), "count", products.size(),
                    "query", filters.get("query") == null ? "" : filters.get("query"));
        });
        s.on("solr:filters:get", req -> {
            Map<String, TreeSet<String>> attributes = new TreeMap<>();
            double minPrice = 0, maxPrice = 0;
            List<Object> products = products(s, map(req.get("filters")), false);
            for (Object row : products) {
                double price = number(map(row).get("salePrice"));
                minPrice = row == products.get(0) ? price : Math.min(minPrice, price);
                maxPrice = Math.max(maxPrice, price);
                for (String variation : variations(map(row))) {
                    attributes.computeIfAbsent(variation.split("\\|")[0], k -> new TreeSet<>()).add(variation.split("\\|")[1]);
                }
            }
            List<Object> names = new ArrayList<>();
            for (Map.Entry<String, TreeSet<String>> entry : attributes.entrySet()) {
                names.add(map("name", entry.getKey(), "values", new ArrayList<>(entry.getValue())));
            }
            return map("response", names, "minPrice", (int) Math.floor(minPrice), "maxPrice", (int) Math.ceil(maxPrice));
        });
    }

    /** Every category and sub-category, flat. */
    private static List<Object> allCategories(StoreServer s) {
        List<Object> categories = new ArrayList<>();
        for (Object category : s.table("categories")) {
            categories.add(category);
            categories.addAll(list(map(category).get("subCategories")));
        }
        return categories;
    }

    private static List<String> variations(Map<String, Object> product) {
        List<String> variations = new ArrayList<>();
        for (Object variant : list(product.get("variants"))) {
            for (Object variation : list(map(variant).get("variation"))) {
                variations.add(variation.toString());
            }
        }
        return variations;
    }

    /** The products narrowed by the request's filters; price and attribute values only if selected is true. */
    private static List<Object> products(StoreServer s, Map<String, Object> filters, boolean selected) {
        List<Object> categoryIds = new ArrayList<>();
        if (filters.get("categoryId") != null) {
            Map<String, Object> category = find(allCategories(s), "_id", filters.get("categoryId"));
            categoryIds.add(filters.get("categoryId"));
            for (Object sub : category == null ? new ArrayList<>() : list(category.get("subCategories"))) {
                categoryIds.add(map(sub).get("_id"));
            }
        }
        Map<String, Object> collection = find(s.table("collections"), "_id", filters.get("collectionId"));
        String query = filters.get("query") == null ? "" : filters.get("query").toString().trim().toLowerCase();
        Map<String, Object> attributes = filters.get("attributes") instanceof Map ? map(filters.get("attributes")) : new LinkedHashMap<>();
        List<Object> products = new ArrayList<>();
        for (Object row : s.table("products")) {
            Map<String, Object> product = map(row);
            double price = number(product.get("salePrice"));
            boolean matches = product.get("name").toString().toLowerCase().contains(query)
                    && (categoryIds.isEmpty() || list(product.get("categoryIds")).stream().anyMatch(categoryIds::contains))
                    && (filters.get("collectionId") == null || collection != null && list(collection.get("productIds")).contains(product.get("_id")))
                    && (filters.get("brandId") == null || filters.get("brandId").equals(product.get("brandId")))
                    && (!Boolean.TRUE.equals(filters.get("onSale")) || price < number(product.get("listPrice")));
            if (selected) {
                matches = matches && (filters.get("minPrice") == null || price >= number(filters.get("minPrice")))
                        && (filters.get("maxPrice") == null || price <= number(filters.get("maxPrice")));
                for (Map.Entry<String, Object> attribute : attributes.entrySet()) {
                    boolean any = false;
                    for (Object value : list(attribute.getValue())) {
                        any = any || variations(product).contains(attribute.getKey() + "|" + value);
                    }
                    matches = matches && any;
                }
            }
            if (matches) {
                products.add(product);
            }
        }
        if (Boolean.TRUE.equals(filters.get("trending"))) {
            StoreEvents.sortTrending(s, products);
        }
        return products;
    }
}
