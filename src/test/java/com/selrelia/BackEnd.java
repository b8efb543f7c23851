package com.selrelia;

/**
 * Points the app at the back-end stand-in (stubs/server, stubserver.BackEndServer). Call
 * {@link #start()} before anything loads WebServiceConstants, e.g. from a static block or a
 * {@code @BeforeClass} of the test.
 */
public final class BackEnd {

    private BackEnd() {
    }

    /**
     * Makes sure one stand-in runs in this JVM, on a free loopback port, and sets the system
     * properties {@code selrelia.base.url} (its base URL, ending in "/") and
     * {@code selrelia.live.tv.url}. Robolectric loads test classes once per sandbox, so statics
     * here may not be shared: a base URL already set is reused, and the server class is loaded
     * through the system class loader, whose single copy starts at most one server.
     */
    public static synchronized String start() {
        String baseUrl = System.getProperty("selrelia.base.url");
        if (baseUrl == null) {
            try {
                baseUrl = (String) Class.forName("stubserver.BackEndServer", true, ClassLoader.getSystemClassLoader())
                        .getMethod("startOnce").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("The back-end stand-in did not start", e);
            }
            System.setProperty("selrelia.base.url", baseUrl);
        }
        if (System.getProperty("selrelia.live.tv.url") == null) {
            System.setProperty("selrelia.live.tv.url", baseUrl + "Videos/live.m3u8");
        }
        return baseUrl;
    }
}
