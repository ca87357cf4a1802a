/*
 * Part of the stub API server (a stand-in for the shop's server): registers every group of
 * endpoints.
 */
package com.belrorix.stubserver;

final class Endpoints {
    private Endpoints() {
    }

    static void registerAll(StubServer server) {
        Catalog.register(server);
        Stores.register(server);
        Account.register(server);
        Cart.register(server);
        Orders.register(server);
        Addresses.register(server);
    }
}
