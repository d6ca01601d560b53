/*
 * Part of the local stand-in for the app's backend (stubs/server): the redbag methods.
 */
package stubserver;

public final class RedBagMethods {
    private RedBagMethods() {
    }

    public static void register(StubServer s) {
    }
}
