/*
 * Checks the helper classes the screens depend on: string splitting and replacing, the server
 * reply when it cannot be reached, parsing of the page and member strings, date formatting, record
 * store reads and writes, URL encoding, and Base64. Each test calls the helpers directly rather
 * than going through a screen. Parse and the record store need the phone runtime.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

// The rules the screens rest on (runs inside the phone: RMS and HTTP need it)
public class RulesTest extends AppHarness
{
	@Test
	public void splitGivesThePiecesSplitCntCounts()
	{
		// Includes empty pieces, a trailing separator, an empty input and a multi-character
		// separator, because splitCnt must agree with Split on each of them.
		String[][] cases = {{"a;b;c", ";"}, {"a;;b;", ";"}, {"", ";"}, {";", ";"}, {"x\r\ny\r\n", "\r\n"}, {"ORD1\nS:1\n", "\n"}};
		for (int i = 0; i < cases.length; i++)
			assertEquals(cases[i][0], frmReceipt3.splitCnt(cases[i][0], cases[i][1]), mkCommon.Split(cases[i][0], cases[i][1]).length);
		// Empty pieces are kept, including one after a trailing separator. "a;;b;" gives four
		// pieces.
		assertEquals("[a, , b, ]", Arrays.asList(mkCommon.Split("a;;b;", ";")).toString());
		// An empty input gives one empty piece, not zero pieces.
		assertArrayEquals(new String[]{""}, mkCommon.Split("", ";"));
		// A multi-character separator is matched as a whole, so a lone ';' inside it does not
		// split.
		assertEquals("[x, y;z]", Arrays.asList(mkCommon.Split("x\r\ny;z", "\r\n")).toString());
		assertEquals("[1, 2]", Arrays.asList(mkCommon.Split("1<>2", "<>")).toString());
	}

	@Test
	public void replaceChangesEveryOccurrence()
	{
		// First "#12\r\n+1234#1#2\r\n" becomes "#12,+1234#1#2," and then each '#' becomes '-'.
		assertEquals("-12,+1234-1-2,", mkCommon.Replace(mkCommon.Replace("#12\r\n+1234#1#2\r\n", "\r\n", ","), "#", "-"));
		// Inserted text is not searched again: each "a" becomes "aa" once, so the result is "aaaa"
		// and the loop does not run forever.
		assertEquals("aaaa", mkCommon.Replace("aa", "a", "aa"));
		assertEquals("abc", mkCommon.Replace("abc", "x", "y"));
		assertEquals("", mkCommon.Replace("", "x", "y"));
		assertEquals("b", mkCommon.Replace("aab", "a", ""));
	}

	@Test
	public void parseAnswersSer01WhenServerUnreachable() throws Exception
	{
		// While the server answers, the reply is passed through (here one starting "0;"). Inside
		// serverDown's step the same call returns "SER_01" instead.
		assertTrue(new mkWeb("s1.agent.example").Parse("help.jsp?", "").startsWith("0;"));
		serverDown(new Step() { public void run()
		{
			assertEquals("SER_01", new mkWeb("s1.agent.example").Parse("help.jsp?", ""));
		}});
	}

	@Test
	public void resitCollectionPages()
	{
		mkResit r = new mkResit();
		mkResit.Collection c = r.new Collection();
		// In this input '^' separates the pages and '|' separates the five fields of each page.
		c.LoadPages("11|MYR|1|1234#1|ORD11\nS:0000001^12|SGD|3|5678#2|ORD12\nS:0000002");
		assertEquals(2, c.Count());
		// LoadPages fills the enclosing mkResit with the first page's fields.
		assertEquals("11", r.mOrderId);
		assertEquals("MYR", r.mCurrency);
		assertEquals("1", r.mStatus);
		assertEquals("1234#1", r.mBetString);
		assertEquals("ORD11\nS:0000001", r.mContent);
		assertEquals("3", c.get(1).mStatus);
		// A page whose bet field is empty is still added.
		c.AppendPages("13|MYR|1||ORD13");
		assertEquals("[ORD11\nS:0000001, ORD12\nS:0000002, ORD13]", Arrays.asList(c.GetContentArray()).toString());
		// An empty string adds no page, so the count stays 3.
		c.AppendPages("");
		assertEquals(3, c.Count());
		// LoadPages replaces the collection rather than adding to it, and it points the enclosing
		// mkResit at the new first page.
		c.LoadPages("14|MYR|1||ORD14");
		assertEquals(1, c.Count());
		assertEquals("14", r.mOrderId);
	}

	@Test
	public void downlineCollectionLists()
	{
		mkDownline d = new mkDownline();
		// An empty member string gives an empty collection.
		assertTrue(d.new Collection("").IsEmpty());
		mkDownline.Collection c = d.new Collection("member1,Member One|member2,Member Two");
		assertFalse(c.IsEmpty());
		assertEquals(2, c.mMembers.size());
		mkDownline m = (mkDownline)c.mMembers.elementAt(1);
		assertEquals("member2", m.mId);
		assertEquals("Member Two", m.mName);
		// Load4 replaces the member list rather than adding to it.
		c.Load4("x,X");
		assertEquals(1, c.mMembers.size());
		c.Load2("");
		assertTrue(c.IsEmpty());
	}

	@Test
	public void drawDateDay()
	{
		assertEquals("05", mkDate.DD(mkDate.Parse2("2026-03-05")));
		assertEquals("31", mkDate.DD(mkDate.Parse2("2026-12-31")));
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// An empty date parses to today, and the day is zero-padded to two digits.
		assertEquals((day < 10 ? "0" : "") + day, mkDate.DD(mkDate.Parse2("")));
	}

	@Test
	public void rmsKeepsLastValuePerKey()
	{
		mkSystem.RMS.WriteOnce("rules_key", "one");
		mkSystem.RMS.WriteOnce("rules_key", "two");
		assertEquals("two", mkSystem.RMS.GetRecords("rules_key"));
		mkSystem.RMS.WriteOnce("rules_other", "x");
		assertEquals("two", mkSystem.RMS.GetRecords("rules_key"));
		mkSystem.RMS.WriteOnce("rules_key", "");
		assertEquals("", mkSystem.RMS.GetRecords("rules_key"));
		assertEquals("", mkSystem.RMS.GetRecords("rules_unknown"));
	}

	@Test
	public void urlEncoderEscapesUtf8Bytes()
	{
		// Space, '&', '+' and '=' are percent-encoded with uppercase hex digits.
		assertEquals("a%20b%26c%2Bd%3De", mkUrlEncoder.Encode("a b&c+d=e"));
		// Non-ASCII characters are encoded byte by byte from their UTF-8 form: é takes two bytes
		// and 中 takes three.
		assertEquals("%C3%A9%E4%B8%AD", mkUrlEncoder.Encode("\u00e9\u4e2d"));
		// Letters, digits and "-_.~" pass through unchanged.
		assertEquals("Az09-_.~", mkUrlEncoder.Encode("Az09-_.~"));
		assertEquals("%23%2F%3F%25", mkUrlEncoder.Encode("#/?%"));
	}

	@Test
	public void base64Encode()
	{
		assertEquals("", Base64.encode(""));
		// One input byte gives two characters and "==", and two bytes give three characters and
		// "=".
		assertEquals("Zg==", Base64.encode("f"));
		assertEquals("Zm8=", Base64.encode("fo"));
		assertEquals("Zm9v", Base64.encode("foo"));
		assertEquals("QTE=", Base64.encode("A1"));
		// The UTF-8 bytes of the input are encoded: é is two bytes, so the result ends in one '='.
		assertEquals("w6k=", Base64.encode("\u00e9"));
		// The standard alphabet is used, so '/' appears rather than '_'.
		assertEquals("Pz4/", Base64.encode("?>?"));
	}
}
