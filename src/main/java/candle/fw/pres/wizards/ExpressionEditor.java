/*
 * Builds a split pane with the symbol list on the left and the expression text on the right, plus
 * a row of three buttons that all report to actionPerformed. Evaluate leaves the dialog open; OK
 * and Cancel both hide it, and only OK records the trimmed text. Because the dialog is modal, the
 * caller's setVisible(true) returns once it is hidden, and the caller then reads getExpression.
 * Evaluation runs against a copy of the link whose context is pushed onto the workspace pool for
 * the call and popped again afterwards.
 */
package candle.fw.pres.wizards;

import candle.fw.model.Link;
import candle.fw.model.PropertyContextPool;
import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * Modal editor of one link expression: the expression's text, the link's symbols (the model's
 * tmpSymbolAssigns; a double click inserts "$name$") and Evaluate, which shows the expression's
 * value or the evaluator's error in the link's source context. getExpression is the text after
 * OK, null after Cancel.
 */
public class ExpressionEditor extends JDialog implements ActionListener
{
	/**
	 * Shared bundle for the dialog's title, labels and buttons.
	 */
	private static Bundle _bundle = KfwBundle.getBundle();

	private final LinkWizardModel model;
	private final JTextArea text;
	private final JList symbols;
	private final JButton evaluateButton = new JButton(_bundle.getString("KFWex_0004"));
	private final JButton okButton = new JButton(_bundle.getString("KFWlw_0051"));
	private final JButton cancelButton = new JButton(_bundle.getString("KFWlw_0052"));
	/**
	 * Stays null unless OK is pressed; Cancel and closing the window leave it unset.
	 */
	private String expression;

	public ExpressionEditor(Wizard wizard, LinkWizardModel model, String expression)
	{
		super(wizard, _bundle.getString("KFWex_0001"), true);
		this.model = model;
		// Symbols appear in the enumeration order of tmpSymbolAssigns, each wrapped as "$name$";
		// with no assignments the list is empty.
		Vector names = new Vector();
		if (model.tmpSymbolAssigns != null)
			for (Enumeration e = model.tmpSymbolAssigns.propertyNames(); e.hasMoreElements();)
				names.addElement("$" + e.nextElement() + "$");
		symbols = new JList(names);
		// The listener reads the text field when a click happens, after the constructor has
		// assigned it.
		symbols.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e)
			{
				// replaceSelection inserts at the caret, or replaces any selected text with the
				// symbol.
				if (e.getClickCount() == 2 && symbols.getSelectedValue() != null)
					text.replaceSelection((String) symbols.getSelectedValue());
			}
		});
		// A null expression opens an empty area of 6 rows by 40 columns.
		text = new JTextArea(expression == null ? "" : expression, 6, 40);
		text.setLineWrap(true);

		JPanel left = new JPanel(new BorderLayout());
		left.add(new JLabel(_bundle.getString("KFWex_0002")), BorderLayout.NORTH);
		left.add(new JScrollPane(symbols), BorderLayout.CENTER);
		JPanel right = new JPanel(new BorderLayout());
		right.add(new JLabel(_bundle.getString("KFWex_0003")), BorderLayout.NORTH);
		right.add(new JScrollPane(text), BorderLayout.CENTER);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
		split.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton[] all = { evaluateButton, okButton, cancelButton };
		for (int i = 0; i < all.length; i++) {
			all[i].addActionListener(this);
			buttons.add(all[i]);
		}
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Closing the window disposes the dialog without recording an expression.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(wizard);
	}

	/** The expression accepted with OK; null when the editor was cancelled or closed. */
	public String getExpression()
	{
		return expression;
	}

	/**
	 * OK trims the text, so "  a + b \n" is returned as "a + b".
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == evaluateButton) {
			evaluate();
		} else {
			if (e.getSource() == okButton)
				expression = text.getText().trim();
			// Hiding the modal dialog releases the caller blocked in setVisible(true).
			setVisible(false);
		}
	}

	/** Shows the value of the text with the link's context and the symbols being edited. */
	private void evaluate()
	{
		PropertyContextPool pool = model.getWorkspace().getModelContext();
		// A deep copy lets the unsaved symbol assignments be attached without touching the model's
		// link; with no link, a blank Link stands in.
		Link probe = (model.getLink() != null) ? (Link) model.getLink().cloneDeep() : new Link();
		if (model.tmpSymbolAssigns != null)
			probe.putProperty(Link.SYMBOL_ASSIGNS, model.tmpSymbolAssigns);
		probe.pushLinkContext(pool, true);
		try {
			// Evaluates the untrimmed text as it stands.
			LinkWizard.popupExpressionValue(this, text.getText(), pool);
		} finally {
			// Popping in finally keeps the pool from keeping the probe's context when the popup
			// throws.
			probe.popLinkContext(pool);
		}
	}
}
