package candle.fw.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import candle.kjr.util.Affinity;

import org.junit.jupiter.api.Test;

/**
 * Product masks that need no server. The installed-application map and the combined affinity of
 * installed products come from a REPORT request; they are tested with the server stand-in.
 */
class AffinityHelperTest
{
	@Test
	void performanceAnalyticsIsRecognisedByItsMaskBit()
	{
		assertTrue(AffinityHelper.isPerfAnalytics("0000000000000000000000000000G00000000000000"));
		assertFalse(AffinityHelper.isPerfAnalytics(Affinity.getAffinityMask("NT").toString()));
		assertFalse(AffinityHelper.isPerfAnalytics("not an affinity!"));
	}

	@Test
	void combinedProductAffinityIgnoresTheCaseOfTheCode()
	{
		String nt = Affinity.getAffinityMask("NT").toString();
		assertEquals(nt, AffinityHelper.getCombinedAffintyStringForProduct("nt"));
		assertTrue(AffinityHelper.getCombinedAffinityForProduct("zz").allClear());
	}
}
