/*
 * Opens each row of the more menu as a logged-in user and checks the screen it leads to, the
 * server's text it shows or the setting it stores. Changing the password is checked by logging in
 * again with the old and the new one.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;

import org.junit.Test;

// The more menu (Printer setting is in PrinterTest)
public class MoreMenuTest extends AppHarness
{
	static frmOtherMenu more(String user, String pass) throws Exception
	{
		select(login(user, pass), T[21]);
		return waitFor(frmOtherMenu.class);
	}

	@Test
	public void hotTipsShowsServerText() throws Exception
	{
		select(more("player1", "1234"), T[114]);
		frmMean f = waitFor(frmMean.class);
		// Search is offered only once a word has been typed.
		assertNull(command(f, T[53]));
		type(f, T[128], "dragon");
		fire(f, T[53]);
		frmContent c = waitFor(frmContent.class);
		assertTrue(text(c), text(c).indexOf("Dragon: 0012, 1212, 5555") >= 0);
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() throws Exception
	{
		frmOtherMenu om = more("member2", "2222");
		select(om, T[24]);
		frmPassword f = waitFor(frmPassword.class);
		type(f, T[153], "2222");
		type(f, T[154], "7777");
		fire(f, T[38]);
		dismiss(waitAlert("Password changed"));
		shown(om);
		// the form's text field has let the phone's keys go, so the list's select key opens rows
		assertTrue(poll(new Cond() { public boolean ok() throws Exception
		{
			return get(org.microemu.device.DeviceFactory.getDevice().getInputMethod(), "inputMethodListener") == null;
		}}));
		enter(loginForm(), "member2", "2222");
		waitAlert("Wrong ID or password");
		login("member2", "7777");
	}

	@Test
	public void hotNumbersListsNumbersBetMost() throws Exception
	{
		bet(betTable("player1", "1234"), "9876#1");
		select(more("player1", "1234"), T[115]);
		frmContent c = waitFor(frmContent.class);
		assertEquals(T[115], c.getTitle());
		assertTrue(text(c), text(c).indexOf("9876 x1") >= 0);
	}

	@Test
	public void paperSettingStoresFont() throws Exception
	{
		frmOtherMenu om = more("player1", "1234");
		select(om, T[116]);
		frmPrintFont f = waitFor(frmPrintFont.class);
		ChoiceGroup g = (ChoiceGroup)f.get(0);
		assertEquals(3, g.size());
		g.setSelectedIndex(2, true);
		fire(f, T[38]);
		shown(om);
		assertEquals(2, mkPrinter.GetFont());
		select(om, T[116]);
		// The second open is a new form, hence waitFor with f excluded; it must show the stored
		// choice 2.
		assertEquals(2, ((ChoiceGroup)waitFor(frmPrintFont.class, f).get(0)).getSelectedIndex());
	}

	@Test
	public void transferCustomersListsAgentsMembers() throws Exception
	{
		// Transfer customers is missing for player1 and present for agent1.
		assertFalse(rows(more("player1", "1234")).contains(T[32]));
		select(more("agent1", "5678"), T[32]);
		frmUserList l = waitFor(frmUserList.class);
		assertEquals("[member1 Member One, member2 Member Two]", rows(l).toString());
	}

	@Test
	public void helpShowsServerText() throws Exception
	{
		select(more("player1", "1234"), T[117]);
		frmContent c = waitFor(frmContent.class);
		assertEquals(T[117], c.getTitle());
		assertTrue(text(c), text(c).indexOf("Enter bets one a line") >= 0);
	}
}
