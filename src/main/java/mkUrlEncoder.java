public class mkUrlEncoder
{
	private static final String HEX = "0123456789ABCDEF";

	// Letters, digits and "-_.~" stay; every other byte of the UTF-8 text becomes %XX
	public static String Encode(String s)
	{
		StringBuffer sb = new StringBuffer();
		byte[] b;
		try
		{
			b = s.getBytes("UTF-8");
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			// Falls back to the platform's default encoding.
			b = s.getBytes();
		}
		for (int i = 0; i < b.length; i++)
		{
			// The mask keeps high bytes positive, so "é" (bytes C3 A9) becomes "%C3%A9" and c >> 4
			// stays in 0..15.
			int c = b[i] & 0xFF;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.~".indexOf(c) >= 0)
				sb.append((char)c);
			else
				sb.append('%').append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 15));
		}
		return sb.toString();
	}
}
