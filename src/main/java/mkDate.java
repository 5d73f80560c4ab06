import java.util.Calendar;
import java.util.Date;

/**
 * The draw date as the server sends it: year, month and day joined by SEP, e.g. "2026-12-12".
 */
public class mkDate
{
	public static final String SEP = "-";

	// The date of the string, or today when it holds no date (a login reply without one)
	public static Date Parse2(String drawDate)
	{
		Calendar c = Calendar.getInstance();
		String[] part = mkCommon.Split(drawDate, SEP);
		// Anything other than exactly three parts leaves today. A part that is not a number throws
		// NumberFormatException.
		if (part.length == 3)
		{
			c.set(Calendar.YEAR, Integer.parseInt(part[0]));
			// Calendar counts months from 0, so "12" becomes 11.
			c.set(Calendar.MONTH, Integer.parseInt(part[1]) - 1);
			c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(part[2]));
		}
		// The time of day stays the current time.
		return c.getTime();
	}

	// Two-digit day of the month
	public static String DD(Date date)
	{
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Day 7 gives "07".
		return (day < 10 ? "0" : "") + day;
	}
}
