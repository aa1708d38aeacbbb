/*
 * Shows a wizard page with a two-column tree table: the first column lists symbols and target
 * properties, the second shows the expression assigned to each. prepareFromModel reads the symbol
 * and property assignment containers from the LinkWizardModel and builds the widgets once. It then
 * builds a PBasedTree on a background thread and installs it in the table on the event thread.
 * Buttons and double-clicks open an ExpressionEditor or AddSymbolDialog, whose results go straight
 * into the shared symbolAssigns and propertyAssigns. updateModel then hands those same objects
 * back to the model.
 */
package candle.fw.pres.wizards;

import candle.fw.FW_Utility;
import candle.fw.model.PBased;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedTree;
import candle.fw.model.PropertyElement;
import candle.fw.model.PropertySet;
import candle.fw.pres.ObjectTypeMgr;
import candle.fw.pres.ResImage;
import candle.fw.pres.UIFeedbackMgr;
import candle.fw.pres.adapters.TreeModelAdapter;
import candle.fw.resources.KfwBundle;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.resource.Bundle;
import candle.kjr.swing.AbstractTreeTableModel;
import candle.kjr.swing.BaseDialog;
import candle.kjr.swing.JTreeTable;
import candle.kjr.util.FixMessageFormat;
import candle.kjr.util.Typed;

import com.objectspace.jgl.Pair;
import com.objectspace.jgl.predicates.LessCollator;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Wizard step that allows the user to add and delete symbols and make assignments for property values
 * and symbols using expressions of literals, property values, symbols, and functions.
 */

public class LinkWizardParametersPage extends WizardPage {
    /**
     * Source of every label and header on this page; the inner classes reach it through
     * page._bundle.
     */
    private Bundle _bundle = KfwBundle.getBundle();
    /**
     * Widgets are built only on the first call to prepareFromModel; later calls reuse them and
     * only swap the table model.
     */
    private boolean hasBeenConstructed = false;

    /**
     * The table's model is replaced on every load, so code must always go through the current
     * field rather than keep a reference.
     */
    private JTreeTable parametersTreeTable;
    private ParametersTreeTableModel parametersTreeTableModel;

    /**
     * Enabled and disabled by parameterTreeSelectionChanged, except addSymbolButton, which follows
     * the data load.
     */
    private JButton addSymbolButton;
    private JButton removeSymbolButton;
    private JButton modifyButton;
    private JButton removeButton;

    /**
     * Maps a symbol's "-1020" value to its expression, with "" meaning no expression; the "-1021"
     * and "-1021A" entries are kept but never listed as symbols.
     */
    private PropertySet symbolAssigns;
    /**
     * Holds jgl Pair(propertyName, expression) entries; putPropertyAssignFor keeps at most one
     * non-empty entry per property name.
     */
    private PBasedList propertyAssigns;

    /**
     * Both are rebuilt by the background load; addSymbol and removeSymbol edit tree under
     * symbolGroup directly.
     */
    private PBasedTree tree;
    private PBasedModel symbolGroup;
    /**
     * Wraps the FW_Utility collator as a jgl less-than predicate, passed to addEdge so symbols are
     * inserted in collated order.
     */
    LessCollator ignoreCase =
        new LessCollator(FW_Utility.makeIgnoreCaseCollator());
    /**
     * True from the start of a load until the event-thread callback finishes; updateButtonStates
     * reads it to disable Back and Next.
     */
    private boolean loadingData = false;

    /**
     * Adapts a TreeModelAdapter to a two-column tree table: column 0 shows node text and column 1
     * asks the page for the node's expression. While the tree loads it is built with a null
     * backing model, and getRoot then returns null so the table is empty.
     */
    private static class ParametersTreeTableModel
        extends AbstractTreeTableModel {
        private TreeModelAdapter backingModel;
        private final LinkWizardParametersPage page;

        public ParametersTreeTableModel(LinkWizardParametersPage parent,
                                        TreeModelAdapter model) {
            page = parent;
            backingModel = model;
        }

        /**
         * Fires a nodes-changed event for the tree path at the given row; the column argument is
         * not passed on, so the whole row is notified.
         */
        public void fireUpdateForCell(int row, int column) {
            fireTreeNodesChangedEvent(this, page.parametersTreeTable.getPathForRow(row).getPath(), null, null);
        }

        /**
         * Relies on the symbols group being row 1, just under the root at row 0; addSymbol expands
         * rows 0 and 1 before calling this.
         */
        public void fireSymbolsUpdated() {
            fireTreeStructureChangedEvent(this, page.parametersTreeTable.getPathForRow(1).getPath(), null, null);
        }

        /* Methods that extend AbstractTreeTableModel */

        /* Gets the child of a node (parent) expressed by an index from
           the backingModel. */
        public Object getChild(Object parent, int index) {
            return backingModel.getChild(parent, index);
        }

        /* Gets the number of children for a parent from the
           backingModel. */
        public int getChildCount(Object parent) {
            return backingModel.getChildCount(parent);
        }

        /**
         * Every column reports Object, so the table uses its default rendering for both.
         */
        public Class getColumnClass(int column) {
            return java.lang.Object.class;
        }

        public int getColumnCount() {
            return 2;
        }

        /**
         * Column 0 gets one bundle header; any other index gets the second header.
         */
        public String getColumnName(int column) {
            switch (column) {
              case 0:
                return page._bundle.getString("KFWlw_0047");
              default:
                return page._bundle.getString("KFWlw_0048");
            }
        }

        /**
         * Tries three sources in turn: an Icon stored in the node's "-3007" property, then an
         * image ObjectTypeMgr returns for "-3000", then the generic leaf, open or closed image
         * chosen by the node's state.
         */
        public Icon getIcon(Object node, boolean leaf,
                                     boolean expanded) {
            if (node instanceof PBased) {
                Icon iconFromPBased =
                    (Icon)((PBased)node)
                    .getProperty("-3007");
                if (iconFromPBased != null) {
                    return iconFromPBased;
                }
                Image imageFromObjectTypeMgr =
                    (Image)ObjectTypeMgr.getProperty((Typed)node,
                                                     "-3000");
                if (imageFromObjectTypeMgr != null) {
                    return new ImageIcon(imageFromObjectTypeMgr);
                }
            }
            if (leaf) {
                return new ImageIcon(ResImage.getImage("TREELEAF"));
            }
            if (expanded) {
                return new ImageIcon(ResImage.getImage("TREEOPEN"));
            }
            return new ImageIcon(ResImage.getImage("TREECLOSED"));
        }

        /* Gets the index of a child in the parent from the
           backingModel. */
        public int getIndexOfChild(Object parent, Object child) {
            return backingModel.getIndexOfChild(parent, child);
        }

        /**
         * Null while the page is still loading, which leaves the table with no rows.
         */
        public Object getRoot() {
            if (backingModel == null) return null;
            return backingModel.getRoot();
        }

        /**
         * Column 0 resolves the "-1022" text through NamedAttributeHelper; for nodes with an
         * object type, the type's "-1022" property is tried first and the node's own value is the
         * fallback. Any other column shows getExpressionFor's result, with null shown as "".
         */
        public Object getValue(Object node, int column) {
            if (column == 0) {
                if ((node instanceof Typed)
                    && (ObjectTypeMgr.getObjectType((Typed)node) != null)) {
                    String namePropertyToResolve =
                        (String)ObjectTypeMgr.getProperty((Typed)node, "-1022");
                    if (namePropertyToResolve == null)
                        namePropertyToResolve =
                            (String)((PBased)node)
                            .getProperty("-1022");
                    return NamedAttributeHelper.resolveText(namePropertyToResolve);
                } else {
                    return NamedAttributeHelper.resolveText((String)((PBased)node).getProperty("-1022"));
                }
            } else {
                String expressionFor = page.getExpressionFor((PBased)node);
                return ((expressionFor == null) ? "" : expressionFor);
            }
        }

        public boolean isLeaf(Object node) {
        return backingModel.isLeaf(node);
                }

        /**
         * Cells are never edited in place; all changes go through the ExpressionEditor dialog, so
         * setValue does nothing.
         */
        public boolean isValueEditable(Object node, int column) {
            return false;
        }

        public void setValue(Object value, Object node, int column) {
        }
    }

    /**
     * LinkWizardParametersPage constructor.
     * @param parent the parent Wizard.
     */
    public LinkWizardParametersPage(Wizard parent) {
        super(parent);
    }

    /**
     * Returns the same title whatever key is given.
     */
    public String getTitle(Object key) {
        return _bundle.getString("KFWlw_0041");
    }

    /**
     * Re-reads both assignment containers from the model, builds or resets the widgets, then
     * starts a background thread that builds the tree and installs it on the event thread.
     */
    public void prepareFromModel() {
        final LinkWizardModel model = (LinkWizardModel)getWizard().getModel();

        // The page edits whatever objects these getters return, and updateModel hands the same
        // objects back.
        symbolAssigns = model.getSymbolAssigns();
        propertyAssigns = model.getPropertyAssigns();

        if (!hasBeenConstructed) {
            // Starts with a null backing model so the table is empty until the background load
            // installs the real tree.
            parametersTreeTableModel =
                new ParametersTreeTableModel(this, null);

            /* do the static constructor work: */
            setLayout(new BorderLayout(0, 4));

            JLabel labelAboutTempParams =
                new JLabel(_bundle.getString("KFWlw_0042"));
            labelAboutTempParams.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
            add(labelAboutTempParams, BorderLayout.NORTH);

            parametersTreeTable = new JTreeTable(parametersTreeTableModel);
            // Each selection change re-evaluates which of the three selection-dependent buttons
            // apply.
            parametersTreeTable.addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    parameterTreeSelectionChanged();
                }
            });
            // Double-clicks on an editable row open the expression editor through
            // mouseClickedOnParameterTree.
            parametersTreeTable.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    mouseClickedOnParameterTree(e);
                }
            });
            add(new JScrollPane(parametersTreeTable), BorderLayout.CENTER);

            /* manipulate the buttons of the control panel */
            JPanel controlPanel = new JPanel(new BorderLayout());
            add(controlPanel, BorderLayout.SOUTH);
            // One row, four columns with a 4-pixel gap, one cell for each button.
            JPanel buttonSubPanel = new JPanel(new GridLayout(1, 4, 4, 0));
            controlPanel.add(buttonSubPanel, BorderLayout.EAST);
            this.addSymbolButton =
                new JButton(this._bundle.getString("KFWlw_0043"));
            this.addSymbolButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addSymbol();
                }
            });
            buttonSubPanel.add(this.addSymbolButton);
            removeSymbolButton =
                new JButton(this._bundle.getString("KFWlw_0044"));
            removeSymbolButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    removeSymbol();
                }
            });
            // The three selection-dependent buttons start disabled because nothing is selected
            // yet.
            removeSymbolButton.setEnabled(false);
            buttonSubPanel.add(removeSymbolButton);
            modifyButton = new
                JButton(this._bundle.getString("KFWlw_0045"));
            modifyButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    modifyExpression();
                }
            });
            modifyButton.setEnabled(false);
            buttonSubPanel.add(modifyButton);
            removeButton =
                new JButton(this._bundle.getString("KFWlw_0046"));
            removeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    removeExpression();
                }
            });
            removeButton.setEnabled(false);
            buttonSubPanel.add(removeButton);
            hasBeenConstructed = true;
        } else {
            // On a repeat visit the old tree is cleared from the table right away, so stale rows
            // don't show during the reload.
            parametersTreeTableModel =
                new ParametersTreeTableModel(this, null);
            parametersTreeTable.setModel(parametersTreeTableModel);
        }

        // addSymbol writes into tree and symbolGroup, which are unset or stale until the scan's
        // event-thread callback runs.
        addSymbolButton.setEnabled(false); // until the tree has been loaded

        /* put up wait cursor while the tree is loaded */
        loadingData = true;
        // loadingData is set before this call so any updateButtonStates call during the load keeps
        // navigation disabled.
        UIFeedbackMgr.setForegroundBusy(getWizard(), true, false, false);
        // Builds the tree off the event thread and assigns the tree and symbolGroup fields there;
        // Swing components are touched only inside the invokeLater callback.
        Runnable scan = new Runnable() {
            public void run() {
                /* Build the tree of symbols and target properties in the
                   background, then hand it to the table on the event
                   thread. */
                tree = new PBasedTree();
                // The root node; both groups are added as its children.
                PBasedModel pBasedRoot = new PBasedModel();
                /* root instance values: */
                pBasedRoot.putProperty("-1020", "Root");
                pBasedRoot.putProperty("-1021",
                                       pBasedRoot.getClass().getName());
                pBasedRoot.putProperty("-1021A",
                                       "kfw.LinkPropertiesRoot");
                symbolGroup = new PBasedModel();
                symbolGroup.putProperty("-1020", "SymbolsGroup");
                symbolGroup.putProperty("-1021",
                                        symbolGroup.getClass().getName());
                symbolGroup.putProperty("-1021A",
                                        "kfw.LinkSymbolsGroup");

                // The symbols group is added to the root before the properties group, which keeps
                // it at row 1 as fireSymbolsUpdated expects.
                tree.addEdge(pBasedRoot, symbolGroup, null, null, null, null);

                /* load up symbols subtree and temp properties subtree: */
                PropertySet symbolAssigns = model.getSymbolAssigns();
                // With no symbol container the symbols group stays empty, but it is still shown.
                if (symbolAssigns != null) {
                    Enumeration symbolAssignPropertyElements =
                        symbolAssigns.propertyElements();
                    while (symbolAssignPropertyElements.hasMoreElements()) {
                        PropertyElement symbolAssignPropertyElement =
                            (PropertyElement)
                            symbolAssignPropertyElements.nextElement();
                        /* Don't show the reserved "-1021" and "-1021A"
                           entries as symbols: */
                        if (!((symbolAssignPropertyElement.getName()
                               .equals("-1021"))
                              || (symbolAssignPropertyElement.getName()
                                  .equals("-1021A")))) {
                            PBasedModel symbolPBasedModel = new PBasedModel();
                            symbolPBasedModel.putProperty
                                ("-1020",
                                 symbolAssignPropertyElement.getName());
                            symbolPBasedModel.putProperty("-1022",
                                                          symbolAssignPropertyElement.getName());
                            symbolPBasedModel.putProperty("-1021",
                                                          symbolPBasedModel.getClass().getName());
                            symbolPBasedModel.
                            putProperty("-1021A",
                                        "kfw.LinkSymbol");
                            // Inserted with the ignoreCase predicate, so symbols appear sorted
                            // rather than in enumeration order.
                            tree.addEdge(symbolGroup, symbolPBasedModel, null,
                                         /* comparator */ignoreCase,
                                         /* transfer */null, null);
                        }
                    }
                }

                // The properties group is added only when the model has a target; the workspace
                // then fills it with the target's properties, filtered by ObjectTypeMgr's
                // predicate.
                if (! model.hasNoTarget()) {
                    PBasedModel modelPBasedModel = new PBasedModel();
                    modelPBasedModel.putProperty("-1020", "PropertiesGroup");
                    modelPBasedModel.putProperty("-1021",
                                                 modelPBasedModel.getClass().getName());
                    modelPBasedModel.putProperty("-1021A", "kfw.LinkPropertiesGroup");

                    tree.addEdge(pBasedRoot, modelPBasedModel, null, null, null, null);

                    model.getWorkspace()
                        .getProperties(model.getTargetWorkspaceDef(),
                                       tree, modelPBasedModel, null,
                                       new ObjectTypeMgr.PropertyIsMutablePredicate()
                        );
                }

                // The finished tree is handed to the table on the event thread, because Swing
                // components must not be changed from the scan thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        /* update to have the fresh scanned tree data; also
                           need to refresh the table model to have the
                           accompanying data from the symbolAssigns field: */
                        parametersTreeTableModel =
                            new ParametersTreeTableModel
                                ( LinkWizardParametersPage.this,
                                  new TreeModelAdapter
                                      (tree));
                        parametersTreeTable.setModel
                            (parametersTreeTableModel);
                        // getRowCount is read on every pass, and each expansion adds rows, so rows
                        // revealed by earlier expansions are expanded too and the whole tree ends
                        // up open.
                        for (int i = 0;
                             i < parametersTreeTable.getRowCount(); i++) {
                            parametersTreeTable.expandRow(i);
                        }
                        // Re-enables what was disabled for the load, then clears loadingData and
                        // restores the normal cursor.
                        addSymbolButton.setEnabled(true);
                        getWizard().backButton.setEnabled(true);
                        getWizard().nextButton.setEnabled(true);
                        loadingData = false;
                        /* re-set normal cursor */
                        UIFeedbackMgr.setForegroundBusy(getWizard(), false, false, false);
                    }
                });
            }
        };
        new Thread(scan).start();
    }

    /**
     * Keeps Back and Next disabled while loadingData is true, so the user can't leave the page
     * mid-load.
     */
    public void updateButtonStates() {
        /* override of updateButtonStates to turn off the navigation buttons
           while data is loading: */
        getWizard().backButton.setEnabled(!loadingData);
        getWizard().nextButton.setEnabled(!loadingData);
    }

    /**
     * Hands back the same containers the page has been editing; no table data needs to be read.
     */
    public void updateModel() {
        final LinkWizardModel model = (LinkWizardModel)getWizard().getModel();

        /* no need to scan the tree data UI widgets since they write
           out to the symbolAssigns and propertyAssigns fields */
        model.setSymbolAssigns(this.symbolAssigns);
        model.setPropertyAssigns(this.propertyAssigns);
    }

    /**
     * The modal dialog returns a trimmed name or null. A name already present in symbolAssigns,
     * matched exactly, is ignored. A new symbol starts with "" as its expression and gets a sorted
     * node under symbolGroup. For example, entering "  total " adds a symbol named "total".
     */
    private void addSymbol() {
        AddSymbolDialog addSymbolDialog =
            new AddSymbolDialog(this, getWizard());
        String symbolSelected = addSymbolDialog.launch();
        addSymbolDialog.dispose();
        if (symbolSelected != null && !symbolAssigns.containsProperty(symbolSelected)) {
            symbolAssigns.putProperty(symbolSelected, "");
            PBasedModel symbolPBasedModel = new PBasedModel();
            symbolPBasedModel.putProperty("-1020", symbolSelected);
            symbolPBasedModel.putProperty("-1022", symbolSelected);
            symbolPBasedModel.putProperty("-1021",
                                          symbolPBasedModel.getClass().getName());
            symbolPBasedModel.
                putProperty("-1021A",
                            "kfw.LinkSymbol");
            tree.addEdge(symbolGroup, symbolPBasedModel, null,
                         /* comparator */ignoreCase,
                         /* transfer */null, null);
            // Expands the root and the symbols group so the new node is visible and row 1 is the
            // group when fireSymbolsUpdated runs.
            parametersTreeTable.expandRow(0);
            parametersTreeTable.expandRow(1);

            parametersTreeTableModel.fireSymbolsUpdated();
        }
    }

    /**
     * Uses the first selected path. The button is enabled only for symbol rows other than
     * "contextIsAvailable" and "linkIsEnabled". The node is detached from symbolGroup before its
     * entry is removed from symbolAssigns.
     */
    private void removeSymbol() {
        TreePath selectedPaths[] =
            parametersTreeTable.getSelectedPaths();
        PBased obj =
            ((PBased)selectedPaths[0].getLastPathComponent());
        tree.removeAllEdges(symbolGroup, obj);
        parametersTreeTableModel.fireSymbolsUpdated();
        symbolAssigns.removeProperty
            ((String)obj.getProperty("-1020"));

    }

    /**
     * Only the first selected row is edited when several are selected.
     */
    private void modifyExpression() {
        int selectedRows[] = parametersTreeTable.getSelectedRows();
        modifyExpressionForRow(selectedRows[0]);
    }

    /**
     * Opens the ExpressionEditor on the row's current expression and stores a non-null result back
     * through putExpressionFor.
     */
    private void modifyExpressionForRow(int rowIndex) {
        final LinkWizardModel model =
            (LinkWizardModel)getWizard().getModel();
        Object selectedObject =
            (parametersTreeTable.getPathForRow(rowIndex))
                .getLastPathComponent();
        String expression =
            getExpressionFor((PBased)selectedObject);
        // Rows with no expression yet, such as a property without an assignment, are edited
        // starting from "".
        if (expression == null) expression = "";

        /* make the current symbols available to the expression editor: */
        model.tmpSymbolAssigns = symbolAssigns;

        ExpressionEditor editor =
            new ExpressionEditor(getWizard(),
                                 (LinkWizardModel)getWizard().getModel(),
                                 expression);
        // The title is built from the editor's own title plus the node's "-1022" text; when that
        // text is null or empty the editor keeps its default title.
        String[] messageArgs = {"", ""};
        messageArgs[0] = editor.getTitle();
        messageArgs[1] =
            (String)((PBased)selectedObject)
                .getProperty("-1022");
        if ((messageArgs[1] != null) &&
            (messageArgs[1].length() > 0)) {
            editor.
                setTitle(FixMessageFormat.format(this._bundle.
                                              getString("KFWex_0001a"),
                                              messageArgs));
        }
        editor.setVisible(true);
        // A null result leaves the data untouched.
        expression = editor.getExpression();
        editor.dispose();
        if (expression != null) {
            // After storing, the expression cell is refreshed and the buttons are recomputed,
            // because removeButton depends on whether an expression now exists.
            putExpressionFor((PBased)selectedObject, expression);
            // Column 1 of the edited row is refreshed.
            parametersTreeTableModel.fireUpdateForCell(rowIndex, 1);
            parameterTreeSelectionChanged();
        }
    }

    /**
     * For a symbol, resets its expression to "" but keeps the symbol. For any other typed node,
     * removes its Pair from propertyAssigns. Then refreshes the expression cell of the first
     * selected row.
     */
    private void removeExpression() {
        TreePath selectedPaths[] =
            parametersTreeTable.getSelectedPaths();
        Object obj =
            ((PBased)selectedPaths[0].getLastPathComponent());
        if (obj instanceof Typed) {
            if (((Typed)obj)
                .getType()
                .equals("kfw.LinkSymbol"))
                symbolAssigns.putProperty((String)
                                          ((PBased)obj)
                                          .getProperty("-1020"),
                                          "");
            else removePropertyAssignFor
                (((String)((PBased)obj).getProperty("-1020")));
            parametersTreeTableModel.fireUpdateForCell(parametersTreeTable
                                                       .getSelectedRows()[0], 1);
        }
    }


    /**
     * Enables modifyButton for symbol, target-property and property-description rows. For symbols,
     * removeButton needs a non-empty expression and removeSymbolButton is withheld from the two
     * fixed symbols; for properties, removeButton needs an existing assignment. Any other
     * selection, or none, disables all three.
     */
    private void parameterTreeSelectionChanged() {
        TreePath[] selectedPaths =
            parametersTreeTable.getSelectedPaths();
        if (selectedPaths.length > 0) {
            Object firstSelectedObject =
                selectedPaths[0].getLastPathComponent();
            if (firstSelectedObject instanceof Typed) {
                String type =
                    ((Typed)firstSelectedObject).getType();
                if (type.equals
                    ("kfw.LinkSymbol") ||
                    type.equals
                    ("kfw.LinkTargetProperty") ||
                    type.equals
                    ("kfw.PropDesc")) {
                    modifyButton.setEnabled(true);
                    if (type.equals
                        ("kfw.LinkSymbol")) {
                        String expression =
                            getExpressionFor((PBased)
                                             firstSelectedObject);
                        removeButton.setEnabled(expression != null &&
                                                expression.length() > 0);
                        String symbolName =
                            (String)((PBased)firstSelectedObject)
                            .getProperty("-1020");
                        removeSymbolButton.
                            setEnabled(! (symbolName.equals("contextIsAvailable") ||
                                          symbolName.equals("linkIsEnabled")));
                    } else {
                        removeSymbolButton.setEnabled(false);
                        removeButton
                            .setEnabled(getExpressionFor((PBased)
                                                         firstSelectedObject) != null);
                    }
                    // Returning here skips the fall-through below that disables all three buttons.
                    return;
                }
            }
        }
        removeSymbolButton.setEnabled(false);
        modifyButton.setEnabled(false);
        removeButton.setEnabled(false);
    }

    /* double-click: */
    final void mouseClickedOnParameterTree(MouseEvent e) {
        // Reacts only to double-clicks on rows of the three editable types; rowAtPoint returns -1
        // outside any row, which ends the handler.
        if (e.getClickCount() == 2) {
            Point point = e.getPoint();
            int selectedRow = parametersTreeTable.rowAtPoint(point);
            if (selectedRow < 0) return;
            Object firstSelectedObject =
                parametersTreeTable.getPathForRow(selectedRow)
                .getLastPathComponent();
            if (!(firstSelectedObject instanceof Typed)) return;
            String type =
                ((Typed)firstSelectedObject).getType();
            if (type.equals("kfw.LinkSymbol") ||
                type.equals("kfw.LinkTargetProperty") ||
                type.equals("kfw.PropDesc")) {
                modifyExpressionForRow(selectedRow);
            }
        }
    }

    /**
     * Symbols read from symbolAssigns by their "-1020" value with "" as the default, so they don't
     * yield null; other typed nodes look up propertyAssigns and yield null when unassigned;
     * untyped nodes yield null.
     */
    private String getExpressionFor(PBased obj) {
        if (obj instanceof Typed) {
            if (((Typed)obj).getType()
                .equals("kfw.LinkSymbol"))
                return (String)symbolAssigns.getProperty
                    ((String)obj.
                     getProperty("-1020"), "");
            else return getPropertyAssignFor
                ((String)obj.getProperty("-1020"));
        }
        return null;
    }

    /**
     * A null expression for a symbol is stored as "" so the symbol stays in symbolAssigns.
     * Properties go through putPropertyAssignFor, which drops empty expressions.
     */
    private void putExpressionFor(PBased obj,
                                  String expression) {
        if (obj instanceof Typed) {
            if (((Typed)obj).getType()
                .equals("kfw.LinkSymbol")) {
                if (expression == null) {
                    symbolAssigns.putProperty((String)obj.
                                              getProperty("-1020"), "");
                } else {
                    symbolAssigns.putProperty((String)obj.
                                              getProperty("-1020"), expression);
                }
            } else {
                putPropertyAssignFor((String)obj.
                                     getProperty("-1020"),
                                     expression);
            }
        }
    }

    /**
     * Linear scan that returns the first Pair whose first element matches the name, or null when
     * none does.
     */
    private String getPropertyAssignFor(String propertyName) {
        for (int i = 0; i < propertyAssigns.size(); i++) {
            Pair pair =
                (Pair)propertyAssigns.at(i);
            if (pair.first.equals(propertyName))
                return (String)pair.second;
        }
        return null;
    }

    /**
     * Removes any existing entries for the name first, then adds one only if the expression is
     * non-empty. For example, ("p", "a+1") leaves exactly one Pair for "p", while ("p", "") leaves
     * none.
     */
    private void putPropertyAssignFor(String propertyName,
                                      String expression) {
        removePropertyAssignFor(propertyName);
        if ((expression != null) && (expression.length() > 0))
            propertyAssigns.add(new Pair(propertyName, expression));
    }

    private void removePropertyAssignFor(String propertyName) {
        // Walks from the end so removing an entry doesn't shift the indexes still to be visited,
        // and keeps going so every matching entry is removed.
        for (int i = propertyAssigns.size() - 1; i >= 0; i--) {
            Pair pair =
                (Pair)propertyAssigns.at(i);
            if (pair.first.equals(propertyName))
                propertyAssigns.remove(pair);
        }
    }

    /**
     * Modal dialog (the second argument to super is true) that asks for a new symbol name; symbol
     * stays null unless OK is pressed.
     */
    static class AddSymbolDialog extends BaseDialog {
        private String symbol;
        private JTextField nameField;
        private JButton okButton;
        private JButton cancelButton;
        private final LinkWizardParametersPage parentPage;

        public AddSymbolDialog(LinkWizardParametersPage parent,
                               Dialog parentDialog) {
            super(parentDialog, true);
            this.parentPage = parent;
            setTitle(parent._bundle.getString("KFWlw_0049"));
            getContentPane().setLayout(new BorderLayout());
            JPanel newSymbolPanel = new JPanel(new GridBagLayout());
            newSymbolPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
            getContentPane().add(newSymbolPanel, BorderLayout.NORTH);
            JLabel symbolLabel =
                new JLabel(parent._bundle.getString("KFWlw_0050"));
            newSymbolPanel.
                add(symbolLabel,
                    parent.createGridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.BOTH,
                                                    GridBagConstraints.WEST,
                                                    new Insets(0, 0, 4, 4)));
            nameField = new JTextField();
            // Every insert, removal or change to the text re-checks whether OK may be enabled.
            nameField.getDocument().addDocumentListener(new DocumentListener() {
                public void insertUpdate(DocumentEvent event) {
                    nameChanged();
                }
                public void changedUpdate(DocumentEvent event) {
                    nameChanged();
                }
                public void removeUpdate(DocumentEvent event) {
                    nameChanged();
                }
            });
            newSymbolPanel
                .add(nameField,
                     parent.createGridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                                                     GridBagConstraints.BOTH,
                                                     GridBagConstraints.WEST,
                                                     new Insets(0, 0, 8, 0)));
            JPanel controlPanel =
                new JPanel(new BorderLayout());
            controlPanel.setBorder(BorderFactory.createEmptyBorder(0, 8, 8, 8));
            getContentPane().add(controlPanel, BorderLayout.SOUTH);
            JPanel buttonSubPanel = new JPanel(new GridLayout(1, 2, 4, 0));
            controlPanel.add(buttonSubPanel, BorderLayout.EAST);
            okButton =
                new JButton(parent._bundle.getString("KFWlw_0051"));
            // Starts disabled because the field starts empty.
            okButton.setEnabled(false);
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    okPressed();
                }
            });
            buttonSubPanel.add(okButton);
            cancelButton =
                new JButton(parent._bundle.getString("KFWlw_0052"));
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    cancelPressed();
                }
            });
            buttonSubPanel.add(cancelButton);
            // Sized to its contents and centered on the wizard dialog.
            pack();
            setLocationRelativeTo(parentDialog);
        }

        /**
         * launch - starts a modal window for this AddSymbolDialog and returns the result
         * of user interaction: null for cancellation, the symbol for successful completion.
         */
        public String launch() {
            // For a modal dialog, setVisible blocks until close, so symbol already holds the
            // outcome when it is returned.
            setVisible(true);
            return symbol;
        }

        /**
         * Whitespace-only input doesn't count; for example, "   " trims to length 0 and keeps OK
         * disabled.
         */
        final void nameChanged() {
            okButton.setEnabled(nameField.getText().
                                trim().length() > 0);
        }

        final void okPressed() {
            // The trimmed name is stored before closing so launch can return it.
            symbol = nameField.getText().trim();
            close(0);
        }

        final void cancelPressed() {
            // Leaves symbol null, so launch reports cancellation.
            close(0);
        }
    }
}
