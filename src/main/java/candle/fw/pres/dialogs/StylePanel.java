/*
 * Edits a view's font family, size, bold/italic flags and text colours through a two-column Swing
 * grid of labelled controls. activate copies the edit state's properties into the controls, and
 * updateStateFromComponent copies the controls back into that state. Each colour button stores its
 * colour as its own background: a shared listener changes that background from a colour chooser,
 * and Apply reads it back. Both transfer methods do nothing when there is no edit state.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.MutablePBased;
import candle.fw.pres.EditAdapter;
import candle.fw.pres.ResString;
import candle.fw.pres.ResourceGroup;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * The style sheet of the notepad's properties: font ("-5400" name, "-5401" size, "-5402" style)
 * and the colours of the text ("-3003" foreground, "-3002" background, packed RGB) in the
 * view's state. The fields are filled from the state when the sheet is activated; Apply writes
 * them back.
 */
public class StylePanel extends EditAdapter
{
	/**
	 * Trace unit under which make, activate and updateStateFromComponent open and close their
	 * trace entries.
	 */
	static Unit unit = new Unit("StylePanel", "candle.fw.pres.dialogs", "1.0");

	/**
	 * Zero rows and two columns lets the grid grow one row per two added components, so the order
	 * of the adds in the constructor pairs each label with its control.
	 */
	private final JPanel panel = new JPanel(new GridLayout(0, 2, 6, 6));
	/**
	 * Lists the font families installed on this machine; the constructor makes it editable so that
	 * a family name outside the list can be shown or typed and kept.
	 */
	private final JComboBox font = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	/**
	 * Starts at 12, bounded from 4 to 96, stepping by 1.
	 */
	private final JSpinner size = new JSpinner(new SpinnerNumberModel(12, 4, 96, 1));
	private final JCheckBox bold = new JCheckBox(ResString.getString("STYLE_BOLD"));
	private final JCheckBox italic = new JCheckBox(ResString.getString("STYLE_ITALIC"));
	/**
	 * The blank text keeps the button's face free to show its background, which is the colour
	 * being edited.
	 */
	private final JButton foreground = new JButton(" ");
	private final JButton background = new JButton(" ");

	/**
	 * The new panel goes through the trace entry's exitFunction and is cast back from its result.
	 */
	public static StylePanel make()
	{
		return (StylePanel)unit.entry(entryOf.Public, "make()").exitFunction(new StylePanel());
	}

	public StylePanel()
	{
		font.setName("FONT");
		font.setEditable(true);
		size.setName("SIZE");
		bold.setName("BOLD");
		italic.setName("ITALIC");
		foreground.setName("FOREGROUND");
		background.setName("BACKGROUND");
		// One listener serves both buttons; it finds the button to recolour from the event source.
		ColorChooser chooser = new ColorChooser();
		foreground.addActionListener(chooser);
		background.addActionListener(chooser);
		panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		panel.add(new JLabel(ResString.getString("STYLE_FONT")));
		panel.add(font);
		panel.add(new JLabel(ResString.getString("STYLE_SIZE")));
		panel.add(size);
		// Bold and italic share one unlabelled row.
		panel.add(bold);
		panel.add(italic);
		panel.add(new JLabel(ResString.getString("STYLE_FOREGROUND")));
		panel.add(foreground);
		panel.add(new JLabel(ResString.getString("STYLE_BACKGROUND")));
		panel.add(background);
	}

	public Object getComponent()
	{
		return panel;
	}

	public ResourceGroup createResourceGroup()
	{
		return new ResourceGroup("STYLE_PANEL");
	}

	/** Fills the fields from the state edited (the defaults the notepad shows when unset). */
	public void activate()
	{
		Function f = unit.entry(entryOf.Public, "activate()");
		MutablePBased state = getEditState();
		if (state != null)
		{
			font.setSelectedItem(state.getProperty("-5400", "SansSerif"));
			size.setValue(state.getProperty("-5401", Integer.valueOf(12)));
			// The stored style is read as an Integer of Font style bits, e.g. 3 (BOLD 1 | ITALIC
			// 2) checks both boxes and 0 (PLAIN) checks neither.
			int style = ((Integer)state.getProperty("-5402", Integer.valueOf(Font.PLAIN))).intValue();
			bold.setSelected((style & Font.BOLD) != 0);
			italic.setSelected((style & Font.ITALIC) != 0);
			// A colour counts only when it is an Integer; absent or any other value falls back to
			// dark grey for text and white for background.
			Object fg = state.getProperty("-3003");
			Object bg = state.getProperty("-3002");
			foreground.setBackground((fg instanceof Integer) ? new Color(((Integer)fg).intValue()) : Color.darkGray);
			background.setBackground((bg instanceof Integer) ? new Color(((Integer)bg).intValue()) : Color.white);
		}
		f.exit();
	}

	/** Writes the fields into the state edited. */
	public void updateStateFromComponent()
	{
		Function f = unit.entry(entryOf.Public, "updateStateFromComponent()");
		MutablePBased state = getEditState();
		if (state != null)
		{
			state.putProperty("-5400", String.valueOf(font.getSelectedItem()));
			state.putProperty("-5401", (Integer)size.getValue());
			// Rebuilds the style bits from the boxes: bold alone gives 1, both give 3, neither
			// gives 0.
			state.putProperty("-5402", Integer.valueOf((bold.isSelected() ? Font.BOLD : 0) | (italic.isSelected() ? Font.ITALIC : 0)));
			// getRGB includes the alpha byte, so opaque white is stored as 0xFFFFFFFF (-1); new
			// Color(int) in activate ignores that byte, so the colour survives the round trip.
			state.putProperty("-3003", Integer.valueOf(foreground.getBackground().getRGB()));
			state.putProperty("-3002", Integer.valueOf(background.getBackground().getRGB()));
		}
		f.exit();
	}

	/** A colour button opens the colour chooser on its colour. */
	class ColorChooser implements ActionListener
	{
		/**
		 * showDialog is modal and returns null on cancel, in which case the button keeps its
		 * colour.
		 */
		public void actionPerformed(ActionEvent e)
		{
			JButton button = (JButton)e.getSource();
			Color chosen = JColorChooser.showDialog(panel, ResString.getString("STYLE_COLOR"), button.getBackground());
			if (chosen != null)
				button.setBackground(chosen);
		}
	}
}
