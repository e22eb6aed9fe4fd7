// Part of the backend stand-in (see BackendServer).
package server;

class ShipRoutes {
    static void register(BackendServer s) {
    }
}
