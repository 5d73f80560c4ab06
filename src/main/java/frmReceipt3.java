/*
 * Shows a receipt's text as a scrollable list of lines on a canvas, with one highlighted line, and
 * offers print, SMS, search, void and rebuy actions as softkey commands. The constructor cuts the
 * text after the first "ORD" marker into the txt vector, and paint draws a window of those rows,
 * tinting them by markers such as "CANCEL", "(C)", "(W)" and "LM". After construction the caller
 * sets fields and calls Load, which picks the commands for mMode and shows the screen; in mode 1
 * Load also prints and sends the receipt. Void, run on a worker thread by the void command, and
 * SendPage make server requests, split the reply on ";" and refill the screen from it. Key
 * handlers move csr_y_hl (highlighted row) and csr_y (scroll offset), and their sum is the index
 * of the selected row.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class frmReceipt3 extends Canvas {
    /**
     * Only used as the outer instance that the inner Collection in mResitColl is created from.
     */
    public mkResit mResit = new mkResit();

    /**
     * SendPage appends fetched pages here and copies content, currency, order id, status and bet
     * string from its first element; Void gives the screen it opens a collection of its own.
     */
    public mkResit.Collection mResitColl = mResit.new Collection();

    /**
     * When true, Load writes "page/total" from mCurrentPage and mPages into the title, so mPages
     * must then be set.
     */
    public boolean mIsMultiPage = false;

    public String mId = "";

    public String mDrawDate = "";

    public String mOrderId = "";

    public String mBetString = "";

    public String mPhoneNo = "";

    public String mVoidMessage = "";

    /**
     * Number of pages SendPage has fetched; each request asks for index mNextCounter + 1.
     */
    public int mNextCounter = 0;

    public int mMaxPage = 0;

    public String mDateType = "";

    public String mBetFormat = "";

    /**
     * Text sent to the printer and by SMS; set by Load and replaced by SendPage.
     */
    private String mContent = "";

    public String mCurrency = "0";

    /**
     * SendPage sets 1 when the receipt's server status is "3" and 0 otherwise; Void sets 0 on the
     * screen it opens.
     */
    public int mStatus = 0;

    public String[] mPages;

    public int mCurrentPage = 0;

    private SDK168 Sys;

    /**
     * Screen the back command returns to; also handed to the rebuy forms as their entry screen.
     */
    private Displayable PreScreen;

    /**
     * Parent for the dialogs and forms opened from here; the back command sets it to null.
     */
    private Displayable CurrentPage;

    /**
     * Number entry whose CurrentString decides the command set in ChangeCommandPriority and
     * ChangeOnFocusMode and is the SMS number; the search form gets this same object.
     */
    private TextBox mPhone = new TextBox(5, 2, getWidth(), 0, true);

    /**
     * Chosen by the caller: 1 adds void and auto print and SMS in Load, 3 hides the search
     * commands and allows void only once the stored password is typed, and 4 is set by
     * ChangeReviewMode and adds rebuy.
     */
    private int mMode = 0;

    /**
     * Canvas size, read once in jbInit and used by paint and the scroll checks.
     */
    int canHeight;

    int canWidth;

    String crlf;

    /**
     * Horizontal text offset in steps; paint multiplies it by font.getSize(), which returns the
     * Font.SIZE_LARGE constant 16, so each step moves text 16 pixels. It starts at 0, falls on
     * RIGHT and long lines, and LEFT only raises it while negative, so it never goes above 0.
     */
    private int csr_x;

    /**
     * Number of rows scrolled off the top.
     */
    private int csr_y;

    /**
     * Row of the highlight band on screen, counted in font heights from the top.
     */
    private int csr_y_hl;

    /**
     * Assigned in paint, so the key handlers and the clear command that measure with it rely on
     * paint having run once.
     */
    Font font;

    Graphics g;

    /**
     * Key characters typed but not yet appended to the selected row; keyPressed clears it after
     * each append.
     */
    private String text;

    /**
     * Receipt rows, one String each; indexes 0 through txt_cnt are filled, with empty strings past
     * the last line of text.
     */
    private Vector txt;

    /**
     * The last index of txt, which paint uses as its bound.
     */
    public int txt_cnt;

    int x;

    int x_1;

    int y;

    int y_1;

    /**
     * Net count of line moves; UP in keyPressed keeps it at zero or above.
     */
    int y_pos;

    /**
     * Index of the last marker found: "ORD" in the constructor, "S:" on FIRE.
     */
    int pos = 0;

    int SCREEN_HEIGHT = 100;

    String sViewOnly = "";

    /**
     * Placeholder that jbInit puts in row 0 before the constructor replaces txt.
     */
    String sStStr = "";

    /**
     * Separator the receipt is cut on; a "\r" before it stays at the end of the row.
     */
    String lf = "";

    public String smsAlert;

    public String smsAlert2;

    public String smsHPNo;

    public String retStr = "";

    public boolean gotstr;

    /**
     * Labels come from the current language table; back and clear are CANCEL type, the rest ITEM
     * type.
     */
    private Command cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);

    private Command cmdClear = new Command(mkSystem.Language.Current[94], Command.CANCEL,
            1);

    private Command cmdSearch = new Command(mkSystem.Language.Current[53], Command.ITEM,
            1);

    private Command cmdPrint = new Command(mkSystem.Language.Current[61], Command.ITEM, 2);

    private Command cmdSms = new Command(mkSystem.Language.Current[62], Command.ITEM, 2);

    public Command cmdVoid = new Command(mkSystem.Language.Current[63], Command.ITEM, 3);

    private Command cmdRebuy = new Command(mkSystem.Language.Current[64], Command.ITEM, 4);

    private Command cmdSearch2 = new Command(mkSystem.Language.Current[102], Command.ITEM,
            5);

    String oText = "";

    /**
     * Builds the row view at once but adds only the default commands; the caller must set the
     * public fields and call Load to get the mode's commands and show the screen.
     */
    public frmReceipt3(SDK168 lsdk, Displayable retScreen, String title,
            int mode, String content) {
        Sys = lsdk;
        PreScreen = retScreen;
        CurrentPage = this;
        setTitle(title);

        mMode = mode;

        System.out.println("1.frmReceipt2:" + content + " mode:" + mMode
                + " buymode:" + 1);

        // Both branches copy content unchanged, so the mode does not change the parsed text.
        mkResit resit = new mkResit();
        if (mMode == 1) {
            resit.mContent = content;
        } else {
            resit.mContent = content;
        }

        this.gotstr = false;
        this.retStr = "";
        this.x = 0;
        this.y = 0;
        this.y_pos = 0;
        this.txt = new Vector();
        // jbInit fills txt up to this first count; the real count is set below once the content is
        // split.
        this.txt_cnt = 100;
        this.text = "";
        this.csr_x = 0;
        this.csr_y = 0;
        this.csr_y_hl = 0;
        this.smsHPNo = "";
        this.smsAlert = "";

        this.sStStr = "D";

        this.crlf = String.valueOf('\r') + String.valueOf('\n');
        this.lf = String.valueOf('\n');
        // Exceptions from command handling are caught and ignored here, so a failing action leaves
        // the screen as it was.
        this.setCommandListener(new javax.microedition.lcdui.CommandListener() {
            public void commandAction(Command command, Displayable displayable) {
                try {
                    this_commandPerformed(command, displayable);
                } catch (Exception ex) {
                }
            }
        });

        // jbInit must run after txt and txt_cnt are set above, since it appends to txt.
        try {
            this.jbInit();
        } catch (Exception ex) {
        }
        content = resit.mContent;
        // Everything up to and including the first "ORD" is dropped; with no marker the whole
        // content is shown.
        this.pos = content.indexOf("ORD");
        if (pos >= 0) {
            content = content.substring(pos + 3);
        }
        this.x = 0;
        this.y = 0;
        this.csr_x = 0;
        this.csr_y = 0;
        this.csr_y_hl = 0;
        String txtvalue = "";
        String SearchWhere = content;

        // Four spare rows past the last line: for "12\nA\nB" splitCnt gives 3, txt_cnt becomes 7,
        // and txt gets 8 entries, "12", "A", "B" and five empty strings.
        this.txt_cnt = splitCnt(SearchWhere, "\n") + 4;
        this.txt = null;
        this.txt = new Vector();
        for (int xf = 0; xf <= this.txt_cnt; xf++) {
            this.txt.addElement("");
        }

        // one receipt line per vector element
        for (int k = 0; k <= this.txt_cnt; k++) {
            if (SearchWhere.length() == 0) {
            } else {
                // Row k is the text up to the next newline, or the rest when none is left; the
                // remainder then drops that row and its newline, and once it is empty the later
                // rows stay empty.
                if (SearchWhere.indexOf(this.lf) >= 0) {
                    txtvalue = SearchWhere
                            .substring(0, SearchWhere.indexOf(this.lf));
                    this.txt.setElementAt(txtvalue, k);
                } else {
                    txtvalue = SearchWhere;
                    this.txt.setElementAt(txtvalue, k);
                }
                if (SearchWhere.indexOf(this.lf) >= 0) {
                    SearchWhere = SearchWhere.substring(SearchWhere
                            .indexOf(this.lf) + 1);
                } else {
                    SearchWhere = "";
                }
            }
        }
        repaint();
    }

    /**
     * Sets the page title, adds the commands for mMode and shows this screen; mPhoneNo, mPages and
     * mIsMultiPage must be set before the call.
     */
    public void Load(String content) {
        if (mIsMultiPage) {
            this.setTitle(Integer.toString(mCurrentPage + 1) + "/"
                    + Integer.toString(mPages.length) + " "
                    + mkSystem.Language.Current[129]);
        }

        mContent = content;

        // addCommand has no effect for a command already on the displayable, so the repeated print
        // additions below leave a single print command.
        if (mMode == 2) {
            this.addCommand(cmdPrint);
        }
        if (mMode == 9) {
            this.addCommand(cmdPrint);
        }
        if (mMode == 10) {
            this.addCommand(cmdPrint);
        }
        if (mMode == 11) {
            this.addCommand(cmdPrint);
        }
        if (mMode == 12) {
            this.addCommand(cmdPrint);
        }
        if (mMode == 13) {
            this.addCommand(cmdPrint);
        }
        if (mMode == 14) {
            this.addCommand(cmdPrint);
        }
        if (mMode == 15) {
            this.addCommand(cmdPrint);
        }
        if (mMode == 16) {
            this.addCommand(cmdPrint);
        }
        // Only this check is chained to the mode 1 and mode 3 cases, so mode 1 gets void and mode
        // 3 switches the phone entry to its mode 3.
        if (mMode == 17) {
            this.addCommand(cmdPrint);
        } else if (mMode == 1) {
            this.addCommand(cmdVoid);
        } else if (mMode == 3) {
            this.mPhone.mMode = 3;
        }
        if ((mMode != 0) && (mMode != 3)) {
            this.addCommand(cmdPrint);
        }
        this.addCommand(cmdBack);
        if (mMode != 3) {
            this.addCommand(cmdSearch2);
        }
        // Replaces the listener set in the constructor with one that does the same.
        this.setCommandListener(new javax.microedition.lcdui.CommandListener() {
            public void commandAction(Command command, Displayable displayable) {
                try {
                    this_commandPerformed(command, displayable);
                } catch (Exception ex) {
                }
            }
        });
        mkSystem.Dpy(Sys, this);
        if (mMode == 1) { // automatically print and send by SMS
            // Printing needs the auto setting on and a non-empty printer URL; the SMS needs a
            // phone number and SmsStatus "1", and its text is converted from UTF-8 to ASCII first.
            if (mkCommon.ParseBool(mkPrinter.GetAutoStatus())) {
                if (!"".equals(mkPrinter.GetUrl())) {
                    mkPrinter pt = new mkPrinter();
                    pt.Print(mContent);
                    pt = null;
                }
            }

            if (!("".equals(mPhoneNo))
                    && mkSystem.Setting.SmsStatus.equals("1")) {
                mkSms sms = new mkSms(Sys, mPhoneNo, mkCodec
                        .UTF8toASCII(mContent));
                sms.Send();
                sms = null;
            }
        }
    }

    /**
     * True only for key code -8, the code keyPressed treats as delete.
     */
    private boolean ISClearKey(int KeyPress) {
        return (KeyPress == -8);
    }

    /**
     * Review mode 4, used after a successful void: print, search2, rebuy and back, with the phone
     * entry cleared.
     */
    private void ChangeReviewMode() {
        RemoveAllCommand();
        this.mPhone.Empty();
        mPhone.mMode = 4;
        mMode = 4;

        this.addCommand(cmdPrint);
        this.addCommand(cmdSearch2);
        this.addCommand(cmdRebuy);
        this.addCommand(cmdBack);

        Reset();
    }

    /**
     * Leaves back, plus search2 from Reset unless in mode 3, with the phone entry cleared.
     */
    private void ChangePassMode() {
        RemoveAllCommand();
        this.mPhone.Empty();
        this.addCommand(cmdBack);
        Reset();
    }

    /**
     * Swaps search2 for search only while the phone entry is empty; in mode 3 neither search is
     * added.
     */
    private void ChangeOnFocusMode() {
        mPhone.mOnFocus = true;
        if (mPhone.CurrentString.equals("")) {
            this.removeCommand(cmdSearch2);
            if (mMode != 3) {
                this.addCommand(cmdSearch);
            }
        }
    }

    private void ChangeOnBlurMode() {
        mPhone.mOnFocus = false;
        this.removeCommand(cmdSearch);
        if (mMode != 3) {
            this.addCommand(cmdSearch2);
        }
    }

    /**
     * Removes every command this class creates except cmdSms.
     */
    private void RemoveAllCommand() {
        this.removeCommand(this.cmdPrint);
        this.removeCommand(this.cmdVoid);
        this.removeCommand(this.cmdRebuy);
        this.removeCommand(this.cmdSearch);
        this.removeCommand(this.cmdSearch2);
        this.removeCommand(this.cmdBack);
        this.removeCommand(this.cmdClear);
    }

    /**
     * Rebuilds the commands from the phone entry: empty gives back, search and print; with text it
     * gives clear, back, print and search2. In mode 3 with text, void appears only when the text
     * equals mkSystem.User.fPass. AssignCommand then adds void and rebuy for modes 1, 2 and 4.
     */
    public void ChangeCommandPriority() {
        RemoveAllCommand();

        if (mPhone.CurrentString.equals("")) {
            this.addCommand(cmdBack);
            if (mMode != 3) {
                this.addCommand(cmdSearch);
                this.addCommand(cmdPrint);
            }
        } else {
            this.addCommand(cmdClear);
            this.addCommand(cmdBack);
            if (mMode != 3) {
                this.addCommand(cmdPrint);
                this.addCommand(cmdSearch2);
            } else {
                if (mPhone.CurrentString.equals(mkSystem.User.fPass)) {
                    this.addCommand(cmdVoid);
                }
            }
        }

        AssignCommand();
    }

    /**
     * Mode 3 gets nothing here, so its void stays gated by ChangeCommandPriority.
     */
    public void AssignCommand() {
        if (mMode == 1) {
            this.addCommand(cmdVoid);
        } else if (mMode == 2) {
            this.addCommand(cmdVoid);
            this.addCommand(cmdRebuy);
        } else if (mMode == 4) {
            this.addCommand(cmdRebuy);
        }
    }

    private void Reset() {
        ChangeOnBlurMode();
    }

    /**
     * Runs on a worker thread from the SMS command and reports the number and order id to the
     * server. "SER_01" or a three-part reply shows nothing; a two-part reply with code "0" shows
     * its text in an info box over CurrentPage.
     */
    final void StoreSms(String num, String oId) {
        String error = "";
        String message = "";
        mkWeb w = new mkWeb();
        String cmd = "smsIP.jsp?" + "smsno=" + num + "&orderId=" + oId;
        String result = w.Parse(cmd, mkSystem.GetCommonQueryValue());
        w = null;

        if (result.equals("SER_01")) {
            return;
        }

        String[] ar = mkCommon.Split(result, ";");

        if (ar.length == 3) {
            error = ar[0];

            message = ar[2];
            if (error.equals("1")) {
            }
        } else if (ar.length == 2) {
            error = ar[0];

            message = ar[1];
            if (error.equals("0")) {
                Msgbox msgbox = new Msgbox(mkSystem.Language.Current[45], message, "INFO");
                mkSystem.Dpy(Sys, msgbox, CurrentPage);

                msgbox = null;
            } else if (error.equals("1")) {
            }
        }
    }

    /**
     * The mode picks one of three server queries, all asking for page index mNextCounter + 1.
     * Loading.Stop runs before the reply is checked, so the loading screen closes whatever the
     * reply.
     */
    private void SendPage(String currency, String drawId, String drawDate,
            int mode) {
        String error = "";
        String message = "";
        String result = "";
        mkWeb w = new mkWeb();
        if (mode == 0) {
            result = w.Parse("lastTicketIP2.jsp?" + "id=" + drawId
                    + "&drawDate=" + drawDate + "&currency=" + currency
                    + "&index="
                    + Integer.toString(mNextCounter + 1) + "&pageNo="
                    + "&dateType=" + mDateType, mkSystem
                    .GetCommonQueryValue());
        } else if (mode == 1) {
            result = w.Parse("searchNumberIP2.jsp?" + "id=" + drawId
                    + "&drawDate=" + drawDate + "&drawType=" + "&currency="
                    + currency + "&number=" + "&index="
                    + Integer.toString(mNextCounter + 1) + "&dateType="
                    + mDateType, mkSystem.GetCommonQueryValue());
        } else if (mode == 2) {
            result = w.Parse("voidHistoryIP.jsp?" + "id=" + drawId
                    + "&drawDate=" + drawDate + "&currency=" + currency
                    + "&index=" + Integer.toString(mNextCounter + 1)
                    + "&pageNo=" + "&dateType=" + mDateType, mkSystem
                    .GetCommonQueryValue());
        }
        w = null;
        Loading.Stop();
        if (result.equals("SER_01")) {
            mkSystem.ServerTimeout(Sys, CurrentPage);
            return;
        }

        // A three-part reply is code, a middle field that is not read, and the page text; two
        // parts are code and an error message; any other count shows the generic error text.
        String[] ar = mkCommon.Split(result, ";");

        if (ar.length == 3) {
            error = ar[0];
            message = ar[2];
            if (error.equals("1")) {
                // The counter rises only on success, so a failed request asks for the same index
                // next time.
                mNextCounter++;
                mResitColl.AppendPages(message);
                {
                    mkResit resit = mResitColl.get(0);
                    mContent = resit.mContent;
                    mCurrency = resit.mCurrency;
                    mOrderId = resit.mOrderId;
                    mStatus = (resit.mStatus.equals("3") ? 1 : 0);
                    mBetString = resit.mBetString;
                    mkSystem.Dpy(Sys, this);
                    repaint();
                }
            }
        } else if (ar.length == 2) {
            error = ar[0];

            message = ar[1];
            if (error.equals("0")) {
                Msgbox msgbox = new Msgbox(mkSystem.Language.Current[8], message, "ERROR");
                mkSystem.Dpy(Sys, msgbox, this);

                msgbox = null;
            }
        } else {
            Msgbox msgbox = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
            mkSystem.Dpy(Sys, msgbox, this);

            msgbox = null;
        }
    }

    /**
     * Asks the server to void order oId of draw drawId. On success it opens a mode 2 receipt
     * screen for the returned text, switches this screen to review mode, and reloads this screen's
     * rows from the same text. Loading.Stop comes first, so the loading screen closes on every
     * reply.
     */
    final void Void(String drawId, String oId) {
        String error = "";
        String message = "";
        mkWeb w = new mkWeb();
        String cmd = "voidResitIP2.jsp?id=" + drawId + "&orderId=" + oId;
        String result = w.Parse(cmd, mkSystem.GetCommonQueryValue());
        w = null;
        Loading.Stop();
        if (result.equals("SER_01")) {
            mkSystem.ServerTimeout(Sys, CurrentPage);
            return;
        }

        String[] ar = mkCommon.Split(result, ";");

        if (ar.length == 3) {
            error = ar[0];
            message = ar[2];
            System.out.println("frmReceipt:" + error);
            if (error.equals("1")) {
                mkResit resit = new mkResit();
                mkResit.Collection resitColl = resit.new Collection();
                resitColl.LoadPages(message);
                System.out.println("frmReceipt2a:" + message);
                // With no id the new screen returns to this one; otherwise it returns to this
                // screen's own previous screen.
                Displayable prvScreen = "".equals(mId) ? CurrentPage
                        : PreScreen;
                frmReceipt3 rcp = new frmReceipt3(Sys, prvScreen,
                        mkSystem.Language.Current[13], 2, message);
                System.out.println("frmReceipt2b:" + message);
                // The new screen gets the collection loaded from the reply, its page array, and
                // this screen's id, draw date and bet format; currency, order id and bet string
                // come from the local mkResit created above.
                rcp.mResitColl = resitColl;
                rcp.mPages = resitColl.GetContentArray();
                rcp.mId = mId;
                rcp.mCurrency = resit.mCurrency;
                rcp.mDrawDate = mDrawDate;
                rcp.mOrderId = resit.mOrderId;
                rcp.mBetString = resit.mBetString;
                // This branch runs only when error is "1", so the new screen's status is 0.
                if (error.equals("1")) {
                    rcp.mStatus = 0;
                } else {
                    rcp.mStatus = 1;
                }
                rcp.mBetFormat = mBetFormat;
                if (resitColl.Count() > 1) {
                    rcp.mIsMultiPage = true;
                }
                // Load shows the new screen; the Dpy call at the end of this branch then shows
                // this screen.
                rcp.Load(resit.mContent);
                if (error.equals("1")) {
                    ChangeReviewMode();
                }
                mStatus = rcp.mStatus;
                mBetString = resit.mBetString;
                this.x = 0;
                this.y = 0;
                this.csr_x = 0;
                this.csr_y = 0;
                this.csr_y_hl = 0;
                String txtvalue = "";
                String SearchWhere = message;
                // The same text as the new screen shows: what follows the first "ORD"
                if (SearchWhere.indexOf("ORD") >= 0) {
                    SearchWhere = SearchWhere.substring(SearchWhere.indexOf("ORD") + 3);
                }

                // Same split as the constructor: one row for each line plus four empty ones.
                this.txt_cnt = splitCnt(SearchWhere, "\n") + 4;
                this.txt = null;
                this.txt = new Vector();
                for (int xf = 0; xf <= this.txt_cnt; xf++) {
                    this.txt.addElement("");
                }

                for (int k = 0; k <= this.txt_cnt; k++) {
                    if (SearchWhere.length() == 0) {
                    } else {
                        if (SearchWhere.indexOf(this.lf) >= 0) {
                            txtvalue = SearchWhere.substring(
                                    0,
                                    SearchWhere
                                            .indexOf(this.lf));
                            this.txt.setElementAt(txtvalue, k);
                        } else {
                            txtvalue = SearchWhere;
                            this.txt.setElementAt(txtvalue, k);
                        }
                        if (SearchWhere.indexOf(this.lf) >= 0) {
                            SearchWhere = SearchWhere.substring(SearchWhere
                                    .indexOf(this.lf) + 1);
                        } else {
                            SearchWhere = "";
                        }
                    }
                }
                repaint();
                mkSystem.Dpy(Sys, this);
            }
        } else if (ar.length == 2) {
            error = ar[0];

            message = ar[1];
            if (error.equals("0")) {
                Msgbox msgbox = new Msgbox(mkSystem.Language.Current[8], message, "ERROR");
                mkSystem.Dpy(Sys, msgbox, this);

                msgbox = null;
            }
        } else {
            Msgbox msgbox = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
            mkSystem.Dpy(Sys, msgbox, this);

            msgbox = null;
        }
    }

    /**
     * Adds back, print and search2, caches the canvas size, and fills txt with txt_cnt + 1 rows
     * (101 while txt_cnt is 100), row 0 holding sStStr.
     */
    private void jbInit() throws Exception {
        this.addCommand(cmdBack);
        this.addCommand(cmdPrint);
        this.addCommand(cmdSearch2);

        canWidth = this.getWidth();
        canHeight = this.getHeight();

        for (int xf = 0; xf <= this.txt_cnt; xf++) {
            if (xf == 0) {
                this.txt.addElement(sStStr);
            } else {
                this.txt.addElement("");
            }
        }
        repaint();
    }

    /**
     * Repeats of key codes -1 and -2 run the same steps as UP and DOWN in keyPressed, except that
     * y_pos is not kept at zero or above.
     */
    public void keyRepeated(int KeyCode) {
        switch (KeyCode) {
        case -1:
            repaint();
            if (this.csr_y_hl != 0) {
                // The highlight moves only while the selected index times the font height is
                // inside the canvas; once rows have scrolled, only csr_y changes.
                if ((this.csr_y_hl + this.csr_y) * this.font.getHeight() < this.canHeight) {
                    this.csr_y_hl--;
                }
                x = this.font.stringWidth(txt.elementAt(
                        csr_y_hl + csr_y).toString()) + 1;
                y -= this.font.getHeight();

                if (this.csr_y != 0) {
                    this.csr_y--;
                }
                this.csr_x = 0;
                y_pos -= 1;
            }
            this.text = "";
            break;

        case -2:
            // Moving down needs a non-empty selected row, so the cursor stops at the first empty
            // row after the text.
            if (this.font.stringWidth(this.txt.elementAt(
                    this.csr_y_hl + this.csr_y).toString()) > 1) {
                repaint();
                if ((this.csr_y_hl + this.csr_y) * this.font.getHeight() < this.canHeight) {
                    this.csr_y_hl++;
                }
                x = font.stringWidth(txt.elementAt(
                        csr_y_hl + csr_y).toString()) + 1;
                y += this.font.getHeight();

                if ((y + this.font.getHeight() > this.canHeight)) {
                    this.csr_y++;
                }
                this.csr_x = 0;
                y_pos++;
            }
            this.text = "";
            break;
        }
        this.repaint();
    }

    /**
     * Digits, '*' and '#' are appended to the selected row; code -8 removes its last character;
     * other keys are read as game actions for moving and selecting.
     */
    public void keyPressed(int KeyCode) {
        char k = (char) KeyCode;

        if (k >= '0' && k <= '9' || k == '*' || k == '#') {
            text += k;
            this.txt.setElementAt(
                    this.txt.elementAt(this.csr_y_hl + this.csr_y)
                    .toString()
                    + this.text, this.csr_y_hl + this.csr_y);
            // When the row grows wider than the canvas, the text shifts one step left so its end
            // stays in view.
            if (this.font.stringWidth(this.txt.elementAt(
                    this.csr_y_hl + this.csr_y).toString()) > this.getWidth()) {
                this.csr_x--;
            }
            this.text = "";
            repaint();
        } else if (KeyCode == -8
                && (this.txt.elementAt(this.csr_y_hl + this.csr_y).toString().length()) - 1 >= 0) {
            // delete the last char
            this.txt
                    .setElementAt(
                            (this.txt.elementAt(
                                    this.csr_y_hl + this.csr_y).toString())
                                    .substring(
                                            0,
                                            (this.txt
                                                    .elementAt(
                                                            this.csr_y_hl + this.csr_y)
                                                    .toString())
                                                    .length() - 1),
                            this.csr_y_hl + this.csr_y);
            repaint();
        } else {
            switch (getGameAction(KeyCode)) {
            case UP:
                repaint();
                if (this.csr_y_hl != 0) {
                    // UP lowers csr_y_hl only while the selected index is inside the canvas
                    // height, and also lowers csr_y when rows are scrolled.
                    if ((this.csr_y_hl + this.csr_y) * this.font.getHeight() < this.canHeight) {
                        this.csr_y_hl--;
                    }
                    x = this.font.stringWidth(this.txt.elementAt(
                            this.csr_y_hl + this.csr_y).toString()) + 1;
                    y -= this.font.getHeight();

                    if (this.csr_y != 0) {
                        this.csr_y--;
                    }
                    this.csr_x = 0;
                    y_pos -= 1;
                    if (y_pos < 0) {
                        y_pos = 0;
                    }
                }
                this.text = "";
                break;

            case DOWN:
                if (this.font.stringWidth(this.txt.elementAt(
                        this.csr_y_hl + this.csr_y).toString()) > 1) {
                    repaint();
                    // With font height 20 and canvas height 100, five DOWN presses move the
                    // highlight from row 0 to 5; the fifth also raises csr_y to 1, as y is then
                    // 100 and 100 + 20 exceeds 100. After that the index times 20 is past 100, so
                    // presses only raise csr_y.
                    if ((this.csr_y_hl + this.csr_y) * this.font.getHeight() < this.canHeight) {
                        this.csr_y_hl++;
                    }
                    x = this.font.stringWidth(this.txt.elementAt(
                            this.csr_y_hl + this.csr_y).toString()) + 1;
                    y += this.font.getHeight();

                    if ((y + this.font.getHeight() > this.canHeight)) {
                        this.csr_y++;
                    }
                    this.csr_x = 0;
                    y_pos++;
                }
                this.text = "";
                break;

            case LEFT:
                repaint();
                // LEFT raises csr_x only while it is negative, so text never starts right of x =
                // 0; RIGHT has no limit.
                if (this.csr_x != 0) {
                    this.csr_x++;
                }
                break;

            case RIGHT:
                repaint();
                this.csr_x--;
                break;
            case FIRE:
                System.out.println("LINE:" + this.txt.elementAt(
                        this.csr_y_hl + this.csr_y).toString());
                // Takes the 7 characters after "S:"; a line with fewer after it opens nothing. For
                // example "xS:1234567" gives pos 1 and "1234567".
                pos = this.txt.elementAt(this.csr_y_hl + this.csr_y).toString()
                        .indexOf("S:");
                if (pos >= 0 && this.txt.elementAt(this.csr_y_hl + this.csr_y)
                        .toString().length() >= pos + 9) {
                    String sInvno = this.txt.elementAt(
                            this.csr_y_hl + this.csr_y).toString().substring(
                            pos + 2, pos + 9);
                    System.out.println("INVNO:" + sInvno);
                    // Opens the reprint form with mode "4" and puts the seven characters into its
                    // page number field.
                    frmReprint138 rep = new frmReprint138(Sys, CurrentPage, "4");
                    rep.mPageNo.setString(sInvno);
                }
                break;

            default:
                break;
            }
        }
    }

    /**
     * Draws rows from the selected index minus the font height to the index plus the font height,
     * the pixel height serving as a row count, capped at 0 and txt_cnt; each row sits (i - csr_y)
     * font heights from the top.
     */
    public void paint(Graphics g) {

        String currentText = "";
        int csr_x_f = 0;
        int csr_y_f = 0;
        int csr_y_f_hl = 0;
        boolean voidMsg = false;
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_LARGE);
        g.setFont(font);
        g.setColor(0xffffff);
        g.fillRect(0, 0, canWidth, canHeight);

        // do not allow cursor to overflow
        if (this.csr_y_hl < 0) {
            this.csr_y_hl = 0;
        }
        if (this.csr_y < 0) {
            this.csr_y = 0;
        }
        // Keeps the highlight row within canvas height divided by font height; for 100 and 20 that
        // is row 5.
        if (this.csr_y_hl * this.font.getHeight() > this.canHeight) {
            this.csr_y_hl = this.canHeight / this.font.getHeight();
        }
        g.setColor(0xBBBBFF);
        g
                .fillRect(
                        0,
                        this.csr_y_hl
                                * this.font.getHeight(),
                        this.canWidth, this.font.getHeight());

        int i_max = this.csr_y_hl + this.csr_y + this.font.getHeight();

        if (i_max > this.txt_cnt) {
            i_max = this.txt_cnt;
        }
        int i_min = this.csr_y_hl + this.csr_y - this.font.getHeight();

        if (i_min < 0) {
            i_min = 0;
        }
        for (int i = i_min; i <= i_max; i++) {
            String currentINVLine = txt.elementAt(i).toString();

            // Compares references, so rows still holding the "" literal put in when txt was filled
            // are skipped and keep the white background.
            if (txt.elementAt(i).toString() != "") {
                // A row with "SO" after its first character and no "Warning" gets a pink band.
                if ((currentINVLine.indexOf("SO") > 0)
                        && (currentINVLine.indexOf("Warning") < 0)) {
                    if (currentINVLine.length() > 0) {
                        g.setColor(0xFFE4E1);
                        g
                                .fillRect(
                                        0,
                                        ((i - this.csr_y) * this.font.getHeight()),
                                        this.canWidth,
                                        this.font.getHeight());
                    } else {
                        g.setColor(0xffffff);
                        g
                                .fillRect(
                                        0,
                                        ((i - this.csr_y) * this.font.getHeight()),
                                        this.canWidth,
                                        this.font.getHeight());
                    }
                    g.setColor(0x000000);
                } else if (currentINVLine.indexOf("CANCEL") >= 0) {
                    voidMsg = true;
                    if (currentINVLine.length() > 0) {
                        g.setColor(0xFFE4E1);
                        g
                                .fillRect(
                                        0,
                                        ((i - this.csr_y) * this.font.getHeight()),
                                        this.canWidth,
                                        this.font.getHeight());
                    } else {
                        g.setColor(0xffffff);
                        g
                                .fillRect(
                                        0,
                                        ((i - this.csr_y) * this.font.getHeight()),
                                        this.canWidth,
                                        this.font.getHeight());
                    }
                    g.setColor(0x000000);
                } else if (currentINVLine.indexOf("(C)") == 0) {
                    if (!voidMsg) {
                        currentINVLine = currentINVLine.substring(3,
                                currentINVLine.length());
                        if (currentINVLine.length() > 0) {
                            g.setColor(0xFFE4E1);
                            g.fillRect(0,
                                    ((i - this.csr_y) * this.font
                                            .getHeight()),
                                    this.canWidth,
                                    this.font.getHeight());
                        } else {
                            g.setColor(0xffffff);
                            g.fillRect(0,
                                    ((i - this.csr_y) * this.font
                                            .getHeight()),
                                    this.canWidth,
                                    this.font.getHeight());
                        }
                        g.setColor(0x000000);
                    }
                } else if (currentINVLine.indexOf("(W)") == 0) {
                    currentINVLine = currentINVLine.substring(3,
                            currentINVLine.length());
                    if (currentINVLine.length() > 0) {
                        g.setColor(0x4CC417);
                        g
                                .fillRect(
                                        0,
                                        ((i - this.csr_y) * this.font.getHeight()),
                                        this.canWidth,
                                        this.font.getHeight());
                    } else {
                        g.setColor(0xffffff);
                        g
                                .fillRect(
                                        0,
                                        ((i - this.csr_y) * this.font.getHeight()),
                                        this.canWidth,
                                        this.font.getHeight());
                    }
                    g.setColor(0x000000);
                } else if (currentINVLine.indexOf("LM") == 0) {
                    if (!voidMsg) {
                        g.setColor(0x900103);
                    }
                } else {
                    if (voidMsg) {
                        g.setColor(0xFFE4E1);
                        g
                                .fillRect(
                                        0,
                                        ((i - this.csr_y) * this.font.getHeight()),
                                        this.canWidth,
                                        this.font.getHeight());
                        g.setColor(0x000000);
                        if (currentINVLine.indexOf("===") >= 0) {
                            voidMsg = false;
                        }
                    } else {
                        g.setColor(0xffffff);
                        g
                                .fillRect(
                                        0,
                                        ((i - this.csr_y) * this.font.getHeight()),
                                        this.canWidth,
                                        this.font.getHeight());
                        g.setColor(0x000000);
                    }
                }
                // Remembers the selected row as drawn, prefix removed, for the redraw below.
                if ((this.csr_y_hl + this.csr_y == i)) {
                    currentText = currentINVLine;
                    csr_x_f = this.csr_x;
                    csr_y_f = this.csr_y;
                    csr_y_f_hl = i;
                }
                // x is csr_x times 16 pixels; y counts from the scroll offset, so row csr_y sits
                // at the top.
                g.drawString(currentINVLine, this.csr_x * this.font.getSize(),
                        i * this.font.getHeight()
                        - this.csr_y
                        * this.font.getHeight(), 0);
            }
            // redraw the highlighted line on top
            g.setColor(0xBBBBFF);
            g
                    .fillRect(
                            0,
                            this.csr_y_hl
                                    * this.font.getHeight(),
                            this.canWidth, this.font.getHeight());
            g.setColor(0x000000);
            // This runs after every row in the loop, so rows drawn later cannot cover the selected
            // one; until the selected row is reached currentText is still empty.
            g.drawString(currentText, csr_x_f * this.font.getSize(), csr_y_f_hl
                    * this.font.getHeight()
                    - csr_y_f
                    * this.font.getHeight(), 0);
        }
    }

    /**
     * Handles softkey commands; any exception goes up to the listener wrappers, which ignore it.
     */
    private void this_commandPerformed(Command command, Displayable displayable)
            throws Exception {
        if (command == cmdBack) {
            // Shows the previous screen and drops CurrentPage, which dialogs and forms opened
            // later use as parent.
            mkSystem.Dpy(Sys, PreScreen);
            CurrentPage = null;
        } else if (command == cmdSms) {
            // The number comes from the shared phone entry; nothing happens when it is empty.
            final String num = mPhone.CurrentString;
            if (!"".equals(num)) {
                if (mkSystem.Setting.SmsStatus.equals("1")) {
                    mkSms sms = new mkSms(Sys, num, mkCodec
                            .UTF8toASCII(mContent));
                    sms.Send();
                    sms = null;
                }

                // StoreSms makes a server request, so it runs on a new thread instead of inside
                // the command callback.
                Thread thread = new Thread() {
                    public void run() {
                        StoreSms(num, mOrderId);
                    }
                };
                thread.start();
                thread = null;
            }
        } else if (command == cmdPrint) {
            mkPrinter pt = new mkPrinter();
            pt.Print(mContent);
            pt = null;
        } else if (command == this.cmdClear) {
            if (((this.font.stringWidth(this.txt.elementAt(1).toString()) == 0) && (this.font
                    .stringWidth(this.txt.elementAt(2).toString())) == 0)
                    && ((this.csr_y_hl + this.csr_y) != 1)
                    && ((this.csr_y_hl + this.csr_y) == 2)) {
            }
            // A row containing "D" loses its last character only when it is not empty; any other
            // row loses its last character directly.
            if (this.txt.elementAt(this.csr_y_hl + this.csr_y).toString()
                    .indexOf("D") >= 0) {
                if (this.txt.elementAt(this.csr_y_hl + this.csr_y).toString()
                        .length() > 0) {

                    this.repaint();
                    this.txt
                            .setElementAt(
                                    (this.txt.elementAt(
                                            this.csr_y_hl + this.csr_y)
                                            .toString()).substring(0, (this.txt
                                            .elementAt(
                                                    this.csr_y_hl + this.csr_y)
                                            .toString()).length() - 1),
                                    this.csr_y_hl + this.csr_y);
                    this.repaint();
                }
            } else {
                this.repaint();
                this.txt
                        .setElementAt((this.txt
                                .elementAt((this.csr_y_hl + this.csr_y))
                                .toString()).substring(0,
                                (this.txt.elementAt((this.csr_y_hl + this.csr_y))
                                .toString()).length() - 1),
                                (this.csr_y_hl + this.csr_y));
                this.repaint();
            }
        } else if (command == cmdSearch || command == cmdSearch2) {
            // The search form gets the receipt text and this screen's own phone entry object, so a
            // number typed there is what the SMS and command checks here read.
            frmPhoneEntry searchEntry = new frmPhoneEntry(Sys, this);
            searchEntry.mContent = mContent;
            searchEntry.mPhone = mPhone;
        } else if (command == cmdVoid) {
            // One void request: with an order id, or in mode 3 even without one.
            if (mOrderId.length() > 0) {
                // Loading.Start shows the loading screen; Void stops it when the reply arrives.
                Loading.Start(Sys, CurrentPage);
                Thread thread = new Thread() {
                    public void run() {
                        Void(mId, mOrderId);
                    }
                };
                thread.start();
                thread = null;
            } else if (mMode == 3) {
                Loading.Start(Sys, CurrentPage);
                Thread thread = new Thread() {
                    public void run() {
                        Void(mId, mOrderId);
                    }
                };
                thread.start();
                thread = null;
            } else if ((mMode == 2) || (mMode == 1)) {

            } else if (mMode == 4) {
            }
        } else if (command == cmdRebuy) {
            // The title pairs the rebuy label with the currency, such as the label plus " (0)" for
            // the default currency.
            String title = mkSystem.Language.Current[130] + " ("
                    + mCurrency + ")";
            // The bet form setting picks one of three entry screens, each given the bet string,
            // the rebuy flag and PreScreen as its entry screen; any other setting opens nothing.
            if (mkBet.GetBetForm().equals("0")) {
                mkTable tab = new mkTable(Sys, CurrentPage, title, mId, mCurrency);
                tab.LoadBetString(mBetString);
                tab.mIsRebuy = true;
                tab.mEntryScreen = PreScreen;
            } else if (mkBet.GetBetForm().equals("1")) {
                mkTableEx tabEx = new mkTableEx(Sys, CurrentPage, title, mId, mCurrency, mBetFormat);
                tabEx.LoadBetString(mBetString);
                tabEx.mIsRebuy = true;
                tabEx.mEntryScreen = PreScreen;
            } else if (mkBet.GetBetForm().equals("2")) {
                frmBet frm = new frmBet(Sys, CurrentPage, title, mId, mCurrency, mBetFormat);
                frm.LoadBetString(mBetString);
                frm.mIsRebuy = true;
                frm.mEntryScreen = PreScreen;
            }
        }
    }

    /**
     * Returns the number of pieces, which is one more than the number of separators: "a\nb\n"
     * gives 3 and "" gives 1.
     */
    public static int splitCnt(String SearchWhat, String SearchBy) {
        int pos;
        String SearchWhere = SearchWhat;
        int SearchBylen = SearchBy.length();
        Vector spltArr = new Vector();
        pos = SearchWhere.indexOf(SearchBy);

        // Each pass keeps the text before the separator and drops it plus the separator; SearchBy
        // must not be empty, since indexOf("") is always 0 and the loop would not end.
        while (pos >= 0) {
            spltArr.addElement(SearchWhere.substring(0, pos));
            SearchWhere = SearchWhere.substring(pos
                    + SearchBylen);
            pos = SearchWhere.indexOf(SearchBy);
        }

        // The remainder after the last separator is the final piece, even when empty.
        spltArr.addElement(SearchWhere);

        return spltArr.size();
    }
}
