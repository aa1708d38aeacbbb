/*
 * Converts strings to and from bytes in a named encoding and re-decodes strings whose chars each
 * carry one byte. The code page comes from the application property cnp.encoding.codeset and falls
 * back to DEFAULT_ENCODING. ascii2S and s2Ascii use 8859_1 as a byte-preserving bridge: every char
 * from 0 to 255 maps to exactly one byte, so a string of raw bytes can be reinterpreted in the
 * session code page and turned back. Traced methods open an entry on the static unit and return
 * their fallback result through trace.exitFunction.
 */
package candle.fw;

import candle.fw.util.CNPGlobalAppContext;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import java.io.UnsupportedEncodingException;

public class FW_i18n
{
	
	static Unit unit = null;

	private static final String copyright = "\nLicensed Materials - Property of Sample Vendor\n5724-C04\n" +
		"Copyright Sample Vendor Corp. 2005, 2006 All Rights Reserved\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with\n" +
		"Sample Vendor Corp.\n";

	static
	{
		// Built once when the class loads, before any static method calls unit.entry, which would
		// otherwise throw NullPointerException.
		unit = new Unit("FW_i18n", "candle.fw", "1.4");
	}

	/**
	 * Public and non-final, so any code can change the fallback used by both getDecodeCPId and
	 * getEncodeCPId.
	 */
	public static String DEFAULT_ENCODING = "UTF8";

	public static byte[] s2Bytes(String s)
	{
		return s.getBytes();
	}

	public static byte[] s2Bytes(String s, String encType)
	{
		Function trace = unit.entry(entryOf.NoTrace, "s2Bytes(String, String)");
		byte[] bytes = null;

		// An empty string skips conversion and yields null rather than an empty array, and an
		// unsupported encoding also yields null.
		if (s.length() != 0)
		{
			try
			{
				bytes = s.getBytes(encType);
			}
			catch (UnsupportedEncodingException ex)
			{
				if (trace.isTracing(classOf.Error))
					trace.print("EXCEPTION: s2Btes Err: " + s);
			}
		}

		return ((byte[]) trace.exitFunction(bytes));
	}

	public static String bytes2S(byte[] bytes)
	{
		return new String(bytes);
	}

	public static String bytes2S(byte[] bytes, String encType)
	{
		String data = null;
		Function trace = unit.entry(entryOf.NoTrace, "bytes2S(byte[], String)");

		if (bytes.length != 0)
		{
			try
			{
				// Success returns here directly; the null data result is reached only for an empty
				// array or an unsupported encoding.
				return new String(bytes, encType);
			}
			catch (UnsupportedEncodingException ex)
			{
				if (trace.isTracing(classOf.Error))
					trace.print("EXCEPTION: bytes2S Err: " + bytes.toString());
			}
		}

		return ((String) trace.exitFunction(data));
	}

	public static String ascii2S(String s)
	{
		Function trace = unit.entry(entryOf.NoTrace, "ascii2S(String)");

		if ((s != null) && (s.length() > 0))
		{
			try
			{
				// Encoding as 8859_1 recovers the original byte values held in chars 0..255, and
				// those bytes are then decoded in the session code page; on an unsupported code
				// page the input is returned unchanged.
				return new String(s.getBytes("8859_1"), getDecodeCPId());
			}
			catch (UnsupportedEncodingException ex)
			{
				if (trace.isTracing(classOf.Error))
					trace.print("EXCEPTION: ascii2S Err: " + s);
			}
		}

		return ((String) trace.exitFunction(s));
	}

	public static String s2Ascii(String s)
	{
		String encId = null;
		Function trace = unit.entry(entryOf.NoTrace, "s2Ascii(String)");

		if ((s != null) && (s.length() > 0))
		{
			try
			{
				encId = getEncodeCPId();

				if ((encId != null) && (encId.length() > 0))
					return new String(s.getBytes(encId), "8859_1");
			}
			catch (UnsupportedEncodingException ex)
			{
				if (trace.isTracing(classOf.Error))
					trace.print("EXCEPTION: s2Ascii Err: " + s);
			}
		}

		return ((String) trace.exitFunction(s));
	}

	public static boolean detectChar(String s)
	{
		char uc;
		for (int i = 0; i < s.length(); i++)
		{
			uc = s.charAt(i);
			// The mask keeps only bits above the low seven, so it is zero for chars 0x00 to 0x7F.
			// The method is true only if no char falls in that range: "é" (0xE9) gives true, "aé"
			// gives false, and an empty string gives true.
			uc = (char) (uc & 0xFF80);
			if (uc == 0)
				return false;
		}
		return true;
	}

	static void printCharCode(String s)
	{
		char uc;
		for (int i = 0; i < s.length(); i++)
		{
			uc = s.charAt(i);
			System.out.println(s.charAt(i) + " : [" + Integer.toHexString(uc) + "]");
		}
	}

	public static String getDecodeCPId()
	{
		String cpid = DEFAULT_ENCODING;

		Function trace = unit.entry(entryOf.NoTrace, "getDecodeCPId()");

		// The property is read on every call, so this method keeps no copy of the code page.
		String sessionCpid = CNPGlobalAppContext.getProperty("cnp.encoding.codeset");
		if ((sessionCpid != null) && (sessionCpid.length() > 0))
			cpid = sessionCpid;

		return ((String) trace.exitFunction(cpid));
	}

	public static String getEncodeCPId()
	{
		String cpid = DEFAULT_ENCODING;

		Function trace = unit.entry(entryOf.NoTrace, "getEncodeCPId()");

		String sessionCpid = CNPGlobalAppContext.getProperty("cnp.encoding.codeset");
		if ((sessionCpid != null) && (sessionCpid.length() > 0))
		{
			// Java's JISAutoDetect charset can only decode, so encoding substitutes SJIS, while
			// getDecodeCPId keeps the auto-detect name.
			if (sessionCpid.equals("JISAutoDetect"))
				cpid = "SJIS";
			else
				cpid = sessionCpid;
		}

		return ((String) trace.exitFunction(cpid));
	}

}
