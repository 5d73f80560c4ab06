public class mkCodec
{
	// Text for an SMS: characters outside ASCII become "?"
	public static String UTF8toASCII(String s)
	{
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			// A character outside the BMP is two chars, so it becomes "??".
			sb.append(c < 128 ? c : '?');
		}
		return sb.toString();
	}
}
