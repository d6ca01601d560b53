/*
 * Part of the local stand-in for the app's backend (stubs/server): the analysis methods.
 */
package stubserver;

public final class AnalysisMethods {
    private AnalysisMethods() {
    }

    public static void register(StubServer s) {
    }
}
