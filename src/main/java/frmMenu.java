/*
 * Builds the main menu list. When the ShowBuy setting is "1" it has one Bet row per currency,
 * followed by the Reports and More rows. A selection is routed by the row's text: Reports and More
 * open their submenus, and any other row is a bet row. That row's index picks the currency, and
 * the stored bet form setting decides which bet screen opens.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The main menu after login: a Bet row per currency (when the user may bet), Reports and More.
 */
public class frmMenu extends List
{
	SDK168 Sys;
	Displayable PreScreen;
	Displayable CurrentPage;
	Command cmdBack;

	public frmMenu(SDK168 lsdk, Displayable previous)
	{
		super(mkSystem.Language.Current[104], List.IMPLICIT);
		Sys = lsdk;
		PreScreen = previous;
		CurrentPage = this;

		if (mkSystem.Setting.ShowBuy.equals("1"))
		{
			for (int i = 0; i < mkSystem.Setting.Currency.length; i++)
				append(mkSystem.Language.Current[130] + " (" + mkSystem.Setting.Currency[i] + ")", null);
		}
		append(mkSystem.Language.Current[150], null);
		append(mkSystem.Language.Current[21], null);

		cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
		addCommand(cmdBack);
		setCommandListener(new CommandListener()
		{
			public void commandAction(Command c, Displayable d)
			{
				if (c == cmdBack)
				{
					mkSystem.Dpy(Sys, PreScreen);
				}
				else if (c == List.SELECT_COMMAND)
				{
					String text = getString(getSelectedIndex());
					// Bet rows are added first, so row i belongs to Currency[i]. The index is used
					// as a currency index only after the Reports and More texts have been ruled
					// out.
					if (text.equals(mkSystem.Language.Current[150]))
						new frmOtherMenu1(Sys, CurrentPage);
					else if (text.equals(mkSystem.Language.Current[21]))
						new frmOtherMenu(Sys, CurrentPage);
					else
						OpenBetForm(text, mkSystem.Setting.Currency[getSelectedIndex()]);
				}
			}
		});
		mkSystem.Dpy(lsdk, this);
	}

	// The bet form that the stored setting names, for the user's own account
	private void OpenBetForm(String title, String currency)
	{
		String id = mkSystem.User.mLoginId;
		// The stored value defaults to "0". A value other than "0", "1" or "2" opens no form, and
		// the menu stays on screen.
		if (mkBet.GetBetForm().equals("0"))
			new mkTable(Sys, CurrentPage, title, id, currency);
		else if (mkBet.GetBetForm().equals("1"))
			new mkTableEx(Sys, CurrentPage, title, id, currency, mkSystem.Setting.GetBetFormat());
		else if (mkBet.GetBetForm().equals("2"))
			new frmBet(Sys, CurrentPage, title, id, currency, mkSystem.Setting.GetBetFormat());
	}
}
