// Part of the backend stand-in (see BackendServer).
package server;

class FlightRoutes {
    static void register(BackendServer s) {
    }
}
