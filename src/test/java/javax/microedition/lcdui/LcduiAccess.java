package javax.microedition.lcdui;

import java.util.Vector;

/** Test access to MicroEmulator's package-private lcdui members: commands, listeners, item events. */
public class LcduiAccess
{
	public static Vector commands(Displayable d)
	{
		return d.getCommands();
	}

	public static CommandListener listener(Displayable d)
	{
		return d.getCommandListener();
	}

	// What the phone does when the user changes an item of a form
	public static void itemChanged(Form f, Item item)
	{
		f.fireItemStateListener(item);
	}
}
