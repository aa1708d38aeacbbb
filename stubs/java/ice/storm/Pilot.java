// Stand-in for the HTML browser library's ice.storm: the renderer of a viewport's content.
package ice.storm;

import java.awt.Component;

public abstract class Pilot {
    /** The component showing the content. */
    public abstract Component getComponent();

    /** Shows the content of loader; returns the title of what it shows (null for none). */
    public abstract String display(ContentLoader loader) throws java.io.IOException;

    public abstract StormPrinter createPrinter();
}
