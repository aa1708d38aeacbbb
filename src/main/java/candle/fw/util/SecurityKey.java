package candle.fw.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Protects user ids and passwords before they go into requests. protectString is deterministic
 * (the same text always gives the same protected form), so the server can key data by it, and
 * unprotectString reverses it; both sides share this class. The protection is a keyed XOR shown
 * as hex: it keeps the text from being read off the wire or a log, it is not encryption.
 */
public class SecurityKey
{
	private static byte[] key;

	/** Prepares the key material; protectString calls it when it has not run. */
	public static synchronized void init()
	{
		if (key != null)
			return;
		try
		{
			key = MessageDigest.getInstance("SHA-256")
				.digest("candle.fw.util.SecurityKey".getBytes(StandardCharsets.UTF_8));
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Upper-case hex of the keyed UTF-8 bytes of s; null stays null. */
	public static String protectString(String s)
	{
		if (s == null)
			return null;
		init();
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		StringBuilder out = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++)
		{
			int v = (b[i] ^ key[i % key.length]) & 0xFF;
			out.append(Character.toUpperCase(Character.forDigit(v >> 4, 16)));
			out.append(Character.toUpperCase(Character.forDigit(v & 0xF, 16)));
		}
		return out.toString();
	}

	/** The text protectString made p from; text that is not such a form is returned as it is. */
	public static String unprotectString(String p)
	{
		if (p == null || p.length() % 2 != 0)
			return p;
		init();
		byte[] b = new byte[p.length() / 2];
		for (int i = 0; i < b.length; i++)
		{
			int hi = Character.digit(p.charAt(2 * i), 16);
			int lo = Character.digit(p.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0)
				return p;
			b[i] = (byte)(((hi << 4) | lo) ^ key[i % key.length]);
		}
		return new String(b, StandardCharsets.UTF_8);
	}
}
