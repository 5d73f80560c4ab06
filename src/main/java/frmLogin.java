/*
 * Builds a login form with user ID, password, PIN and a four-choice server picker, pre-filled from
 * record-store values that it also keeps updated (ID, PIN, server index, password input mode). OK
 * reads and trims the fields, saves ID and PIN, rejects an empty ID or password, then shows a
 * loading screen and does the network work on a new thread. Login sends the credentials, splits
 * the semicolon-separated reply into the shared user, downline and setting state, and opens the
 * menu. AutoUrl first fetches a domain, stores it, then calls Login. Build must only run after all
 * fields exist, and a rebuild must first empty the form and drop the old toggle command.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public class frmLogin extends Form
{
	// System
	private SDK168 Sys;
	/**
	 * Screen that Back returns to.
	 */
	private Displayable PreScreen;
	/**
	 * This form until Back sets it to null; it is handed to the loading, menu and timeout screens
	 * as the page to return to.
	 */
	private Displayable CurrentPage;

	// Control
	private TextField tfUid;
	/**
	 * Stays null until Build runs; Build creates a new field each time, because its constraints
	 * depend on the stored input mode.
	 */
	private TextField tfPass;
	private TextField tfPin;
	ChoiceGroup mCgDomain;
	private Command cmdBack;
	private Command cmdOk;
	private Command cmdUuid;
	private Command cmdUpgrade;
	/**
	 * Recreated by each Build; its label names the mode it switches to, not the current one.
	 */
	private Command cmdTfType;

	public CommandListener Listener;

	// Constructor
	public frmLogin(SDK168 lsdk, Displayable previous)
	{
		super("");

		// Initial Screen
		Sys = lsdk;

		// History Page
		PreScreen = previous;

		// Assign CurrentPage
		CurrentPage = this;

		tfUid = new TextField(mkSystem.Language.Current[2] + ":", "", 25, TextField.EMAILADDR);
		tfPass = null;
		tfPin = new TextField(mkSystem.Language.Current[4] + ":", "", 25, TextField.NUMERIC);

		// The choice index is what rms_server stores; index 3, the starred fourth choice, makes
		// LoginProc look up the domain when no PIN is given.
		mCgDomain = new ChoiceGroup(mkSystem.Language.Current[137] + ":", ChoiceGroup.EXCLUSIVE
			, new String[]{mkSystem.Language.Current[137] +" 1"
			, mkSystem.Language.Current[137] +" 2"
			, mkSystem.Language.Current[137] +" 3"
			, "*"+ mkSystem.Language.Current[137] +" 4"}
			, null);
		
		// Initial Command
		cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
		cmdOk = new Command(mkSystem.Language.Current[6], Command.ITEM, 1);
		cmdUuid = new Command("UUID", Command.ITEM, 3);
		cmdUpgrade = new Command(mkSystem.Language.Current[96], Command.ITEM, 4);
		
		cmdTfType = null;
		
		setTitle(mkSystem.Language.Current[1]);
		// Seeds a stored index on first run; Build still falls back to index 0 if the record is
		// empty.
		if (mkSystem.RMS.GetRecords("rms_server").equals(""))
			mkSystem.RMS.WriteOnce("rms_server", "0");
		
		addCommand(cmdUpgrade);
		addCommand(cmdBack);
		addCommand(cmdOk);
		addCommand(cmdUuid);
		
		// Initial Event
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
					LoginProc();
				}
				else if (c == cmdUuid)
				{
					// Shows the request ID, or message 58 when it is empty.
					String uuid = mkSystem.ReqId;
					if (uuid.equals("")){
						uuid = mkSystem.Language.Current[58];
					}
					Msgbox msg = new Msgbox(mkSystem.Language.Current[45], uuid, "INFO");
					mkSystem.Dpy(Sys, msg);
				}
				else if (c == cmdUpgrade)
				{
					// Clearing the stored ID before the download means the next Build leaves the
					// ID field empty and editable.
					mkSystem.RMS.WriteOnce("rms_uid", "");
					mkSystem.Download(Sys);
				}
				else if (c == cmdTfType)
				{
					// Toggle the password input type and rebuild the form
					// The form is emptied and the old toggle command removed before Build appends
					// the fields and adds a new toggle, so no field or command appears twice.
					deleteAll();
					removeCommand(cmdTfType);
					// "1" is text mode; any other value, including an empty record, counts as
					// numeric and switches to "1".
					if("1".equals(mkSystem.RMS.GetRecords("rms_pass_tf_type"))){
						mkSystem.RMS.WriteOnce("rms_pass_tf_type", "0");
					}else{
						mkSystem.RMS.WriteOnce("rms_pass_tf_type", "1");
					}
					
					Build();
					Display d = Display.getDisplay(Sys);
					// Focus moves to the newly created password field, so any password typed
					// before the toggle is lost.
					d.setCurrentItem(tfPass);
				}
			}
		};

		setCommandListener(Listener);
		// Saves the server choice as soon as it changes, not only on login.
		setItemStateListener(new ItemStateListener()
		{
			public void itemStateChanged(Item item)
			{
				if (item == mCgDomain)
					mkSystem.RMS.WriteOnce("rms_server", Integer.toString(mCgDomain.getSelectedIndex()));
			}
		});
		
		// The form is shown before Build fills it.
		mkSystem.Dpy(lsdk, this);
		Build();
	}

	/**
	 * Appends ID, password, PIN and server in that order and sets the field values from the record
	 * store; it is called from the constructor and from the toggle command.
	 */
	private void Build()
	{
		// Uid
		String s = "";
		append(tfUid);

		// Password
		if(mkSystem.RMS.GetRecords("rms_pass_tf_type").equals("1")){
			s = mkSystem.Language.Current[3] + "(abc):";
		}else{
			s = mkSystem.Language.Current[3] + "(123):";
		}
		// Mode "1" gives PASSWORD|EMAILADDR; any other value gives PASSWORD|NUMERIC, up to 50
		// characters.
		tfPass = new TextField(s, "", 50, (mkSystem.RMS.GetRecords("rms_pass_tf_type").equals("1"))?(TextField.PASSWORD | TextField.EMAILADDR):(TextField.PASSWORD | TextField.NUMERIC));
		append(tfPass);
		append(tfPin);

		// Server
		append(mCgDomain);
		if (mkSystem.RMS.GetRecords("rms_server").equals("")){
			mCgDomain.setSelectedIndex(0, true);
		}else{
			// The stored index is parsed directly, so "3" selects the fourth choice.
			mCgDomain.setSelectedIndex(Integer.parseInt(mkSystem.RMS.GetRecords("rms_server")), true);
		}
		
		if(mkSystem.RMS.GetRecords("rms_pass_tf_type").equals("1")){
			s = mkSystem.Language.Current[3] + "(123)";
		}else{
			s = mkSystem.Language.Current[3] + "(abc)";
		}
		
		cmdTfType = new Command(s, Command.ITEM, 4);
		addCommand(cmdTfType);

		// The field is cleared before the stored value is inserted, so each rebuild resets ID and
		// PIN to what was last saved.
		tfUid.setString("");
		tfUid.insert(mkSystem.RMS.GetRecords("rms_uid"), tfUid.size());
		// A remembered ID can't be edited
		if (tfUid.size() > 0) tfUid.setConstraints((tfUid.getConstraints() & TextField.CONSTRAINT_MASK) | TextField.UNEDITABLE);
		
		tfPin.setString("");
		tfPin.insert(mkSystem.RMS.GetRecords("rms_pin"), tfPin.size());

		// With a remembered ID, focus skips to the password field.
		if(!"".equals(mkSystem.RMS.GetRecords("rms_uid"))) 
			Display.getDisplay(Sys).setCurrentItem(tfPass);
	}

	private void LoginProc()
	{
		// Get ID, password and PIN
		final String u = tfUid.getString().trim();
		final String s = tfPass.getString().trim();
		final String pin = tfPin.getString().trim();
		// ID and PIN are saved before validation, even when empty; a saved non-empty ID is locked
		// as uneditable the next time Build runs.
		mkSystem.RMS.WriteOnce("rms_uid", u);
		mkSystem.RMS.WriteOnce("rms_pin", pin);

		// Check ID & Password
		if (u.equals("") || s.equals(""))
		{
			Msgbox msg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[7], "ERROR");
			mkSystem.Dpy(Sys, msg, this);
			return;
		}

		// Log in on a background thread
		Loading.Start(Sys, CurrentPage);

		// Network calls run off the UI thread; Login or AutoUrl stops the loading screen when the
		// reply arrives.
		new Thread()
		{
			public void run()
			{
				// Server 4 without a PIN looks up the domain first
				if(mCgDomain.getSelectedIndex()==3 && pin.equals("") ){
					AutoUrl();
				}else{
					Login(u, s);
				}
			}
		}.start();
	}

	/**
	 * Sends the URL-encoded user and password with the request ID and language ID, then acts on
	 * the reply: "SER_01" means timeout, status "0" shows field 1 as an error, "1" logs in, and
	 * anything else shows error 105.
	 */
	final void Login(String u, String s)
	{
		String strReturn = "";

		mkWeb web = new mkWeb();

		System.out.println("login");
		strReturn = web.Parse("loginIP2.jsp?user="+mkUrlEncoder.Encode(u)+"&pass="+mkUrlEncoder.Encode(s)+"&reqId="+mkSystem.ReqId+"&lang="+mkSystem.Language.GetLanguageId());

		web = null;

		// Stop Loading
		Loading.Stop();

		// Return Type of User

		if (!strReturn.equals("SER_01"))
		{
			// Get Login Status
			String status = "";
			String[] loginColl = mkCommon.Split(strReturn, ";"); 
			// The password is cleared for every reply except a timeout.
			tfPass.setString("");
			// Example reply "1;2;c;L;name;dl;date;...": field 0 is the status "1", field 1 is
			// parsed as the int status 2, field 5 "dl" becomes the downline collection.
			if (loginColl.length > 0) status = loginColl[0];
			if (status.equals("0"))
			{
				String info = "";
				if (loginColl.length > 1) info = loginColl[1];
				Msgbox msg = new Msgbox(mkSystem.Language.Current[8], info, "ERROR");
				mkSystem.Dpy(Sys, msg, this);
			}
			else if (status.equals("1"))
			{
				// Remember the server domain
				mkSystem.RMS.WriteOnce("rms_url", mkSystem.Domain);

				// Load User Setting
				
				mkSystem.User = new mkUser();
				mkSystem.User.mLoginId = u;
				mkSystem.User.mPass = s;
				if (loginColl.length > 1) mkSystem.User.mStatus = Integer.parseInt(loginColl[1]);
				if (loginColl.length > 2) mkSystem.User.mComm = loginColl[2];
				System.out.println("COMM "+ mkSystem.User.mComm);
				if (loginColl.length > 3) mkSystem.User.mLevel = loginColl[3];

				if (loginColl.length > 4) mkSystem.User.mName = loginColl[4];
				String downline = "";
				if (loginColl.length > 5) downline = loginColl[5];
				System.out.println("Downline "+ downline);

				// Get DownlineColl
				mkDownline dd = new mkDownline();
				mkSystem.DownlineColl = dd.new Collection(downline);

				if (loginColl.length > 6) mkSystem.DrawDate = loginColl[6];
				System.out.println("DRAWDATE "+ mkSystem.DrawDate);
				
				// Settings are recreated on each login; fields 7 to 16 fill them, 10 and 14 are
				// split on commas, 17 is the news, and fields missing from a short reply keep
				// their defaults.
				mkSystem.Setting = new mkSetting();
				
				// Setting
				if (loginColl.length > 7) mkSystem.Setting.BuyFormat = loginColl[7];
				if (loginColl.length > 8) mkSystem.Setting.ShowBuy = loginColl[8];
				if (loginColl.length > 9) mkSystem.Setting.ShowSetting = loginColl[9];
				if (loginColl.length > 10) mkSystem.Setting.Currency = mkCommon.Split(loginColl[10], ",");
				if (loginColl.length > 11) mkSystem.Setting.NumberOfLine = loginColl[11];
				if (loginColl.length > 12) mkSystem.Setting.ShowManager = loginColl[12];
				if (loginColl.length > 13) mkSystem.Setting.ShowTransfer = loginColl[13];
				if (loginColl.length > 14) mkSystem.Setting.BetFormats = mkCommon.Split(loginColl[14], ",");
				if (loginColl.length > 15) mkSystem.Setting.SmsStatus = loginColl[15];
				if (loginColl.length > 16) mkSystem.Setting.Ibox = loginColl[16];
				if (loginColl.length > 17) mkSystem.News = loginColl[17];
				
				// Opens the menu with this form as the previous page.
				new frmMenu(Sys, CurrentPage); 
			}
			else
			{
				Msgbox msg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
				mkSystem.Dpy(Sys, msg, this);
			}
		}
		else
		{
			mkSystem.ServerTimeout(Sys, CurrentPage);
		}
	}
	
	// Looks up the server domain, then logs in
	public void AutoUrl()
	{
		String strReturn = "";
		mkWeb web = new mkWeb("hosts.lookup.example");

		strReturn = web.Parse("hosts.jsp?code=" + Base64.encode(""));

		web = null;

		// Stop Loading
		Loading.Stop();

		if (!strReturn.equals("SER_01"))
		{
			if (strReturn.equals("-1"))
			{
				Msgbox msg = new Msgbox(mkSystem.Language.Current[10], mkSystem.Language.Current[138], "WARNING");
				mkSystem.Dpy(Sys, msg, this);
			}
			else
			{
				mkSystem.Domain = strReturn;
				mkSystem.RMS.WriteOnce("rms_url", mkSystem.Domain);
				Login(tfUid.getString().trim(), tfPass.getString().trim());
			}
		}
		else
		{
			mkSystem.ServerTimeout(Sys, CurrentPage);
		}
	}
}
