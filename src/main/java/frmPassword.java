/*
 * Asks the server to change the password, using old and new password fields. OK shows the wait
 * screen over this form and runs the request on a new thread, so the command handler returns at
 * once. Change stops the wait screen and reads the reply. "SER_01" means a server timeout; any
 * other reply is split on ";" into a status ("1" success, "0" refused) and a message. On success
 * the kept password is replaced and the user returns to the earlier screen with the message.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Changes the user's password on the server; the new one is used from then on.
 */
public class frmPassword extends Form
{
	SDK168 Sys;
	Displayable PreScreen;
	Displayable CurrentPage;
	TextField tfOld = new TextField(mkSystem.Language.Current[153] + ":", "", 50, TextField.PASSWORD);
	TextField tfNew = new TextField(mkSystem.Language.Current[154] + ":", "", 50, TextField.PASSWORD);
	Command cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
	Command cmdOk = new Command(mkSystem.Language.Current[38], Command.OK, 1);

	public frmPassword(SDK168 lsdk, Displayable previous)
	{
		super(mkSystem.Language.Current[24]);
		Sys = lsdk;
		PreScreen = previous;
		CurrentPage = this;
		append(tfOld);
		append(tfNew);
		addCommand(cmdBack);
		addCommand(cmdOk);
		setCommandListener(new CommandListener()
		{
			public void commandAction(Command c, Displayable d)
			{
				if (c == cmdBack)
				{
					mkSystem.Dpy(Sys, PreScreen);
				}
				else if (c == cmdOk)
				{
					Loading.Start(Sys, CurrentPage);
					new Thread()
					{
						public void run()
						{
							Change(tfOld.getString(), tfNew.getString());
						}
					}.start();
				}
			}
		});
		mkSystem.Dpy(lsdk, this);
	}

	private void Change(String oldPass, String newPass)
	{
		// Both passwords are URL-encoded, so characters such as & or = in a password cannot break
		// the query string.
		String result = new mkWeb().Parse("changePassword.jsp?oldPass=" + mkUrlEncoder.Encode(oldPass)
			+ "&newPass=" + mkUrlEncoder.Encode(newPass), mkSystem.GetCommonQueryValue());
		Loading.Stop();
		if (result.equals("SER_01"))
		{
			mkSystem.ServerTimeout(Sys, CurrentPage);
			return;
		}
		String[] reply = mkCommon.Split(result, ";");
		// A reply without ";" has no message, so the box shows empty text.
		String message = reply.length > 1 ? reply[1] : "";
		if (reply[0].equals("1"))
		{
			// Updated only after the server confirmed the change, so later requests send the new
			// password.
			mkSystem.User.mPass = newPass;
			// The list is shown before the box: MicroEmulator does not hide the screen a box covers,
			// so the form's text field would keep the phone's keys
			mkSystem.Dpy(Sys, PreScreen);
			mkSystem.Dpy(Sys, new Msgbox(mkSystem.Language.Current[45], message, "INFO"), PreScreen);
		}
		else if (reply[0].equals("0"))
			mkSystem.Dpy(Sys, new Msgbox(mkSystem.Language.Current[8], message, "ERROR"), CurrentPage);
		else
			mkSystem.Dpy(Sys, new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR"), CurrentPage);
	}
}
