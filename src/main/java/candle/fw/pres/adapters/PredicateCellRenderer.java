/*
 * A single label and a single check box are reused for every cell, so each call resets text, font
 * and colours before returning one of them. Colours start as the table's selection colours on a
 * selected row. Otherwise they start as the shared table background and the table's foreground. A
 * Threshold value then replaces either colour with its own non-null colour, even on a selected
 * row.
 */
package candle.fw.pres.adapters;

import candle.fw.util.ExpressionPredicate;
import candle.kjr.util.Colors;
import candle.kjr.util.Threshold;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws the cells of an edit table: an ExpressionPredicate as its operator and value, a
 * Threshold as its name on its colours, a Boolean as a check box, anything else as its text.
 */
public class PredicateCellRenderer implements TableCellRenderer
{
	private final JTable parent;
	private final JLabel label = new JLabel();
	private final JCheckBox check = new JCheckBox();

	public PredicateCellRenderer(JTable parent)
	{
		this.parent = parent;
		// Both components start opaque, since a JLabel is not opaque by default and setBackground
		// would not show.
		label.setOpaque(true);
		check.setOpaque(true);
		check.setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		// A caller may pass no table; the table given at construction then supplies the colours
		// and font.
		JTable t = (table != null) ? table : parent;
		Color background = isSelected ? t.getSelectionBackground() : Colors.tableBackground();
		Color foreground = isSelected ? t.getSelectionForeground() : t.getForeground();
		// A Boolean gets only a background; the check box keeps its own foreground and font.
		if (value instanceof Boolean) {
			check.setSelected(((Boolean) value).booleanValue());
			check.setBackground(background);
			return check;
		}
		String text;
		if (value instanceof ExpressionPredicate)
			text = ((ExpressionPredicate) value).formPredicate(false, true, true, true);
		else if (value instanceof Threshold) {
			Threshold threshold = (Threshold) value;
			text = threshold.name();
			// The threshold colours are applied whether or not the row is selected, so a selected
			// threshold cell shows the threshold's colours.
			if (threshold.backgroundColor() != null)
				background = threshold.backgroundColor();
			if (threshold.foregroundColor() != null)
				foreground = threshold.foregroundColor();
		}
		else
			text = (value == null) ? "" : value.toString();
		label.setText(text);
		// The font is set on every call because the same label may be drawn for different tables.
		label.setFont(t.getFont());
		label.setBackground(background);
		label.setForeground(foreground);
		return label;
	}
}
