package storeserver;

class CustomerEvents {

    static void register(StoreServer s) {
    }
}
