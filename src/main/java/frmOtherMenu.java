/*
 * Builds a localized, icon-decorated implicit menu of extra features and routes each selection
 * either to another screen or to a background server request. The constructor fills the list and
 * registers one anonymous CommandListener, and that listener decides what to do by comparing the
 * selected item's text with strings from mkSystem.Language.Current. Entries that need server data
 * show the Loading screen and start a thread that calls mkWeb.Parse. That thread turns the
 * semicolon-separated reply into a message box, a content screen, a bet customization form or a
 * user list. Every screen and message box opened from here is passed CurrentPage, and Back shows
 * PreScreen again.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/*
模組：更多
 */
public class frmOtherMenu extends List
{
    /**
     * Application handle passed to mkSystem.Dpy and to every screen this menu opens. It is
     * assigned in the constructor after the listener object is created, which works because the
     * listener reads it only when a command fires.
     */
    SDK168 Sys;

    /**
     * Screen shown again when Back is chosen, supplied by the caller as aPreScreen.
     */
    Displayable PreScreen;
    /**
     * Set to this list in the constructor and passed to each child screen, message box and timeout
     * handler opened from the listener; Back sets it to null.
     */
    Displayable CurrentPage;

    /**
     * Back command labelled with Current[5]; the CANCEL type is a hint the device uses when
     * placing it.
     */
    Command cmdBack;

    /**
     * Single handler for both Back and item selection, registered on this list with
     * setCommandListener at the end of the constructor.
     */
    public CommandListener Listener;
    
    /**
     * Builds the menu and displays it at once, so the caller needs no further call; aPreScreen
     * becomes the Back target.
     */
    public frmOtherMenu(SDK168 lsdk, Displayable aPreScreen)
    {
        // Starts with an empty title because the localized one is set later with setTitle.
        // IMPLICIT makes choosing an item deliver List.SELECT_COMMAND to the listener instead of
        // only moving the highlight.
        super("", List.IMPLICIT);
        cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);

        // Created before Sys, PreScreen and CurrentPage are assigned further down; that order is
        // harmless because commandAction reads those fields only once a command arrives, after the
        // constructor has finished.
        Listener = new CommandListener() 
        {
            public void commandAction(Command c, Displayable d) {
                // Back shows the previous screen and drops the self-reference. The two checks are
                // separate ifs, but a single command can match only one of them.
                if (c == cmdBack)
                {
                    mkSystem.Dpy(Sys, PreScreen);
                    CurrentPage = null;
                }

                // An IMPLICIT list reports item activation as SELECT_COMMAND rather than as a
                // command of its own.
                if (c == List.SELECT_COMMAND)
                {
                    // Dispatch is by the item's visible text, so a branch below is reached only if
                    // its Language.Current string equals a label appended in the constructor.
                    // Changing which entry a menu item uses there must be mirrored in these tests,
                    // while reordering the items needs no change.
                    String text = getString(getSelectedIndex());
                    if (text.equals(mkSystem.Language.Current[114])) //熱門明牌
                    {
                        // Opened by construction alone; the new screen is not kept, as with the
                        // other entries that need no server data.
                        new frmMean(Sys, CurrentPage);
                    }
                    else if (text.equals(mkSystem.Language.Current[24])) //修改密碼
                    {
                        new frmPassword(Sys, CurrentPage);
                    }
                    else if (text.equals(mkSystem.Language.Current[115])) //熱門號碼
                    {
                        // Shows the progress screen from the event callback before the request
                        // starts; the worker thread calls Loading.Stop once Parse returns.
                        Loading.Start(Sys, CurrentPage);
                         
                        // The server request runs on its own thread so that mkWeb.Parse does not
                        // run inside commandAction; every reply is handled on that worker thread.
                        Thread processThread = new Thread()
                        {
                                public void run()
                                {
                                        mkWeb web = new mkWeb();
                                        // Requests the hotnumber page with the shared query
                                        // values; the reply is a plain string that is decoded
                                        // below.
                                        String result = web.Parse("hotnumber.jsp?", mkSystem.GetCommonQueryValues());
                                        web = null;

                                        // Stopped before branching, so the progress screen ends on
                                        // every outcome, including the timeout path.
                                        Loading.Stop();
                                        // SER_01 is the reply this code treats as a server timeout
                                        // and hands to mkSystem.ServerTimeout; any other string is
                                        // parsed.
                                        if (!result.equals("SER_01"))
                                        {
                                            // An empty reply gets the Current[127] notice titled
                                            // Current[45]. Without this check it would fall
                                            // through to the host-error branch, which an empty
                                            // code reaches.
                                            if (result.equals(""))
                                            {
                                                Msgbox msg = new Msgbox(mkSystem.Language.Current[45], mkSystem.Language.Current[127], "INFO");
                                                mkSystem.Dpy(Sys, msg, CurrentPage);
                                                msg = null;
                                            }
                                            else
                                            {
                                                String ErrorCode = "";
                                                // The reply is read as code;message;payload. For
                                                // example, if Split turns "0;Closed" into two
                                                // fields, ErrorCode is "0" and the box shows
                                                // "Closed". If it yields "1", "x" and "data",
                                                // frmContent receives "data". The length checks turn
                                                // missing fields into empty strings instead of
                                                // out-of-range reads.
                                                String[] Values = mkCommon.Split(result, ";");
                                                if(Values.length>0)
                                                    ErrorCode = Values[0];

                                                // Code 0 is a failure reported by the server, whose
                                                // text is in the second field; this page shows it
                                                // with the INFO style and the Current[45] title.
                                                if (ErrorCode.equals("0")) //錯誤
                                                {
                                                    String msg = "";
                                                    if(Values.length>1)
                                                        msg = Values[1];

                                                    Msgbox errmsg = new Msgbox(mkSystem.Language.Current[45], msg, "INFO");
                                                    mkSystem.Dpy(Sys, errmsg, CurrentPage);
                                                    errmsg = null;
                                                }
                                                else if (ErrorCode.equals("1"))
                                                {
                                                    // Code 1 carries the content body in the third
                                                    // field; if that field is absent, an empty string is
                                                    // loaded.
                                                    String payload = "";
                                                    if(Values.length>2)
                                                        payload = Values[2];

                                                    // The title reuses Current[115], the same string as
                                                    // the menu item; the final argument 0 is passed
                                                    // through unchanged.
                                                    frmContent frmHot = new frmContent(Sys, CurrentPage, mkSystem.Language.Current[115], 0);
                                                    frmHot.Load(payload);
                                                }
                                                else //主機異常
                                                {
                                                    // Any code other than 0 or 1, including an empty
                                                    // one, gets the fixed Current[105] text with the
                                                    // ERROR style.
                                                    Msgbox msg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
                                                    mkSystem.Dpy(Sys, msg, CurrentPage);
                                                    msg = null;
                                                }
                                            }
                                        }
                                        else
                                        {
                                            // Handles the SER_01 reply through
                                            // mkSystem.ServerTimeout, with this menu as the screen
                                            // reference.
                                            mkSystem.ServerTimeout(Sys, CurrentPage);
                                        }
                                }
                        };
                        // start rather than run, so the body executes on the new thread and
                        // commandAction returns at once.
                        processThread.start();
                    }
                    else if(text.equals(mkSystem.Language.Current[116])) //紙張設定
                    {
                        // Opens directly, with no Loading screen or server round trip.
                        new frmPrintFont(Sys, CurrentPage);
                    }
                    else if(text.equals(mkSystem.Language.Current[25])) //盤面設定
                    {
                        // Only the levels PL and SP reach the inner DownlineColl check. Every
                        // other level goes to the else branch further down, which always requests
                        // and shows the user list.
                        if(mkSystem.User.mLevel.equals("PL") || mkSystem.User.mLevel.equals("SP")) 
                        {
                            // With no downlines loaded, the user's own bet settings are fetched
                            // and edited directly. Otherwise the same request is read as a list of
                            // users.
                            if(mkSystem.DownlineColl.IsEmpty())
                            {
                                //取得會員自已的資訊，並同時下載賠率，往下游傳遞
                                Loading.Start(Sys, CurrentPage);
                                 
                                Thread processThread = new Thread()
                                {
                                        public void run()
                                        {
                                            mkWeb web = new mkWeb();
                                            // Uses GetCommonQueryValue (singular), unlike the
                                            // hotnumber, member3, transfer and help requests, and
                                            // bet=1 is already part of the path.
                                            String result = web.Parse("member.jsp?bet=1", mkSystem.GetCommonQueryValue());
                                            web = null;

                                            Loading.Stop();
                                            if (!result.equals("SER_01"))
                                            {
                                                String ErrorCode = "";
                                                String[] Values = mkCommon.Split(result, ";");
                                                if(Values.length>0)
                                                    ErrorCode = Values[0];

                                                if (ErrorCode.equals("0")) //錯誤
                                                {
                                                    String msg = "";
                                                    if(Values.length>1)
                                                        msg = Values[1];

                                                    // Errors on this path use the Current[8] title and
                                                    // the ERROR style, unlike the INFO style of the
                                                    // content pages.
                                                    Msgbox errmsg = new Msgbox(mkSystem.Language.Current[8], msg, "ERROR");
                                                    mkSystem.Dpy(Sys, errmsg, CurrentPage);
                                                    errmsg = null;
                                                }
                                                else if (ErrorCode.equals("1"))
                                                {
                                                    String payload = "";
                                                    if(Values.length>2)
                                                        payload = Values[2];
                                                
                                                    // A single mkDownline record is filled from the
                                                    // payload with LoadBetCustomInfo, then handed to
                                                    // frmBetCustomize through Load; the local reference
                                                    // is dropped afterwards.
                                                    mkDownline me = new mkDownline();
                                                    me.LoadBetCustomInfo(payload);

                                                    frmBetCustomize betForm = new frmBetCustomize(Sys, CurrentPage);
                                                    betForm.Load(me);
                                                    me = null;
                                                }
                                                else //主機異常
                                                {
                                                    Msgbox msg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
                                                    mkSystem.Dpy(Sys, msg, CurrentPage);
                                                    msg = null;
                                                }
                                            }
                                            else
                                            {
                                                mkSystem.ServerTimeout(Sys, CurrentPage);
                                            }
                                            
                                        }
                                };
                                processThread.start();
                            }
                            else
                            {   
                                // Sends the same member.jsp request as the empty-collection case,
                                // but the reply is read into a collection and shown as a user
                                // list.
                                Loading.Start(Sys, CurrentPage);
                                 
                                Thread processThread = new Thread()
                                {
                                        public void run()
                                        {
                                            mkWeb web = new mkWeb();
                                            String result = web.Parse("member.jsp?bet=1", mkSystem.GetCommonQueryValue());
                                            web = null;

                                            Loading.Stop();
                                            if (!result.equals("SER_01"))
                                            {
                                                String ErrorCode = "";
                                                String[] Values = mkCommon.Split(result, ";");
                                                if(Values.length>0)
                                                    ErrorCode = Values[0];

                                                if (ErrorCode.equals("0")) //錯誤
                                                {
                                                    String msg = "";
                                                    if(Values.length>1)
                                                        msg = Values[1];

                                                    Msgbox errmsg = new Msgbox(mkSystem.Language.Current[8], msg, "ERROR");
                                                    mkSystem.Dpy(Sys, errmsg, CurrentPage);
                                                    errmsg = null;
                                                }
                                                else if (ErrorCode.equals("1"))
                                                {
                                                    String payload = "";
                                                    if(Values.length>2)
                                                        payload = Values[2];

                                                    mkDownline downline = new mkDownline();
                                                    // Collection is an inner class, so it needs an
                                                    // enclosing mkDownline instance; the downline
                                                    // created on the line above serves only that
                                                    // purpose.
                                                    mkDownline.Collection coll = downline.new Collection();
                                                    // Load2 pairs with frmUserList mode 0 here. The
                                                    // personal-data and transfer entries use Load3 with
                                                    // mode 3 and Load4 with mode 4.
                                                    coll.Load2(payload);

                                                    frmUserList userList = new frmUserList(Sys, CurrentPage, 0);
                                                    userList.Load(coll);

                                                }
                                                else //主機異常
                                                {
                                                    Msgbox msg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
                                                    mkSystem.Dpy(Sys, msg, CurrentPage);
                                                    msg = null;
                                                }
                                            }
                                            else
                                            {
                                                mkSystem.ServerTimeout(Sys, CurrentPage);
                                            }
                                        }
                                };
                                processThread.start();
                            }
                        }
                        else
                        {    
                            // Levels other than PL and SP skip the DownlineColl check and always
                            // get the user-list view of the member.jsp reply.
                            Loading.Start(Sys, CurrentPage);
                             
                            Thread processThread = new Thread()
                            {
                                    public void run()
                                    {
                                        mkWeb web = new mkWeb();
                                        String result = web.Parse("member.jsp?bet=1", mkSystem.GetCommonQueryValue());
                                        web = null;

                                        Loading.Stop();
                                        if (!result.equals("SER_01"))
                                        {
                                            String ErrorCode = "";
                                            String[] Values = mkCommon.Split(result, ";");
                                            if(Values.length>0)
                                                ErrorCode = Values[0];

                                            if (ErrorCode.equals("0")) //錯誤
                                            {
                                                String msg = "";
                                                if(Values.length>1)
                                                    msg = Values[1];

                                                Msgbox errmsg = new Msgbox(mkSystem.Language.Current[8], msg, "ERROR");
                                                mkSystem.Dpy(Sys, errmsg, CurrentPage);
                                                errmsg = null;
                                            }
                                            else if (ErrorCode.equals("1"))
                                            {
                                                String payload = "";
                                                if(Values.length>2)
                                                    payload = Values[2];

                                                mkDownline downline = new mkDownline();
                                                mkDownline.Collection coll = downline.new Collection();
                                                coll.Load2(payload);

                                                frmUserList userList = new frmUserList(Sys, CurrentPage, 0);
                                                userList.Load(coll);

                                            }
                                            else //主機異常
                                            {
                                                Msgbox msg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
                                                mkSystem.Dpy(Sys, msg, CurrentPage);
                                                msg = null;
                                            }
                                        }
                                        else
                                        {
                                            mkSystem.ServerTimeout(Sys, CurrentPage);
                                        }
                                    }
                            };
                            processThread.start();
                        }
                    }
                    else if(text.equals(mkSystem.Language.Current[31])) //個人資料
                    {
                        // Fetches member3.jsp; the reply is decoded with the same
                        // code;message;payload layout as the other requests.
                        Loading.Start(Sys, CurrentPage);
                         
                        Thread processThread = new Thread()
                        {
                                public void run()
                                {
                                        mkWeb web = new mkWeb();
                                        String result = web.Parse("member3.jsp?", mkSystem.GetCommonQueryValues());
                                        web = null;

                                        Loading.Stop();
                                        if (!result.equals("SER_01"))
                                        {
                                            String ErrorCode = "";
                                            String[] Values = mkCommon.Split(result, ";");
                                            if(Values.length>0)
                                                ErrorCode = Values[0];

                                            if (ErrorCode.equals("0")) //錯誤
                                            {
                                                String msg = "";
                                                if(Values.length>1)
                                                    msg = Values[1];

                                                Msgbox errmsg = new Msgbox(mkSystem.Language.Current[8], msg, "ERROR");
                                                mkSystem.Dpy(Sys, errmsg, CurrentPage);
                                                errmsg = null;
                                            }
                                            else if (ErrorCode.equals("1"))
                                            {
                                                String payload = "";
                                                if(Values.length>2)
                                                    payload = Values[2];

                                                mkDownline downline = new mkDownline();
                                                mkDownline.Collection coll = downline.new Collection();
                                                // Load3 with frmUserList mode 3 is the pairing used
                                                // for this entry.
                                                coll.Load3(payload);

                                                frmUserList userList = new frmUserList(Sys, CurrentPage, 3);
                                                userList.Load(coll);

                                            }
                                            else //主機異常
                                            {
                                                Msgbox msg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
                                                mkSystem.Dpy(Sys, msg, CurrentPage);
                                                msg = null;
                                            }
                                        }
                                        else
                                        {
                                            mkSystem.ServerTimeout(Sys, CurrentPage);
                                        }
                                }
                        };
                        processThread.start();
                    }
                    else if(text.equals(mkSystem.Language.Current[32])) //互通客戶
                    {
                        // This entry can be chosen only when Setting.ShowTransfer was "1" at
                        // construction, because its item is appended only then.
                        Loading.Start(Sys, CurrentPage);
                         
                        Thread processThread = new Thread()
                        {
                                public void run()
                                {
                                        mkWeb web = new mkWeb();
                                        String result = web.Parse("transferMember.jsp?", mkSystem.GetCommonQueryValues());
                                        web = null;

                                        Loading.Stop();
                                        if (!result.equals("SER_01"))
                                        {
                                            String ErrorCode = "";
                                            String[] Values = mkCommon.Split(result, ";");
                                            if(Values.length>0)
                                                ErrorCode = Values[0];

                                            if (ErrorCode.equals("0")) //錯誤
                                            {
                                                String msg = "";
                                                if(Values.length>1)
                                                    msg = Values[1];

                                                Msgbox errmsg = new Msgbox(mkSystem.Language.Current[8], msg, "ERROR");
                                                mkSystem.Dpy(Sys, errmsg, CurrentPage);
                                                errmsg = null;
                                            }
                                            else if (ErrorCode.equals("1"))
                                            {
                                                String payload = "";
                                                if(Values.length>2)
                                                    payload = Values[2];

                                                mkDownline downline = new mkDownline();
                                                mkDownline.Collection coll = downline.new Collection();
                                                // Load4 with frmUserList mode 4 is the pairing used
                                                // for the transfer list.
                                                coll.Load4(payload);

                                                frmUserList userList = new frmUserList(Sys, CurrentPage, 4);
                                                userList.Load(coll);

                                            }
                                            else //主機異常
                                            {
                                                Msgbox msg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
                                                mkSystem.Dpy(Sys, msg, CurrentPage);
                                                msg = null;
                                            }
                                        }
                                        else
                                        {
                                            mkSystem.ServerTimeout(Sys, CurrentPage);
                                        }
                                }
                        };
                        processThread.start();
                    }
                    else if(text.equals(mkSystem.Language.Current[22])) //印表機設定
                    {
                        // Printer settings open directly, with no Loading screen.
                        new frmBluetoothList(Sys, CurrentPage);
                    }
                    else if(text.equals(mkSystem.Language.Current[117])) //APP使用說明
                    {
                        // Follows the hotnumber flow, including the INFO notice on an empty reply,
                        // but requests help.jsp and shows the result under the Current[117] title.
                        Loading.Start(Sys, CurrentPage);
                         
                        Thread processThread = new Thread()
                        {
                                public void run()
                                {
                                        mkWeb web = new mkWeb();
                                        String result = web.Parse("help.jsp?", mkSystem.GetCommonQueryValues());
                                        web = null;

                                        Loading.Stop();
                                        if (!result.equals("SER_01"))
                                        {
                                            if (result.equals(""))
                                            {
                                                Msgbox msg = new Msgbox(mkSystem.Language.Current[45], mkSystem.Language.Current[127], "INFO");
                                                mkSystem.Dpy(Sys, msg, CurrentPage);
                                                msg = null;
                                            }
                                            else
                                            {
                                                String ErrorCode = "";
                                                String[] Values = mkCommon.Split(result, ";");
                                                // Console trace of the field count and the parsed
                                                // code; it has no effect on the flow.
                                                System.out.println("help:" + Values.length);
                                                if(Values.length>0)
                                                    ErrorCode = Values[0];
                                                System.out.println("help:" + ErrorCode);
                                                if (ErrorCode.equals("0")) //錯誤
                                                {
                                                    String msg = "";
                                                    if(Values.length>1)
                                                        msg = Values[1];

                                                    // The server error text for help uses the INFO style
                                                    // and the Current[45] title, as on the hotnumber
                                                    // path.
                                                    Msgbox errmsg = new Msgbox(mkSystem.Language.Current[45], msg, "INFO");
                                                    mkSystem.Dpy(Sys, errmsg, CurrentPage);
                                                    errmsg = null;
                                                }
                                                else if (ErrorCode.equals("1"))
                                                {
                                                    String payload = "";
                                                    if(Values.length>2)
                                                        payload = Values[2];

                                                    frmContent frmHelp = new frmContent(Sys, CurrentPage, mkSystem.Language.Current[117], 0);
                                                    frmHelp.Load(payload);
                                                }
                                                else //主機異常
                                                {
                                                    Msgbox msg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
                                                    mkSystem.Dpy(Sys, msg, CurrentPage);
                                                    msg = null;
                                                }
                                            }
                                        }
                                        else
                                        {
                                            mkSystem.ServerTimeout(Sys, CurrentPage);
                                        }
                                }
                        };
                        processThread.start();
                    }
                    
                }

            }
        };

        // Localized menu title taken from Current[21].
        setTitle(mkSystem.Language.Current[21]);

        Sys = lsdk;
        PreScreen = aPreScreen;
        // The self-reference that the listener passes to child screens; it stays set until Back
        // clears it.
        CurrentPage = this;

        // The append order is the on-screen order. Each item gets an icon loaded by mkImage.Create
        // from a resource path, and its label must match a text test in the listener for choosing
        // it to do anything.
        append(mkSystem.Language.Current[114], mkImage.Create("/images/means.png"));
        append(mkSystem.Language.Current[24], mkImage.Create("/images/keys.png"));
        append(mkSystem.Language.Current[115], mkImage.Create("/images/red_word.png"));
        append(mkSystem.Language.Current[116], mkImage.Create("/images/config.png"));
        // Exact string comparison: only the value "1" adds the transfer entry, and any other value
        // hides it.
        if (mkSystem.Setting.ShowTransfer.equals("1"))
        {
            append(mkSystem.Language.Current[32], mkImage.Create("/images/transfer.png"));
        }
        append(mkSystem.Language.Current[22], mkImage.Create("/images/search_printer.png"));
        append(mkSystem.Language.Current[117], mkImage.Create("/images/help.png"));

        // Back is the only command added; item choices arrive through SELECT_COMMAND instead.
        addCommand(cmdBack);

        // Registering the listener is what lets both Back and item selection reach commandAction.
        setCommandListener(Listener);
        
        // Shows the finished menu, so constructing it is enough to make it visible.
        mkSystem.Dpy(lsdk, this);
    }
	
}
