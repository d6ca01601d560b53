/*
 * Part of the local stand-in for the app's backend (stubs/server): the decor methods.
 */
package stubserver;

public final class DecorMethods {
    private DecorMethods() {
    }

    public static void register(StubServer s) {
    }
}
