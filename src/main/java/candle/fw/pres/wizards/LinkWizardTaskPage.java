/*
 * Lets the user choose one of three link tasks, create, modify or delete, with radio buttons in a
 * single group. prepareFromModel builds the panel only on its first call, then on every call
 * selects the button that matches the model's task. updateModel writes the selected button back to
 * the model as a task, and prepareFocus gives that button the focus.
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

public class LinkWizardTaskPage extends WizardPage {
	private Bundle _bundle = KfwBundle.getBundle();
	
	/**
	 * Set once the panel is built, so later calls to prepareFromModel only refresh the selection
	 * instead of adding the components a second time.
	 */
	private boolean hasBeenConstructed = false;
	
	private JRadioButton createButton;
	private JRadioButton modifyButton;
	private JRadioButton deleteButton;
	
	public LinkWizardTaskPage(Wizard wizard) {
		super(wizard);
	}
	
	public String getTitle(Object object) {
		return _bundle.getString("KFWlw_0001");
	}
	
	public void prepareFromModel() {
		LinkWizardModel model = (LinkWizardModel)getWizard().getModel();
		
		if (!hasBeenConstructed) {
			setLayout(new BorderLayout());
			
			JPanel panel = new JPanel(new GridBagLayout());
			add(panel, BorderLayout.NORTH);
			
			panel.add(new JLabel(_bundle.getString("KFWlw_0002")),
				createGridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.BOTH,
						GridBagConstraints.NORTHWEST,
						new Insets(12, 0, 8, 0)));
			
			createButton = new JRadioButton(_bundle.getString("KFWlw_0003"));
			modifyButton = new JRadioButton(_bundle.getString("KFWlw_0004"));
			deleteButton = new JRadioButton(_bundle.getString("KFWlw_0005"));
			
			// The group keeps at most one of the three buttons selected; choosing one clears the
			// others.
			ButtonGroup radioGroup = new ButtonGroup();
			radioGroup.add(createButton);
			radioGroup.add(modifyButton);
			radioGroup.add(deleteButton);
			
			panel.add(createButton,
				createGridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
						GridBagConstraints.BOTH,
						GridBagConstraints.WEST,
						new Insets(0, 12, 4, 0)));
			panel.add(modifyButton,
				createGridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
						GridBagConstraints.BOTH,
						GridBagConstraints.WEST,
						new Insets(0, 12, 4, 0)));
			panel.add(deleteButton,
				createGridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
						GridBagConstraints.BOTH,
						GridBagConstraints.WEST,
						new Insets(0, 12, 4, 0)));
			
			hasBeenConstructed = true;
		}
		
		// Runs on every call, not just the first, so coming back to this page shows whatever task
		// the model holds now.
		if (model.getTask() == LinkWizardModel.TASK_DELETE) {
			deleteButton.setSelected(true);
		} else if (model.getTask() == LinkWizardModel.TASK_MODIFY) {
			modifyButton.setSelected(true);
		} else {
			// Any task other than TASK_MODIFY or TASK_DELETE shows as create.
			createButton.setSelected(true);
		}
	}
	
	public void updateModel() {
		LinkWizardModel model = (LinkWizardModel)getWizard().getModel();
		
		if (createButton.isSelected()) {
			model.setTask(LinkWizardModel.TASK_CREATE);
		} else if (modifyButton.isSelected()) {
			model.setTask(LinkWizardModel.TASK_MODIFY);
		} else {
			// Reached when neither create nor modify is selected; prepareFromModel always selects
			// one of the three buttons, so this means delete.
			model.setTask(LinkWizardModel.TASK_DELETE);
		}
	}
	
	/**
	 * Focus goes to the selected button, with the last branch treating "neither create nor modify"
	 * as delete, as updateModel does.
	 */
	public void prepareFocus() { 
		if (createButton.isSelected()) {
			createButton.requestFocus();	
		} else if (modifyButton.isSelected()) {
			modifyButton.requestFocus();
		} else {
			deleteButton.requestFocus();
		}
	}
}
