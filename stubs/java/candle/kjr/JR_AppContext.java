// Stand-in for the outside runtime library candle.kjr: process-wide holder of the applet the client runs in (null on the desktop).
package candle.kjr;

@SuppressWarnings("removal")
public final class JR_AppContext {
    private static volatile java.applet.Applet applet;
    private JR_AppContext() {}

    public static java.applet.Applet getApplet() { return applet; }
    public static void setApplet(java.applet.Applet value) { applet = value; }
}
