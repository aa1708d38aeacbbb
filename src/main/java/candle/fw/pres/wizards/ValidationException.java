package candle.fw.pres.wizards;

/** Thrown by WizardPage.validatePage: the page's values are not accepted, the message says why. */
public class ValidationException extends Exception
{
	public ValidationException(WizardPage page, String message)
	{
		super(message);
	}
}
