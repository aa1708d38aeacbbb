package candle.fw.pres.dialogs;

import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.resources.KfwBundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks for the user id and password a web server or proxy wants. Modal: renderComponent returns
 * once the user chose OK or Cancel; then getData("-1022") is the user id and getData("-12100")
 * the password (clear text).
 */
public class AuthenticationDialog extends DialogAdapter
{
	static Unit unit = new Unit("AuthenticationDialog", "candle.fw.pres.dialogs", "1.0");

	private final JTextField userField = new JTextField();
	private final JPasswordField passwordField = new JPasswordField();
	private final Hashtable data = new Hashtable();
	private boolean canceled = true;

	/** location: in frame's coordinates, or null for the middle of frame. */
	public AuthenticationDialog(Frame frame, String title, Dimension size, Point location)
	{
		super(frame, true, EditButtonPanel.OK | EditButtonPanel.CANCEL, false);
		Function f = unit.entry(entryOf.Public, "AuthenticationDialog(Frame,String,Dimension,Point)");
		setTitle(title);
		JPanel fields = new JPanel(new GridLayout(4, 1, 0, 2));
		fields.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		fields.add(new JLabel(KfwBundle.getBundle().getString("AUTH_USER_TEXT")));
		fields.add(userField);
		fields.add(new JLabel(KfwBundle.getBundle().getString("AUTH_PASSWORD_TEXT")));
		fields.add(passwordField);
		clientPane.add(fields);
		dialog.getRootPane().setDefaultButton(getButtonPanel().getButton(EditButtonPanel.OK));
		dialog.setSize(size);
		if (location != null)
			setSuitableLocation(location, frame);
		else
			dialog.setLocationRelativeTo(frame);
		f.exit();
	}

	/** Shows the dialog and returns when it is closed. */
	public void renderComponent()
	{
		run();
	}

	public boolean wasDialogCanceled()
	{
		return canceled;
	}

	/** "-1022" the user id, "-12100" the password; null before OK. */
	public Object getData(String id)
	{
		return data.get(id);
	}

	public void editOK(EditEvent event)
	{
		canceled = false;
		data.put("-1022", userField.getText().trim());
		data.put("-12100", new String(passwordField.getPassword()));
		super.editOK(event);
	}
}
