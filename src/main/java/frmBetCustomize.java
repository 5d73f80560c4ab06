/*
 * Shows one member's ID and name under the bet setting title, and Back returns to the screen
 * passed in. The constructor only builds the form; Load adds the member's line and then displays
 * it, so each call to Load adds one more line.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * The bet setting of one member, as the server gave it.
 */
public class frmBetCustomize extends Form
{
	SDK168 Sys;
	Displayable PreScreen;
	Command cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);

	public frmBetCustomize(SDK168 lsdk, Displayable previous)
	{
		super(mkSystem.Language.Current[25]);
		Sys = lsdk;
		PreScreen = previous;
		addCommand(cmdBack);
		setCommandListener(new CommandListener()
		{
			public void commandAction(Command c, Displayable d)
			{
				mkSystem.Dpy(Sys, PreScreen);
			}
		});
	}

	public void Load(mkDownline member)
	{
		append(new StringItem(mkSystem.Language.Current[2] + ":", member.mId + " " + member.mName));
		mkSystem.Dpy(Sys, this);
	}
}
