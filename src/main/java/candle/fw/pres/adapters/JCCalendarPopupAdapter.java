package candle.fw.pres.adapters;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A date and time field: a combo box whose editor shows a Calendar in a date pattern and whose
 * popup is a date-time spinner. A pattern starting with a backslash is shown as the plain text
 * after it (e.g. a "never" text) instead of the date.
 */
public abstract class JCCalendarPopupAdapter extends JComboBox implements PopupMenuListener
{
	private Calendar value = Calendar.getInstance();
	private String format = "";
	private final JSpinner chooser = new JSpinner(new SpinnerDateModel());
	private final JPopupMenu popup = new JPopupMenu();

	public JCCalendarPopupAdapter()
	{
		setEditable(true);
		popup.add(chooser);
		chooser.addChangeListener(e -> {
			if (popup.isVisible()) {
				value.setTime((Date) chooser.getValue());
				showValue();
			}
		});
		addPopupMenuListener(this);
	}

	public void setFormat(String pattern)
	{
		format = (pattern != null) ? pattern : "";
		showValue();
	}

	public void setValue(Calendar calendar)
	{
		value = (calendar != null) ? (Calendar) calendar.clone() : Calendar.getInstance();
		showValue();
	}

	/** A copy of the value shown. */
	public Calendar getValue()
	{
		return (Calendar) value.clone();
	}

	private void showValue()
	{
		String text;
		if (format.startsWith("\\"))
			text = format.substring(1);
		else if (format.length() == 0)
			text = value.getTime().toString();
		else
			text = new SimpleDateFormat(format).format(value.getTime());
		getEditor().setItem(text);
	}

	/** The list popup of the combo box gives way to the date-time spinner. */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		SwingUtilities.invokeLater(() -> {
			hidePopup();
			chooser.setValue(value.getTime());
			popup.show(this, 0, getHeight());
		});
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
	}

	public void popupMenuCanceled(PopupMenuEvent e)
	{
	}
}
