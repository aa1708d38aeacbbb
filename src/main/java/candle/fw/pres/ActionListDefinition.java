package candle.fw.pres;

import candle.fw.model.MutablePBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PropertySet;

/**
 * An ordered list of action ids and separators, the definition of a tool bar. Each element is a
 * PropertySet whose "-1021" tells its kind: "-11000" an action ("-1020" = Integer id; the "-1021"
 * element carries attribute 16 when the action is selectable), "-14010" a separator (optional
 * "-14011" = Integer width).
 */
public class ActionListDefinition extends PBasedModel
{
    private static final long serialVersionUID = 1L;

    public MutablePBased addAction(int action)
    {
        PropertySet item = new PropertySet(2);
        item.putProperty("-1021", "-11000");
        item.putProperty("-1020", Integer.valueOf(action));
        add(item);
        return item;
    }

    /** An action shown as a check box item or toggle button. */
    public MutablePBased addSelectableAction(int action)
    {
        PropertySet item = (PropertySet) addAction(action);
        item.setPropertyAttribute("-1021", 16);
        return item;
    }

    public void addSeparator()
    {
        PropertySet item = new PropertySet(1);
        item.putProperty("-1021", "-14010");
        add(item);
    }

    /** A separator of the given width in pixels. */
    public void addSeparator(int width)
    {
        addSeparator();
        ((PropertySet) back()).putProperty("-14011", Integer.valueOf(width));
    }
}
