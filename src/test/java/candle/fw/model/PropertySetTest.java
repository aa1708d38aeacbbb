/*
 * Builds small property sets in memory and checks them directly, with no server. One test removes
 * a key by storing null, then checks the count and order of the remaining keys. The other test
 * changes each nested part of the original after cloneDeep and checks that the copy still holds
 * the earlier values.
 */
package candle.fw.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.objectspace.jgl.Array;

import java.util.Collections;

import org.junit.jupiter.api.Test;

/** What the workspace migration relies on: null drops a key, a deep clone shares nothing. */
class PropertySetTest
{
	@Test
	void puttingNullDropsTheKeyAndKeepsTheOrderOfTheOthers()
	{
		// Declared as PropertySet but built as SerializablePropertySet, so the behaviour is
		// checked on the subclass.
		PropertySet set = new SerializablePropertySet();
		set.putProperty("-2051", "blob");
		set.putProperty("-2069", 1);
		set.putProperty("-2070", true);
		set.putProperty("-2051", null);

		assertFalse(set.containsProperty("-2051"));
		assertNull(set.getProperty("-2051"));
		assertEquals(2, set.propertyCount());
		// The remaining keys keep their insertion order: -2069, then -2070.
		assertEquals(java.util.Arrays.asList("-2069", "-2070"), Collections.list(set.propertyNames()));
		assertEquals(Integer.valueOf(1), set.getProperty("-2069"));
		assertEquals(Boolean.TRUE, set.getProperty("-2070"));
	}

	@Test
	void deepCloneIsIndependentOfTheOriginal()
	{
		PropertySet workspace = new PropertySet();
		PropertySet permissions = new PropertySet();
		permissions.putProperty("AUTHORMODE", true);
		workspace.putProperty("KFW", permissions);
		Array rows = new Array();
		rows.add("row0");
		workspace.putProperty("-2082", rows);
		PBasedList links = new PBasedList();
		Link link = new Link();
		link.putProperty("-1022", "to details");
		links.add(link);
		workspace.putProperty("-10103", links);

		PropertySet copy = workspace.cloneDeep();
		// Each kind of nested value is changed after cloning: a nested set, a jgl Array, a Link
		// inside a list, and a removed top-level key.
		permissions.putProperty("AUTHORMODE", false);
		rows.add("row1");
		link.putProperty("-1022", "renamed");
		workspace.removeProperty("-2082");

		PropertySet copiedPermissions = (PropertySet) copy.getProperty("KFW");
		assertNotSame(permissions, copiedPermissions);
		assertEquals(Boolean.TRUE, copiedPermissions.getProperty("AUTHORMODE"));
		// Size 1 shows that row1 went into the original's Array only.
		assertEquals(1, ((Array) copy.getProperty("-2082")).size());
		Link copiedLink = (Link) ((PBasedList) copy.getProperty("-10103")).at(0);
		assertEquals("to details", copiedLink.getProperty("-1022"));
		// Whatever the link holds under "-1020" is the same in the copy, so cloning assigns no new
		// value there.
		assertEquals(link.getProperty("-1020"), copiedLink.getProperty("-1020"));
		assertTrue(copy.containsProperty("-2082"));
	}
}
