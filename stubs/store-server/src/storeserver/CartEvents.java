package storeserver;

class CartEvents {

    static void register(StoreServer s) {
    }
}
