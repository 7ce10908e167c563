// Part of the local stand-in for the app's outside servers (see LocalServer): the routes of
// the PartTime module(s).
package com.zaltavia.localserver;

final class PartTimeRoutes {
    private PartTimeRoutes() {
    }

    static void install(LocalServer s) {
    }
}
