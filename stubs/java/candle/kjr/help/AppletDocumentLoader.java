// Stand-in for the outside UI library candle.kjr.help: shows documents for a client run as an applet (here: in the help window).
package candle.kjr.help;

/** There is no applet context to hand the document to, so it opens in the help window. */
public class AppletDocumentLoader extends HelpLoader {
    public AppletDocumentLoader() { }

    @Override public void loadTopic(String topic, Object context) { HelpManager.show(HelpManager.toURL(topic)); }
}
