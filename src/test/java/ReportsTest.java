/*
 * Opens the reports menu from the login screen and drives each report's form: the form's text
 * fields are filled by label prefix, Send is fired, and either a receipt listing containing the
 * bet's page line or a "No data" alert is expected. The first test walks all nine rows for a
 * player; the second has an agent choose a member from a list first, then opens a page from the
 * listing. A bet is always placed first, so the reports have an order to find.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

// The reports menu
public class ReportsTest extends AppHarness
{
	/**
	 * Day and month with no separator, e.g. "0503" for 5 March, the form a date field takes.
	 */
	static String today()
	{
		return new java.text.SimpleDateFormat("ddMM").format(new java.util.Date());
	}

	/**
	 * Logs in and chooses the reports entry from the menu that follows.
	 */
	static frmOtherMenu1 reports(String user, String pass) throws Exception
	{
		select(login(user, pass), T[150]);
		return waitFor(frmOtherMenu1.class);
	}

	/**
	 * Fields are matched by the start of their label, and the first matching branch wins. Fields
	 * with no matching prefix keep what the form put in them.
	 */
	static void fill(frmReprint138 rp, String page)
	{
		for (int i = 0; i < rp.size(); i++)
		{
			String label = rp.get(i).getLabel();
			// Items without a label cannot be matched, so they are skipped.
			if (label == null)
				continue;
			if (label.startsWith(T[33]))
				type(rp, label, today());
			else if (label.startsWith(T[146]))
				type(rp, label, page);
			else if (label.startsWith(T[86]))
				type(rp, label, "1357");
		}
	}

	/**
	 * Builds a signature of the form from the first two characters of each text field's label, in
	 * form order. For example, a date field followed by a number field gives the date prefix and
	 * then the number prefix.
	 */
	static String labels(frmReprint138 rp)
	{
		String s = "";
		for (int i = 0; i < rp.size(); i++)
			if (rp.get(i) instanceof javax.microedition.lcdui.TextField)
				s += rp.get(i).getLabel().substring(0, 2);
		return s;
	}

	@Test
	public void nineReportsForPlayer() throws Exception
	{
		bet(betTable("player1", "1234"), "1357#2#1");
		// Each form's page field gets this page number. The listing is checked for the page line
		// built from page7() instead.
		String page = Integer.toString(mkSystem.LastPage);
		String pageLine = "S:" + page7();
		frmOtherMenu1 om = reports("player1", "1234");
		// row, the fields its form asks for (first letters of their labels), whether it finds the order
		String dt = T[33].substring(0, 2), pg = T[146].substring(0, 2), nr = T[86].substring(0, 2);
		// Only one row expects no order and so an alert. The rows on the page-number forms find
		// the bet by its page, and the others find it through today's date.
		Object[][] rows = {
			{T[144], dt, true}, {T[88], dt, true}, {T[145], pg, true}, {T[146], pg, true}, {T[119], dt + nr, true},
			{T[80], dt, true}, {T[87], dt, false}, {T[64], pg, true}, {T[147], dt, true}};
		assertEquals(9, om.size());
		for (int i = 0; i < rows.length; i++)
		{
			String row = (String)rows[i][0];
			select(om, row);
			frmReprint138 rp = waitFor(frmReprint138.class);
			assertEquals(row, rows[i][1], labels(rp));
			fill(rp, page);
			fire(rp, T[79]);
			if ((Boolean)rows[i][2])
			{
				frmReceipt2 r = waitFor(frmReceipt2.class);
				assertTrue(row + ": " + lines(r), lines(r).indexOf(pageLine) >= 0);
				fire(r, T[5]);
			}
			else
			{
				Alert a = waitAlert("No data");
				dismiss(a);
			}
			// After the receipt or the alert is closed, the report form shows again; going back
			// from it must return to the menu before the next row.
			fire(shown(rp), T[5]);
			shown(om);
		}
	}

	@Test
	public void agentPicksMemberForReport() throws Exception
	{
		bet(betTable("member1", "1111"), "2020#3");
		String pageLine = "S:" + page7();
		frmOtherMenu1 om = reports("agent1", "5678");
		select(om, T[144]);
		frmUserList l = waitFor(frmUserList.class);
		// Only the members whose upline is the agent are listed, each as id and name.
		assertEquals("[member1 Member One, member2 Member Two]", rows(l).toString());
		select(l, "member1");
		frmReprint138 rp = waitFor(frmReprint138.class);
		assertEquals("member1", rp.mId.getText());
		// An empty page argument leaves the page field blank, so only the date and the member's id
		// select the orders.
		fill(rp, "");
		fire(rp, T[79]);
		frmReceipt2 list = waitFor(frmReceipt2.class);
		String text = lines(list);
		assertTrue(text, text.indexOf("ID:member1") >= 0 && text.indexOf(pageLine) >= 0);
		// FIRE on the order's line opens the page form without the member's id; Send finds the page
		painted(list);
		game(list, javax.microedition.lcdui.Canvas.DOWN);
		game(list, javax.microedition.lcdui.Canvas.FIRE);
		rp = waitFor(frmReprint138.class, rp);
		fire(rp, T[79]);
		frmReceipt2 page = waitFor(frmReceipt2.class, list);
		text = lines(page);
		assertTrue(text, text.indexOf("ID:member1") >= 0 && text.indexOf(pageLine) >= 0);
		// back on the shorter listing, it paints its own lines
		fire(page, T[5]);
		fire(shown(rp), T[5]);
		// Painting must still work once the listing is shown again after the longer page screen.
		shown(list).paint(javax.microedition.lcdui.Image.createImage(list.getWidth(), list.getHeight()).getGraphics());
	}
}
