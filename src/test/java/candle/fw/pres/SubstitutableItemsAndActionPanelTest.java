/*
 * Drives two Swing forms on the event thread. The first test builds the substitutable-items picker
 * from one selected item and one extra item, and posts its run. It then polls for the window and
 * reads the tree's visible rows as labels. It checks that the OK button follows the selection,
 * clicks it, and reads the picked items back. The second test loads the edit-action panel from the
 * bundle and checks how each fixed-length field cuts or filters the text it is given.
 */
package candle.fw.pres;

import static candle.fw.pres.ClientStartTest.await;
import static candle.fw.pres.ClientStartTest.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.fw.model.PBased;
import candle.fw.pres.dialogs.LaunchApplicationSubstitutableItem;
import candle.fw.pres.dialogs.LaunchApplicationSubstitutableItemsDialog;
import candle.fw.resources.KfwBundle;
import candle.kjr.panel.CPanel;
import candle.kjr.swing.FixedLengthTextArea;
import candle.kjr.swing.FixedLengthTextField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The substitutable-items picker (LaunchApplicationSubstitutableItemsDialog over its panel handler) and the
 * action definition panel (EditActionPanelHandler), each built from its panel description; no view of the first
 * commit opens either.
 */
@Timeout(60)
class SubstitutableItemsAndActionPanelTest
{
	@Test
	void pickerShowsSelectedAndExtendedItemsAndGivesThePickedOnesAfterOk() throws Exception
	{
		LaunchApplicationSubstitutableItem node = new LaunchApplicationSubstitutableItem("NODE", "node", "KFWaa010");
		LaunchApplicationSubstitutableItem status = new LaunchApplicationSubstitutableItem("STATUS", "Status", "KFWaa010");
		LaunchApplicationSubstitutableItemsDialog dialog = edt(() -> new LaunchApplicationSubstitutableItemsDialog(null,
			new Vector(Arrays.asList(node)), new Vector(Arrays.asList(status))));
		// Posted rather than run through edt, so the test thread is free to poll for the window
		// with await.
		SwingUtilities.invokeLater(dialog::run);
		await("the dialog", () -> dialog.getWindow().isShowing());
		// The picker's tree is taken to be the first JTree found under the client pane.
		JTree tree = edt(() -> BrowserViewTest.find(dialog.getClientPane(), JTree.class).get(0));
		// Application, Arguments, Host and Start in were not in either vector passed in, so the
		// dialog adds those four items under More items itself.
		assertEquals(Arrays.asList("SUBSTITUTABLE_ITEMS", "Selected items", "node", "More items", "Application",
			"Arguments", "Host", "Start in", "Status"), edt(() -> labels(tree)));

		edt(() -> {
			tree.setSelectionRow(1); // a branch: OK would find no item there
			// Button 1 is the one this test treats as OK, since clicking it closes the dialog and
			// fills getSelectedItems.
			assertFalse(dialog.getButtonPanel().getButton(1).isEnabled());
			// By the label list, row 2 is node and row 6 is Host. The picked items come back in
			// that order: NODE is the id given to node's constructor, and -12100 belongs to Host.
			tree.setSelectionRows(new int[] { 2, 6 });
			assertTrue(dialog.getButtonPanel().getButton(1).isEnabled());
			dialog.getButtonPanel().getButton(1).doClick(0);
			return null;
		});
		assertFalse(edt(() -> dialog.getWindow().isShowing()));
		// Copied into a list so that the items can be read by index.
		List<Object> picked = new ArrayList<>(dialog.getSelectedItems());
		assertEquals(Arrays.asList("NODE", "-12100"), Arrays.asList(((PBased)picked.get(0)).getProperty("-1020"),
			((PBased)picked.get(1)).getProperty("-1020")));
	}

	@Test
	void actionPanelLimitsItsFieldsAndTheNameToLatin1() throws Exception
	{
		edt(() -> {
			CPanel panel = KfwBundle.getBundle().getPanel("panels/editactionpanel.ser", false);
			FixedLengthTextField name = (FixedLengthTextField)panel.getComponent("nameField");
			name.setText("x".repeat(200));
			// 200 characters are cut to the name field's limit of 128.
			assertEquals(128, name.getText().length());
			// The euro sign is outside Latin-1 and is dropped, while the e-acute and the space
			// before the euro sign stay.
			name.setText("caf\u00e9 \u20ac");
			assertEquals("caf\u00e9 ", name.getText());
			FixedLengthTextField desc = (FixedLengthTextField)panel.getComponent("descField");
			// 300 euro signs come back as 256 characters, so this field cuts by length but does
			// not filter to Latin-1.
			desc.setText("\u20ac".repeat(300));
			assertEquals(256, desc.getText().length());
			FixedLengthTextArea action = (FixedLengthTextArea)panel.getComponent("actionField");
			action.setText("y".repeat(600));
			// 600 characters are cut to 512.
			assertEquals(512, action.getText().length());
			assertTrue(action.getLineWrap() && action.getWrapStyleWord());
			// The panel is released on the event thread, after the assertions that use it.
			panel.cleanup();
			return null;
		});
	}

	/**
	 * Builds one label per visible row, so rows under collapsed nodes are left out. Every node
	 * must be a PBased holding a String under -1022, or the cast fails.
	 */
	static List<String> labels(JTree tree)
	{
		List<String> labels = new ArrayList<>();
		for (int row = 0; row < tree.getRowCount(); row++)
		{
			TreePath path = tree.getPathForRow(row);
			labels.add((String)((PBased)path.getLastPathComponent()).getProperty("-1022"));
		}
		return labels;
	}
}
