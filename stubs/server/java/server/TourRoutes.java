// Part of the backend stand-in (see BackendServer).
package server;

class TourRoutes {
    static void register(BackendServer s) {
    }
}
