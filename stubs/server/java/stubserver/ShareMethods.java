/*
 * Part of the local stand-in for the app's backend (stubs/server): the share methods.
 */
package stubserver;

public final class ShareMethods {
    private ShareMethods() {
    }

    public static void register(StubServer s) {
    }
}
