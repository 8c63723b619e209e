package storeserver;

class StoreEvents {

    static void register(StoreServer s) {
    }
}
