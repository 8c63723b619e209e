// Stand-in for the store backend, for tests and the start command only: the customer events (customer:*, address:*, passcode:generate, passcode:verify).
package storeserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import static storeserver.StoreServer.find;
import static storeserver.StoreServer.list;
import static storeserver.StoreServer.map;
import static storeserver.StoreServer.newId;

class CustomerEvents {

    private static final Random RANDOM = new Random();

    static void register(StoreServer s) {
        s.on("customer:account:verify", req -> map("exists", byLogin(s, req.get("mobile")) != null));
        s.on("passcode:generate", req -> {
            String mobile = String.valueOf(req.get("mobile"));
            if (!mobile.matches("\\+?\\d{10,13}")) {
                throw new StoreServer.Fail("Enter a valid mobile number");
            }
            String code = String.valueOf(1000 + RANDOM.nextInt(9000));
            passcodes(s).put(mobile, code);
            return map("message", "Code sent");
        });
        s.on("passcode:verify", req -> {
            String mobile = String.valueOf(req.get("mobile"));
            if (!String.valueOf(req.get("code")).equals(passcodes(s).get(mobile))) {
                return map("isValidCode", false);
            }
            passcodes(s).remove(mobile);
            Map<String, Object> customer = find(s.table("customers"), "mobile", mobile);
            Map<String, Object> answer = customer == null ? map() : login(s, customer, req.get("cartId"));
            answer.put("isValidCode", true);
            return answer;
        });
        s.on("customer:authenticate", req -> {
            Map<String, Object> customer = byLogin(s, req.get("username"));
            if (customer == null || customer.get("password") == null || !customer.get("password").equals(req.get("password"))) {
                throw new StoreServer.Fail("Invalid email or password");
            }
            return login(s, customer, req.get("cartId"));
        });
        s.on("customer:signup", req -> {
            Map<String, Object> given = map(req.get("customer"));
            if (byLogin(s, given.get("email")) != null || byLogin(s, given.get("mobile")) != null) {
                throw new StoreServer.Fail("An account already exists for this email or mobile");
            }
            Map<String, Object> customer = map("_id", newId("cust"), "firstName", given.get("firstName"), "lastName", given.get("lastName"),
                    "email", given.get("email"), "mobile", given.get("mobile"), "password", given.get("password"), "wishlist", newId("wl"),
                    "wallet", newId("wallet"), "superWallet", newId("sw"), "walletCredit", 0, "superWalletCredit", 0, "addresses", new ArrayList<>());
            s.table("customers").add(customer);
            return login(s, customer, req.get("cartId"));
        });
        s.on("customer:get", req -> user(customer(s, req)));
        s.on("customer:update", req -> {
            Map<String, Object> given = map(req.get("customer"));
            Map<String, Object> customer = customer(s, req);
            customer.put("firstName", given.get("firstName"));
            customer.put("lastName", given.get("lastName"));
            return user(customer);
        });
        s.on("address:add", req -> {
            Map<String, Object> address = new LinkedHashMap<>(map(req.get("address")));
            address.put("_id", newId("addr"));
            list(customer(s, req).get("addresses")).add(address);
            return address;
        });
        s.on("address:update", req -> {
            Map<String, Object> address = map(req.get("address"));
            Map<String, Object> saved = find(list(customer(s, req).get("addresses")), "_id", address.get("_id"));
            if (saved == null) {
                throw new StoreServer.Fail("Address not found");
            }
            saved.putAll(address);
            return saved;
        });
        s.on("address:delete", req -> {
            Map<String, Object> customer = customer(s, req);
            if (!list(customer.get("addresses")).remove(find(list(customer.get("addresses")), "_id", req.get("addressId")))) {
                throw new StoreServer.Fail("Address not found");
            }
            return user(customer);
        });
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> passcodes(StoreServer s) {
        return (Map<String, Object>) s.data.computeIfAbsent("passcodes", k -> new LinkedHashMap<>());
    }

    static Map<String, Object> byLogin(StoreServer s, Object login) {
        Map<String, Object> customer = find(s.table("customers"), "email", login);
        return customer != null ? customer : find(s.table("customers"), "mobile", login);
    }

    static Map<String, Object> customer(StoreServer s, Map<String, Object> req) {
        Map<String, Object> customer = find(s.table("customers"), "_id", StoreServer.userId(req));
        if (customer == null) {
            throw new StoreServer.Fail("Customer not found");
        }
        return customer;
    }

    static Map<String, Object> user(Map<String, Object> customer) {
        Map<String, Object> user = new LinkedHashMap<>(customer);
        user.remove("password");
        return user;
    }

    /** The customer's cart (a guest cart sent along is taken over or merged) with the customer under "user". */
    static Map<String, Object> login(StoreServer s, Map<String, Object> customer, Object guestCartId) {
        Map<String, Object> cart = find(s.table("carts"), "customer", customer.get("_id"));
        Map<String, Object> guest = find(s.table("carts"), "_id", guestCartId);
        if (guest != null && guest.get("customer") == null) {
            if (cart == null) {
                guest.remove("guest");
                guest.put("customer", customer.get("_id"));
                cart = guest;
            } else {
                list(cart.get("items")).addAll(list(guest.get("items")));
                s.table("carts").remove(guest);
            }
        }
        Map<String, Object> answer = cart == null ? map() : CartEvents.view(s, cart);
        answer.put("user", user(customer));
        return answer;
    }
}
