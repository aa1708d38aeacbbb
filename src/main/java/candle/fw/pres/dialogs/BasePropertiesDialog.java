package candle.fw.pres.dialogs;

import candle.fw.model.ModelEvent;
import candle.fw.model.PBased;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTree;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.PresentationAdapter;
import candle.fw.pres.adapters.PanelAdapter;
import candle.fw.pres.adapters.ToolBarAdapter;
import candle.fw.pres.adapters.TreeAdapter;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * A properties dialog with a navigator tree on the left and editors on the right. The navigator
 * (a TreeAdapter, with the tool bar it builds above it) reports each selected node to
 * modelSelected. The right side, contentPane, shows the presentation adapters of the numbered
 * slots (0 above, 1 in the middle, 2 below); layout shows the slots as they are now.
 */
public abstract class BasePropertiesDialog extends DialogAdapter
{
	static Unit unit = new Unit("BasePropertiesDialog", "candle.fw.pres.dialogs", "1.0");

	/** The right-hand side of the dialog, holding the slots. */
	protected JPanel contentPane;
	private final JPanel navigatorPane;
	private TreeAdapter navigator;
	private ToolBarAdapter toolBar;
	private final Hashtable slots = new Hashtable();
	private final TreeSelectionListener selectionListener = new NavigatorSelection();

	public BasePropertiesDialog(Container parent, boolean modal, int buttonMask, boolean statusLine)
	{
		super(parent, modal, buttonMask, statusLine);
		Function f = unit.entry(entryOf.Public, "BasePropertiesDialog(Container,boolean,int,boolean)");
		contentPane = new JPanel(new BorderLayout());
		navigatorPane = new JPanel(new BorderLayout());
		navigatorPane.setPreferredSize(new Dimension(250, 400));
		contentPane.setPreferredSize(new Dimension(660, 400));
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, navigatorPane, contentPane);
		split.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		getClientPane().add(split, BorderLayout.CENTER);
		f.exit();
	}

	/** A node of the navigator was selected. */
	public abstract void modelSelected(ModelEvent event);

	public void setModal(boolean modal)
	{
		dialog.setModal(modal);
	}

	/** Shows the tree of adapter, with the tool bar it builds, as the navigator. */
	public void setNavigatorAdapter(TreeAdapter adapter)
	{
		Function f = unit.entry(entryOf.Public, "setNavigatorAdapter(TreeAdapter)");
		navigatorPane.removeAll();
		if (navigator != null)
			((JTree)navigator.getComponent()).removeTreeSelectionListener(selectionListener);
		navigator = adapter;
		adapter.registerComponentListeners();
		((JTree)adapter.getComponent()).addTreeSelectionListener(selectionListener);
		toolBar = adapter.buildToolBar();
		if (toolBar != null)
			navigatorPane.add((Component)toolBar.getComponent(), BorderLayout.NORTH);
		navigatorPane.add((Component)adapter.getLayoutComponent(), BorderLayout.CENTER);
		navigatorPane.revalidate();
		f.exit();
	}

	public PresentationAdapter getNavigatorAdapter()
	{
		return navigator;
	}

	public void setNavigatorModel(PBasedTree model)
	{
		navigator.setModel(model);
	}

	public PBasedModel getNavigatorModel()
	{
		return (navigator == null) ? null : navigator.getModel();
	}

	public PresentationAdapter getPresentationAdapter(int slot)
	{
		return (PresentationAdapter)slots.get(Integer.valueOf(slot));
	}

	/** Puts adapter into slot; layout shows it. */
	public void setPresentationAdapter(PresentationAdapter adapter, int slot)
	{
		if (adapter != null)
			slots.put(Integer.valueOf(slot), adapter);
	}

	/** Takes adapter out of its slot; layout stops showing it. */
	public void removePresentationAdapter(PresentationAdapter adapter)
	{
		for (Enumeration e = slots.keys(); e.hasMoreElements();)
		{
			Object slot = e.nextElement();
			if (slots.get(slot) == adapter)
				slots.remove(slot);
		}
	}

	/** Shows the slots' components on the right side. */
	public void layout(boolean layoutChildren)
	{
		contentPane.removeAll();
		String[] places = {BorderLayout.NORTH, BorderLayout.CENTER, BorderLayout.SOUTH};
		for (int slot = 0; slot < places.length; slot++)
		{
			PresentationAdapter adapter = getPresentationAdapter(slot);
			if (adapter != null)
				contentPane.add((Component)adapter.getComponent(), places[slot]);
		}
		contentPane.revalidate();
		contentPane.repaint();
	}

	/** A panel titled title for an HTML page, shown by setHelperText (url is not read here). */
	public PanelAdapter createHelperPanel(String title, String url)
	{
		JEditorPane page = new JEditorPane();
		page.setEditable(false);
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(title));
		panel.add(new JScrollPane(page), BorderLayout.CENTER);
		return new PanelAdapter(panel);
	}

	/** Shows the page at url in a panel made by createHelperPanel; nothing for a page that cannot be read. */
	public void setHelperText(PanelAdapter helper, String url)
	{
		JPanel panel = (JPanel)helper.getComponent();
		JEditorPane page = (JEditorPane)((JScrollPane)panel.getComponent(0)).getViewport().getView();
		try
		{
			if (url != null)
				page.setPage(url);
		}
		catch (java.io.IOException e)
		{
			page.setText("");
		}
	}

	public void cleanup()
	{
		Function f = unit.entry(entryOf.Public, "cleanup()");
		for (Enumeration e = slots.elements(); e.hasMoreElements();)
			((PresentationAdapter)e.nextElement()).cleanup();
		slots.clear();
		if (navigator != null)
		{
			((JTree)navigator.getComponent()).removeTreeSelectionListener(selectionListener);
			navigator.cleanup();
			navigator = null;
		}
		super.cleanup();
		f.exit();
	}

	/** Tells modelSelected about each node selected in the navigator. */
	private class NavigatorSelection implements TreeSelectionListener
	{
		public void valueChanged(TreeSelectionEvent e)
		{
			Object node = (e.getNewLeadSelectionPath() == null) ? null
				: e.getNewLeadSelectionPath().getLastPathComponent();
			if (node instanceof PBased)
				modelSelected(new ModelEvent(BasePropertiesDialog.this, (PBased)node));
		}
	}
}
