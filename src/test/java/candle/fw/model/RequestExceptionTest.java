/*
 * Checks the text of a RequestException shown to the user. Each numeric error code has its own
 * fixed message, and code 0 gives an empty one. A property-based failure shows the server's text
 * with its arguments filled in, and a client bundle text named by "-2105" takes that text's place.
 */
package candle.fw.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.objectspace.jgl.Array;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The text a failed request shows the user, per error code. */
class RequestExceptionTest
{
	/**
	 * Each row pairs a code with its full message; the quoted empty string in the last row makes
	 * code 0 expect "".
	 */
	@ParameterizedTest
	@CsvSource({
		"-101, KFWITM219E Request failed during creation.",
		"-102, KFWITM222E Request was incorrect.",
		"-103, KFWITM220E Request failed during execution.",
		"-104, KFWITM223E Results of request are incorrect.",
		"-105, KFWITM225W Results of request are not yet available.",
		"-106, KFWITM218E Request failed during cleanup.",
		"-107, KFWITM221E Requested implementation unavailable.",
		"-108, KFWITM224I Server unavailable.",
		"0, ''" })
	void messageOfEachErrorCode(int code, String expected)
	{
		assertEquals(expected, new RequestException(new PBasedRequest(), code).getMessage());
	}

	@Test
	void propertyBasedMessageFillsTheServerTextAndPrefersABundleKey()
	{
		PropertySet props = new PropertySet();
		props.putProperty("-2102", "Cannot open {0} on {1}");
		Array args = new Array();
		args.add("a.txt");
		args.add("HUB_1");
		props.putProperty("-2102a", args);
		// The "-2102" pattern takes the "-2102a" items in order: {0} becomes a.txt and {1} becomes
		// HUB_1. The result is prefixed with the KFWITM217E text and ends with a newline.
		RequestException e = new RequestException(new PBasedRequest(), props);
		assertEquals("KFWITM217E Request error: Cannot open a.txt on HUB_1\n", e.getMessage());

		// -2105 names a text of the client's own bundle, which replaces -2102
		e.putProperty("-2105", "KFWq0010d");
		e.putProperty("-2102a", null);
		assertEquals("KFWITM217E Request error: The request type, object type or object id is missing.\n",
			e.getMessage());
	}
}
