import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.microedition.lcdui.Alert;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// The Bluetooth printer stand-in runs in its own JVM (it hosts BlueCove's emulator registry):
// the printer setting, Print on a receipt and the bet table's auto-print toggle
public class PrinterTest extends AppHarness
{
	static Process printer;
	static File printed;
	static volatile boolean ready;

	@BeforeClass
	public static void startPrinter() throws Exception
	{
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = s.getLocalPort();
		s.close();
		printed = File.createTempFile("printer", ".bin");
		printed.deleteOnExit();
		printer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
			"-Dbluecove.stack=emulator", "-Dbluecove.emu.rmiRegistry=true", "-Dbluecove.emu.rmiRegistryPort=" + port,
			"-Djava.rmi.server.hostname=127.0.0.1", "BluetoothPrinter", printed.getPath()).redirectErrorStream(true).start();
		Thread out = new Thread()
		{
			public void run()
			{
				try
				{
					BufferedReader in = new BufferedReader(new InputStreamReader(printer.getInputStream()));
					for (String line; (line = in.readLine()) != null; )
						if (line.indexOf("BluetoothPrinter ready") >= 0)
							ready = true;
				}
				catch (Exception e)
				{
				}
			}
		};
		out.setDaemon(true);
		out.start();
		System.setProperty("bluecove.stack", "emulator");
		System.setProperty("bluecove.emu.rmiRegistryHost", "127.0.0.1");
		System.setProperty("bluecove.emu.rmiRegistryPort", Integer.toString(port));
		long end = System.currentTimeMillis() + 30000;
		while (!ready && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertTrue("printer stand-in started", ready);
	}

	@AfterClass
	public static void stopPrinter() throws Exception
	{
		com.intel.bluetooth.BlueCoveImpl.shutdown();
		if (printer != null)
		{
			printer.destroy();
			printer.waitFor();
		}
	}

	// More menu -> Printer setting -> pick the printer found nearby
	static Alert choosePrinter() throws Exception
	{
		select(login("player1", "1234"), T[21]);
		select(waitFor(frmOtherMenu.class), T[22]);
		final frmBluetoothList l = waitFor(frmBluetoothList.class);
		assertTrue("the printer is found", poll(new Cond() { public boolean ok() { return rows(l).contains("Printer"); } }));
		select(l, "Printer");
		return waitAlert(T[155]);
	}

	static void waitPrinted(final String text) throws Exception
	{
		assertTrue(read(printed), poll(new Cond() { public boolean ok() throws Exception { return read(printed).indexOf(text) >= 0; } }));
	}

	@Test
	public void printerSettingStoresChosenPrinter() throws Exception
	{
		assertEquals(T[155] + ": Printer", choosePrinter().getString());
		assertTrue(mkPrinter.GetUrl(), mkPrinter.GetUrl().startsWith("btspp://0B10000000FF:"));
	}

	@Test
	public void printSendsFontCommandThenReceipt() throws Exception
	{
		if (mkPrinter.GetUrl().equals(""))
			choosePrinter();
		frmReceipt3 r = bet(betTable("player1", "1234"), "2468#2");
		String content = (String)get(r, "mContent");
		assertTrue(content, content.indexOf("2468#2") > 0);
		fire(r, T[61]);
		// ESC ! 0: the normal font, the paper setting's default
		waitPrinted("\u001B!\u0000" + content);
	}

	@Test
	public void autoPrintToggleSwitchesPrintingOfEachBet() throws Exception
	{
		if (mkPrinter.GetUrl().equals(""))
			choosePrinter();
		mkTable t = betTable("player1", "1234");
		fire(t, T[47]);
		assertEquals("1", mkPrinter.GetAutoStatus());
		assertNotNull(command(t, T[95]));
		assertNull(command(t, T[47]));
		frmReceipt3 r = bet(t, "1357#4");
		waitPrinted("1357#4");
		fire(r, T[5]);
		fire(shown(t), T[95]);
		assertEquals("0", mkPrinter.GetAutoStatus());
		assertNotNull(command(t, T[47]));
		int size = read(printed).length();
		bet(t, "8642#1");
		Thread.sleep(1000);
		assertEquals(size, read(printed).length());
	}
}
