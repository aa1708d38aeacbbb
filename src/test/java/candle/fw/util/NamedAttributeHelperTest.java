/*
 * Checks that view text attributes written as message ids resolve through the client's bundle,
 * that reads fall back to the model's defaults, and that writes keep an id whose resolved text is
 * unchanged. The bundle is loaded once before any test runs, so every lookup finds the "kfw:"
 * messages.
 */
package candle.fw.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import candle.fw.model.PBasedModel;
import candle.fw.model.PropertySet;
import candle.fw.resources.KfwBundle;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Named text attributes of views: message ids resolved through the client's bundle. */
class NamedAttributeHelperTest
{
	@BeforeAll
	static void registerBundle()
	{
		// Called only to load the bundle; its return value is not used.
		KfwBundle.getBundle();
	}

	@Test
	void resolvesMessageIdsAndLeavesOtherTextAlone()
	{
		assertEquals("Notepad", NamedAttributeHelper.resolveText("kfw:TEXTAREA_TEXT"));
		assertEquals("Infrastructure below HUB_1",
			NamedAttributeHelper.resolveText("kfw:KFWa0000003", new Object[] {"HUB_1"}));
		// An unknown id comes back as the same string, not null and not an error.
		assertEquals("kfw:NO_SUCH_TEXT", NamedAttributeHelper.resolveText("kfw:NO_SUCH_TEXT"));
		assertEquals("Disk usage", NamedAttributeHelper.resolveText("Disk usage"));
		// already translated text (outside Latin-1) is never looked up
		assertEquals("kfw:\u30c7\u30a3\u30b9\u30af", NamedAttributeHelper.resolveText("kfw:\u30c7\u30a3\u30b9\u30af"));
	}

	@Test
	void overrideReadsTheDefaultsAndPutKeepsTheIdOfAnUnchangedText()
	{
		PropertySet defaults = new PropertySet();
		defaults.putProperty("-1022", "kfw:TEXTAREA_TEXT");
		PBasedModel model = new PBasedModel();
		model.setDefaults(defaults);
		// getNAME reads only the model's own properties, so it is null while key -1022 exists only
		// in the defaults; the override variant falls back to the defaults and resolves the id.
		assertNull(NamedAttributeHelper.getNAME(model));
		assertEquals("Notepad", NamedAttributeHelper.getNAMEorOverride(model));

		model.putProperty("-1022", "kfw:TEXTAREA_TEXT");
		// Storing the text that the stored id already resolves to keeps the id rather than the
		// translated text; a different text replaces it.
		NamedAttributeHelper.putNAME(model, "Notepad");
		assertEquals("kfw:TEXTAREA_TEXT", model.getProperty("-1022"));
		NamedAttributeHelper.putNAME(model, "My notes");
		assertEquals("My notes", model.getProperty("-1022"));
	}
}
