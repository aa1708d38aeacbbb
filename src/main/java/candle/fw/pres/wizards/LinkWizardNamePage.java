package candle.fw.pres.wizards;

import candle.fw.model.Link;
import candle.fw.model.PBased;
import candle.fw.model.PBasedList;
import candle.fw.model.PropertyContextPool;
import candle.fw.resources.KfwBundle;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.resource.Bundle;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 Wizard page that accepts the link's name and description.
 */
public class LinkWizardNamePage extends WizardPage {
   /**
    * Title and label text are looked up by key in this bundle.
    */
   private Bundle _bundle = KfwBundle.getBundle();
    private static ResourceBundle msgBundle = ResourceBundle.getBundle("candle.fw.resources.KfwMessageBundle");
    private boolean hasBeenConstructed = false;
    private JTextField nameField, descField;

    /**
     Instantiates a new LinkWizardNamePage

     @param _wizard the Wizard containing this page.
     */
    public LinkWizardNamePage(Wizard _wizard) {
	super(_wizard);
    }

    public String getTitle(Object key) {
	return _bundle.getString("KFWlw_0017");
    }

    /**
     * Runs every time the wizard shows this page. The components are built only once, but both
     * fields are refilled from the model each time.
     */
    public void prepareFromModel() {	
	LinkWizardModel linkWizardModel = (LinkWizardModel) getWizard().getModel();

	// Only construct the components the first time
	if (!hasBeenConstructed) {
	    
	    // *** GUI CREATION ***

	    // a single panel is placed at the top of the page
	    setLayout(new BorderLayout());
	    
	    // create the panel holding the labels and the text fields
	    JPanel panel = new JPanel(new GridBagLayout());
	    add(panel, BorderLayout.NORTH);
	    panel.add(new JLabel(_bundle.getString("KFWlw_0018")), createGridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, new Insets(12, 0, 8, 0)));

	    panel.add(new JLabel(_bundle.getString("KFWlw_0019")), createGridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.BOTH, GridBagConstraints.WEST, new Insets(0, 0, 4, 4)));
	    // The name field is limited to 50 characters and the description to 125; see
	    // FixedLengthDocument.
	    nameField = new JTextField(new FixedLengthDocument(this, 50), "", 0);
	    // Every edit of the name re-evaluates whether the Next button is enabled.
	    nameField.getDocument().addDocumentListener(new DocumentListener() {
		    public void insertUpdate(DocumentEvent e) {
			nameChanged();
		    }
		    public void changedUpdate(DocumentEvent e) {
			nameChanged();
		    }
		    public void removeUpdate(DocumentEvent e) {
			nameChanged();
		    }
		});
	    
	    panel.add(nameField, createGridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.BOTH, GridBagConstraints.WEST, new Insets(0, 0, 8, 0)));

	    // add the description label and field
	    panel.add(new JLabel(_bundle.getString("KFWlw_0020")), createGridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.BOTH, GridBagConstraints.WEST, new Insets(0, 0, 4, 4)));
	    descField = new JTextField(new FixedLengthDocument(this, 125), "", 0);
	    panel.add(descField, createGridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.BOTH, GridBagConstraints.WEST, new Insets(0, 0, 4, 0)));

	    // it's safe to set the boolean now that all the objects are constructed
	    hasBeenConstructed = true;
	}

	// this block is executed everytime the wizard goes to this page,
	//  no matter if the page's components have been constructed before
	//  or not

	// *** Initialize the Link Name and Link Description fields ***
	nameField.setText(linkWizardModel.getResolvedName());
	descField.setText(linkWizardModel.getResolvedDescription());
    }

    public void updateButtonStates() {
	// re-check the name field
	nameChanged();
    }

    /**
     * prepareFromModel must have run first, since nameField is created there.
     */
    public void prepareFocus() {
	nameField.requestFocus();
    }

    public void validatePage() throws ValidationException {
	LinkWizardModel linkWizardModel = (LinkWizardModel) getWizard().getModel();
	String enteredName = nameField.getText().trim();
        
	// Check if the name already exists in the workspace
	PBasedList wksColln = linkWizardModel.getWorkspace().getLinks();
	PropertyContextPool contextPool = linkWizardModel.getWorkspace().getModelContext();
	
	// check the name of each link in the workspace
	int nbLinks = wksColln.size();
	// The entered name is compared, exactly and case-sensitively, with the resolved name of every
	// link in the workspace.
	for (int i=0; i<nbLinks; i++) {
	    PBased wksLink = (PBased)wksColln.at(i);
	    
	    Link theLink = (Link)wksLink.getProperty("-2081");
	    // The link context is popped right after the availability test so the shared pool is
	    // returned to its previous state on each iteration.
	    theLink.pushLinkContext(contextPool, true);
	    boolean contextIsAvail = theLink.contextIsAvailable(contextPool);
	    theLink.popLinkContext(contextPool);
	    // only *available* links can be valid
	    if (contextIsAvail) {
		// if modifying, check it isn't the current one
		if ((linkWizardModel.getTask() != LinkWizardModel.TASK_MODIFY) || (linkWizardModel.getSelectedLinks()[0] != wksLink)) {	    
		    String wksLinkName = (String) wksLink.getProperty("-2078");
		    if (enteredName.equals(NamedAttributeHelper.resolveText(wksLinkName))) {
			throw new ValidationException(this, msgBundle.getString("LINK_NAME_ALREADY_EXISTS"));
		    }
		}
	    }
	}
    }

    public void updateModel() {
	LinkWizardModel linkWizardModel = (LinkWizardModel) getWizard().getModel();
	// Both values are trimmed, matching the trimmed name used in validatePage.
	linkWizardModel.setNameAndDescription(nameField.getText().trim(), descField.getText().trim());
    }

    /**
     Tests to see if the name field is still empty...if so, the next button is disabled.
     */
    private void nameChanged() {
	String temp = nameField.getText();
	// Next stays disabled while the name is empty or only whitespace.
	if ((temp == null) || (temp.trim().length() == 0)) {
	    getWizard().nextButton.setEnabled(false);
	} else {
	    getWizard().nextButton.setEnabled(true);
	}
    }

    private static class FixedLengthDocument extends PlainDocument {
	private int maxLength;
	private final LinkWizardNamePage page;

	public FixedLengthDocument(LinkWizardNamePage page, int maxLength) {
	    super();

	    this.page = page;

	    this.maxLength = maxLength;
	}

	public void insertString(int offset, String theString, AttributeSet attrSet) throws BadLocationException {
	    // An insertion that would exceed the limit is rejected whole, not truncated. For example,
	    // pasting 10 characters into a name field already holding 45 beeps and inserts nothing.
	    if ((getLength() + theString.length()) > maxLength) {
		Toolkit.getDefaultToolkit().beep();
	    } else {
		super.insertString(offset, theString, attrSet);
	    }
	}
    }
}
