/*
 * Lets the user pick the receipt font from three sizes, opening with the stored font already
 * selected. OK saves the chosen index (0 small, 1 normal, 2 large) as the printer font; both OK
 * and Back return to the earlier screen.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The paper setting: the font the printer prints receipts in.
 */
public class frmPrintFont extends Form
{
	SDK168 Sys;
	Displayable PreScreen;
	ChoiceGroup mCgFont = new ChoiceGroup(mkSystem.Language.Current[116] + ":", ChoiceGroup.EXCLUSIVE,
		new String[]{mkSystem.Language.Current[156], mkSystem.Language.Current[157], mkSystem.Language.Current[158]}, null);
	Command cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
	Command cmdOk = new Command(mkSystem.Language.Current[38], Command.OK, 1);

	public frmPrintFont(SDK168 lsdk, Displayable previous)
	{
		super(mkSystem.Language.Current[116]);
		Sys = lsdk;
		PreScreen = previous;
		// GetFont gives 1 when nothing is stored, so Normal is selected at first. The stored value
		// must be 0, 1 or 2 to match the three choices.
		mCgFont.setSelectedIndex(mkPrinter.GetFont(), true);
		append(mCgFont);
		addCommand(cmdBack);
		addCommand(cmdOk);
		setCommandListener(new CommandListener()
		{
			public void commandAction(Command c, Displayable d)
			{
				if (c == cmdOk)
					mkPrinter.SetFont(mCgFont.getSelectedIndex());
				mkSystem.Dpy(Sys, PreScreen);
			}
		});
		mkSystem.Dpy(lsdk, this);
	}
}
