package candle.fw.pres.wizards;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * One page of a Wizard: prepared from the wizard's model when shown, validated and written back
 * to the model when the user goes on.
 */
public abstract class WizardPage extends JPanel
{
	private final Wizard wizard;

	public WizardPage(Wizard wizard)
	{
		this.wizard = wizard;
	}

	public Wizard getWizard()
	{
		return wizard;
	}

	/** The page's heading. */
	public abstract String getTitle(Object key);

	/** Builds the page (the first time) and fills it from the model. */
	public abstract void prepareFromModel();

	/** Writes the page's values to the model. */
	public abstract void updateModel();

	/** Throws when the page's values cannot be accepted; the message is shown. */
	public void validatePage() throws ValidationException
	{
	}

	/** Adjusts the wizard's buttons to the page, after the wizard set them. */
	public void updateButtonStates()
	{
	}

	public void prepareFocus()
	{
	}

	protected GridBagConstraints createGridBagConstraints(int x, int y, int width, int height, double weightX,
		double weightY, int fill, int anchor, Insets insets)
	{
		return new GridBagConstraints(x, y, width, height, weightX, weightY, anchor, fill, insets, 0, 0);
	}
}
