/*
 * Builds one radio button per row of KEYS, each followed by its explanation, on the first
 * prepareFromModel. The index of a button in the array equals the model's type code, so selection,
 * updateModel and prepareFocus all map buttons to types by that index.
 */
package candle.fw.pres.wizards;

import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Wizard page choosing the kind of link to create: absolute, relative or dynamic.
 */
public class LinkWizardTypePage extends WizardPage {
	/** Name and explanation keys of each type; index = LinkWizardModel.TYPE_ABSOLUTE, TYPE_RELATIVE, TYPE_DYNAMIC. */
	static final String[][] KEYS = { { "KFWlw_0023", "KFWlw_0024" }, { "KFWlw_0025", "KFWlw_0026" },
		{ "KFWlw_0027", "KFWlw_0028" } };

	private Bundle _bundle = KfwBundle.getBundle();

	private JRadioButton[] typeButtons;

	public LinkWizardTypePage(LinkWizard wizard) {
		super(wizard);
	}

	public String getTitle(Object object) {
		return _bundle.getString("KFWlw_0021");
	}

	public void prepareFromModel() {
		LinkWizardModel model = (LinkWizardModel)getWizard().getModel();

		// The layout is built once; later visits only reselect a button.
		if (typeButtons == null) {
			setLayout(new BorderLayout());
			JPanel panel = new JPanel(new GridBagLayout());
			add(panel, BorderLayout.NORTH);
			panel.add(new JLabel(_bundle.getString("KFWlw_0022")),
				createGridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.BOTH,
					GridBagConstraints.NORTHWEST, new Insets(12, 0, 8, 0)));
			ButtonGroup group = new ButtonGroup();
			// The ButtonGroup lets only one type be selected at a time.
			typeButtons = new JRadioButton[KEYS.length];
			for (int i = 0; i < KEYS.length; i++) {
				typeButtons[i] = new JRadioButton(_bundle.getString(KEYS[i][0]));
				group.add(typeButtons[i]);
				// The heading takes grid row 0, button i takes row 1+2i and its explanation row
				// 2+2i; for i = 2 that is rows 5 and 6, with the explanation indented further (36
				// against 12).
				panel.add(typeButtons[i], createGridBagConstraints(0, 1 + 2 * i, 1, 1, 1.0, 0.0,
					GridBagConstraints.BOTH, GridBagConstraints.WEST, new Insets(0, 12, 0, 0)));
				panel.add(new JLabel(_bundle.getString(KEYS[i][1])), createGridBagConstraints(0, 2 + 2 * i, 1, 1,
					1.0, 0.0, GridBagConstraints.BOTH, GridBagConstraints.WEST, new Insets(0, 36, 8, 0)));
			}
		}
		// Selecting through the group clears whichever button was selected before.
		typeButtons[model.getType()].setSelected(true);
	}

	public void updateModel() {
		LinkWizardModel model = (LinkWizardModel)getWizard().getModel();
		// After prepareFromModel one button is always selected, so setType runs once with that
		// button's index.
		for (int i = 0; i < typeButtons.length; i++)
			if (typeButtons[i].isSelected())
				model.setType(i);
	}

	public void prepareFocus() {
		// Uses the model's type, which agrees with the selection because the wizard calls
		// prepareFocus after prepareFromModel.
		typeButtons[((LinkWizardModel)getWizard().getModel()).getType()].requestFocus();
	}
}
