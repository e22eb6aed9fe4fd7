// Part of the backend stand-in (see BackendServer).
package server;

class HotelRoutes {
    static void register(BackendServer s) {
    }
}
