/*
 * Asks the server for the meaning of the entered text and shows the result. OK appears only while
 * the field has text, because the item listener adds or removes it. Pressing OK shows a loading
 * screen and sends the request on a new thread. Each reply then leads to one of: an info message,
 * a content screen showing field 2, an error, or the timeout handler.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public class frmMean extends Form
{
	SDK168 Sys;
	Displayable PreScreen;
	/**
	 * Set to null by Back; the message and content screens return to it.
	 */
	Displayable CurrentPage;
	TextField tfInput;

	Command cmdBack;
	Command cmdOk;

	public CommandListener Listener;

	public frmMean(SDK168 lsdk, Displayable previous)
	{
		super("");

		Sys = lsdk;
		PreScreen = previous;

		// Assign CurrentPage
		CurrentPage = this;

		setTitle(mkSystem.Language.Current[114]);
		tfInput = new TextField(mkSystem.Language.Current[128] + ":", "", 50, TextField.ANY);
		append(tfInput);

		cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
		// Not added here; the item listener adds it once the field has text.
		cmdOk = new Command(mkSystem.Language.Current[53], Command.OK, 1);

		addCommand(cmdBack);

		Listener = new CommandListener()
		{
			public void commandAction(Command c, Displayable s)
			{
				if (c == cmdBack)
				{
					mkSystem.Dpy(Sys, PreScreen);
					CurrentPage = null;
				}
				else if (c == cmdOk)
				{
					// Start Loading
					Loading.Start(Sys, CurrentPage);

					new Thread()
					{
						public void run()
						{
							// Parse Data from Server
							mkWeb web = new mkWeb();
							// The input is URL-encoded, and the common query values are passed to
							// Parse as a second argument.
							String strReturn = web.Parse("meanIP.jsp?number=" + mkUrlEncoder.Encode(tfInput.getString()), mkSystem.GetCommonQueryValue());
							web = null;

							// Stop Loading
							Loading.Stop();

							if (!strReturn.equals("SER_01"))
							{
								// An empty reply shows info message 127; a non-empty reply is
								// split on ";" with the status in field 0.
								if (strReturn.equals(""))
								{
									Msgbox msg = new Msgbox(mkSystem.Language.Current[45], mkSystem.Language.Current[127], "INFO");
									mkSystem.Dpy(Sys, msg, CurrentPage);
								}
								else
								{
									// Get Status
									String status = "";
									String[] _mean = mkCommon.Split(strReturn, ";");
									if (_mean.length > 0) status = _mean[0];
									if (status.equals("0"))
									{
										String info = "";
										if (_mean.length > 1) info = _mean[1];
										Msgbox msg = new Msgbox(mkSystem.Language.Current[45], info, "INFO"); 
										mkSystem.Dpy(Sys, msg, CurrentPage);
									}
									else if (status.equals("1"))
									{
										String mean = "";
										// The meaning is taken from field 2; field 1 is only read
										// for status "0".
										if (_mean.length > 2) mean = _mean[2];
										new frmContent(Sys, CurrentPage, mkSystem.Language.Current[117], 0).Load(mean);
									}
									else
									{
										Msgbox msg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
										mkSystem.Dpy(Sys, msg, CurrentPage);
									}
								}
							}
							else
							{
								mkSystem.ServerTimeout(Sys, CurrentPage);
							}
						}
					}.start();
				}
			}
		};

		setCommandListener(Listener);
		setItemStateListener(new ItemStateListener()
		{
			public void itemStateChanged(Item item)
			{
				// Offer OK only when there is input
				if (!"".equals(((TextField)item).getString()))
				{
					addCommand(cmdOk);
				}
				else
				{
					removeCommand(cmdOk);
				}
			}
		});

		mkSystem.Dpy(lsdk, this);
		// Puts focus on the input once the form is shown.
		Display.getDisplay(lsdk).setCurrentItem(tfInput);
	}
}
