package storeserver;

class OrderEvents {

    static void register(StoreServer s) {
    }
}
