/*
 * Base class for edit panels tied to a topology adapter. The constructor builds only a scroll pane
 * around an empty base panel, and the real controls are built lazily on the first activate. That
 * call runs createUI, puts its panel in the centre of the base panel, and then runs
 * placeDataIntoUI. updateStateFromComponent and validate call their subclass hooks only after that
 * UI exists, so calls made before activation do nothing. cleanup empties and drops all the panels;
 * static helpers build titled grouping panels and glue-padded rows and columns.
 */
package candle.fw.pres.dialogs;

import candle.fw.model.InvalidObjException;
import candle.fw.pres.EditAdapter;
import candle.fw.pres.ResourceGroup;
import candle.fw.pres.adapters.TopologyAdapter;
import candle.kjr.swing.SwingUtil;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import com.ibm.ps.reuse.ras.RuRasUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** Base class for panels that work in conjunction with a TopologyAdapter.
 * Derived types inherit these utility capabilities:
 * <ul>
 *  <li>lazy construction of a panel of controls on activation</li>
 *  <li>a scroll pane around the panel contents</li>
 *  <li>type-safe accessor (getEditAdapter) for TopologyAdapter attributes</li>
 *  <li>convenience methods for grouping and laying out controls</li>
 * </ul>
 */

public abstract class ATopologyPanel extends EditAdapter {
	private static final boolean DEV_MODE = false;
	/**
	 * Holds the class lookup so the trace unit below resolves it once and reuses it for both the
	 * class and package arguments.
	 */
	static Class cachedClass;

	// Trace unit for this class, version "1.5"
	static Unit unit = new Unit(  RuRasUtil.classOf(cachedClass==null ?
												(cachedClass=classForName("candle.fw.pres.dialogs.ATopologyPanel"))
											:
												cachedClass),
							RuRasUtil.packageOf(cachedClass==null ?
												(cachedClass=classForName("candle.fw.pres.dialogs.ATopologyPanel"))
											:
												cachedClass), "1.5" );

    private JPanel   basePanel,   // may have disjoint layout, e.g., scrollbars vs. client area
    		 		 uiPanel;	 // typically added via activate

    // Scroll pane collects basePanel within itself
    private JScrollPane scrollPane;

    public
    ATopologyPanel() {
		Function function = unit.entry(entryOf.Public, "ATopologyPanel()");
		basePanel = new JPanel(new BorderLayout());
		scrollPane = new JScrollPane(basePanel);
		// Only the vertical scrollbar is suppressed; the horizontal one keeps the JScrollPane
		// default policy.
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		function.exit();
	}

    protected final boolean
    uiCreated() {
	// A non-null uiPanel is the only marker that activate has built the UI; cleanup clears it
	// again.
	return uiPanel != null;
    }

	protected final TopologyAdapter
	getEditAdapter() {
		// The edit definition must be a TopologyAdapter; any other type throws ClassCastException
		// here.
		return (TopologyAdapter)getEditDef();
	}

    // Derived classes must supply:

    protected abstract JPanel
    createUI();

    protected abstract void
    placeDataIntoUI();

    public final void
    updateStateFromComponent() {
	verboseOut(">>> updateStateFromComponent()");
	if ( uiCreated() )
	    extractDataFromUI();
    }

    protected abstract void
    extractDataFromUI();

    public final void
    validate() throws InvalidObjException {
	verboseOut("\n>>> validate()\n");
	if ( uiCreated() )
	    validateDataInUI();
    }

    protected void
    validateDataInUI() throws InvalidObjException {
	verboseOut("validateDataInUI()");
    }

    public void
    cleanup() {
		Function function = unit.entry(entryOf.Public, "cleanup()");
		verboseOut("cleanup()");
		// The superclass cleans up first; then components are emptied and references dropped, so
		// getComponent returns null afterwards.
		super.cleanup();
		if ( basePanel != null )
			basePanel.removeAll();
		if ( scrollPane != null )
			scrollPane.removeAll();
		if ( uiCreated() )
			uiPanel.removeAll();
		basePanel = null;
		scrollPane = null;
		uiPanel = null;
		setClientAdapter(null);
		function.exit();
	}

    public final ResourceGroup
    createResourceGroup() {
	Function function = unit.entry(entryOf.Public, "createResourceGroup()");
	ResourceGroup rg = new ResourceGroup(getPanelID());
	// Each call builds a new group named after getPanelID and stores it as a property before
	// returning it.
	putProperty("-1031", rg);
	return (ResourceGroup)function.exitFunction(rg);
    }

	protected abstract String
	getPanelID();

    public final Object
    getComponent() {
	verboseOut("getComponent()");
	return scrollPane;
    }

    public final Object
    getLayoutComponent() {
	verboseOut("getLayoutComponent()");
	// The layout component and the displayed component are the same scroll pane.
	return getComponent();
    }

    public void
    activate() {
        verboseOut("activate()");
	if ( !uiCreated() ) {
	    // Runs only on the first activation; createUI must return a panel, and data is placed only
	    // after that panel is in the base panel.
	    uiPanel = createUI();
	    basePanel.add(uiPanel, BorderLayout.CENTER);
	    placeDataIntoUI();
	}
    }

    // Convenience methods

    public static final JPanel
    makeGroupingPanel(String title_) {
	return makeGroupingPanel(title_,new BorderLayout(2,2));
    }

    public static final JPanel
    makeGroupingPanel(String title_, LayoutManager layout_) {
	// Capping the maximum size at the preferred size stops box layouts from stretching the group
	// to fill spare room.
	JPanel pnl = new JPanel(layout_) {
	    public Dimension
	    getMaximumSize() { return getPreferredSize(); }
	};
	pnl.setBorder(SwingUtil.standardTitledBorder(title_));
	return pnl;
    }

    public static final Box
    makeRow(JComponent par_) {
	// Trailing horizontal glue keeps the component at its preferred width against the left edge.
	Box b = Box.createHorizontalBox();
	b.add( par_ );
	b.add( Box.createHorizontalGlue() );
	return b;
    }

    /**
     * Empty tracing hook; subclasses may override it to print the messages passed in.
     */
    protected void
    verboseOut(String msg_) {
    }

    public static final JComponent
    makeTightPanel(JComponent which_) {
	Box lines = Box.createVerticalBox();
	lines.add( makeRow(which_) );
	lines.add( Box.createVerticalGlue() );
	return lines;
    }

    public static final JComponent
    makeTightPanel(JComponent which1_, JComponent which2_) {
	Box lines = Box.createVerticalBox();
	lines.add( makeRow(which1_) );
	// An 8-pixel strut separates the two rows, and the trailing glue pushes both rows to the top.
	lines.add( Box.createVerticalStrut(8) );
	lines.add( makeRow(which2_) );
	lines.add( Box.createVerticalGlue() );
	return lines;
    }

	// other
	
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (java.lang.ClassNotFoundException ce) {
			// Rethrows as an Error so the method can be used in the static trace-unit initializer,
			// which cannot throw checked exceptions.
			throw new NoClassDefFoundError(ce.getMessage());
		}
	}

    /**
     * A non-editable combo box whose maximum size equals its preferred size, so box layouts do not
     * widen it.
     */
    public static class
    ComboBox extends JComboBox {

		public
		ComboBox(Object[] items) {
			super(items);
			commonInit();
		}

		public
		ComboBox(Vector vec) {
			super(vec);
			commonInit();
		}

		private void
		commonInit() {
			setEditable(false);
		}

		public Dimension
		getMaximumSize() { return getPreferredSize(); }
	}

}
