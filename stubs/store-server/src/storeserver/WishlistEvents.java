package storeserver;

class WishlistEvents {

    static void register(StoreServer s) {
    }
}
