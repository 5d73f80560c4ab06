/*
 * Collects a phone number, optionally sends mContent to it by SMS, and writes the number back into
 * the screen it was opened from. The caller constructs it, which also displays it, and then sets
 * the public fields mCell, mRowIdx, mPhone and mContent that the OK handler reads. On OK the
 * handler picks the write-back target by the runtime type of PreScreen and then returns to
 * PreScreen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class frmPhoneEntry extends Form
{
    private SDK168 Sys;
    
    private Displayable PreScreen;
    private Displayable CurrentPage;

    private TextField tfPhone;

    public mkTableCell mCell;
    /**
     * Row of mCell. Only values above 1 cause a write into mCell, so the default of -1 leaves the
     * table unchanged.
     */
    public int mRowIdx;
    /**
     * Write-back target when PreScreen is frmReceipt2 or frmReceipt3; it starts as null, so it
     * must be set before OK is pressed on those screens.
     */
    public TextBox mPhone;
    /**
     * SMS body, converted with mkCodec.UTF8toASCII before sending; it defaults to an empty string.
     */
    public String mContent;

    //Commands
    private Command cmdBack;
    private Command cmdOk;
    
    public CommandListener Listener;


    public frmPhoneEntry(SDK168 lsdk, Displayable aPreScreen)
    {
        super("");
        
        // Input is limited to 25 characters with the PHONENUMBER constraint, and the label is
        // Current[102].
        tfPhone = new TextField(mkSystem.Language.Current[102] + ":", "", 25, TextField.PHONENUMBER);

        mCell = null;
        mRowIdx = -1;
        mPhone = null;
        mContent = "";

        cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
        cmdOk = new Command(mkSystem.Language.Current[38], Command.ITEM, 1);

        Listener = new CommandListener() 
        {
            public void commandAction(Command c, Displayable d) {
                if (c == cmdBack)
                {
                    mkSystem.Dpy(Sys, PreScreen);
                    CurrentPage = null;
                }
                else if(c == cmdOk)
                {
                    
                    // The SMS goes out only when SmsStatus is exactly "1" and the entry is longer
                    // than 5 characters, so 6 digits pass and 5 do not. The write-back below
                    // happens either way.
                    if(mkSystem.Setting.SmsStatus.equals("1") && tfPhone.getString().length() > 5)
                    {
                        mkSms sms = new mkSms(Sys, tfPhone.getString(), mkCodec.UTF8toASCII(mContent));
                        sms.Send();
                        sms = null;
                    }
                    
                    if(PreScreen instanceof mkTable)
                    {
                        mkTable table = (mkTable)PreScreen;
                        // mCell must be set whenever mRowIdx exceeds 1, because the cell is
                        // written without a null check.
                        if(mRowIdx > 1)
                            mCell.CellText = tfPhone.getString();

                        table.ChangeCommandPriority();
                        table.repaint();
                    }
                    else if(PreScreen instanceof frmReceipt2)
                    {
                        System.out.println("frmPhoneEntry:frmReceipt2");
                        frmReceipt2 prnForm = (frmReceipt2)PreScreen;
                        mPhone.Insert(tfPhone.getString());

                        prnForm.ChangeCommandPriority();
                        prnForm.repaint();
                    }
                    else if(PreScreen instanceof frmReceipt3)
                    {
                        frmReceipt3 prnForm = (frmReceipt3)PreScreen;
                        mPhone.Insert(tfPhone.getString());

                        prnForm.ChangeCommandPriority();
                        prnForm.repaint();
                    }
                    
                    // Every OK path, including a PreScreen of none of the three types, returns to
                    // the previous screen and drops the self-reference.
                    mkSystem.Dpy(Sys, PreScreen);
                    CurrentPage = null;
                }

            }
        };
        
        
        
        Sys = lsdk;
        PreScreen = aPreScreen;
        CurrentPage = this;

        this.setTitle("");

        this.append(tfPhone);
        
        this.addCommand(cmdBack);
        this.addCommand(cmdOk);
        
        this.setCommandListener(Listener);

        mkSystem.Dpy(Sys, this);
    }
    
}
