// Stand-in for the outside panel runtime candle.kjr.panel: the class handler of a panel.
package candle.kjr.panel;

import java.awt.Event;

/** Hooks the panel runtime calls on the handler named by a panel description. */
public interface CPanelHandler {
    void beforePanelBuilt(CPanelDialog builder);
    void afterPanelBuilt();
    void afterDataLoaded();
    void setData(Object pool);
    void getData();
    void cleanup();
    void handleEvent(Event event);
}
