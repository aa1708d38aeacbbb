package candle.fw.pres.wizards;

import candle.fw.resources.KfwBundle;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A dialog that walks through pages: the subclass names the first page, the page after and before
 * the current one, sets the buttons' states and commits on Finish. Next validates the page
 * (a ValidationException's message is shown and the page stays) and writes it to the model
 * before the next page is prepared from the model.
 */
public abstract class Wizard extends JDialog implements ActionListener
{
	static Unit unit = new Unit("Wizard", "candle.fw.pres.wizards", "1.0");

	private static Bundle _bundle = KfwBundle.getBundle();

	protected JButton backButton = new JButton(_bundle.getString("KFWwz_0001"));
	protected JButton nextButton = new JButton(_bundle.getString("KFWwz_0002"));
	protected JButton finishButton = new JButton(_bundle.getString("KFWwz_0003"));
	protected JButton cancelButton = new JButton(_bundle.getString("KFWlw_0052"));
	protected JButton helpButton = new JButton(_bundle.getString("KFWwz_0004"));

	private final Object model;
	private WizardPage currentPage;
	private final JLabel titleLabel = new JLabel();
	private final JPanel pagePanel = new JPanel(new BorderLayout());

	public Wizard(Container container, boolean modal, Object model)
	{
		super(owner(container), _bundle.getString("KFWwz_0000"),
			modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		this.model = model;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, titleLabel.getFont().getSize2D() + 2f));
		titleLabel.setBorder(BorderFactory.createEmptyBorder(8, 12, 4, 12));
		pagePanel.setBorder(BorderFactory.createEmptyBorder(4, 12, 8, 12));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton[] all = { backButton, nextButton, finishButton, cancelButton, helpButton };
		for (int i = 0; i < all.length; i++) {
			all[i].addActionListener(this);
			buttons.add(all[i]);
		}
		getContentPane().add(titleLabel, BorderLayout.NORTH);
		getContentPane().add(pagePanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(640, 480);
		setLocationRelativeTo(getOwner());
	}

	private static Window owner(Container container)
	{
		if (container instanceof Window || container == null)
			return (Window) container;
		return SwingUtilities.getWindowAncestor(container);
	}

	public Object getModel()
	{
		return model;
	}

	public WizardPage getCurrentPage()
	{
		return currentPage;
	}

	/** Shows the first page when the wizard is first shown. */
	public void setVisible(boolean visible)
	{
		if (visible && currentPage == null)
			showPage(getInitialPage());
		super.setVisible(visible);
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == nextButton)
		{
			if (accept())
				showPage(getNextPage());
		}
		else if (source == backButton)
		{
			showPage(getBackPage());
		}
		else if (source == finishButton)
		{
			if (accept())
			{
				commit();
				dispose();
			}
		}
		else if (source == cancelButton)
		{
			dispose();
		}
	}

	/** Validates the current page and writes it to the model; false (message shown) when it is not valid. */
	private boolean accept()
	{
		try
		{
			currentPage.validatePage();
		}
		catch (ValidationException ve)
		{
			JOptionPane.showMessageDialog(this, ve.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		currentPage.updateModel();
		return true;
	}

	private void showPage(WizardPage page)
	{
		Function f = unit.entry(entryOf.Private, "showPage(WizardPage)");
		currentPage = page;
		page.prepareFromModel();
		pagePanel.removeAll();
		pagePanel.add(page, BorderLayout.CENTER);
		titleLabel.setText(page.getTitle(null));
		updateButtonStates();
		page.updateButtonStates();
		pagePanel.revalidate();
		pagePanel.repaint();
		page.prepareFocus();
		f.exit();
	}

	protected abstract WizardPage getInitialPage();

	protected abstract WizardPage getNextPage();

	protected abstract WizardPage getBackPage();

	protected abstract void updateButtonStates();

	protected abstract void commit();
}
