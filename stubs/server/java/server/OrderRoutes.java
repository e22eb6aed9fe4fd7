// Part of the backend stand-in (see BackendServer).
package server;

class OrderRoutes {
    static void register(BackendServer s) {
    }
}
