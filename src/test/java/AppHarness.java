import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.LcduiAccess;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;

/**
 * Shared harness: the server stand-in and the phone emulator running the app in this JVM, and
 * helpers that drive screens the way the phone does (commands, list rows, keys).
 */
public abstract class AppHarness
{
	static final long WAIT = 10000;
	static AgentServer server;
	static String[] T = mkLang.Current;
	// The screen the app showed at start, and the SMS stand-in's outbox
	static Displayable startScreen;
	static java.io.File outbox;

	@BeforeClass
	public static void startApp() throws Exception
	{
		// Each test class runs this, but the emulator and the test server start once per JVM and
		// are shared by every later class.
		if (server != null)
			return;
		server = AgentServer.start(0, "stubs/agent-data.txt");
		outbox = java.io.File.createTempFile("sms-outbox", ".txt");
		outbox.deleteOnExit();
		System.setProperty("sms.outbox", outbox.getPath());
		// Every HTTP request goes through this proxy, so the domains from the jad reach the test
		// server. These properties must be set before the app starts.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.getPort()));
		Thread t = new Thread()
		{
			public void run()
			{
				// RMS is kept in memory, so stored records last only for this JVM but carry over
				// from one test to the next.
				org.microemu.app.Headless.main(new String[]{"--usesystemclassloader", "--rms", "memory",
					"--propertiesjad", "src/main/resources/SDK168.jad", "SDK168"});
			}
		};
		// A daemon thread, so the emulator doesn't keep the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
		long end = System.currentTimeMillis() + 30000;
		while (cur() == null && System.currentTimeMillis() < end)
			Thread.sleep(50);
		// Stays null if no screen appeared within 30 seconds.
		startScreen = cur();
	}

	// The screen shown. The display is only asked for once the app has made it: two threads
	// creating it at once would give the app and the test different displays.
	static Displayable cur()
	{
		try
		{
			if (mkSystem.Sys == null || org.microemu.MIDletBridge.getMIDletAccess(mkSystem.Sys).getDisplayAccess() == null)
				return null;
		}
		catch (RuntimeException e)
		{
			return null;
		}
		return Display.getDisplay(mkSystem.Sys).getCurrent();
	}

	interface Cond
	{
		boolean ok() throws Exception;
	}

	interface Step
	{
		void run() throws Exception;
	}

	static boolean poll(Cond c) throws Exception
	{
		long end = System.currentTimeMillis() + WAIT;
		while (System.currentTimeMillis() < end)
		{
			try
			{
				// A RuntimeException while a screen is half built counts as "not yet".
				if (c.ok())
					return true;
			}
			catch (RuntimeException e)
			{
			}
			Thread.sleep(30);
		}
		// One last check after the time runs out, which lets its exception reach the test.
		return c.ok();
	}

	// Waits until a screen of that type, other than `not`, is shown
	static <D> D waitFor(final Class<D> type, final Displayable not) throws Exception
	{
		// `not` skips a screen of the same type that was already showing before the step.
		poll(new Cond() { public boolean ok() { Displayable d = cur(); return type.isInstance(d) && d != not; } });
		Displayable d = cur();
		assertTrue("expected " + type.getName() + " but the phone shows " + describe(d), type.isInstance(d) && d != not);
		return type.cast(d);
	}

	// Waits until that screen is shown (showing a screen is queued on the phone's event thread)
	static <D extends Displayable> D shown(final D d) throws Exception
	{
		assertTrue("shown: " + describe(d) + ", the phone shows " + describe(cur()), poll(new Cond() { public boolean ok() { return cur() == d; } }));
		return d;
	}

	static <D> D waitFor(Class<D> type) throws Exception
	{
		return waitFor(type, null);
	}

	static String describe(Displayable d)
	{
		if (d instanceof Alert)
			return "alert '" + d.getTitle() + "': " + ((Alert)d).getString();
		return d == null ? "nothing" : d.getClass().getName() + " '" + d.getTitle() + "'";
	}

	// The message box now shown; its text must contain `text`
	static Alert waitAlert(String text) throws Exception
	{
		Alert a = waitFor(Alert.class);
		assertTrue("message box shows '" + text + "' but has '" + a.getString() + "'", a.getString() != null && a.getString().indexOf(text) >= 0);
		return a;
	}

	// Closes a message box the way its default OK does: the screen given with it comes back
	static void dismiss(Alert a)
	{
		// Calls the listener directly, as the phone does when OK is pressed.
		LcduiAccess.listener(a).commandAction(Alert.DISMISS_COMMAND, a);
	}

	// Points every request at a port nobody listens on while `r` runs
	static void serverDown(Step r) throws Exception
	{
		// Binding and then closing gives a free port with no listener, so requests are refused at
		// once instead of hanging.
		java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int closed = s.getLocalPort();
		s.close();
		System.setProperty("http.proxyPort", Integer.toString(closed));
		try
		{
			r.run();
		}
		finally
		{
			// Restored even when the step fails, so later tests reach the test server again.
			System.setProperty("http.proxyPort", Integer.toString(server.getPort()));
		}
	}

	// The texts of a form's string items
	static String text(Form f)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < f.size(); i++)
			if (f.get(i) instanceof javax.microedition.lcdui.StringItem)
				sb.append(((javax.microedition.lcdui.StringItem)f.get(i)).getText()).append('\n');
		return sb.toString();
	}

	static String read(java.io.File f) throws Exception
	{
		// ISO-8859-1 turns each byte into one char, so the length equals the file's byte count.
		return f.exists() ? new String(java.nio.file.Files.readAllBytes(f.toPath()), "ISO-8859-1") : "";
	}

	static Command command(Displayable d, String label)
	{
		Vector v = LcduiAccess.commands(d);
		for (int i = 0; i < v.size(); i++)
		{
			Command c = (Command)v.elementAt(i);
			if (c.getLabel().equals(label))
				return c;
		}
		return null;
	}

	static ArrayList<String> labels(Displayable d)
	{
		ArrayList<String> l = new ArrayList<String>();
		Vector v = LcduiAccess.commands(d);
		for (int i = 0; i < v.size(); i++)
			l.add(((Command)v.elementAt(i)).getLabel());
		return l;
	}

	// Presses the screen's command with that label
	static void fire(Displayable d, String label)
	{
		Command c = command(d, label);
		assertNotNull("command '" + label + "' on " + describe(d) + " has " + labels(d), c);
		LcduiAccess.listener(d).commandAction(c, d);
	}

	// Picks the list row with that text
	static void select(List l, String text)
	{
		for (int i = 0; i < l.size(); i++)
			if (l.getString(i).startsWith(text))
			{
				l.setSelectedIndex(i, true);
				LcduiAccess.listener(l).commandAction(List.SELECT_COMMAND, l);
				return;
			}
		fail("no row '" + text + "' in " + describe(l));
	}

	static ArrayList<String> rows(List l)
	{
		ArrayList<String> r = new ArrayList<String>();
		for (int i = 0; i < l.size(); i++)
			r.add(l.getString(i));
		return r;
	}

	// Types into the form's text field whose label starts with `label`
	static TextField field(Form f, String label)
	{
		for (int i = 0; i < f.size(); i++)
			if (f.get(i) instanceof TextField && f.get(i).getLabel() != null && f.get(i).getLabel().startsWith(label))
				return (TextField)f.get(i);
		fail("no field '" + label + "' on " + describe(f));
		return null;
	}

	static void type(Form f, String label, String text)
	{
		TextField tf = field(f, label);
		tf.setString(text);
		// Tells the form's listener, as typing on the phone does; setString alone does not.
		LcduiAccess.itemChanged(f, tf);
	}

	// Key presses on a canvas: digits, '*', '#', or game actions given as negative Canvas.UP etc.
	// Each key's repaint runs before the next key, as in the host's event queue.
	static void keys(Canvas c, String s) throws Exception
	{
		for (int i = 0; i < s.length(); i++)
			key(c, s.charAt(i));
	}

	static void key(Canvas c, int code) throws Exception
	{
		// getMethod finds only public methods, so this works only for canvases that declare
		// keyPressed public.
		c.getClass().getMethod("keyPressed", int.class).invoke(c, code);
		c.serviceRepaints();
	}

	static void game(Canvas c, int action) throws Exception
	{
		key(c, c.getKeyCode(action));
	}

	static Object get(Object o, String name) throws Exception
	{
		// Walks up the superclasses, so fields declared in mkTable are found on a subclass.
		for (Class<?> k = o.getClass(); k != null; k = k.getSuperclass())
		{
			try
			{
				Field f = k.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			}
			catch (NoSuchFieldException e)
			{
			}
		}
		throw new NoSuchFieldException(name);
	}

	// The lines a receipt screen (or the bet table) holds
	static String lines(Canvas c) throws Exception
	{
		Vector v = (Vector)get(c, "txt");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < v.size(); i++)
			sb.append(v.elementAt(i)).append('\n');
		return sb.toString();
	}

	// A fresh login form as the app opens it at start (no ID remembered, server 1), then login
	static frmLogin loginForm() throws Exception
	{
		// Resets what earlier tests stored, so each form starts as on the first run.
		mkSystem.RMS.WriteOnce("rms_uid", "");
		mkSystem.RMS.WriteOnce("rms_server", "0");
		// The form shows itself when made; shown waits until it is current.
		return shown(new frmLogin(mkSystem.Sys, null));
	}

	static void enter(frmLogin f, String user, String pass)
	{
		type(f, T[2], user);
		type(f, T[3], pass);
		fire(f, T[6]);
	}

	static frmMenu login(String user, String pass) throws Exception
	{
		enter(loginForm(), user, pass);
		return waitFor(frmMenu.class);
	}

	// Opens the bet table from the main menu's first Bet row
	static mkTable betTable(String user, String pass) throws Exception
	{
		select(login(user, pass), T[130]);
		return waitFor(mkTable.class);
	}

	// Types bet rows (one per string; DOWN moves to the next row) and presses Bet
	static frmReceipt3 bet(mkTable t, String... betRows) throws Exception
	{
		for (int i = 0; i < betRows.length; i++)
		{
			if (i > 0)
				game(t, Canvas.DOWN);
			keys(t, betRows[i]);
		}
		fire(t, T[46]);
		return waitFor(frmReceipt3.class);
	}

	// The last order's page number as receipts print it (7 digits)
	static String page7()
	{
		// 42 gives "10000042" and then "0000042"; pages from 10000000 up lose their leading digit.
		return String.valueOf(10000000 + mkSystem.LastPage).substring(1);
	}

	// Waits until the canvas has been painted once (frmReceipt3 sets its font in paint)
	static void painted(final Canvas c) throws Exception
	{
		c.repaint();
		assertTrue("painted", poll(new Cond() { public boolean ok() throws Exception { return get(c, "font") != null; } }));
	}
}
