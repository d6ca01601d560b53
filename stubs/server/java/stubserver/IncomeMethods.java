/*
 * Part of the local stand-in for the app's backend (stubs/server): the income methods.
 */
package stubserver;

public final class IncomeMethods {
    private IncomeMethods() {
    }

    public static void register(StubServer s) {
    }
}
