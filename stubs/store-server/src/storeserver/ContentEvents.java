// Stand-in for the store backend, for tests and the start command only: the content events (webContentByStore:get, inquiry:add).
package storeserver;

import java.util.Map;
import java.util.regex.Pattern;

import static storeserver.StoreServer.map;
import static storeserver.StoreServer.newId;

class ContentEvents {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    static void register(StoreServer s) {
        s.on("webContentByStore:get", req -> {
            Map<String, Object> content = map(req.get("content"));
            for (Object row : s.table("pages")) {
                Map<String, Object> page = map(row);
                if (content != null && String.valueOf(content.get("type")).equals(page.get("type"))
                        && String.valueOf(content.get("store")).equals(page.get("store"))) {
                    return map("html", page.get("html"));
                }
            }
            throw new StoreServer.Fail("Page not found");
        });
        s.on("inquiry:add", req -> {
            Map<String, Object> inquiry = map(req.get("inquiry"));
            for (String field : new String[]{"name", "email", "phone", "subject", "description"}) {
                if (inquiry == null || String.valueOf(inquiry.getOrDefault(field, "")).trim().isEmpty()) {
                    throw new StoreServer.Fail("Enter the " + field);
                }
            }
            if (!EMAIL.matcher(inquiry.get("email").toString()).matches()) {
                throw new StoreServer.Fail("Enter a valid email");
            }
            Map<String, Object> row = map("_id", newId("inquiry"), "customer", StoreServer.userId(req));
            row.putAll(inquiry);
            s.table("inquiries").add(row);
            return map("_id", row.get("_id"), "message", "Inquiry received");
        });
    }
}
