// Part of the backend stand-in (see BackendServer).
package server;

class TrainRoutes {
    static void register(BackendServer s) {
    }
}
