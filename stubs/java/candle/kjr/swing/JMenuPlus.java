// Stand-in for the outside UI library candle.kjr.swing: a menu (plain JMenu) used for the menu bar's sub-menus.
package candle.kjr.swing;

import javax.swing.JMenu;

public class JMenuPlus extends JMenu {
    public JMenuPlus(String text) { super(text); }
}
