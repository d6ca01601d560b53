/*
 * Part of the local stand-in for the app's backend (stubs/server): the home methods.
 */
package stubserver;

public final class HomeMethods {
    private HomeMethods() {
    }

    public static void register(StubServer s) {
    }
}
