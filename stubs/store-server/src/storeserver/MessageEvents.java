package storeserver;

class MessageEvents {

    static void register(StoreServer s) {
    }
}
