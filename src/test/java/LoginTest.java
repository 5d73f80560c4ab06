import static org.junit.Assert.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

// Start, login and its commands, the main menu
public class LoginTest extends AppHarness
{
	@Test
	public void startShowsLoginForm() throws Exception
	{
		assertTrue(describe(startScreen), startScreen instanceof frmLogin);
		frmLogin f = (frmLogin)startScreen;
		assertEquals(T[1], f.getTitle());
		assertNotNull(field(f, T[2]));
		assertNotNull(field(f, T[3]));
		assertNotNull(field(f, T[4]));
		// The server choice holds four servers and is the form's last item.
		assertEquals(4, f.mCgDomain.size());
		assertSame(f.mCgDomain, f.get(f.size() - 1));
		assertNotNull(command(f, T[6]));
	}

	@Test
	public void goodLoginOpensMainMenu() throws Exception
	{
		frmMenu m = login("player1", "1234");
		assertEquals(T[104], m.getTitle());
		assertEquals("player1", mkSystem.User.mLoginId);
		assertEquals("PL", mkSystem.User.mLevel);
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception
	{
		enter(loginForm(), "player1", "9999");
		Alert a = waitAlert("Wrong ID or password");
		assertEquals(T[8], a.getTitle());
		dismiss(a);
		waitFor(frmLogin.class);
	}

	@Test
	public void emptyFieldShowsError() throws Exception
	{
		enter(loginForm(), "player1", "");
		// Either field left blank gives the same error text.
		assertEquals(T[8], waitAlert(T[7]).getTitle());
		enter(loginForm(), "", "1234");
		waitAlert(T[7]);
	}

	@Test
	public void serverDownShowsTimeout() throws Exception
	{
		// serverDown points the proxy at a closed port, so the request fails and the timeout text
		// is shown.
		serverDown(new Step() { public void run() throws Exception
		{
			enter(loginForm(), "player1", "1234");
			waitAlert(T[151]);
		}});
	}

	@Test
	public void uuidCommandShowsPhoneId() throws Exception
	{
		String id = mkSystem.ReqId;
		try
		{
			// With no phone ID the UUID box shows a fixed text instead of an empty one; the real
			// ID is put back afterwards.
			mkSystem.ReqId = "";
			fire(loginForm(), "UUID");
			assertEquals(T[58], waitFor(Alert.class).getString());
			mkSystem.ReqId = "356938035643809";
			fire(loginForm(), "UUID");
			waitAlert("356938035643809");
		}
		finally
		{
			mkSystem.ReqId = id;
		}
	}

	@Test
	public void upgradeClearsIdAndAsksPhoneToDownload() throws Exception
	{
		frmMenu m = login("player1", "1234");
		// A successful login remembers the ID under rms_uid; upgrading must clear it.
		assertEquals("player1", mkSystem.RMS.GetRecords("rms_uid"));
		fire(m, T[5]);
		frmLogin f = waitFor(frmLogin.class);
		final MicroEmulator emu = MIDletBridge.getMicroEmulator();
		final ArrayList<String> asked = new ArrayList<String>();
		// A proxy stands in for the emulator so platformRequest is only recorded, not acted on;
		// every other call goes to the real emulator, which is restored in finally.
		MIDletBridge.setMicroEmulator((MicroEmulator)Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[]{MicroEmulator.class}, new InvocationHandler()
			{
				public Object invoke(Object p, Method method, Object[] args) throws Throwable
				{
					if (method.getName().equals("platformRequest"))
					{
						asked.add((String)args[0]);
						return Boolean.FALSE;
					}
					return method.invoke(emu, args);
				}
			}));
		try
		{
			fire(f, T[96]);
		}
		finally
		{
			MIDletBridge.setMicroEmulator(emu);
		}
		assertEquals("", mkSystem.RMS.GetRecords("rms_uid"));
		assertEquals(1, asked.size());
		// loginForm stored server choice 0, so mkWeb takes the Server-1 attribute and the download
		// address starts with that host.
		assertTrue(asked.get(0), asked.get(0).startsWith("http://s1.agent.example/"));
	}

	@Test
	public void passwordTypeToggleRebuildsForm() throws Exception
	{
		frmLogin f = loginForm();
		String before = mkSystem.RMS.GetRecords("rms_pass_tf_type");
		boolean text = before.equals("1");
		int items = f.size();
		// Two presses take the password field to the other mode and back, so the stored choice
		// ends as it began. "1" gives a text field with EMAILADDR constraints, "0" a numeric one;
		// both keep PASSWORD.
		for (int i = 0; i < 2; i++)
		{
			fire(f, T[3] + (text ? "(123)" : "(abc)"));
			text = !text;
			assertEquals(text ? "1" : "0", mkSystem.RMS.GetRecords("rms_pass_tf_type"));
			TextField pass = field(f, T[3] + (text ? "(abc):" : "(123):"));
			assertEquals(text ? TextField.EMAILADDR : TextField.NUMERIC, pass.getConstraints() & TextField.CONSTRAINT_MASK);
			assertTrue((pass.getConstraints() & TextField.PASSWORD) != 0);
			int passFields = 0;
			for (int k = 0; k < f.size(); k++)
				if (f.get(k).getLabel() != null && f.get(k).getLabel().startsWith(T[3]))
					passFields++;
			assertEquals("one password field", 1, passFields);
			assertEquals("same items after the rebuild", items, f.size());
			// The command always offers the mode not in use.
			assertNotNull(command(f, T[3] + (text ? "(123)" : "(abc)")));
			assertNull(command(f, T[3] + (text ? "(abc)" : "(123)")));
		}
	}

	@Test
	public void server4WithoutPinLooksUpDomain() throws Exception
	{
		frmLogin f = loginForm();
		f.mCgDomain.setSelectedIndex(3, true);
		// Setting the selection from code does not notify the form, so the change is reported by
		// hand.
		javax.microedition.lcdui.LcduiAccess.itemChanged(f, f.mCgDomain);
		enter(f, "player1", "1234");
		waitFor(frmMenu.class);
		// Server 4 has no domain in the app's attributes; the login looks it up and keeps it under
		// rms_url.
		assertEquals("agent4.example", mkSystem.Domain);
		assertEquals("agent4.example", mkSystem.RMS.GetRecords("rms_url"));
		// the next login form keeps the chosen server
		assertEquals(3, shown(new frmLogin(mkSystem.Sys, null)).mCgDomain.getSelectedIndex());
	}

	@Test
	public void mainMenuRowsOpenTheirScreens() throws Exception
	{
		frmMenu m = login("player1", "1234");
		// The two Bet rows follow the currencies in the user's settings from the login reply.
		assertEquals("[" + T[130] + " (MYR), " + T[130] + " (SGD), " + T[150] + ", " + T[21] + "]", rows(m).toString());
		select(m, T[150]);
		fire(waitFor(frmOtherMenu1.class), T[5]);
		waitFor(frmMenu.class);
		select(m, T[21]);
		fire(waitFor(frmOtherMenu.class), T[5]);
		waitFor(frmMenu.class);
		select(m, T[130] + " (SGD)");
		mkTable t = waitFor(mkTable.class);
		assertEquals(T[130] + " (SGD)", t.getTitle());
		assertEquals("SGD", t.Currency);
		fire(t, T[104]);
		// Main menu from the table opens a new menu, not m; back from it returns the same table,
		// and back on the old menu ends at login.
		fire(waitFor(frmMenu.class, m), T[5]);
		assertSame(t, waitFor(mkTable.class));
		fire(m, T[5]);
		waitFor(frmLogin.class);
	}
}
