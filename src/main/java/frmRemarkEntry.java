/*
 * Places the given bet table's bet with a remark typed in a single text field. Either command
 * first shows the table again. Bet then puts the typed remark in the table's mHeader and calls
 * BetProcess with an empty string.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Places the bet table's bet with a remark typed here.
 */
public class frmRemarkEntry extends Form
{
	SDK168 Sys;
	mkTable mTable;
	TextField tfRemark = new TextField(mkSystem.Language.Current[139] + ":", "", 50, TextField.ANY);
	Command cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
	Command cmdBet = new Command(mkSystem.Language.Current[46], Command.OK, 1);

	public frmRemarkEntry(SDK168 lsdk, mkTable table)
	{
		super(mkSystem.Language.Current[139]);
		Sys = lsdk;
		mTable = table;
		append(tfRemark);
		addCommand(cmdBack);
		addCommand(cmdBet);
		setCommandListener(new CommandListener()
		{
			public void commandAction(Command c, Displayable d)
			{
				// The table is shown before the bet is placed, so Back and Bet both leave this
				// form, and any screen BetProcess shows comes after the table.
				mkSystem.Dpy(Sys, mTable);
				if (c == cmdBet)
				{
					mTable.mHeader = tfRemark.getString();
					mTable.BetProcess("");
				}
			}
		});
		mkSystem.Dpy(lsdk, this);
	}
}
