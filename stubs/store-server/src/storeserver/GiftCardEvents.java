package storeserver;

class GiftCardEvents {

    static void register(StoreServer s) {
    }
}
