/*
 * prepareFromModel builds the layout on the first call and rewrites the whole text from the model
 * on every call, so the summary reflects edits made on earlier pages. A delete task lists the
 * selected links by resolved name. Any other task writes label-value lines followed by the symbol,
 * filter and parameter sections. updateModel has nothing to write.
 */
package candle.fw.pres.wizards;

import candle.fw.model.PBased;
import candle.fw.model.PBasedList;
import candle.fw.model.PropertySet;
import candle.fw.resources.KfwBundle;
import candle.fw.util.NamedAttributeHelper;
import candle.kjr.resource.Bundle;

import com.objectspace.jgl.Pair;

import java.awt.BorderLayout;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Last wizard page: shows read-only what Finish will do, the links to delete or the name,
 * description, type, target and assignments of the link to create or modify.
 */
public class LinkWizardSummaryPage extends WizardPage {
	private Bundle _bundle = KfwBundle.getBundle();

	private JTextArea summary;

	public LinkWizardSummaryPage(LinkWizard wizard) {
		super(wizard);
	}

	public String getTitle(Object object) {
		return _bundle.getString("KFWlw_0053");
	}

	public void prepareFromModel() {
		LinkWizardModel model = (LinkWizardModel)getWizard().getModel();
		// A null text area means the page has not been laid out yet.
		if (summary == null) {
			setLayout(new BorderLayout(0, 8));
			add(new JLabel(_bundle.getString("KFWlw_0054")), BorderLayout.NORTH);
			summary = new JTextArea();
			summary.setEditable(false);
			add(new JScrollPane(summary), BorderLayout.CENTER);
		}
		StringBuffer text = new StringBuffer();
		if (model.getTask() == LinkWizardModel.TASK_DELETE) {
			text.append(_bundle.getString("KFWlw_0061")).append('\n');
			PBased[] links = model.getSelectedLinks();
			// With no selected links, only the heading is written.
			for (int i = 0; links != null && i < links.length; i++)
				text.append("  ").append(NamedAttributeHelper.resolveText((String)links[i].getProperty("-2078"))).append('\n');
		} else {
			line(text, "KFWlw_0019", model.getName());
			line(text, "KFWlw_0020", model.getDescription());
			// The model's type must be a valid row index of LinkWizardTypePage.KEYS; the first key
			// of that row names the type.
			line(text, "KFWlw_0055", _bundle.getString(LinkWizardTypePage.KEYS[model.getType()][0]));
			PBased target = model.getTargetWorkspaceDef();
			// Without a target the fallback text is shown; otherwise the form is "<resolved name>
			// (<navigator id>: <target id>)".
			line(text, "KFWlw_0056", (target == null) ? _bundle.getString("KFWlw_0057")
				: NamedAttributeHelper.resolveText((String)target.getProperty("-1022")) + " ("
					+ model.getTargetNavigatorId() + ": " + model.getTargetId().getProperty("-2063") + ")");
			assigns(text, "KFWlw_0058", model.getSymbolAssigns());
			// Filter assignments are listed only for dynamic links.
			if (model.getType() == LinkWizardModel.TYPE_DYNAMIC)
				assigns(text, "KFWlw_0059", model.getFilterAssigns());
			text.append(_bundle.getString("KFWlw_0060")).append('\n');
			PBasedList parameters = model.getPropertyAssigns();
			for (int i = 0; i < parameters.size(); i++) {
				Pair p = (Pair)parameters.at(i);
				// Each parameter is a Pair printed as "first = second".
				text.append("  ").append(p.first).append(" = ").append(p.second).append('\n');
			}
		}
		summary.setText(text.toString());
		// Moves the caret to the start so the view scrolls to the top.
		summary.setCaretPosition(0);
	}

	public void updateModel() {
	}

	private void line(StringBuffer text, String key, String value) {
		// A null value prints as nothing, which leaves only the label and a space.
		text.append(_bundle.getString(key)).append(' ').append(value == null ? "" : value).append('\n');
	}

	private void assigns(StringBuffer text, String key, PropertySet assigns) {
		text.append(_bundle.getString(key)).append('\n');
		// Each assignment is printed indented as "name = value" in the set's enumeration order;
		// assigns must not be null.
		for (Enumeration e = assigns.propertyNames(); e.hasMoreElements();) {
			String name = (String)e.nextElement();
			text.append("  ").append(name).append(" = ").append(assigns.getProperty(name)).append('\n');
		}
	}
}
