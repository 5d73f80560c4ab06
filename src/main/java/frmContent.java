/*
 * Shows one block of text from the server as a StringItem in the appearance mode given to the
 * constructor, and Back returns to the earlier screen. Load appends the text before displaying the
 * form, so calling it twice shows two blocks.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Shows a text from the server (hot tips, hot numbers, help) in the given item appearance mode.
 */
public class frmContent extends Form
{
	SDK168 Sys;
	Displayable PreScreen;
	int mMode;
	Command cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);

	public frmContent(SDK168 lsdk, Displayable previous, String title, int mode)
	{
		super(title);
		Sys = lsdk;
		PreScreen = previous;
		mMode = mode;
		addCommand(cmdBack);
		setCommandListener(new CommandListener()
		{
			public void commandAction(Command c, Displayable d)
			{
				if (c == cmdBack)
					mkSystem.Dpy(Sys, PreScreen);
			}
		});
	}

	public void Load(String content)
	{
		append(new StringItem(null, content, mMode));
		mkSystem.Dpy(Sys, this);
	}
}
