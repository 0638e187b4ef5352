package backend;

final class Services {
    static void register(BackendServer s) {
    }
}
