/*
 * Part of the local stand-in for the app's backend (stubs/server): the shop methods.
 */
package stubserver;

public final class ShopMethods {
    private ShopMethods() {
    }

    public static void register(StubServer s) {
    }
}
