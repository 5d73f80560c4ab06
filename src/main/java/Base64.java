/**
 * Encodes a string's UTF-8 bytes as standard Base64. Each group of three bytes is packed into a
 * 24-bit number and cut into four 6-bit indexes into ALPHABET, and '=' fills each position a short
 * last group lacks.
 */
public class Base64
{
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	// Base64 of the text's UTF-8 bytes, padded with "="
	public static String encode(String s)
	{
		byte[] b;
		try
		{
			b = s.getBytes("UTF-8");
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			// Uses the platform's default encoding when the runtime does not support UTF-8.
			b = s.getBytes();
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; i += 3)
		{
			int n = (b[i] & 0xFF) << 16;
			if (i + 1 < b.length) n |= (b[i + 1] & 0xFF) << 8;
			if (i + 2 < b.length) n |= b[i + 2] & 0xFF;
			sb.append(ALPHABET.charAt((n >> 18) & 63));
			sb.append(ALPHABET.charAt((n >> 12) & 63));
			// For example, "hi" (0x68 0x69) gives n = 0x686900, which yields the indexes 26, 6 and
			// 36 and then one '=', so the result is "aGk=".
			sb.append(i + 1 < b.length ? ALPHABET.charAt((n >> 6) & 63) : '=');
			sb.append(i + 2 < b.length ? ALPHABET.charAt(n & 63) : '=');
		}
		return sb.toString();
	}
}
