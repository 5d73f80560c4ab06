/*
 * Shows a bet receipt on a Canvas as a scrollable list of text lines with coloured bands, and
 * offers commands to print, send by SMS, search by phone, void and rebuy. The constructor parses
 * the content with mkResit.Collection, keeps the first receipt's text after "ORD", and splits it
 * on line feeds into txt. Load adds the commands for mMode and displays the screen; the
 * constructor does not display it. Key handlers move the selection, which is line csr_y_hl+csr_y,
 * and paint draws a window of lines around it. A void runs on a background thread, asks the
 * server, opens frmReceipt3 with the reply and switches this screen to review mode 4.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class frmReceipt2 extends Canvas
{
    public mkResit mResit=new mkResit();
    /**
     * Filled only by SendPage through AppendPages; the constructor parses its content into a
     * separate local collection.
     */
    public mkResit.Collection mResitColl=mResit.new Collection();
    public boolean mIsMultiPage=false;
    public String mId="";
    public String mDrawDate="";
    public String mOrderId="";
    public String mBetString="";
    public String mPhoneNo="";
    public String mVoidMessage="";
    public int mNextCounter=0;
    public int mMaxPage=0;
    public String mDateType = "";
    public String mBetFormat = "";
    private String mContent="";
    public String mCurrency="0";

    /**
     * 1 when the receipt status string is "3", otherwise 0; SendPage and Void overwrite it.
     */
    public int mStatus=0;
    /**
     * Read by Load only for its length, to build the page title; it must be set before Load runs
     * when mIsMultiPage is true.
     */
    public String [] mPages;
    public int mCurrentPage=0;

    private SDK168 Sys;
    private Displayable PreScreen;
    private Displayable CurrentPage;
    /**
     * Passed to frmPhoneEntry by the search commands; its CurrentString decides which commands
     * ChangeCommandPriority adds, and mode 3 compares it with the user's password.
     */
    private TextBox mPhone=new TextBox(5,2,getWidth(),0,true);
    /**
     * Chooses the command set in jbInit, Load, ChangeCommandPriority and AssignCommand, and how
     * cmdVoid picks the order to void.
     */
    private int mMode=0;


    int canHeight;
    int canWidth; 

    String crlf;
    /**
     * csr_y is the scroll offset in lines and csr_y_hl the highlighted row on screen, so the
     * selected entry of txt is csr_y_hl+csr_y. csr_x shifts the text horizontally in steps of
     * font.getSize().
     */
    private int csr_x, csr_y, csr_y_hl;
    /**
     * Assigned in paint, so key and clear handlers that measure text depend on paint having run
     * once.
     */
    Font font;
    Graphics g;
    private String text;
    /**
     * One string per display line; txt_cnt is its highest index, and it holds txt_cnt+1 entries.
     */
    private Vector txt;
    public int txt_cnt;
    int x,x_1,y,y_1,y_pos;
    /**
     * Shared by the "ORD" search in the constructor, the FIRE key and the mode-9 void.
     */
    int pos=0;    

    int SCREEN_HEIGHT = 100;
    
    String sViewOnly="";
    String sStStr="";
    String lf="";
    
    public String smsAlert;
    public String smsAlert2;
    public String smsHPNo;

    public String retStr="";
    public boolean gotstr;         
    
    /**
     * The labels come from mkSystem.Language.Current when the object is built, so that table must
     * be filled before this screen is created.
     */
    private Command cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
    private Command cmdClear = new Command(mkSystem.Language.Current[94], Command.CANCEL, 1);
    private Command cmdSearch = new Command(mkSystem.Language.Current[53], Command.ITEM, 1);
    private Command cmdPrint = new Command(mkSystem.Language.Current[61], Command.ITEM, 2);
    private Command cmdSms = new Command(mkSystem.Language.Current[62], Command.ITEM, 2);
    public Command cmdVoid = new Command(mkSystem.Language.Current[63], Command.ITEM, 3);
    private Command cmdRebuy = new Command(mkSystem.Language.Current[64], Command.ITEM, 4);
    private Command cmdSearch2 = new Command(mkSystem.Language.Current[102], Command.ITEM, 5);
    
    String oText="";

    public frmReceipt2(SDK168 sys, Displayable preScreen, String title, int mode, String content)
    {
        Sys = sys;
        PreScreen = preScreen;
        CurrentPage = this;            
        setTitle(title);
        mMode=mode;

        // A fresh collection parses the content here; only its first receipt supplies currency,
        // status and text.
        mkResit r=new mkResit();
        mkResit.Collection ca=r.new Collection();
        ca.LoadPages(content);
        mkResit r1=ca.get(0);
        mCurrency=r1.mCurrency;
        mStatus=r1.mStatus.equals("3")?1:0;   
                
        gotstr = false;
        retStr ="";            
        
        x=0;
        y=0;
        y_pos=0;

        // Vector to store text lines
        txt = new Vector();
        txt_cnt=100;
        
        // The text to be entered
        text = "";

        csr_x=0;
        csr_y=0;
        csr_y_hl=0;
        
        smsHPNo="";
        smsAlert="";

        sStStr="D";
        crlf = "" + (char)0x0D + (char)0x0A;                
        lf=""+(char)0x0A;
        
        // Any exception thrown while handling a command is swallowed here.
        setCommandListener(new CommandListener()
        {
            public void commandAction(Command command, Displayable displayable)
            {
                try
                {
                    this_commandPerformed(command,displayable);
                }
                catch (Exception ex)
                {
                }
            }
        });

        try
        {
            // Runs with mMode already set; its fill of txt is thrown away by the rebuild below,
            // but the canvas size it records is kept for paint.
            jbInit();
        }
        catch(Exception exception)
        {
        }

        
        
        String content2=r1.mContent;
        // Drops everything up to and including the first "ORD": "xxORDabc" keeps "abc". Without
        // "ORD" the whole text is kept.
        pos=content2.indexOf("ORD");
        if(pos>=0){
            content2=content2.substring(pos+3);
        }
             
        x=0;
        y=0;

        csr_x=0;
        csr_y=0;
        csr_y_hl=0;

        
        content=content2;
        // Four spare lines beyond the text, plus index 0 to txt_cnt inclusive. Example: "a\nb"
        // gives splitCnt 2, txt_cnt 6, and 7 entries: "a", "b" and five empty strings.
        txt_cnt=splitCnt(content,lf)+4;
        txt=null;
        txt=new Vector();
        
        
        for(int ii=0;ii<=txt_cnt;ii++){
            txt.addElement("");
        }
        // Each pass cuts the text before the next line feed and keeps the rest; once the text is
        // used up, the remaining entries stay "". Only LF splits, so a CR before it stays at the
        // end of the line.
        for(int ii=0;ii<=txt_cnt;ii++){
            if(content.length()!=0){
                if(content.indexOf(lf)>=0) txt.setElementAt(content.substring(0,content.indexOf(lf)), ii);
                else txt.setElementAt(content, ii);
                
                if(content.indexOf(lf)>=0) content=content.substring(content.indexOf(lf)+1);
                else content="";
            }
        }
            
        repaint();
 
        
    }
    
    public void Load(String content)
    {

            if(this.mIsMultiPage)
            {
                // Example: mCurrentPage 1 of 5 pages gives "2/5 " followed by the label.
                setTitle((mCurrentPage+1)+"/"+mPages.length+" "+mkSystem.Language.Current[129]);
            }
           
           
            mContent=content;
            
                // Modes 2 and 9 to 17 get print and search, and mode 12 also void and rebuy. The
                // else branches below hang off the mode-17 test, so every mode except 17 reaches
                // the mode-1 and mode-3 checks.
                if(mMode==2)
                {
                    addCommand(cmdPrint);
                    addCommand(cmdSearch2);
                }
                    if(mMode==9)
                    {
                        addCommand(cmdPrint);
                        addCommand(cmdSearch2);
                    }
                    if(mMode==10)
                    {
                        addCommand(cmdPrint);
                        addCommand(cmdSearch2);
                    }
                    if(mMode==11)
                    {
                        addCommand(cmdPrint);
                        addCommand(cmdSearch2);
                    }
                    if(mMode==12)
                    {
                        addCommand(cmdVoid);
                        addCommand(cmdRebuy);
                        addCommand(cmdPrint);
                        addCommand(cmdSearch2);
                    }
                    if(mMode==13)
                    {
                        addCommand(cmdPrint);
                        addCommand(cmdSearch2);
                    }
                    if(mMode==14)
                    {
                        addCommand(cmdPrint);
                        addCommand(cmdSearch2);                        
                    }
                     if(mMode==15)
                    {
                        addCommand(cmdPrint);
                        addCommand(cmdSearch2);                        
                    }
                    if(mMode==16)
                    {
                        addCommand(cmdPrint);
                        addCommand(cmdSearch2);                        
                    }
                    if(mMode==17)
                    {
                        addCommand(cmdPrint);
                        addCommand(cmdSearch2);                        
                    }
                else if(mMode==1)
                {
                    addCommand(cmdVoid);
                }
                else if(mMode==3)
                {
                    mPhone.mMode=3;
                }
			
                // Every mode except 0 and 3 gets print and search here; adding a command already
                // on a MIDP screen has no effect, so repeats from the blocks above do not
                // duplicate it.
                if(mMode!=0&&mMode!=3)
                {
                    addCommand(cmdPrint);
                    addCommand(cmdSearch2);
                }
                addCommand(cmdBack);
                // Replaces the listener the constructor installed with one that behaves the same
                // way.
                setCommandListener(new CommandListener()
                {
                    public void commandAction(Command command,Displayable displayable)
                    {
                        try
                        {
                            this_commandPerformed(command,displayable);
                        }
                        catch(Exception ex)
                        {
                        }
                    }
                });
                mkSystem.Dpy(Sys,this);
                
                    // Mode 1 prints automatically and sends an SMS after the screen is shown, but
                    // only when the printer has auto status and a URL, and when a phone number is
                    // set and SMS is enabled.
                    if(mMode==1)
                    {
                        if(mkCommon.ParseBool(mkPrinter.GetAutoStatus())&&!"".equals(mkPrinter.GetUrl()))
                        {
                            mkPrinter p=new mkPrinter();
                            p.Print(mContent);
                            p=null;
                        }
                        
                        if(!"".equals(mPhoneNo)&&mkSystem.Setting.SmsStatus.equals("1"))
                        {
                            mkSms s=new mkSms(Sys,mPhoneNo,mkCodec.UTF8toASCII(mContent));
                            s.Send();
                            s=null;
                        }
                    }
     
    }
    
    private void ChangeReviewMode()
    {
        // Switches to mode 4 after a successful void: the phone entry is cleared, and only print,
        // search, rebuy and back remain.
        RemoveAllCommand();
        mPhone.Empty();
        mPhone.mMode=4;
        mMode=4;
        addCommand(cmdPrint);
        addCommand(cmdSearch2);
        addCommand(cmdRebuy);
        addCommand(cmdBack);
        Reset();
    }

    private void Reset()
    {
        ChangeOnBlurMode();
    }

    private void ChangeOnBlurMode()
    {
        // Takes focus off the phone box and swaps the focused search command for cmdSearch2,
        // except in mode 3.
        mPhone.mOnFocus=false;
        removeCommand(cmdSearch);
                if(mMode!=3)addCommand(cmdSearch2);
    }

    /**
     * cmdSms is not in this list.
     */
    private void RemoveAllCommand()
    {
        removeCommand(cmdPrint);
        removeCommand(cmdVoid);
        removeCommand(cmdRebuy);
        removeCommand(cmdSearch);
        removeCommand(cmdSearch2);
        removeCommand(cmdBack);
        removeCommand(cmdClear);
    }

          
  /**
   * Rebuilds the commands from the phone box text. With no text, only back is shown, plus search
   * and print outside mode 3. With text, clear and back are shown; in mode 3 void appears only
   * when the text equals the user's password.
   */
  public void ChangeCommandPriority()
  {
        RemoveAllCommand();


        if(mPhone.CurrentString.equals(""))
        {
            addCommand(cmdBack);
            if(mMode!=3)
            {
                addCommand(cmdSearch);
                addCommand(cmdPrint);
            }
        }
        else
        {
            addCommand(cmdClear);
            addCommand(cmdBack);
            if(mMode==3)
            {
                if(mPhone.CurrentString.equals(mkSystem.User.fPass))
                {
                    addCommand(cmdVoid);
                }
            }
            else
            {
                addCommand(cmdPrint);
                addCommand(cmdSearch2);
            }
        }

        AssignCommand();
  }

  /**
   * Adds the void and rebuy commands for modes 1, 2 and 4 on top of what ChangeCommandPriority
   * set.
   */
  public void AssignCommand()
  {
        if (mMode==1)
        {
            addCommand(cmdVoid);
        }
        else if (mMode==2)
        {
            addCommand(cmdVoid);
            addCommand(cmdRebuy);
        }
        else if(mMode==4)
        {
            addCommand(cmdRebuy);
        }

  }
  
  
    /**
     * Fetches the next result page from the server. kind 0 asks for last tickets, 1 for a number
     * search and 2 for void history; each sends the index mNextCounter+1. It must run off the UI
     * thread because it stops the Loading screen after the reply.
     */
    private void SendPage(String currency,String id,String drawDate,int kind)
    {
        String reply="";
        mkWeb w=new mkWeb();
        
        if(kind==0)
        {
             reply=w.Parse("lastTicketIP2.jsp?" +
               "id="+id+
               "&drawDate="+drawDate+
               "&currency="+currency+
               "&index="+Integer.toString(mNextCounter+1)+
               "&pageNo="+
               "&dateType="+mDateType,mkSystem.GetCommonQueryValue());
        }
        else if(kind==1)
        {
             reply=w.Parse("searchNumberIP2.jsp?"+
             "id="+id+
             "&drawDate="+drawDate+
             "&drawType="+
             "&currency="+currency+
             "&number="+
             "&index="+Integer.toString(mNextCounter+1)+
             "&dateType="+mDateType,mkSystem.GetCommonQueryValue());
        }
        else if(kind==2)
        {
            reply=w.Parse("voidHistoryIP.jsp?" +
               "id="+id+
               "&drawDate="+drawDate+
               "&currency="+currency+
               "&index="+Integer.toString(mNextCounter+1)+
               "&pageNo="+
               "&dateType="+mDateType,mkSystem.GetCommonQueryValue());
        }
        w=null;
        
        Loading.Stop();
        // "SER_01" means the server timed out. Otherwise the reply splits on ";" into status, a
        // middle field and pages, or into status and an error text.
        if(!reply.equals("SER_01"))
        {
            String [] spl=mkCommon.Split(reply,";");
            
            // A three-part reply with a status other than "1", or a two-part reply with a status
            // other than "0", shows nothing.
            if(spl.length==3)
            {
                String status=spl[0];
                String pages=spl[2];
                
                if(status.equals("1"))
                {
                    
                    // The counter rises only on success, so the next request asks for the
                    // following index.
                    mNextCounter++;
                    mResitColl.AppendPages(pages);

                    // The fields are read again from the first receipt in the collection, not from
                    // the page just added.
                    mkResit r=mResitColl.get(0);
                    mContent=r.mContent;
                    mCurrency=r.mCurrency;
                    mOrderId=r.mOrderId;
                    mStatus=r.mStatus.equals("3")?1:0;
                    mBetString=r.mBetString;
                    r=null;
                   
                   mkSystem.Dpy(Sys,this);
                   repaint();
                }
            }
            
            else if(spl.length==2)
            {
                String status=spl[0];
                String error=spl[1];
                if(status.equals("0"))
                {
                    Msgbox e=new Msgbox(mkSystem.Language.Current[8],error,"ERROR");
                    mkSystem.Dpy(Sys,e,this);
                    e=null;
                }
                
            }
	else
            {
                    Msgbox e=new Msgbox(mkSystem.Language.Current[8],mkSystem.Language.Current[105],"ERROR");
                    mkSystem.Dpy(Sys,e,this);
                    e=null;
            }
        }
        else
        {
            mkSystem.ServerTimeout(Sys,CurrentPage);
        }
    }

  /**
   * Voids orderId for account id on the server, on a background thread that cmdVoid starts. On
   * status "1" it opens frmReceipt3 in mode 2 with the returned pages and puts this screen into
   * review mode. Error replies go to a message box, and "SER_01" to the timeout handler.
   */
  final void Void(String id, String orderId)
  {
    String reply = "";

    mkWeb w = new mkWeb();
    reply = w.Parse("voidResitIP2.jsp?id=" + id + "&orderId=" + orderId, mkSystem.GetCommonQueryValue());
    w = null;

    Loading.Stop();
    if (!reply.equals("SER_01"))
    {
      String[] spl = mkCommon.Split(reply, ";");

      if (spl.length == 3)
      {
        String status = spl[0];
        String pages = spl[2];

        System.out.println("frmReceipt:"+status);
        if ((status.equals("1")))
        {
          System.out.println("frmReceipt2:"+pages);

          mkResit r0 = new mkResit();
          mkResit.Collection rc = r0.new Collection();
          rc.LoadPages(pages);

          System.out.println("frmReceipt2a:"+pages);
          // With a non-empty mId the new screen returns to this screen's previous screen;
          // otherwise it returns here.
          Displayable caller=(!"".equals(mId)?PreScreen:CurrentPage);
          frmReceipt3 rt = new frmReceipt3(Sys, caller, mkSystem.Language.Current[13], 2, pages);
              System.out.println("frmReceipt2b:"+pages);
          // The fields come from r0, which rc.LoadPages fills with the first page, not from a page
          // returned by rc.get.
          rt.mResitColl = rc;
          rt.mPages = rc.GetContentArray();
          rt.mId = mId;
          rt.mCurrency = r0.mCurrency;
          rt.mDrawDate = mDrawDate;
          rt.mOrderId = r0.mOrderId;
          rt.mBetString = r0.mBetString;
          if ((status.equals("1")))
            rt.mStatus = 0;
          else
            rt.mStatus = 1;

          rt.mBetFormat = mBetFormat;
          // The page title and paging of the new screen need more than one page in the reply.
          if (rc.Count() > 1)
          {
            rt.mIsMultiPage = true;
          }
          rt.Load(r0.mContent);
          if ((status.equals("1")))
            ChangeReviewMode();
          // This screen takes the status shown on the new screen, 0 after a successful void.
          mStatus = rt.mStatus;   
        }
      }
      else if (spl.length == 2) {
        String status = spl[0];
        String error = spl[1];
        if (status.equals("0")) {
          Msgbox e = new Msgbox(mkSystem.Language.Current[8], error, "ERROR");
          mkSystem.Dpy(Sys, e, this);
          e = null;
        }
      }
      else
      {
        Msgbox e = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
        mkSystem.Dpy(Sys, e, this);
        e = null;
      }
    }
    else
    {
      mkSystem.ServerTimeout(Sys, CurrentPage);
    }
  }

  /**
   * Adds the mode-based commands when the screen is built and records the canvas size. Unlike
   * Load, its fall-through branch adds print only, not search.
   */
  private void jbInit()
    throws Exception
    {
        if (mMode==2)
        {
            addCommand(cmdPrint);
            addCommand(cmdSearch2);

        }
        if (mMode==9)
        {
            addCommand(cmdPrint);
            addCommand(cmdSearch2);

        }
        if (mMode==10)
        {
            addCommand(cmdPrint);
            addCommand(cmdSearch2);

        }
        if (mMode==11)
        {
            addCommand(cmdPrint);
            addCommand(cmdSearch2);

        }
        if (mMode==12)
        {
            addCommand(cmdVoid);
            addCommand(cmdRebuy);
            addCommand(cmdPrint);
            addCommand(cmdSearch2);

        }
        if (mMode==13)
        {
            addCommand(cmdPrint);
            addCommand(cmdSearch2);

        }
        if (mMode==14)
        {
            addCommand(cmdPrint);
            addCommand(cmdSearch2);

        }
        if (mMode==15)
        {
            addCommand(cmdPrint);
            addCommand(cmdSearch2);

        }
        if (mMode==16)
        {
            addCommand(cmdPrint);
            addCommand(cmdSearch2);

        }
        if (mMode==17)
        {
            addCommand(cmdPrint);
            addCommand(cmdSearch2);

        }
            
        else if (mMode==1)
        {
            addCommand(cmdVoid);
        } else if (mMode==3)
        {
          mPhone.mMode = 3;
        }

        if ((mMode != 0) && (mMode != 3))
        {
            addCommand(cmdPrint);
        }

        addCommand(cmdBack);

        canWidth=getWidth();
        canHeight=getHeight();

        // Builds txt_cnt+1 entries with sStStr in slot 0; the constructor then replaces this
        // vector.
        for (int ii = 0; ii <= txt_cnt; ii++)
        {
          if (ii==0)
              txt.addElement(sStStr);
          else
              txt.addElement("");
        }

        repaint();
    }

    public void keyRepeated(int keyCode)
    {
            switch (keyCode)
            {
                // held scroll-down key
                case -2:
                    // Moves down only when the selected line has text (wider than 1 pixel).
                    // Example with a font height of 20 and a canvas 200 high: csr_y_hl rises while
                    // the selected index is below 10, and csr_y rises once y passes the bottom.
                    if(font.stringWidth(txt.elementAt(csr_y_hl+csr_y).toString())>1)
                    {

                        repaint();

                        if((csr_y_hl+csr_y)*font.getHeight()<canHeight)csr_y_hl++;

                        x=font.stringWidth(txt.elementAt(csr_y_hl+csr_y).toString())+1;
                        y+=font.getHeight();
                        if(y+font.getHeight()>canHeight) csr_y++;

                        csr_x=0;
                        y_pos++;
                    }

                    text="";


                break;
                // held scroll-up key
                case -1:
                    repaint();
                    // Nothing moves while the highlight is on the top row.
                    if(csr_y_hl!=0)
                    {
                            if((csr_y_hl+csr_y)*font.getHeight()<canHeight)csr_y_hl--;

                        x=font.stringWidth(txt.elementAt(csr_y_hl+csr_y).toString())+1;
                        y-=font.getHeight();
                        if(csr_y!=0)csr_y--;

                        csr_x=0;
                        y_pos--;
                    }
                    text="";

                break;
            }
            repaint();
    }

    public void keyPressed(int keyCode)
    {
        char key=(char)keyCode;
        // Digits, '*' and '#' are appended to the selected line. When the line gets wider than the
        // canvas, csr_x drops by one, which shifts all text left by one font.getSize() step.
        if((key>='0'&&key<='9')||key=='*'||key=='#')   // Check if position is valid
        {
            text += key;
            txt.setElementAt(txt.elementAt(csr_y_hl+csr_y).toString()+text,csr_y_hl+csr_y);
            if(font.stringWidth(txt.elementAt(csr_y_hl+csr_y).toString())>getWidth())csr_x--;
            text="";
            repaint();
        }
        // clear key removes the last character of the selected line
        else if(keyCode==-8&&txt.elementAt(csr_y_hl+csr_y).toString().length()-1>=0)
        {
            txt.setElementAt(txt.elementAt(csr_y_hl+csr_y).toString().substring(0,txt.elementAt(csr_y_hl+csr_y).toString().length()-1), csr_y_hl+csr_y);
            repaint();
        }
        else
        {
            switch (getGameAction(keyCode))
            {
                case Canvas.UP:
                    repaint();
                    if(csr_y_hl!=0)
                    {
                            // Same movement as the held up key, with y_pos kept at 0 or above.
                            if((csr_y_hl+csr_y)*font.getHeight()<canHeight)csr_y_hl--;

                        x=font.stringWidth(txt.elementAt(csr_y_hl+csr_y).toString())+1;
                        y-=font.getHeight();
                        if(csr_y!=0)csr_y--;
                        csr_x=0;

                        y_pos--;
                        if(y_pos<0)y_pos=0;
                    }
                    text="";

                break;
                // csr_x only ever stays at or below 0 here: LEFT brings it back toward 0, and
                // RIGHT keeps lowering it. Example: csr_x -2 draws text 32 pixels left when
                // font.getSize() is Font.SIZE_LARGE (16).
                case Canvas.LEFT:
                    repaint();
                    if(csr_x!=0)
                        csr_x++;
                break;
                case Canvas.RIGHT:
                    repaint();
                    csr_x--;
                break;
                case Canvas.DOWN:
                    if(font.stringWidth(txt.elementAt(csr_y_hl+csr_y).toString())>1)
                {
                        repaint();

                        if((csr_y_hl+csr_y)*font.getHeight()<canHeight)csr_y_hl++;

                        x=font.stringWidth(txt.elementAt(csr_y_hl+csr_y).toString())+1;
                        y+=font.getHeight();
                        if(y+font.getHeight()>canHeight) csr_y++;

                        csr_x=0;
                        y_pos++;
                    }

                    text="";

                break;
                // FIRE reads the 7 characters after "S:" on the selected line and opens a reprint
                // screen with that number. A line with fewer than 7 characters after "S:" opens
                // nothing.
                case Canvas.FIRE:
                    System.out.println("LINE:" + txt.elementAt(csr_y_hl + csr_y).toString());
                    pos = txt.elementAt(csr_y_hl + csr_y).toString().indexOf("S:");
                    // Example: a line "S:1234567 x" gives pos 0 and number "1234567".
                    if (pos >= 0 && txt.elementAt(csr_y_hl + csr_y).toString().length() >= pos + 9) {
                        String invNo = txt.elementAt(csr_y_hl + csr_y).toString().substring(pos + 2, pos + 9);
                        System.out.println("INVNO:" + invNo);

                        frmReprint138 f = new frmReprint138(Sys, CurrentPage, "4");
                        f.mPageNo.setString(invNo);
                    }
                break;
            }
        }
    }

  /**
   * Clears to white, draws the highlight band, then draws the lines around the selection. Each
   * non-empty line gets a colour band, and the highlighted line is drawn again on top.
   */
  public void paint(Graphics g)
  {

        String oText="";
        String pText="";
        int Xpos = 0;
        int Ypos = 0;
        int Line = 0;
        int cancel=0;

        font=Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE);
        g.setFont(font);
        g.setColor(0xffffff);
        g.fillRect(0,0,canWidth,canHeight);

            // Keeps the cursor values non-negative and the highlighted row within the canvas
            // height.
            if(csr_y_hl<0)csr_y_hl=0;
            if(csr_y<0)csr_y=0;
            if(csr_y_hl*font.getHeight()>canHeight){
                csr_y_hl=(canHeight/font.getHeight());
            }

            g.setColor(0xbbbbff);
            g.fillRect(0,(((font.getHeight()*csr_y_hl)-0*csr_y)),canWidth,font.getHeight()-0);

        int xx2=csr_y_hl+csr_y+font.getHeight();
            xx2=(xx2>txt_cnt?txt_cnt:xx2);
        int xx=csr_y_hl+csr_y-font.getHeight();
        if(xx<0)xx=0;
        for(;xx<=xx2;xx++){

                oText=txt.elementAt(xx).toString();

                // The != compares references, so it skips the "" entries added when txt was built.
                if(txt.elementAt(xx).toString()!=""){
                 // Line colours: "SO" after position 0 (unless the line has "Warning"), "CANCEL",
                 // or "(C)" at the start, get a pale red band, "(W)" at the start gets green, and
                 // "LM" at the start gets dark red text. Once a CANCEL line is painted, all later
                 // plain lines get the pale band as well.
                 if(oText.indexOf("SO")>0&&oText.indexOf("Warning")<0){
                      if(oText.length()>0){
                        g.setColor(0xffe4e1);
                        g.fillRect(0,(xx-csr_y)*font.getHeight(),canWidth,font.getHeight());
                      }
                      else {
                        g.setColor(0xffffff);
                        g.fillRect(0,(xx-csr_y)*font.getHeight(),canWidth,font.getHeight());
                      }
                        g.setColor(0x000000);
                  }
                 else if(oText.indexOf("CANCEL")>=0){
                      if(oText.length()>0){
                        g.setColor(0xffe4e1);
                        g.fillRect(0,(xx-csr_y)*font.getHeight(),canWidth,font.getHeight());
                        cancel=1;
                      }
                      else {
                        g.setColor(0xffffff);
                        g.fillRect(0,(xx-csr_y)*font.getHeight(),canWidth,font.getHeight());
                      }
                      g.setColor(0x000000);
                 }
                  else if(oText.indexOf("(C)")==0){
                      // The "(C)" tag at the start of the line is dropped here.
                      oText=oText.substring(3,oText.length());

                        if(oText.length()>0){
                            g.setColor(0xffe4e1);
                            g.fillRect(0,(xx-csr_y)*font.getHeight(),canWidth,font.getHeight());
                        }
                        else {
                            g.setColor(0xffffff);
                            g.fillRect(0,(xx-csr_y)*font.getHeight(),canWidth,font.getHeight());
                        }

                        g.setColor(0x000000);
                  }
                 else if(oText.indexOf("(W)")==0){
                      oText=oText.substring(3,oText.length());

                        if(oText.length()>0){
                            g.setColor(0x4cc417);
                            g.fillRect(0,(xx-csr_y)*font.getHeight(),canWidth,font.getHeight());
                        }
                        else {
                            g.setColor(0xffffff);
                            g.fillRect(0,(xx-csr_y)*font.getHeight(),canWidth,font.getHeight());
                        }
                        g.setColor(0x000000);
                  }
                 else if(oText.indexOf("LM")==0){
                    // After a CANCEL line, an LM line is drawn in the black set by the previous
                    // pass, with no band.
                    if(cancel==0){
                        g.setColor(0x900103);
                    }
                 }
                 else{
                     if(cancel==1){
                        g.setColor(0xffe4e1);
                        g.fillRect(0,(xx-csr_y)*font.getHeight(),canWidth,font.getHeight());
                        g.setColor(0x000000);
                     }
                     else if(cancel==0){
                        g.setColor(0xffffff);
                        g.fillRect(0,(xx-csr_y)*font.getHeight(),canWidth,font.getHeight());
                        g.setColor(0x000000);
                     }
                 }

                    // remember the highlighted line to draw it again on top
                    if((csr_y_hl+csr_y)==xx){
                        // pText stays "" until the selected line is reached, so the redraw below
                        // shows nothing before then.
                        pText=oText;
                        Xpos=csr_x;
                        Ypos=csr_y;
                        Line=xx;
                    }
                    // Row on screen is the line index minus the scroll offset, times the font
                    // height.
                    g.drawString(oText,csr_x*font.getSize(),(xx*(font.getHeight()-0))-(csr_y)*(font.getHeight()-0) ,0);
                }

            // This redraw runs after every line in the window, so the highlight band and the
            // selected text stay on top of any line band painted later.
            g.setColor(0xbbbbff);
            g.fillRect(0,(((font.getHeight()*csr_y_hl)-0*csr_y)),canWidth,font.getHeight()-0);
        
                        g.setColor(0x000000);
            System.out.println("STR:"+pText);
                         g.drawString(pText,Xpos*(font.getSize()),Line*(font.getHeight() -0) -(Ypos)*(font.getHeight() -0) ,0);
        }


  }

  private void this_commandPerformed(Command command, Displayable displayable)
      throws Exception
  {
      if(command == cmdBack)
      {
        // Returning clears CurrentPage, the screen that later Loading and timeout calls use.
        mkSystem.Dpy(Sys,PreScreen);
        CurrentPage=null;
      }
      else if(command==cmdSms)
      {
        // The number comes from the shared phone box; nothing is sent when it is empty or SMS is
        // disabled.
        String phoneNo=mPhone.CurrentString;
        if(!"".equals(phoneNo))
        {
            if(mkSystem.Setting.SmsStatus.equals("1"))
            {
                
                mkSms s=new mkSms(Sys,phoneNo,mkCodec.UTF8toASCII(mContent));
                s.Send();
                s=null;
            }

            new Thread(){
            
            public void run(){
            }}.start();
        
        }
      }
      else if(command == cmdPrint)
      {
        mkPrinter p=new mkPrinter();
        p.Print(mContent);
        p=null;
      }
      else if (command == cmdClear)
      {
                if(font.stringWidth(txt.elementAt(1).toString())==0&&
                    font.stringWidth(txt.elementAt(2).toString())==0&&csr_y_hl+csr_y!=1){
              }
                else if((csr_y_hl)+csr_y==2){
                }
                // A line with no "D" and no text makes substring(0,-1) throw, and the listener
                // swallows the exception.
                if(txt.elementAt(csr_y_hl+csr_y).toString().indexOf("D")>=0){
                    if(txt.elementAt(csr_y_hl+csr_y).toString().length()>0){
                        repaint();
                        txt.setElementAt(txt.elementAt(csr_y_hl+csr_y).toString().substring(0,txt.elementAt(csr_y_hl+csr_y).toString().length()-1), csr_y_hl+csr_y);
                        repaint();
                    }
                }
                else{
                    repaint();
                    txt.setElementAt(txt.elementAt(csr_y_hl+csr_y).toString().substring(0,txt.elementAt(csr_y_hl+csr_y).toString().length()-1), csr_y_hl+csr_y);
                    repaint();
                }
      }
      else if (command == cmdSearch || command == cmdSearch2)
      {
          
       
        // The entry screen gets this screen's text and shares the same phone box, so a number
        // typed there is the one read here.
        frmPhoneEntry f=new frmPhoneEntry(Sys,this);
        f.mContent=mContent;
        
        System.out.println("SEARCH PHONE:" + mPhone);
            f.mPhone=mPhone;
      }
      else if(command==cmdVoid)
      {
           // Mode 9 voids the order on the selected line: the 6 characters after "S:". A line that
           // is too short throws before any thread starts.
           if (9==mMode)
            {
                // void the order number found on the selected line
                pos = txt.elementAt(csr_y_hl + csr_y).toString().indexOf("S:");
                if (pos >= 0) {
                    mOrderId = txt.elementAt(csr_y_hl + csr_y).toString().substring(pos + 2, pos + 8);
                    System.out.println("INVNO:" + mOrderId);

                    Loading.Start(Sys, CurrentPage);
        new Thread()
        {

          public void run()
          {

            Void(mId,mOrderId);
          }
        }.start();

                }
            }
           else if(mMode!=3){
                Loading.Start(Sys,CurrentPage);
                new Thread()
                {
                    public void run()
                    {

             Void(mId,mOrderId);
                    }
                }.start();

                }

          // Mode 3 starts its void here only, so one Void thread runs for the order.
          if(mMode==3)
          {
            Loading.Start(Sys,CurrentPage);
            new Thread()
            {
                public void run()
                {

         Void(mId,mOrderId);
                }
            }.start();
          }

      }
      else if(command==cmdRebuy)
      {
            // Rebuy opens the form chosen by the bet-form setting "0", "1" or "2", preloaded with
            // this receipt's bet string; any other setting opens nothing. The form goes back to
            // PreScreen when the entry is done.
            String betTitle=mkSystem.Language.Current[130]+" ("+mCurrency+")";
            System.out.println("REBUY:"+mkBet.GetBetForm()+" str:"+mBetString);
            if(mkBet.GetBetForm().equals("0"))
            {

                mkTable f=new mkTable(Sys,CurrentPage,betTitle,mId,mCurrency);
                f.LoadBetString(mBetString);
                f.mIsRebuy=true;
                f.mEntryScreen=PreScreen;
            }
            else if(mkBet.GetBetForm().equals("1"))
            {
                mkTableEx f=new mkTableEx(Sys,CurrentPage,betTitle,mId,mCurrency,mBetFormat);
                f.LoadBetString(mBetString);
                f.mIsRebuy=true;
                f.mEntryScreen=PreScreen;
            }
            else if(mkBet.GetBetForm().equals("2"))
            {

                frmBet f=new frmBet(Sys,CurrentPage,betTitle,mId,mCurrency,mBetFormat);
                f.LoadBetString(mBetString);
                f.mIsRebuy=true;
                f.mEntryScreen=PreScreen;
            }
         }
  }
/**
 * Returns how many pieces s splits into on seperator, which is always at least 1: "" gives 1 and
 * "a\nb\n" gives 3.
 */
public static int splitCnt(String s, String seperator) {
        
        
        int index = -1;
        Vector a=new Vector();
        String sb = s;
        
        index = sb.indexOf(seperator);
        // Each separator found ends one piece, and the search continues after it.
        while(index >= 0) {
            a.addElement(sb.substring(0, index));
            sb = sb.substring(index + seperator.length());
            index = sb.indexOf(seperator);
        }
        a.addElement(sb);

        return a.size();
    }
  
  
}
