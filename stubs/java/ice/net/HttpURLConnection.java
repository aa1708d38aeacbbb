// Stand-in for the HTML browser library's ice.net: only the global authentication manager of its HTTP connections.
package ice.net;

public class HttpURLConnection {
    private static AuthenticationManager manager;

    private HttpURLConnection() { }

    /** The one manager; made (and installed as the Java VM's authenticator) on first use. */
    public static synchronized AuthenticationManager getGlobalAuthenticationManager() {
        if (manager == null) {
            manager = new AuthenticationManager();
            java.net.Authenticator.setDefault(manager.authenticator());
        }
        return manager;
    }
}
