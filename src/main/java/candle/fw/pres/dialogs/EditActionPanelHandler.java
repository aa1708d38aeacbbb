/*
 * Sets input limits on an action-editing panel once it has been built: a 128-character name field
 * with a Latin1DocumentFilter on its document, a 256-character description field, and a
 * 512-character action text area that wraps at word boundaries.
 */
package candle.fw.pres.dialogs;

import candle.fw.resources.KfwIds;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.swing.FixedLengthTextArea;
import candle.kjr.swing.FixedLengthTextField;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Latin1DocumentFilter;

import javax.swing.text.AbstractDocument;

public class EditActionPanelHandler extends CPanelBaseHandler implements KfwIds {
	private static final String IBMCopyright = 
	    "\nLicensed Materials - Property of IBM\n" +
	    "5724-C04\n" +
	    "Copyright IBM Corp. 2005, 2006 All Rights Reserved\n" +
	    "US Government Users Restricted Rights - Use, duplication or\n"  +
	    "disclosure restricted by GSA ADP Schedule Contract with\n" +
	    "IBM Corp.\n";

	//API Trace
	private static Unit unit=null;
	
	static {
		unit = new Unit("EditActionPanelHandler", "candle.fw.pres.dialogs", "1.4");
	}
	
	public EditActionPanelHandler() {
		Function unitFun = unit.entry(entryOf.Public, "EditActionPanelHandler()");
		unitFun.exit();
	}
	
	
    public void afterPanelBuilt() {
        Function unitFun = unit.entry(entryOf.Public, "afterPanelBuilt");
        super.afterPanelBuilt();
        
        FixedLengthTextField tf;
        // The components are found by name in tPanel, so these names must match the panel layout,
        // and the casts fail if the component types differ.
        tf = (FixedLengthTextField)tPanel.getComponent("nameField");
        tf.setMaxLength(128);
        AbstractDocument doc = (AbstractDocument)tf.getDocument();
        // The filter is installed only on the name field's document; the description and action
        // fields get length limits only.
        doc.setDocumentFilter(new Latin1DocumentFilter());
        
        tf = (FixedLengthTextField)tPanel.getComponent("descField");
        tf.setMaxLength(256);
        
        FixedLengthTextArea ta = (FixedLengthTextArea)tPanel.getComponent("actionField");
        ta.setMaxLength(512);
        ta.setLineWrap(true);
        ta.setWrapStyleWord(true);
        
        unitFun.exit();
    }
	
}
