package storeserver;

class ContentEvents {

    static void register(StoreServer s) {
    }
}
