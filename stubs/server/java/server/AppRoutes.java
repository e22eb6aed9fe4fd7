// Part of the backend stand-in (see BackendServer).
package server;

class AppRoutes {
    static void register(BackendServer s) {
    }
}
