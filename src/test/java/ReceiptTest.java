import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

// The receipt screen (Print is in PrinterTest)
public class ReceiptTest extends AppHarness
{
	/**
	 * Every receipt test starts from the same bet, so page7() and the outbox text refer to this
	 * order.
	 */
	static frmReceipt3 receipt() throws Exception
	{
		return bet(betTable("player1", "1234"), "1234#1#2");
	}

	@Test
	public void phoneSendsSmsOnlyForNumbersLongerThanFive() throws Exception
	{
		final frmReceipt3 r = receipt();
		fire(r, T[102]);
		frmPhoneEntry p = waitFor(frmPhoneEntry.class);
		type(p, T[102], "0123456789");
		fire(p, T[38]);
		shown(r);
		assertTrue(read(outbox), poll(new Cond() { public boolean ok() throws Exception
		{
			String sent = read(outbox);
			// The bet text follows the "To:" header, so it can never sit at index 0.
			return sent.indexOf("To: 0123456789\n") >= 0 && sent.indexOf("1234#1#2") > 0;
		}}));
		String before = read(outbox);
		fire(r, T[102]);
		p = waitFor(frmPhoneEntry.class);
		type(p, T[102], "12345");
		fire(p, T[38]);
		shown(r);
		// Polling cannot show that nothing was sent, so wait before checking that a five-digit
		// number left the outbox unchanged.
		Thread.sleep(500);
		assertEquals(before, read(outbox));
	}

	// Void: the order comes back cancelled and the receipt turns to review mode
	static frmReceipt3 voided() throws Exception
	{
		final frmReceipt3 r = receipt();
		fire(r, T[63]);
		assertTrue(describe(cur()), poll(new Cond() { public boolean ok() throws Exception
		{
			// Done only when the receipt is current again, its void command is gone, and its lines
			// hold the CANCEL mark.
			return cur() == r && command(r, T[63]) == null && lines(r).indexOf("CANCEL") >= 0;
		}}));
		return r;
	}

	@Test
	public void voidShowsCancelledReceiptInReviewMode() throws Exception
	{
		frmReceipt3 r = voided();
		// the receipt's own lines, without the page's other fields
		assertTrue(lines(r), lines(r).indexOf(mkResit.FIELD_SEP) < 0 && lines(r).indexOf("\nS:" + page7()) > 0);
		assertNotNull(command(r, T[64]));
		assertNotNull(command(r, T[61]));
	}

	@Test
	public void rebuyOpensBetTablePreloaded() throws Exception
	{
		frmReceipt3 r = voided();
		fire(r, T[64]);
		mkTable t = waitFor(mkTable.class);
		assertTrue(t.mIsRebuy);
		// The second line of the table holds the voided bet, led by a '+'.
		assertEquals("+1234#1#2", mkCommon.Split(lines(t), "\n")[1]);
	}

	// FIRE on the receipt's page line (its second line)
	static frmReprint138 fireOnPageLine(frmReceipt3 r) throws Exception
	{
		painted(r);
		game(r, Canvas.DOWN);
		game(r, Canvas.FIRE);
		return waitFor(frmReprint138.class);
	}

	@Test
	public void fireOnPageLineOpensReprintWithPageNumber() throws Exception
	{
		frmReceipt3 r = receipt();
		frmReprint138 rp = fireOnPageLine(r);
		assertEquals(T[13], rp.getTitle());
		assertEquals(page7(), rp.mPageNo.getString());
		// a page line cut short by the clear key opens nothing
		fire(rp, T[5]);
		shown(r);
		for (int i = 0; i < 7; i++)
			key(r, -8);
		game(r, Canvas.FIRE);
		assertSame(r, cur());
	}

	@Test
	public void earlierReceiptStillPaintsAfterALongerOneOpens() throws Exception
	{
		frmReceipt3 r = receipt();
		frmReprint138 rp = fireOnPageLine(r);
		fire(rp, T[79]);
		// the page found and voided opens a receipt screen with the two CANCEL lines more
		fire(waitFor(frmReceipt2.class), T[63]);
		fire(waitFor(frmReceipt3.class, r), T[5]);
		fire(shown(rp), T[5]);
		// Passes as long as painting does not throw, even though a receipt with more lines was
		// open in between.
		shown(r).paint(Image.createImage(r.getWidth(), r.getHeight()).getGraphics());
	}
}
