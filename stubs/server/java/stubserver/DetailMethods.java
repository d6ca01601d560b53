/*
 * Part of the local stand-in for the app's backend (stubs/server): the detail methods.
 */
package stubserver;

public final class DetailMethods {
    private DetailMethods() {
    }

    public static void register(StubServer s) {
    }
}
