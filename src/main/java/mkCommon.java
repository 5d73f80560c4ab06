import java.util.Vector;

public class mkCommon
{
	// The pieces between separators: "a;b;" gives "a", "b" and "", "" gives one empty piece
	public static String[] Split(String s, String sep)
	{
		Vector pieces = new Vector();
		// With no separator in s, the whole string is the one piece.
		int pos = s.indexOf(sep);
		while (pos >= 0)
		{
			pieces.addElement(s.substring(0, pos));
			s = s.substring(pos + sep.length());
			pos = s.indexOf(sep);
		}
		pieces.addElement(s);
		String[] result = new String[pieces.size()];
		pieces.copyInto(result);
		return result;
	}

	public static String Replace(String s, String from, String to)
	{
		StringBuffer sb = new StringBuffer();
		int start = 0;
		int pos = s.indexOf(from);
		while (pos >= 0)
		{
			sb.append(s.substring(start, pos)).append(to);
			start = pos + from.length();
			// The search goes on after the replaced text, so Replace("aaa", "aa", "b") gives "ba".
			pos = s.indexOf(from, start);
		}
		return sb.append(s.substring(start)).toString();
	}

	// Stored flags are "1" (or "true") for on
	public static boolean ParseBool(String s)
	{
		// A null value counts as off.
		return "1".equals(s) || "true".equalsIgnoreCase(s);
	}
}
