package storeserver;

class ProductEvents {

    static void register(StoreServer s) {
    }
}
