import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The agent's members. Picking one opens what the action names: 0 the member's bet setting,
 * 9 to 17 the reports 1 to 9 for that member, 18 the member's order to edit; the other lists
 * (3 profile, 4 transfer customers) only show the members.
 */
public class frmUserList extends List
{
	SDK168 Sys;
	Displayable PreScreen;
	Displayable CurrentPage;
	int mAction;
	mkDownline.Collection mMembers;
	Command cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);

	public frmUserList(SDK168 lsdk, Displayable previous, int action)
	{
		super(mkSystem.Language.Current[159], List.IMPLICIT);
		Sys = lsdk;
		PreScreen = previous;
		CurrentPage = this;
		mAction = action;
		addCommand(cmdBack);
		setCommandListener(new CommandListener()
		{
			public void commandAction(Command c, Displayable d)
			{
				if (c == cmdBack)
					mkSystem.Dpy(Sys, PreScreen);
				else if (c == List.SELECT_COMMAND)
					Open((mkDownline)mMembers.mMembers.elementAt(getSelectedIndex()));
			}
		});
	}

	// The action given as text
	public frmUserList(SDK168 lsdk, Displayable previous, String action)
	{
		// Text that is not a number throws NumberFormatException.
		this(lsdk, previous, Integer.parseInt(action));
	}

	public void Load(mkDownline.Collection members)
	{
		mMembers = members;
		for (int i = 0; i < members.mMembers.size(); i++)
		{
			mkDownline member = (mkDownline)members.mMembers.elementAt(i);
			append(member.mId + " " + member.mName, null);
		}
		mkSystem.Dpy(Sys, this);
	}

	private void Open(mkDownline member)
	{
		// Actions other than 0 and 9 to 18 do nothing on a pick.
		if (mAction == 0)
		{
			new frmBetCustomize(Sys, CurrentPage).Load(member);
		}
		else if (mAction >= 9 && mAction <= 18)
		{
			// Actions 9 to 17 become reports "1" to "9" (action minus 8). Action 18 becomes "10".
			frmReprint138 frm = new frmReprint138(Sys, CurrentPage, mAction == 18 ? "10" : Integer.toString(mAction - 8));
			frm.mId.setText(member.mId);
			frm.mBetFormat = mkSystem.Setting.GetBetFormat();
		}
	}
}
