package storeserver;

class CatalogEvents {

    static void register(StoreServer s) {
    }
}
