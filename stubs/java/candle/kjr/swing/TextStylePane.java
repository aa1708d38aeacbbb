// Stand-in for the outside UI library candle.kjr.swing: controls editing a text style (font family, size, style, colours).
package candle.kjr.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The four flags choose what is shown: the font controls, a background colour button, a foreground
 * colour button, and a sample text drawn in the current style. Every edit is sent to the listeners.
 */
public class TextStylePane extends JPanel {
    private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};
    private static final Integer[] SIZES = {8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 36, 48};

    private final List<TextStyleChangeListener> listeners = new ArrayList<>();
    private final JLabel sample = new JLabel("AaBbYyZz 123");
    private Font font;
    private Color fg, bg;

    public TextStylePane(Font font, Color fg, Color bg, boolean showFont, boolean showBackground,
                         boolean showForeground, boolean showSample) {
        super(new GridBagLayout());
        Font base = UIManager.getFont("Label.font");
        this.font = font != null ? font : base != null ? base : new Font(Font.DIALOG, Font.PLAIN, 12);
        this.fg = fg;
        this.bg = bg;
        int row = 0;
        if (showFont) {
            JComboBox<String> family = new JComboBox<>(families(this.font.getFamily()));
            family.setSelectedItem(this.font.getFamily());
            JComboBox<Integer> size = new JComboBox<>(SIZES);
            size.setEditable(true);
            size.setSelectedItem(Integer.valueOf(this.font.getSize()));
            JComboBox<String> style = new JComboBox<>(STYLES);
            style.setSelectedIndex(this.font.getStyle() & (Font.BOLD | Font.ITALIC));
            Runnable apply = () -> {
                Object s = size.getSelectedItem();
                int pt = this.font.getSize();
                try { pt = s instanceof Number ? ((Number) s).intValue() : Integer.parseInt(String.valueOf(s).trim()); }
                catch (NumberFormatException e) { size.setSelectedItem(Integer.valueOf(pt)); return; }
                if (pt < 1) return;
                Font f = new Font((String) family.getSelectedItem(), style.getSelectedIndex(), pt);
                if (f.equals(this.font)) return;
                this.font = f;
                showStyle();
                fire(TextStyleChangeListener::fontChanged);
            };
            family.addActionListener(e -> apply.run());
            size.addActionListener(e -> apply.run());
            style.addActionListener(e -> apply.run());
            JPanel fontRow = new JPanel(new GridBagLayout());
            fontRow.add(family, at(0, 0, 1.0));
            fontRow.add(size, at(1, 0, 0));
            fontRow.add(style, at(2, 0, 0));
            row = addRow(row, "Font:", fontRow);
        }
        if (showForeground) row = addRow(row, "Text colour:", colourButton(true));
        if (showBackground) row = addRow(row, "Background:", colourButton(false));
        if (showSample) {
            sample.setOpaque(true);
            sample.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                                                                BorderFactory.createEmptyBorder(4, 6, 4, 6)));
            GridBagConstraints c = at(0, row, 1.0);
            c.gridwidth = 2;
            add(sample, c);
        }
        showStyle();
    }

    public void addTextStyleChangeListener(TextStyleChangeListener l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    private void fire(BiConsumer<TextStyleChangeListener, TextStyleChangeEvent> call) {
        TextStyleChangeEvent ev = new TextStyleChangeEvent(this, font, fg, bg);
        for (TextStyleChangeListener l : new ArrayList<>(listeners)) call.accept(l, ev);
    }

    private void showStyle() {
        sample.setFont(font);
        sample.setForeground(fg != null ? fg : UIManager.getColor("Label.foreground"));
        sample.setBackground(bg != null ? bg : UIManager.getColor("Panel.background"));
    }

    private JButton colourButton(boolean foreground) {
        JButton b = new JButton();
        b.setIcon(new Icon() {
            public int getIconWidth() { return 32; }
            public int getIconHeight() { return 14; }
            public void paintIcon(Component c, Graphics g, int x, int y) {
                Color col = foreground ? fg : bg;
                if (col != null) { g.setColor(col); g.fillRect(x, y, 31, 13); }
                g.setColor(c.isEnabled() ? Color.darkGray : Color.lightGray);
                g.drawRect(x, y, 31, 13);
            }
        });
        b.addActionListener(e -> {
            Color old = foreground ? fg : bg;
            Color picked = JColorChooser.showDialog(this, foreground ? "Text colour" : "Background", old);
            if (picked == null || picked.equals(old)) return;
            if (foreground) fg = picked; else bg = picked;
            b.repaint();
            showStyle();
            fire(foreground ? TextStyleChangeListener::fgColorChanged : TextStyleChangeListener::bgColorChanged);
        });
        return b;
    }

    private int addRow(int row, String text, JComponent comp) {
        JLabel label = new JLabel(text);
        label.setLabelFor(comp);
        add(label, at(0, row, 0));
        GridBagConstraints c = at(1, row, 1.0);
        c.fill = GridBagConstraints.NONE;
        add(comp, c);
        return row + 1;
    }

    private static GridBagConstraints at(int x, int y, double weightx) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x; c.gridy = y; c.weightx = weightx;
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = weightx > 0 ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        c.insets = new Insets(2, 2, 2, 4);
        return c;
    }

    /** The logical font families plus the current one. */
    private static String[] families(String current) {
        List<String> names = new ArrayList<>(List.of(Font.DIALOG, Font.DIALOG_INPUT, Font.SANS_SERIF, Font.SERIF, Font.MONOSPACED));
        if (current != null && !names.contains(current)) names.add(0, current);
        return names.toArray(new String[0]);
    }
}
