package candle.fw.pres.dialogs;

import candle.fw.resources.KfwBundle;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The progress window of an action run over several situations: the action, the situation being
 * handled and a progress bar, with Pause (Resume while paused) and Cancel. Worker threads report
 * through updateProgress and poll wasPaused and wasCanceled before each item.
 */
public class ActionStatusDialog extends JDialog implements ActionListener
{
	private final JLabel actionLabel = new JLabel(" ");
	private final JLabel itemLabel = new JLabel(" ");
	private final JProgressBar progress = new JProgressBar(0, 100);
	private final JButton pauseButton = new JButton(KfwBundle.getBundle().getString("SIT_PAUSE"));
	private final JButton cancelButton = new JButton(KfwBundle.getBundle().getString("SIT_CANCEL"));
	private volatile boolean paused = false;
	private volatile boolean canceled = false;

	/** A modeless progress window over the window of parent, titled title. */
	public ActionStatusDialog(Container parent, String title)
	{
		super(owner(parent), title, false);
		JPanel texts = new JPanel(new GridLayout(3, 1, 4, 4));
		texts.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		texts.add(actionLabel);
		texts.add(itemLabel);
		progress.setStringPainted(true);
		texts.add(progress);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(pauseButton);
		buttons.add(cancelButton);
		pauseButton.addActionListener(this);
		cancelButton.addActionListener(this);
		getContentPane().add(texts, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
		setSize(Math.max(getWidth(), 360), getHeight());
		setLocationRelativeTo(getOwner());
	}

	private static Frame owner(Container parent)
	{
		Window w = (parent instanceof Window) ? (Window) parent
			: (parent != null) ? SwingUtilities.getWindowAncestor(parent) : null;
		while (w != null && !(w instanceof Frame))
			w = w.getOwner();
		return (Frame) w;
	}

	/** Shows percent done, the action and the item now handled; callable from any thread. */
	public void updateProgress(final int percent, final String actionText, final String itemName)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				actionLabel.setText(actionText);
				itemLabel.setText(itemName);
				progress.setValue(percent);
			}
		});
	}

	public boolean wasPaused()
	{
		return paused;
	}

	public boolean wasCanceled()
	{
		return canceled;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == cancelButton)
		{
			canceled = true;
			cancelButton.setEnabled(false);
			pauseButton.setEnabled(false);
		}
		else
		{
			paused = !paused;
			pauseButton.setText(KfwBundle.getBundle().getString(paused ? "SIT_RESUME" : "SIT_PAUSE"));
		}
	}
}
