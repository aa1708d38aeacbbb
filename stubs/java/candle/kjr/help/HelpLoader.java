// Stand-in for the outside UI library candle.kjr.help: something that shows a help topic or document URL.
package candle.kjr.help;

public abstract class HelpLoader {
    /** topic: a help topic id or a URL; context is not used here. */
    public abstract void loadTopic(String topic, Object context);
}
