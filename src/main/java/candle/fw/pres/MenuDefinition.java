package candle.fw.pres;

/**
 * The definition of a menu (or menu bar, or popup): actions, separators and sub-menus in order.
 * A sub-menu is itself a MenuDefinition with "-1021" = "-14000", "-1020" = its title key and
 * "-1022" = its resolved title (what MenuBarAdapter.updateMenu looks the menu up by).
 */
public class MenuDefinition extends ActionListDefinition
{
    private static final long serialVersionUID = 1L;

    public MenuDefinition()
    {
        super();
        putProperty("-1021", "-14000");
    }

    /** Appends a sub-menu titled by key ("bundle.KEY" names another bundle). */
    public MenuDefinition addMenu(String key)
    {
        MenuDefinition menu = new MenuDefinition();
        menu.putProperty("-1020", key);
        int pt = key.lastIndexOf('.');
        menu.putProperty("-1022", (pt != -1) ? ResString.getString(key.substring(pt + 1), key.substring(0, pt))
                                             : ResString.getString(key));
        add(menu);
        return menu;
    }
}
