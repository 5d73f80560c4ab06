/*
 * Lets the user look up earlier tickets by a query type `qt` and then reprint them, or for qt "10"
 * reopen one as a new bet. The constructor shows only the input fields that this qt needs,
 * displays the form and focuses the first field. The Send command shows a loading screen and
 * starts a worker thread that calls Send. Send picks a server page by qt and splits the
 * semicolon-separated reply. It then opens a receipt, a bet table or an error box. The listener
 * and Send share CurrentPage, and both can clear it.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class frmReprint138 extends Form
{
	/**
	 * Display.getDisplay(Sys) is called below, and that method takes a MIDlet, so Sys is the
	 * application's MIDlet.
	 */
	SDK168 Sys;
	/**
	 * This is the screen that Back returns to; when mId has text, receipts also return here.
	 */
	Displayable PreScreen;
	/**
	 * This starts as this form and is the parent passed to the loading and receipt screens; Back
	 * clears it, and so does a reprint done with a nonempty mId.
	 */
	Displayable CurrentPage;
	
	/**
	 * When this has non-empty text, it replaces the login id in the request and changes where
	 * receipts return to.
	 */
	public StringItem mId = new StringItem("", "");
	private String [] mDateType = {mkSystem.Language.Current[88], mkSystem.Language.Current[80], mkSystem.Language.Current[81]};
	private ChoiceGroup mCgDateType = new ChoiceGroup("", Choice.EXCLUSIVE, mDateType, null);
	/**
	 * This field is shown for qt 3, 4, 8 and 10, and its value is URL-encoded before it is sent as
	 * pageNo.
	 */
	public TextField mPageNo = new TextField(mkSystem.Language.Current[146]+":", "", 25, TextField.PHONENUMBER);
	/**
	 * This field is shown only for qt 5, and its value is URL-encoded and sent as number.
	 */
	TextField mBetNum = new TextField(mkSystem.Language.Current[86]+":", "", 25, TextField.NUMERIC);
	
	/**
	 * The value is passed on unchanged to frmReceipt2, mkTableEx and frmBet.
	 */
	public String mBetFormat = "";
	public String mQT = "";
	
	/**
	 * This field is shown for qt 1, 2, 5, 6, 7 and 9, and its DDMM text is sent as drawDate
	 * without URL-encoding.
	 */
	TextField mToday = new TextField(mkSystem.Language.Current[33]+" (DDMM):", "", 20, TextField.NUMERIC);
	
	Command cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
	Command cmdSend = new Command(mkSystem.Language.Current[79], Command.OK, 1);
	
	public CommandListener Listener = new CommandListener() 
	{
		public void commandAction(Command c, Displayable d) 
		{
			if(c == cmdBack)
			{
				mkSystem.Dpy(Sys, PreScreen);
				CurrentPage = null;
			}
			else if(c == cmdSend)
			{
				// The loading screen is shown here, on the UI thread; Send stops it once the
				// request returns.
				Loading.Start(Sys, CurrentPage);
				// The request runs on its own thread so that commandAction returns at once and the
				// UI is not blocked while the network call waits.
				Thread thd = new Thread()
				{
					public void run()
					{						
						String currency = "";
						
						String id = mkSystem.User.mLoginId;
						// For example, if mId shows an account id, that id is queried instead of
						// the logged-in user's.
						if(!"".equals(frmReprint138.this.mId.getText()))
							id = frmReprint138.this.mId.getText();
						
						// currency is always empty here, and the date-type argument is fixed at
						// "0"; the request only varies by qt, the entered fields and the account
						// id.
						Send(currency, id, mToday.getString(), mkUrlEncoder.Encode(mPageNo.getString()), mkUrlEncoder.Encode(mBetNum.getString()), "0", mQT);
					}
				};
				thd.start();
			}
		};
	};	
	
	/**
	 * The qt value decides which fields appear and which server page Send calls; a qt outside "1"
	 * to "10" shows only mId.
	 */
	public frmReprint138(SDK168 lsdk, Displayable Screen, String qt)
	{
		super("");
		
		this.Sys = lsdk;
		this.PreScreen = Screen;
		this.CurrentPage = this;
		
		setTitle(mkSystem.Language.Current[13]);
		append(mId);
		mkDate.Parse2(mkSystem.DrawDate);
		
		if(qt.equals("1") || qt.equals("2") || qt.equals("6") || qt.equals("7") || qt.equals("9"))
			append(mToday);
		if(qt.equals("3") || qt.equals("4") || qt.equals("8") || qt.equals("10"))
			append(mPageNo);
		if(qt.equals("5"))
		{
			append(mToday);
			append(mBetNum);
		}
		
		// For qt "3", a fixed text line is appended below the page-number field.
		if(qt.equals("3"))
			append(mkSystem.Language.Current[148]);
		
		addCommand(cmdBack);
		addCommand(cmdSend);

		setCommandListener(Listener);
		
		// The form is shown first, and then focus is moved to the first input field chosen for
		// this qt.
		mkSystem.Dpy(lsdk, this);
		
		if(qt.equals("1") || qt.equals("2") || qt.equals("6") || qt.equals("7") || qt.equals("9"))
			Display.getDisplay(Sys).setCurrentItem(mToday);
		if(qt.equals("3") || qt.equals("4") || qt.equals("8") || qt.equals("10"))
			Display.getDisplay(Sys).setCurrentItem(mPageNo);
		if(qt.equals("5"))
			Display.getDisplay(Sys).setCurrentItem(mToday);
		
		// This value is read by the listener when the user presses Send.
		mQT = qt;
	}
	
	/**
	 * This method runs on the worker thread. Each qt branch builds the same query string on a
	 * different page, and because the qt values are distinct, at most one branch runs. If no
	 * branch matches, Response stays empty.
	 */
	final void Send(String currency, String id, String drawDate, String pageNo, String betNum, String dateType, String qt)
	{
		String Response = "";
		String [] oAry = null;
		String Action = "";
		
		mkWeb Web = new mkWeb();
		
		if(qt.equals("1"))
		{
			Action = "findIP4.jsp" + 
					 "?qt=" + qt +
					 "&currency=" + currency +
					 "&id=" + id +
					 "&drawDate=" + drawDate +
					 "&pageNo=" + pageNo +
					 "&number=" + betNum +
					 "&dateType=" + dateType;
			Response = Web.Parse(Action, mkSystem.GetCommonQueryValue());
		}
		if(qt.equals("2"))
		{
			Action = "findIP5.jsp" + 
					 "?qt=" + qt +
					 "&currency=" + currency +
					 "&id=" + id +
					 "&drawDate=" + drawDate +
					 "&pageNo=" + pageNo +
					 "&number=" + betNum +
					 "&dateType=" + dateType;
			Response = Web.Parse(Action, mkSystem.GetCommonQueryValue());
		}
		if(qt.equals("3"))
		{
			Action = "findIP6.jsp" + 
					 "?qt=" + qt +
					 "&currency=" + currency +
					 "&id=" + id +
					 "&drawDate=" + drawDate +
					 "&pageNo=" + pageNo +
					 "&number=" + betNum +
					 "&dateType=" + dateType;
			Response = Web.Parse(Action, mkSystem.GetCommonQueryValue());
		}
		// qt "4" and "10" query the same page and are told apart only by the qt parameter.
		if(qt.equals("4") || qt.equals("10"))
		{
			Action = "findIP7.jsp" + 
					 "?qt=" + qt +
					 "&currency=" + currency +
					 "&id=" + id +
					 "&drawDate=" + drawDate +
					 "&pageNo=" + pageNo +
					 "&number=" + betNum +
					 "&dateType=" + dateType;
			Response = Web.Parse(Action, mkSystem.GetCommonQueryValue());
		}
		if(qt.equals("5"))
		{
			Action = "findIP8.jsp" + 
					 "?qt=" + qt +
					 "&currency=" + currency +
					 "&id=" + id +
					 "&drawDate=" + drawDate +
					 "&pageNo=" + pageNo +
					 "&number=" + betNum +
					 "&dateType=" + dateType;
			Response = Web.Parse(Action, mkSystem.GetCommonQueryValue());
		}
		// qt "6" uses the same page as qt "2" but always sends dateType=1.
		if(qt.equals("6"))
		{
			Action = "findIP5.jsp" + 
					 "?qt=" + qt +
					 "&currency=" + currency +
					 "&id=" + id +
					 "&drawDate=" + drawDate +
					 "&pageNo=" + pageNo +
					 "&number=" + betNum +
					 "&dateType=1";
			Response = Web.Parse(Action, mkSystem.GetCommonQueryValue());
		}
		if(qt.equals("7"))
		{
			Action = "findIP9.jsp" + 
					 "?qt=" + qt +
					 "&currency=" + currency +
					 "&id=" + id +
					 "&drawDate=" + drawDate +
					 "&pageNo=" + pageNo +
					 "&number=" + betNum +
					 "&dateType=" + dateType;
			Response = Web.Parse(Action, mkSystem.GetCommonQueryValue());
		}
		if(qt.equals("8"))
		{
			Action = "rebuyIP.jsp" + 
					 "?qt=" + qt +
					 "&currency=" + currency +
					 "&id=" + id +
					 "&drawDate=" + drawDate +
					 "&pageNo=" + pageNo +
					 "&number=" + betNum +
					 "&dateType=" + dateType;
			Response = Web.Parse(Action, mkSystem.GetCommonQueryValue());
		}
		if(qt.equals("9"))
		{
			Action = "findIP11.jsp" + 
					 "?qt=" + qt +
					 "&currency=" + currency +
					 "&id=" + id +
					 "&drawDate=" + drawDate +
					 "&pageNo=" + pageNo +
					 "&number=" + betNum +
					 "&dateType=" + dateType;
			Response = Web.Parse(Action, mkSystem.GetCommonQueryValue());
		}
		
		Web = null;

		// The loading screen is stopped before any result, error or timeout screen is shown.
		Loading.Stop();
		
		// The reply "SER_01" is treated as a server timeout.
		if(!Response.equals("SER_01"))
		{
			// The number of fields selects the reply's form: 5 means one receipt, 3 means a set of
			// pages, 2 means a status with a message, and any other count gives a generic error.
			oAry = mkCommon.Split(Response, ";");
			
			System.out.println("oAry:"+oAry.length + " qt:"+qt);
			
			//单张打印
			if(oAry.length == 5)
			{
				String mStatus = "";
				String mOrderId = "";
				String mContent = "";
				String mPhoneNo = "";
				String mTotal = "";
				
				// The fields arrive in this order: status, order id, content, total, phone number.
				if(oAry.length > 0)
					mStatus = oAry[0];
				if(oAry.length > 1)
					mOrderId = oAry[1];
				if(oAry.length > 2)
					mContent = oAry[2];
				if(oAry.length > 3)
					mTotal = oAry[3];
				if(oAry.length > 4)
					mPhoneNo = oAry[4];
				
				if(mStatus.equals("1"))
				{
					// The total must be an integer; Integer.parseInt throws NumberFormatException
					// otherwise, which ends this thread.
					mkSystem.LastPage = Integer.parseInt(mTotal);
					
					mkResit mResit = new mkResit();
					
					mkResit.Collection mResitColl = mResit.new Collection();
					mResit.mContent = mContent;
					mResit.mCurrency = currency;
					mResit.mOrderId = mOrderId;
					mResit.mStatus = "1";
					mResit.mBetString = "";
					// The single receipt is wrapped in a one-item collection so the receipt screen
					// can read its pages.
					mResitColl.Add(mResit);
					
					frmReceipt3 R = new frmReceipt3(Sys, CurrentPage, mkSystem.Language.Current[92], 1, mContent);
					R.mResitColl = mResitColl;
					R.mPages = mResitColl.GetContentArray();
					R.mId = id;
					R.mCurrency = mResit.mCurrency;
					R.mOrderId = mResit.mOrderId;
					R.mPhoneNo = mPhoneNo;
					R.mStatus = 0;
					R.Load(mResit.mContent);
				}
			}
			//多张打印
			else if(oAry.length == 3)
			{
				// The fields are read as status, an unused middle field, and the page data.
				String mStatus = "";
				String mPages = "";
				
				if(oAry.length > 0)
					mStatus = oAry[0];
				if(oAry.length > 2)
					mPages = oAry[2];
				
				mkResit mResit = new mkResit();
				mkResit.Collection mResitColl = mResit.new Collection();
				// The pages are loaded even when the status is not "1", but they are only used
				// when it is.
				mResitColl.LoadPages(mPages);
				
				if(mStatus.equals("1"))
				{
					// If no page was loaded, mResit stays the blank object created above.
					if(mResitColl.Count() > 0)
					mResit = mResitColl.get(0);
				
					// Maps qt "1".."9" onto receipt types 9..17, e.g. qt "4" gives 12. Only qt
					// "10" reaches the else branch, where dateType is always "0" from the caller,
					// so it gets type 2.
					int mType = 0;
					if(qt.equals("1"))
						mType = 9;
					else if(qt.equals("2"))	
						mType = 10;
					else if(qt.equals("3"))
						mType = 11;
					else if(qt.equals("4"))
						mType = 12;
					else if(qt.equals("5"))
						mType = 13;
					else if(qt.equals("6"))
						mType = 14;
					else if(qt.equals("7"))
						mType = 15;
					else if(qt.equals("8"))
						mType = 16;
					else if(qt.equals("9"))
						mType = 17;
					else
					{
						if( dateType.equals("2"))
							mType = 4;
						else
							mType = 2;
					}
					
					// Receipts default to returning to this form.
					Displayable Current = CurrentPage;
					// For qt "10", the bet-entry screen is chosen by mkBet.GetBetForm(): "0" gives
					// mkTable, "1" gives mkTableEx and "2" gives frmBet, each preloaded with the
					// bet string and marked as a rebuy. Any other value opens no screen.
					if(qt.equals("10"))
					{
						String Title = mkSystem.Language.Current[130] +" (" + mResit.mCurrency + ")";
						if(mkBet.GetBetForm().equals("0"))
						{
							mkTable s = new mkTable(Sys, Current, Title, id, mResit.mCurrency);
							s.LoadBetString(mResit.mBetString);
							s.mIsRebuy = true;
							s.mEntryScreen = PreScreen;
						}
						else if(mkBet.GetBetForm().equals("1"))
						{
							mkTableEx s = new mkTableEx(Sys, Current, Title, id, mResit.mCurrency, mBetFormat);
							s.LoadBetString(mResit.mBetString);
							s.mIsRebuy = true;
							s.mEntryScreen = PreScreen;
						}
						else if(mkBet.GetBetForm().equals("2"))
						{
							frmBet s = new frmBet(Sys, Current, Title, id, mResit.mCurrency, mBetFormat);
							s.LoadBetString(mResit.mBetString);
							s.mIsRebuy = true;
							s.mEntryScreen = PreScreen;
						}
					}
					else
					{
						// The two branches differ only here: this branch removes the void command
						// when the receipt status is "3". The else branch covers qt "4" and "8".
						if(qt.equals("1") || qt.equals("2") || qt.equals("3") || qt.equals("5") || qt.equals("6") || qt.equals("7") || qt.equals("9"))
						{
							Current = !"".equals(this.mId.getText()) ? PreScreen : CurrentPage;
							frmReceipt2 R = new frmReceipt2(Sys, Current, mkSystem.Language.Current[13], mType, mPages);
							R.mResitColl = mResitColl;
							R.mPages = mResitColl.GetContentArray();
							R.mId = id;
							R.mCurrency = mResit.mCurrency;
							R.mDrawDate = drawDate;
							R.mOrderId = mResit.mOrderId;
							R.mBetString = mResit.mBetString;
							// Status "3" maps to 1, and every other status maps to 0.
							R.mStatus = mResit.mStatus.equals("3") ? 1 : 0;
							R.mBetFormat = mBetFormat;
							if(mResitColl.Count() > 1)
								R.mIsMultiPage = true;
							R.Load(mResit.mContent);
							if(mResit.mStatus.equals("3"))
								R.removeCommand(R.cmdVoid);
						}
						else
						{
							Current = !"".equals(this.mId.getText()) ? PreScreen : CurrentPage;
							frmReceipt2 R = new frmReceipt2(Sys, Current, mkSystem.Language.Current[13], mType, mPages);
							R.mResitColl = mResitColl;
							R.mPages = mResitColl.GetContentArray();
							R.mId = id;
							R.mCurrency = mResit.mCurrency;
							R.mDrawDate = drawDate;
							R.mOrderId = mResit.mOrderId;
							R.mBetString = mResit.mBetString;
							R.mStatus = mResit.mStatus.equals("3") ? 1 : 0;
							R.mBetFormat = mBetFormat;
							if(mResitColl.Count() > 1)
								R.mIsMultiPage = true;
							R.Load(mResit.mContent);
						}
					}
					
					// After a reprint made with mId set, the form drops its own screen reference,
					// because the receipt returns to PreScreen.
					if(!"".equals(this.mId.getText()))
						CurrentPage = null;
				}
			}
			else if(oAry.length == 2)
			{
				String mStatus = oAry[0];
				String mMessage = oAry[1];

				// Only status "0" shows the message; any other status with two fields shows
				// nothing.
				if(mStatus.equals("0"))
				{
					Msgbox m = new Msgbox(mkSystem.Language.Current[8], mMessage, "ERROR");
					mkSystem.Dpy(Sys, m, this);
				}
			}
			else
			{
				Msgbox m = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
				mkSystem.Dpy(Sys, m, this);
			}
			
			oAry = null;  
		}
		else
			mkSystem.ServerTimeout(Sys, CurrentPage);
		
	}
}
