import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * The Bluetooth receipt printer chosen in the printer setting. Print sends the paper setting's
 * font command (ESC ! n) and then the text.
 */
public class mkPrinter
{
	// ESC ! n for the small, normal and large font of the paper setting
	private static final int[] FONTS = {0x01, 0x00, 0x30};

	public static String GetAutoStatus()
	{
		return mkSystem.RMS.GetRecords("rms_auto_print");
	}

	public static void SetAutoStatus(String status)
	{
		mkSystem.RMS.WriteOnce("rms_auto_print", status);
	}

	// The printer's btspp:// address, "" when none was chosen
	public static String GetUrl()
	{
		return mkSystem.RMS.GetRecords("rms_printer_url");
	}

	public static void SetUrl(String url)
	{
		mkSystem.RMS.WriteOnce("rms_printer_url", url);
	}

	// The paper setting's font: 0 small, 1 normal (the default), 2 large
	public static int GetFont()
	{
		String font = mkSystem.RMS.GetRecords("rms_print_font");
		// With nothing stored, Normal (1) is used. The value indexes FONTS, so it must stay
		// between 0 and 2.
		return font.equals("") ? 1 : Integer.parseInt(font);
	}

	public static void SetFont(int font)
	{
		mkSystem.RMS.WriteOnce("rms_print_font", Integer.toString(font));
	}

	// Prints in the background, so the screen is free while the printer connects
	public void Print(final String text)
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					StreamConnection c = (StreamConnection)Connector.open(GetUrl());
					OutputStream out = c.openOutputStream();
					// The font command goes before the text, so the whole receipt prints in that
					// font.
					out.write(new byte[]{0x1B, 0x21, (byte)FONTS[GetFont()]});
					// The text uses the platform's default encoding. The three line feeds end the
					// receipt.
					out.write((text + "\n\n\n").getBytes());
					out.flush();
					out.close();
					c.close();
				}
				catch (Exception e)
				{
					// MIDP does not let an alert return to another alert. When an alert is already
					// showing, the error is dropped.
					Displayable current = Display.getDisplay(mkSystem.Sys).getCurrent();
					if (!(current instanceof Alert))
						mkSystem.Dpy(mkSystem.Sys, new Msgbox(mkSystem.Language.Current[8], e.toString(), "ERROR"), current);
				}
			}
		}.start();
	}
}
