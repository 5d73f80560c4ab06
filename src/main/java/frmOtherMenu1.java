/*
 * Builds a menu screen as an implicit J2ME List whose nine entries open report screens, each
 * labelled from the mkSystem.Language.Current table and shown with a pie-chart icon. The
 * constructor fills the list, adds the Back command and the shared Listener, and shows itself, so
 * every later action happens in commandAction. A selection is routed by comparing the chosen
 * item's text against language entries. Depending on the user's level and whether
 * mkSystem.DownlineColl is empty, it either opens frmReprint138 with a code string or opens a
 * frmUserList filled from that collection through ShowMemberList. Other text matches start a
 * background thread that calls a server page through mkWeb, splits the reply on ';', and shows a
 * result screen or a message box while a loading screen covers the wait. Sys and CurrentPage are
 * handed down as the application object and the return screen of every child screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * A List subclass that also owns its command handling through the Listener field; it remembers the
 * screen to go back to and offers itself as the return screen to everything it opens.
 */
public class frmOtherMenu1 extends List {

    /**
     * Application object passed to mkSystem.Dpy, Loading.Start and every child screen created from
     * this menu.
     */
    SDK168 Sys;
    /**
     * Screen shown again when Back is chosen; set once from the constructor argument.
     */
    Displayable PreScreen;
    /**
     * Set to this list in the constructor and passed to child screens as their return screen; the
     * Back handler clears it to null.
     */
    Displayable CurrentPage;
    /**
     * Built in a field initializer, so the language table must already be loaded when this screen
     * is constructed; its label is entry 5, and the CANCEL type with priority 1 is the hint MIDP
     * uses to place it as a back-style soft key.
     */
    Command cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);

    /**
     * One handler for both Back and list selection; as an anonymous inner class it reads Sys,
     * PreScreen and CurrentPage from this form when each command arrives, not when the listener
     * object is created before the constructor body runs.
     */
    public
            CommandListener Listener = new CommandListener() {

                // Called on the device's event thread, so screen changes that need no network
                // happen inline while every server request below is moved onto its own thread.
                public void commandAction(Command mCommand, Displayable d) {

                    // Back hands PreScreen to mkSystem.Dpy to return to the previous screen.
                    if (mCommand == cmdBack) {
                        mkSystem.Dpy(Sys, PreScreen);
                        // With CurrentPage null, any screen opened later from this listener,
                        // including by a request thread still running, receives null as its return
                        // screen.
                        CurrentPage = null;
                    }


                    // An IMPLICIT list reports a pick as List.SELECT_COMMAND, so this branch
                    // handles every item the user chooses.
                    if (mCommand == List.SELECT_COMMAND) {
                        // Items are matched by displayed text rather than by index, so the appends
                        // in the constructor can be reordered; if two language entries held the
                        // same text, the earlier branch in this chain would take the selection.
                        String mItemText = getString(getSelectedIndex());
                        // Entry 144 maps to reprint code "1" or member-list action 9; every report
                        // branch below uses the same pattern, with the action equal to the code
                        // plus eight, for example code "5" for entry 119 pairs with action 13.
                        if (mItemText.equals(mkSystem.Language.Current[144])) {
                            // Only a user whose level is exactly "PL" or "SP" can reach the
                            // reprint screen directly, and only with no downline entries; a PL or
                            // SP user with downlines picks a member first, as does every other
                            // level.
                            if (mkSystem.User.mLevel.equals("PL") || mkSystem.User.mLevel.equals("SP")) {
                                // The same shared collection is what ShowMemberList loads, so its
                                // contents decide both this test and what the member list shows.
                                if (mkSystem.DownlineColl.IsEmpty()) {
                                    System.out.println("frmReprint138");
                                    // Code "1" selects the report for this entry; the new screen
                                    // is held only long enough to set its bet format.
                                    frmReprint138 frm = new frmReprint138(Sys, CurrentPage, "1");
                                    // The bet format is assigned after construction from the
                                    // current setting, so anything the frmReprint138 constructor
                                    // does runs with the field's default value.
                                    frm.mBetFormat = mkSystem.Setting.GetBetFormat();
                                }
                                else
                                    ShowMemberList("", 9);

                            }
                            else {
                                // Levels other than PL and SP go straight to the member list with
                                // action 9, whether or not downlines exist.
                                ShowMemberList("", 9);
                            }
                        }
                        else if (mItemText.equals(mkSystem.Language.Current[88])) {
                            // Entry 88 repeats the pattern with code "2" and action 10.
                            if (mkSystem.User.mLevel.equals("PL") || mkSystem.User.mLevel.equals("SP")) {
                                if (mkSystem.DownlineColl.IsEmpty()) {
                                    System.out.println("frmReprint138");
                                    frmReprint138 frm = new frmReprint138(Sys, CurrentPage, "2");
                                    frm.mBetFormat = mkSystem.Setting.GetBetFormat();
                                }
                                else
                                    ShowMemberList("", 10);

                            }
                            else {
                                ShowMemberList("", 10);
                            }
                        }
                        else if (mItemText.equals(mkSystem.Language.Current[145])) {
                            // Entry 145 repeats the pattern with code "3" and action 11.
                            if (mkSystem.User.mLevel.equals("PL") || mkSystem.User.mLevel.equals("SP")) {
                                if (mkSystem.DownlineColl.IsEmpty()) {
                                    frmReprint138 frm = new frmReprint138(Sys, CurrentPage, "3");
                                    frm.mBetFormat = mkSystem.Setting.GetBetFormat();
                                }
                                else
                                    ShowMemberList("", 11);

                            }
                            else {
                                ShowMemberList("", 11);
                            }
                        }
                        else if (mItemText.equals(mkSystem.Language.Current[146])) {
                            // Entry 146 repeats the pattern with code "4" and action 12.
                            if (mkSystem.User.mLevel.equals("PL") || mkSystem.User.mLevel.equals("SP")) {
                                if (mkSystem.DownlineColl.IsEmpty()) {
                                    frmReprint138 frm = new frmReprint138(Sys, CurrentPage, "4");
                                    frm.mBetFormat = mkSystem.Setting.GetBetFormat();
                                }
                                else
                                    ShowMemberList("", 12);
                            }
                            else {
                                ShowMemberList("", 12);
                            }
                        }
                        else if (mItemText.equals(mkSystem.Language.Current[46])) {
                            // Entry 46 uses code "8" and action 16, the same pair as entry 64
                            // further down.
                            if (mkSystem.User.mLevel.equals("PL") || mkSystem.User.mLevel.equals("SP")) {
                                if (mkSystem.DownlineColl.IsEmpty()) {
                                    frmReprint138 frm = new frmReprint138(Sys, CurrentPage, "8");
                                    frm.mBetFormat = mkSystem.Setting.GetBetFormat();
                                }
                                else
                                    ShowMemberList("", 16);
                            }
                            else {
                                ShowMemberList("", 16);
                            }
                        }
                        else if (mItemText.equals(mkSystem.Language.Current[119])) {
                            // Entry 119 repeats the pattern with code "5" and action 13.
                            if (mkSystem.User.mLevel.equals("PL") || mkSystem.User.mLevel.equals("SP")) {
                                if (mkSystem.DownlineColl.IsEmpty()) {
                                    frmReprint138 frm = new frmReprint138(Sys, CurrentPage, "5");
                                    frm.mBetFormat = mkSystem.Setting.GetBetFormat();
                                }
                                else
                                    ShowMemberList("", 13);
                            }
                            else {
                                ShowMemberList("", 13);
                            }
                        }
                        else if (mItemText.equals(mkSystem.Language.Current[80])) {
                            // Entry 80 repeats the pattern with code "6" and action 14.
                            if (mkSystem.User.mLevel.equals("PL") || mkSystem.User.mLevel.equals("SP")) {
                                if (mkSystem.DownlineColl.IsEmpty()) {
                                    frmReprint138 frm = new frmReprint138(Sys, CurrentPage, "6");
                                    frm.mBetFormat = mkSystem.Setting.GetBetFormat();
                                }
                                else
                                    ShowMemberList("", 14);
                            }
                            else {
                                ShowMemberList("", 14);
                            }
                        }
                        else if (mItemText.equals(mkSystem.Language.Current[87])) {
                            // Entry 87 repeats the pattern with code "7" and action 15.
                            if (mkSystem.User.mLevel.equals("PL") || mkSystem.User.mLevel.equals("SP")) {
                                if (mkSystem.DownlineColl.IsEmpty()) {
                                    frmReprint138 frm = new frmReprint138(Sys, CurrentPage, "7");
                                    frm.mBetFormat = mkSystem.Setting.GetBetFormat();
                                }
                                else
                                    ShowMemberList("", 15);
                            }
                            else {
                                ShowMemberList("", 15);
                            }
                        }
                        else if (mItemText.equals(mkSystem.Language.Current[64])) {
                            // Entry 64 repeats the pattern with code "8" and action 16.
                            if (mkSystem.User.mLevel.equals("PL") || mkSystem.User.mLevel.equals("SP")) {
                                if (mkSystem.DownlineColl.IsEmpty()) {
                                    frmReprint138 frm = new frmReprint138(Sys, CurrentPage, "8");
                                    frm.mBetFormat = mkSystem.Setting.GetBetFormat();
                                }
                                else
                                    ShowMemberList("", 16);
                            }
                            else {
                                ShowMemberList("", 16);
                            }
                        }
                        else if (mItemText.equals(mkSystem.Language.Current[147])) {
                            // Entry 147 is the last of the nine appended report items, with code
                            // "9" and action 17.
                            if (mkSystem.User.mLevel.equals("PL") || mkSystem.User.mLevel.equals("SP")) {
                                if (mkSystem.DownlineColl.IsEmpty()) {
                                    frmReprint138 frm = new frmReprint138(Sys, CurrentPage, "9");
                                    frm.mBetFormat = mkSystem.Setting.GetBetFormat();
                                }
                                else
                                    ShowMemberList("", 17);
                            }
                            else {
                                ShowMemberList("", 17);
                            }
                        }
                        else if (mItemText.equals(mkSystem.Language.Current[24])) {
                            // Entry 24 opens frmPassword with this list as its return screen; no
                            // server call is made here.
                            new frmPassword(Sys, CurrentPage);
                        }
                        else if (mItemText.equals(mkSystem.Language.Current[115])) {
                            // The loading screen is shown before the thread starts. Each request
                            // branch below follows the same order: start loading, make the
                            // request, stop loading, then show the outcome.
                            Loading.Start(Sys, CurrentPage);
                            // The request runs on its own thread so the event thread is not
                            // blocked while the network call waits.
                            new Thread() {

                                public void run() {
                                    mkWeb web = new mkWeb();
                                    // hotnumber.jsp is requested with the common query values
                                    // appended; per the checks below, "SER_01" marks a timeout and
                                    // an empty reply a network failure.
                                    String Result = web.Parse("hotnumber.jsp?", mkSystem.GetCommonQueryValues());
                                    web = null;
                                    // Loading stops as soon as the reply arrives and before any
                                    // branch shows a screen, so every outcome, including a
                                    // timeout, first clears it.
                                    Loading.Stop();
                                    if (Result.equals("SER_01"))//Timeout
                                    {
                                        // Timeout handling is left to mkSystem.ServerTimeout,
                                        // which is given this list's CurrentPage.
                                        mkSystem.ServerTimeout(Sys, CurrentPage);
                                    }
                                    else {
                                        if (Result.equals("")) //Network error
                                        {
                                            // Network failure shows the text from entry 127 under
                                            // the title from entry 45 as INFO, passed to
                                            // mkSystem.Dpy together with CurrentPage.
                                            Msgbox opMsg = new Msgbox(mkSystem.Language.Current[45], mkSystem.Language.Current[127], "INFO");
                                            mkSystem.Dpy(Sys, opMsg, CurrentPage);
                                            opMsg = null;
                                        }
                                        else {
                                            // RC starts as "" so that a reply yielding no fields
                                            // skips the index below and falls through to the
                                            // system-error branch.
                                            String RC = "";
                                            // The reply is a ';'-separated record: field 0 is the
                                            // result code, field 1 carries the message for code
                                            // "0", and field 2 carries the content for code "1".
                                            String[] Values = mkCommon.Split(Result, ";");
                                            if (Values.length > 0) {
                                                RC = Values[0];
                                            }

                                            // Code "0" means no data; the server's own text in
                                            // field 1 is shown, or an empty message if the reply
                                            // held only the code.
                                            if (RC.equals("0")) { //no data
                                                String Msg = "";
                                                if (Values.length > 1) {
                                                    Msg = Values[1];
                                                }
                                                Msgbox opMsg = new Msgbox(mkSystem.Language.Current[45], Msg, "INFO");
                                                mkSystem.Dpy(Sys, opMsg, CurrentPage);
                                                opMsg = null;
                                            }
                                            else if (RC.equals("1")) { //success
                                                String Msg = "";
                                                // On success field 1 is skipped; for example a reply
                                                // split into "1", "x", "ABC" gives Msg "ABC", while
                                                // one split into "1", "x" leaves Msg empty.
                                                if (Values.length > 2) {
                                                    Msg = Values[2];
                                                }

                                                // The content screen takes its title from the same
                                                // language entry as the menu item and is filled with
                                                // the field-2 text.
                                                new frmContent(Sys, CurrentPage, mkSystem.Language.Current[115], 0).Load(Msg);
                                            }
                                            else {
                                                // Any other code, such as an unknown or blank first
                                                // field, shows the generic text from entry 105 under
                                                // the title from entry 8.
                                                Msgbox opMsg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
                                                mkSystem.Dpy(Sys, opMsg, CurrentPage);
                                                opMsg = null;
                                            }
                                        }
                                    }
                                }
                            }.start();
                        }
                        else if (mItemText.equals(mkSystem.Language.Current[116])) {
                            // Entry 116 opens frmPrintFont directly, with no server call.
                            new frmPrintFont(Sys, CurrentPage);
                        }
                        else if (mItemText.equals(mkSystem.Language.Current[25])) {
                            // Entry 25 requests member.jsp?bet=1 in all three branches; the level
                            // and downline test only decides how a successful reply is parsed and
                            // which screen shows it.
                            if (mkSystem.User.mLevel.equals("PL") || mkSystem.User.mLevel.equals("SP")) {
                                if (mkSystem.DownlineColl.IsEmpty()) {
                                    Loading.Start(Sys, CurrentPage);
                                    new Thread() {

                                        public void run() {
                                            mkWeb web = new mkWeb();
                                            // Unlike the hot-number and help requests, these
                                            // branches have no separate empty-reply check; an
                                            // empty reply leaves RC as "" or blank and ends in the
                                            // system-error branch.
                                            String Result = web.Parse("member.jsp?bet=1", mkSystem.GetCommonQueryValue());
                                            web = null;
                                            Loading.Stop(); // close splash screen
                                            // A timeout goes to mkSystem.ServerTimeout, as in the
                                            // other requests.
                                            if (Result.equals("SER_01")) {
                                                mkSystem.ServerTimeout(Sys, CurrentPage);
                                            } else {
                                                String RC = "";
                                                String Msg = "";
                                                String[] Values = mkCommon.Split(Result, ";");
                                                if (Values.length > 0) {
                                                    RC = Values[0];
                                                }
                                                // Code "0" is a failure here, so the server's
                                                // message from field 1 is shown as an ERROR under
                                                // the title from entry 8 rather than as INFO.
                                                if (RC.equals("0")) {
                                                    //failed
                                                    if (Values.length > 1) {
                                                        Msg = Values[1];
                                                    }
                                                    Msgbox opMsg = new Msgbox(mkSystem.Language.Current[8], Msg, "ERROR");
                                                    mkSystem.Dpy(Sys, opMsg, CurrentPage);
                                                    opMsg = null;
                                                } //failed
                                                else if (RC.equals("1")) //success
                                                {
                                                    if (Values.length > 2) {
                                                        Msg = Values[2];
                                                    }
                                                    // For a PL or SP user without downlines, the field-2
                                                    // payload is parsed into a single mkDownline by
                                                    // LoadBetCustomInfo and handed to a new
                                                    // frmBetCustomize.
                                                    mkDownline opDownline = new mkDownline();
                                                    opDownline.LoadBetCustomInfo(Msg);
                                                    new frmBetCustomize(Sys, CurrentPage).Load(opDownline);
                                                } //success
                                                else {
                                                    //SYSTEM ERROR
                                                    Msgbox opMsg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
                                                    mkSystem.Dpy(Sys, opMsg, CurrentPage);
                                                    opMsg = null;
                                                }
                                            }
                                        }
                                    }.start();
                                }
                                else {
                                    // A PL or SP user with downlines sends the same request, but a
                                    // successful reply is read as a collection and shown as a user
                                    // list.
                                    Loading.Start(Sys, CurrentPage);
                                    new Thread() {

                                        public void run() {
                                            mkWeb web = new mkWeb();
                                            String Result = web.Parse("member.jsp?bet=1", mkSystem.GetCommonQueryValue());
                                            web = null;
                                            Loading.Stop(); // close splash screen
                                            if (Result.equals("SER_01")) {
                                                mkSystem.ServerTimeout(Sys, CurrentPage);
                                            } else {
                                                String RC = "";
                                                String Msg = "";
                                                String[] Values = mkCommon.Split(Result, ";");
                                                if (Values.length > 0) {
                                                    RC = Values[0];
                                                }
                                                if (RC.equals("0")) {
                                                    //failed
                                                    if (Values.length > 1) {
                                                        Msg = Values[1];
                                                    }
                                                    Msgbox opMsg = new Msgbox(mkSystem.Language.Current[8], Msg, "ERROR");
                                                    mkSystem.Dpy(Sys, opMsg, CurrentPage);
                                                    opMsg = null;
                                                } //failed
                                                else if (RC.equals("1")) //success
                                                {
                                                    if (Values.length > 2) {
                                                        Msg = Values[2];
                                                    }
                                                    // Collection is an inner class of mkDownline, so
                                                    // Java needs an enclosing mkDownline instance; one
                                                    // is created just to build the collection.
                                                    mkDownline.Collection opDownlineColl = new mkDownline().new Collection();
                                                    // Load2 fills this fresh collection from the field-2
                                                    // payload, not mkSystem.DownlineColl.
                                                    opDownlineColl.Load2(Msg);
                                                    // The user list opens in mode 0 for this reply;
                                                    // entries 31 and 32 below use modes 3 and 4, each
                                                    // with its own Load method.
                                                    new frmUserList(Sys, CurrentPage, 0).Load(opDownlineColl);
                                                } //success
                                                else {
                                                    //SYSTEM ERROR
                                                    Msgbox opMsg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
                                                    mkSystem.Dpy(Sys, opMsg, CurrentPage);
                                                    opMsg = null;
                                                }
                                            }
                                        }
                                    }.start();
                                }

                            }
                            else {
                                // Levels other than PL and SP take the same path as a PL or SP
                                // user with downlines, ending in a mode-0 user list.
                                Loading.Start(Sys, CurrentPage);
                                new Thread() {

                                    public void run() {
                                        mkWeb web = new mkWeb();
                                        String Result = web.Parse("member.jsp?bet=1", mkSystem.GetCommonQueryValue());
                                        web = null;
                                        Loading.Stop(); // close splash screen
                                        if (Result.equals("SER_01")) {
                                            mkSystem.ServerTimeout(Sys, CurrentPage);
                                        } else {
                                            String RC = "";
                                            String Msg = "";
                                            String[] Values = mkCommon.Split(Result, ";");
                                            if (Values.length > 0) {
                                                RC = Values[0];
                                            }
                                            if (RC.equals("0")) {
                                                //failed
                                                if (Values.length > 1) {
                                                    Msg = Values[1];
                                                }
                                                Msgbox opMsg = new Msgbox(mkSystem.Language.Current[8], Msg, "ERROR");
                                                mkSystem.Dpy(Sys, opMsg, CurrentPage);
                                                opMsg = null;
                                            } //failed
                                            else if (RC.equals("1")) //success
                                            {
                                                if (Values.length > 2) {
                                                    Msg = Values[2];
                                                }
                                                mkDownline.Collection opDownlineColl = new mkDownline().new Collection();
                                                opDownlineColl.Load2(Msg);
                                                new frmUserList(Sys, CurrentPage, 0).Load(opDownlineColl);
                                            } //success
                                            else {
                                                //SYSTEM ERROR
                                                Msgbox opMsg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
                                                mkSystem.Dpy(Sys, opMsg, CurrentPage);
                                                opMsg = null;
                                            }
                                        }
                                    }
                                }.start();
                            }
                        }
                        else if (mItemText.equals(mkSystem.Language.Current[31])) {
                            // Entry 31 requests member3.jsp and, on success, fills a collection
                            // with Load3 and shows it in user-list mode 3.
                            Loading.Start(Sys, CurrentPage);
                            new Thread() {

                                public void run() {
                                    mkWeb web = new mkWeb();
                                    // This request uses the plural GetCommonQueryValues, as the
                                    // hot-number, transfer and help requests do.
                                    String Result = web.Parse("member3.jsp?", mkSystem.GetCommonQueryValues());
                                    web = null;
                                    Loading.Stop(); // close splash screen
                                    if (Result.equals("SER_01")) {
                                        mkSystem.ServerTimeout(Sys, CurrentPage);
                                    } else {
                                        String RC = "";
                                        String Msg = "";
                                        String[] Values = mkCommon.Split(Result, ";");
                                        if (Values.length > 0) {
                                            RC = Values[0];
                                        }
                                        // Code "0" shows field 1 as an ERROR under the title from
                                        // entry 8, as in the member.jsp branches.
                                        if (RC.equals("0")) {
                                            //failed
                                            if (Values.length > 1) {
                                                Msg = Values[1];
                                            }
                                            Msgbox opMsg = new Msgbox(mkSystem.Language.Current[8], Msg, "ERROR");
                                            mkSystem.Dpy(Sys, opMsg, CurrentPage);
                                            opMsg = null;
                                        } //failed
                                        else if (RC.equals("1")) //success
                                        {
                                            if (Values.length > 2) {
                                                Msg = Values[2];
                                            }
                                            mkDownline.Collection opDownlineColl = new mkDownline().new Collection();
                                            // Load3 parses the field-2 payload of member3.jsp into
                                            // the new collection.
                                            opDownlineColl.Load3(Msg);
                                            // Mode 3 tells frmUserList which kind of list this
                                            // collection is.
                                            new frmUserList(Sys, CurrentPage, 3).Load(opDownlineColl);
                                        } //success
                                        else {
                                            //SYSTEM ERROR
                                            Msgbox opMsg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
                                            mkSystem.Dpy(Sys, opMsg, CurrentPage);
                                            opMsg = null;
                                        }
                                    }
                                }
                            }.start();
                        }
                        else if (mItemText.equals(mkSystem.Language.Current[32])) {
                            // Entry 32 requests transferMember.jsp and, on success, fills a
                            // collection with Load4 and shows it in user-list mode 4.
                            Loading.Start(Sys, CurrentPage);
                            new Thread() {

                                public void run() {
                                    mkWeb web = new mkWeb();
                                    String Result = web.Parse("transferMember.jsp?", mkSystem.GetCommonQueryValues());
                                    web = null;
                                    Loading.Stop(); // close splash screen
                                    if (Result.equals("SER_01")) {
                                        mkSystem.ServerTimeout(Sys, CurrentPage);
                                    } else {
                                        String RC = "";
                                        String Msg = "";
                                        String[] Values = mkCommon.Split(Result, ";");
                                        if (Values.length > 0) {
                                            RC = Values[0];
                                        }
                                        // Failure and system-error handling match the member3.jsp
                                        // branch above.
                                        if (RC.equals("0")) {
                                            //failed
                                            if (Values.length > 1) {
                                                Msg = Values[1];
                                            }
                                            Msgbox opMsg = new Msgbox(mkSystem.Language.Current[8], Msg, "ERROR");
                                            mkSystem.Dpy(Sys, opMsg, CurrentPage);
                                            opMsg = null;
                                        } //failed
                                        else if (RC.equals("1")) //success
                                        {
                                            if (Values.length > 2) {
                                                Msg = Values[2];
                                            }
                                            mkDownline.Collection opDownlineColl = new mkDownline().new Collection();
                                            // Load4 parses the field-2 payload of
                                            // transferMember.jsp.
                                            opDownlineColl.Load4(Msg);
                                            new frmUserList(Sys, CurrentPage, 4).Load(opDownlineColl);
                                        } //success
                                        else {
                                            //SYSTEM ERROR
                                            Msgbox opMsg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
                                            mkSystem.Dpy(Sys, opMsg, CurrentPage);
                                            opMsg = null;
                                        }
                                    }
                                }
                            }.start();
                        }
                        else if (mItemText.equals(mkSystem.Language.Current[22])) {
                            // Entry 22 opens frmBluetoothList directly, with no server call.
                            new frmBluetoothList(Sys, CurrentPage);
                        }
                        else if (mItemText.equals(mkSystem.Language.Current[117])) {
                            // Entry 117 fetches help.jsp and handles the reply exactly like the
                            // hot-number request, including the separate empty-reply check.
                            Loading.Start(Sys, CurrentPage);
                            new Thread() {

                                public void run() {
                                    mkWeb web = new mkWeb();
                                    String Result = web.Parse("help.jsp?", mkSystem.GetCommonQueryValues());
                                    web = null;
                                    Loading.Stop();
                                    if (Result.equals("SER_01"))//Timeout
                                    {
                                        mkSystem.ServerTimeout(Sys, CurrentPage);
                                    }
                                    else {
                                        if (Result.equals("")) //Network error
                                        {
                                            Msgbox opMsg = new Msgbox(mkSystem.Language.Current[45], mkSystem.Language.Current[127], "INFO");
                                            mkSystem.Dpy(Sys, opMsg, CurrentPage);
                                            opMsg = null;
                                        }
                                        else {
                                            //"0;message" -> no data
                                            //"1;...;content" -> success
                                            //other -> SYSTEM ERROR
                                            String RC = "";
                                            String[] Values = mkCommon.Split(Result, ";");
                                            // Prints the field count and, below, the code to
                                            // standard output, which shows whether the reply
                                            // matched the layout listed above.
                                            System.out.println("help:" + Values.length);
                                            if (Values.length > 0) {
                                                RC = Values[0];
                                            }
                                            System.out.println("help:" + RC);
                                            if (RC.equals("0")) { //no data
                                                String Msg = "";
                                                if (Values.length > 1) {
                                                    Msg = Values[1];
                                                }
                                                Msgbox opMsg = new Msgbox(mkSystem.Language.Current[45], Msg, "INFO");
                                                mkSystem.Dpy(Sys, opMsg, CurrentPage);
                                                opMsg = null;
                                            }
                                            else if (RC.equals("1")) //success
                                            {
                                                String Msg = "";
                                                if (Values.length > 2) {
                                                    Msg = Values[2];
                                                }
                                                // The help content screen is titled with entry 117
                                                // and loaded with the field-2 text.
                                                new frmContent(Sys, CurrentPage, mkSystem.Language.Current[117], 0).Load(Msg);
                                            }
                                            else {
                                                //SYSTEM ERROR
                                                Msgbox opMsg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
                                                mkSystem.Dpy(Sys, opMsg, CurrentPage);
                                                opMsg = null;
                                            }
                                        }
                                    }
                                }
                            }.start();
                        }
                    }
                }
            };

    /**
     * Builds the menu and shows it before returning, so creating the object is enough to put the
     * screen up.
     */
    public frmOtherMenu1(SDK168 sys, Displayable PScreen) {

        // IMPLICIT makes a pick fire List.SELECT_COMMAND straight to the listener; the empty title
        // is replaced just below.
        super("", List.IMPLICIT);

        setTitle(mkSystem.Language.Current[21]);
        Sys = sys;
        PreScreen = PScreen;
        // CurrentPage is set before the list is shown at the end of the constructor, so no
        // selection can arrive while it still holds its default null.
        CurrentPage = this;

        // These nine appends are the report items with reprint codes "1" to "9", each paired with
        // the chart_pie image from mkImage.Create.
        append(mkSystem.Language.Current[144], mkImage.Create("/images/chart_pie.png"));
        append(mkSystem.Language.Current[88], mkImage.Create("/images/chart_pie.png"));
        append(mkSystem.Language.Current[145], mkImage.Create("/images/chart_pie.png"));
        append(mkSystem.Language.Current[146], mkImage.Create("/images/chart_pie.png"));
        append(mkSystem.Language.Current[119], mkImage.Create("/images/chart_pie.png"));
        append(mkSystem.Language.Current[80], mkImage.Create("/images/chart_pie.png"));
        append(mkSystem.Language.Current[87], mkImage.Create("/images/chart_pie.png"));
        append(mkSystem.Language.Current[64], mkImage.Create("/images/chart_pie.png"));
        append(mkSystem.Language.Current[147], mkImage.Create("/images/chart_pie.png"));

        // Back is the only command added; selection needs none because the IMPLICIT list supplies
        // SELECT_COMMAND.
        addCommand(cmdBack);
        setCommandListener(Listener);
        // Shown last, once items, command and listener are all in place.
        mkSystem.Dpy(sys, this);
    }

    /**
     * Delegates with an empty StyleID, so the user list chosen by Lottery gets no extra top line.
     */
    private void ShowMemberList(String Lottery) {
        ShowMemberList("", Lottery);
    }

    /**
     * Delegates with an empty StyleID, so the user list in mode Action gets no extra top line.
     */
    private void ShowMemberList(int Action) {
        ShowMemberList("", Action);
    }

    /**
     * Creates a user list in the given action mode with this list as its return screen and fills
     * it from the shared mkSystem.DownlineColl.
     */
    private void ShowMemberList(String StyleID, int Action) {
        frmUserList frm = new frmUserList(Sys, CurrentPage, Action);
        frm.Load(mkSystem.DownlineColl);
        // The insert runs after Load so a non-empty StyleID lands at index 0 above the loaded
        // members; the listener always passes "", so its lists get no extra line.
        if (!"".equals(StyleID)) {
            frm.insert(0, StyleID, null);
        }
    }

    /**
     * Works like the int version, but passes a Lottery string to frmUserList's other constructor
     * to choose the list.
     */
    private void ShowMemberList(String StyleID, String Lottery) {
        frmUserList frm = new frmUserList(Sys, CurrentPage, Lottery);
        frm.Load(mkSystem.DownlineColl);
        if (!"".equals(StyleID)) {
            frm.insert(0, StyleID, null);
        }
    }
}
