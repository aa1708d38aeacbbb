/*
 * Checks how FW_i18n picks code pages from the session codeset, kept in CNPGlobalAppContext, and
 * how it converts between strings and bytes in a named encoding.
 */
package candle.fw;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import candle.fw.util.CNPGlobalAppContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Code pages of the session ("cnp.encoding.codeset") and the conversions that use them. */
class FW_i18nTest
{
	@AfterEach
	void clearCodeset()
	{
		// The codeset is global, so it is cleared after each test to keep its default from leaking
		// into the next one.
		CNPGlobalAppContext.putProperty("cnp.encoding.codeset", null);
	}

	@Test
	void codePageIdsFollowTheSessionCodeset()
	{
		assertEquals("UTF8", FW_i18n.getEncodeCPId());
		assertEquals("UTF8", FW_i18n.getDecodeCPId());
		// JISAutoDetect can only decode, so encoding falls back to SJIS while decoding keeps the
		// codeset as set.
		CNPGlobalAppContext.putProperty("cnp.encoding.codeset", "JISAutoDetect");
		assertEquals("SJIS", FW_i18n.getEncodeCPId());
		assertEquals("JISAutoDetect", FW_i18n.getDecodeCPId());
	}

	@Test
	void s2AsciiGivesOneCharPerByteOfTheSessionCodePage()
	{
		CNPGlobalAppContext.putProperty("cnp.encoding.codeset", "SJIS");
		// Each byte of the SJIS encoding becomes one char of the same value: the two bytes 0x82
		// 0xA0 give two chars.
		assertEquals("\u0082\u00a0", FW_i18n.s2Ascii("\u3042"));
	}

	@Test
	void bytesAndStringsConvertInTheNamedEncoding()
	{
		byte[] b = FW_i18n.s2Bytes("\u00e9", "UTF8");
		assertArrayEquals(new byte[] {(byte) 0xc3, (byte) 0xa9}, b);
		assertEquals("\u00e9", FW_i18n.bytes2S(b, "UTF8"));
		// An empty string and an unknown encoding both give null rather than an exception.
		assertNull(FW_i18n.s2Bytes("", "UTF8"));
		assertNull(FW_i18n.bytes2S(b, "NO-SUCH-ENCODING"));
	}
}
