import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

// The bet table
public class BetTest extends AppHarness
{
	/**
	 * Line i of the table's text, counted from 0; the table's first line comes before the first
	 * typed row, which is why typed rows show up from index 1.
	 */
	static String row(mkTable t, int i) throws Exception
	{
		return mkCommon.Split(lines(t), "\n")[i];
	}

	@Test
	public void betOpensReceiptWithTheBet() throws Exception
	{
		frmReceipt3 r = bet(betTable("player1", "1234"), "1234#1#2", "5678*3", "0198765432");
		assertEquals(T[92], r.getTitle());
		String text = lines(r);
		assertTrue(text, text.indexOf("1234#1#2\n") >= 0);
		assertTrue(text, text.indexOf("5678*3\n") >= 0);
		assertTrue(text, text.indexOf("T:6\n") >= 0);
		assertNotNull(command(r, T[63]));
		// the bet's phone number gets the receipt by SMS (SMS is on for player1)
		assertTrue(read(outbox), poll(new Cond() { public boolean ok() throws Exception
		{
			return read(outbox).indexOf("To: 0198765432\nORD") >= 0;
		}}));
	}

	@Test
	public void backFromMainMenuKeepsTheTableAsPreviousScreen() throws Exception
	{
		mkTable t = betTable("player1", "1234");
		// Each screen opened from the table must come back to that same table object on back, not
		// to a new one.
		fire(t, T[104]);
		fire(waitFor(frmMenu.class), T[5]);
		shown(t);
		fire(bet(t, "2580#1"), T[5]);
		shown(t);
		fire(t, T[149]);
		fire(waitFor(frmReprint138.class), T[5]);
		shown(t);
	}

	@Test
	public void errorReplyShowsServerMessage() throws Exception
	{
		mkTable t = betTable("player1", "1234");
		// Betting with no rows still goes to the server; its error text is shown under the error
		// title, and dismissing returns the table.
		fire(t, T[46]);
		Alert a = waitAlert("No bet");
		assertEquals(T[8], a.getTitle());
		dismiss(a);
		shown(t);
	}

	@Test
	public void saveThenLoadRestoresSavedRows() throws Exception
	{
		mkTable t = betTable("player1", "1234");
		keys(t, "1234#1#2");
		fire(t, T[52]);
		assertTrue(mkBet.GetBetString(), mkBet.GetBetString().indexOf("+1234#1#2") >= 0);
		game(t, Canvas.DOWN);
		keys(t, "5678#3");
		game(t, Canvas.DOWN);
		keys(t, "9012#4");
		// Only the first row was saved, so loading drops the two rows typed after the save.
		fire(t, T[97]);
		assertEquals("+1234#1#2", row(t, 1));
		assertEquals("", row(t, 2));
		assertEquals("", row(t, 3));
	}

	@Test
	public void addAndRemoveRowAskBeforeTextIsLost() throws Exception
	{
		// With 50 rows loaded the last row holds text, so Add asks first; after Yes the rows move
		// down one from the cursor row and 1049 falls off, leaving 1048#1 on row 49.
		mkTable t = loaded(50);
		game(t, Canvas.DOWN);
		// the last row holds text: Add asks first; No keeps the rows
		fire(t, T[106]);
		fire(waitAlert(T[109]), T[101]);
		shown(t);
		assertEquals("1002#1", row(t, 2));
		fire(t, T[106]);
		fire(waitAlert(T[109]), T[100]);
		shown(t);
		assertEquals("", row(t, 2));
		assertEquals("1002#1", row(t, 3));
		assertEquals("1048#1", row(t, 49));
		// an empty row goes without asking; a row with text asks
		fire(t, T[107]);
		assertEquals("1002#1", row(t, 2));
		assertEquals("", row(t, 49));
		fire(t, T[107]);
		fire(waitAlert(T[110]), T[100]);
		assertEquals("1003#1", row(t, 2));
	}

	static mkTable loaded(int rows) throws Exception
	{
		StringBuffer saved = new StringBuffer();
		for (int i = 0; i < rows; i++)
			saved.append(1000 + i).append("#1\r\n");
		mkBet.SetBetString(saved.toString());
		mkTable t = betTable("player1", "1234");
		fire(t, T[97]);
		return t;
	}

	@Test
	public void rowTypedPastTheLastRowIsSaved() throws Exception
	{
		mkTable t = loaded(50);
		for (int i = 0; i < 49; i++)
			game(t, Canvas.DOWN);
		// Typing on the row past the loaded ones adds a row that the save keeps after 1049#1.
		keys(t, "9999#1");
		fire(t, T[52]);
		assertTrue(mkBet.GetBetString(), mkBet.GetBetString().endsWith("1049#1\r\n9999#1\r\n"));
	}

	@Test
	public void clearKeyAfterScrollingWorksOnTheCursorRow() throws Exception
	{
		mkTable t = loaded(12);
		for (int i = 0; i < 12; i++)
			game(t, Canvas.DOWN);
		// -8 is the clear key's code here; after moving up, the second press takes the last
		// character off row 11 only.
		key(t, -8);
		game(t, Canvas.UP);
		key(t, -8);
		assertEquals("1011#", row(t, 11));
		assertEquals("1009#1", row(t, 9));
	}

	@Test
	public void clearAllEmptiesTheRows() throws Exception
	{
		mkTable t = betTable("player1", "1234");
		String first = row(t, 0);
		keys(t, "1234#1");
		game(t, Canvas.DOWN);
		keys(t, "5678#2");
		fire(t, T[103]);
		assertEquals(first, row(t, 0));
		// Clearing leaves the first line and a bare "+" on the first bet row.
		assertEquals("+", row(t, 1));
		assertEquals("", row(t, 2));
	}

	@Test
	public void cancelDeletesLastCharacter() throws Exception
	{
		mkTable t = betTable("player1", "1234");
		keys(t, "1234");
		fire(t, T[94]);
		assertEquals("+123", row(t, 1));
	}

	@Test
	public void searchPutsPhoneNumberIntoFocusedRow() throws Exception
	{
		mkTable t = betTable("player1", "1234");
		keys(t, "1234#1");
		game(t, Canvas.DOWN);
		fire(t, T[102]);
		frmPhoneEntry p = waitFor(frmPhoneEntry.class);
		type(p, T[102], "0123456789");
		fire(p, T[38]);
		shown(t);
		assertEquals("+1234#1", row(t, 1));
		assertEquals("0123456789", row(t, 2));
	}

	@Test
	public void editOrderLoadsThePageAsRebuy() throws Exception
	{
		mkTable t = betTable("player1", "1234");
		frmReceipt3 r = bet(t, "4321#5");
		String page = Integer.toString(mkSystem.LastPage);
		fire(r, T[5]);
		shown(t);
		fire(t, T[149]);
		frmReprint138 rp = waitFor(frmReprint138.class);
		// The page number just bet becomes the order to edit; its rows come back in a second table
		// marked as a rebuy.
		type(rp, T[146], page);
		fire(rp, T[79]);
		mkTable t2 = waitFor(mkTable.class, t);
		assertTrue(t2.mIsRebuy);
		assertEquals(T[130] + " (MYR)", t2.getTitle());
		assertEquals("+4321#5", row(t2, 1));
	}

	@Test
	public void editOrderForAgentListsMembers() throws Exception
	{
		// An agent first picks a member, whose ID the reprint form then shows.
		fire(betTable("agent1", "5678"), T[149]);
		frmUserList l = waitFor(frmUserList.class);
		assertEquals("[member1 Member One, member2 Member Two]", rows(l).toString());
		select(l, "member2");
		frmReprint138 rp = waitFor(frmReprint138.class);
		assertEquals("member2", rp.mId.getText());
		assertNotNull(field(rp, T[146]));
	}
}
