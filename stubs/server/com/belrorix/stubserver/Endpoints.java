/*
 * Part of the stub API server (a stand-in for the shop's server): registers every group of
 * endpoints.
 */
package com.belrorix.stubserver;

final class Endpoints {
    private Endpoints() {
    }

    static void registerAll(StubServer server) {
    }
}
