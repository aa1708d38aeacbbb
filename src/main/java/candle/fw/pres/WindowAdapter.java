package candle.fw.pres;

import candle.fw.pres.adapters.WorkspaceFrame;
import candle.kjr.swing.StatusBar;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * An application window as an adapter: the window itself (setWindow), its root content pane with
 * a status bar at the bottom, and the client pane holding the layout component of its one child
 * adapter.
 */
public abstract class WindowAdapter extends PresentationAdapter
{
	static Unit unit = new Unit("WindowAdapter", "candle.fw.pres", "1.0");

	protected Container contentPane;
	private Container window;
	private JPanel clientPane;
	private StatusBar statusBar;
	private JLabel statusText;
	private boolean statusBarShown = true;

	/** The window (JFrame or applet) this adapter presents. */
	public void setWindow(Container window)
	{
		this.window = window;
	}

	public Object getComponent()
	{
		return window;
	}

	public Object getLayoutComponent()
	{
		return clientPane;
	}

	/** The root pane: the client pane goes in its centre, the status bar at its bottom. */
	public void setContentPane(JPanel pane)
	{
		contentPane = pane;
		if (statusBar != null && statusBarShown)
			pane.add(statusBar, BorderLayout.SOUTH);
	}

	public void setClientPane(JPanel pane)
	{
		clientPane = pane;
	}

	public JPanel getClientPane()
	{
		return clientPane;
	}

	/** Builds the status bar: one text slot on the left. */
	public void createStatusBar()
	{
		statusBar = new StatusBar();
		statusText = new JLabel(" ");
		statusBar.addComponent(statusText, 0);
	}

	public void setStatusText(String text)
	{
		if (statusText != null)
			statusText.setText((text == null || text.length() == 0) ? " " : text);
	}

	public void showStatusBar(boolean show)
	{
		statusBarShown = show;
		if (statusBar == null || contentPane == null)
			return;
		if (show)
			contentPane.add(statusBar, BorderLayout.SOUTH);
		else
			contentPane.remove(statusBar);
		contentPane.validate();
		contentPane.repaint();
	}

	public boolean isStatusBarShown()
	{
		return statusBarShown && statusBar != null && statusBar.getParent() != null;
	}

	/** Called once the panes are set; subclasses add their own parts. */
	public void initialize()
	{
	}

	/** Puts the child adapter's layout component into the client pane. */
	public void addComponent(Adapter adapter)
	{
		Function f = unit.entry(entryOf.Public, "addComponent(Adapter)");
		Component c = (Component)((PresentationAdapter)adapter).getLayoutComponent();
		if (clientPane != null && c != null)
		{
			clientPane.add(c, BorderLayout.CENTER);
			clientPane.revalidate();
			clientPane.repaint();
		}
		f.exit();
	}

	public void removeComponent(Adapter adapter)
	{
		Component c = (Component)((PresentationAdapter)adapter).getLayoutComponent();
		if (clientPane != null && c != null && c.getParent() == clientPane)
		{
			clientPane.remove(c);
			clientPane.revalidate();
			clientPane.repaint();
		}
	}

	public void cleanup()
	{
		super.cleanup();
		if (clientPane != null)
			clientPane.removeAll();
		statusBar = null;
		statusText = null;
	}

	/**
	 * The Frame holding c, else the first workspace window's frame; null only when neither
	 * exists.
	 */
	public static Frame getFrame(Container c)
	{
		for (Component p = c; p != null; p = p.getParent())
			if (p instanceof Frame)
				return (Frame)p;
		WorkspaceFrame first = WorkspaceFrame.getFirstWorkspaceFrame();
		if (first != null && first.getComponent() instanceof Frame && first.getComponent() != c)
			return (Frame)first.getComponent();
		return null;
	}
}
