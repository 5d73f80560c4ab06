/*
 * A keypad bet entry sheet: each row holds one line of a bet, and the filled rows are sent to the
 * server as one order whose reply opens a receipt. Two copies of the rows are kept: the Vector
 * txt, which keyPressed edits and paint draws, and the one-column Cell grid from Table, which add,
 * remove, load, search and the cell editor WriteKeyPressed work on. commandAction copies txt into
 * the cells before it acts, and ChangeCommandPriority copies the cells back into txt, so a change
 * to one copy shows on screen only after it passes through one of these. The cursor row is taken
 * as csr_y_hl plus csr_y: the highlighted screen row plus the rows scrolled off the top. A Timer
 * started by TimerProc polls CheckTimeStamps every 50 ms to blink the caret and to end a multi-tap
 * cycle once a key has been idle for MaxKeyDelay.
 */
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Uses Table for its cell grid, focus indices and colours, and listens to its own commands.
 */
public class mkTable extends Table implements CommandListener{
	private SDK168 Sys;
	private Displayable PreScreen;
	private Displayable CurrentPage;
	String Currency;
	private Timer mTimer;
	private Task mTask;
	/**
	 * 1 while the multi-tap timer should run; CheckTimeStamps sets it to 0, and Task then cancels
	 * the timer on its next tick.
	 */
	private int mStatus = 0;
	
	/**
	 * Set by the first key or clear in the cell editor, which first puts the caret at the end of
	 * the focused cell's text; add, remove and reset clear it again.
	 */
	private boolean EditMode = false;

	private int ptr = 0;

	//String buffer for the current text
	private StringBuffer CurrentText = new StringBuffer();

	//go to next char
	private boolean GoToNextChar = true;
	/**
	 * Starts at Integer.MIN_VALUE so the first key pressed never counts as a repeat of the one
	 * before.
	 */
	private int LastPressedKey = Integer.MIN_VALUE;
	private int CurrentKeyStep = 0;
	private long LastKeyTimeStamp = 0;
	/**
	 * A second press of the same key within this many milliseconds cycles that key's characters
	 * instead of inserting a new one.
	 */
	private long  MaxKeyDelay = 500;

	private long LastCaretBlink = 0;
	/**
	 * Caret visibility flips once this many milliseconds have passed, checked on each 50 ms timer
	 * tick.
	 */
	private long CaretBlinkDelay = 500;
	private boolean CaretBlinkOn = true;
	String mHeader = "";
	private static final String[] mCurrency = new String[]{"MYR", "SGD", "IND"};
	public boolean mIsRebuy = false;
	public Displayable mEntryScreen;

	/**
	 * The same two labels as cmdAutoPrint and cmdAutoPrint2, in that order.
	 */
	private static final String[] mAutoStatus = new String[]{
		mkLang.Current[47],
		mkLang.Current[95]
	};

	/**
	 * Each digit key maps only to its own digit, so the star key and the '3'/'D' set below are the
	 * only sets with more than one character to cycle through.
	 */
	private static final char[]
		KEY_NUM1_CHARS = { '1' }, 
		KEY_NUM2_CHARS = { '2' }, 
		KEY_NUM3_CHARS = { '3' }, 
		KEY_NUM4_CHARS = { '4' }, 
		KEY_NUM5_CHARS = { '5' }, 
		KEY_NUM6_CHARS = { '6'}, 
		KEY_NUM7_CHARS = { '7' }, 
		KEY_NUM8_CHARS = { '8'}, 
		KEY_NUM9_CHARS = { '9'}, 
		KEY_NUM0_CHARS = { '0'};

	private static final char[] 
		KEY_NUM3_CHARS2 = { '3', 'D' }, 
		KEY_STAR_CHARS = { '*', '+' },
		KEY_SHAR_CHARS = { '#'};

	/**
	 * Lookup tables for Font.getFont; Initialize takes face 0, style 1 and size 2, giving the
	 * large bold system font.
	 */
	private static final int Styles[] =
	{
		Font.STYLE_PLAIN,
		Font.STYLE_BOLD,
		Font.STYLE_ITALIC
	};
	private static final int Sizes[] =
		{ 
		Font.SIZE_SMALL,
		Font.SIZE_MEDIUM,
		Font.SIZE_LARGE
	};
	private static final int Faces[] =
	{
		Font.FACE_SYSTEM,
		Font.FACE_MONOSPACE,
		Font.FACE_PROPORTIONAL
	};	
	/**
	 * canHeight is the screen height rounded down to whole text lines, minus one line; Initialize
	 * sets both values.
	 */
	int canWidth, canHeight;
	String crlf;
	// Starting character and cursor position for the window
	private int csr_x;
	/**
	 * Rows scrolled off the top; paint recomputes it from y.
	 */
	private int csr_y;
	/**
	 * Screen row of the highlight band; it starts at 1 so typing begins on the row under the
	 * buy-format row.
	 */
	private int csr_y_hl;
	private int gfxY;
	Font font;
	Graphics gfx;
	private String text = "";
	// Lines of text being edited, one element per row
	private Vector txt;
	/**
	 * y is the pixel position of the cursor row; UP and DOWN move it by one font height, and paint
	 * derives csr_y from it.
	 */
	int x, prevX, y, prevY, y_pos, pos = 0;
	int anchor = Graphics.TOP | Graphics.LEFT;
	int y_tpos = 1;
	int scrollOffset = 0;
	/**
	 * Row 0 text built by ResetAllCell from the BuyFormat setting; delete and cancel keep it from
	 * being removed.
	 */
	String oBuyFormat = "";

	/**
	 * cmdBack is created in the constructor, because its label depends on the previous screen.
	 */
	private Command 
		cmdCancel = new Command(mkLang.Current[94], Command.CANCEL, 1),
		cmdBack = null,
		cmdBet = new Command(mkLang.Current[46], Command.ITEM, 1),
		cmdBetRemark = new Command(mkLang.Current[46] + " (" + mkLang.Current[139] + ")", Command.ITEM, 1),
		cmdAutoPrint = new Command(mkLang.Current[47], Command.ITEM, 3),
		cmdAutoPrint2 = new Command(mkLang.Current[95], Command.ITEM, 3),
		cmdSave = new Command(mkLang.Current[52], Command.ITEM, 4),
		cmdLoad = new Command(mkLang.Current[97], Command.ITEM, 5),
		cmdAdd = new Command(mkLang.Current[106], Command.ITEM, 6),
		cmdRemove = new Command(mkLang.Current[107], Command.ITEM, 7),
		cmdClear = new Command(mkLang.Current[103], Command.ITEM, 8),
		cmdSearch = new Command(mkLang.Current[102], Command.ITEM, 10),
		cmdYes = new Command(mkLang.Current[100], Command.OK, 1),
		cmdNo = new Command(mkLang.Current[101], Command.CANCEL, 2),
		cmdEditOrder = new Command(mkLang.Current[149], Command.ITEM, 9);

	public mkTable ()
	{
	}

	/**
	 * Currency must be non-null, since Initialize calls equals on it; the screen displays itself
	 * as the last step.
	 */
	public mkTable (SDK168 msdk2, Displayable inPreScreen, String title, String header, String currency)
	{
		Sys = msdk2;
		PreScreen = inPreScreen;
		CurrentPage = this;
		Title = title;
		mHeader = header;
		Currency = currency;
		// Coming from frmMenu, the back command gets a different label.
		if (PreScreen instanceof frmMenu) {
			cmdBack = new Command(mkLang.Current[104], Command.ITEM, 2);
		}
		else {
			cmdBack = new Command(mkLang.Current[5], Command.ITEM, 2);
		}
		addCommand(cmdCancel);
		addCommand(cmdBack);
		addCommand(cmdBet);
		// Only one of the two auto-print commands is on the menu at a time, matching the stored
		// auto-print status; commandAction swaps them.
		if (mkCommon.ParseBool(mkPrinter.GetAutoStatus()))
			addCommand(cmdAutoPrint2);
		else
			addCommand(cmdAutoPrint);
		addCommand(cmdSave);
		addCommand(cmdLoad);
		addCommand(cmdAdd);
		addCommand(cmdRemove);
		addCommand(cmdClear);
		addCommand(cmdEditOrder);
		addCommand(cmdSearch);
		setCommandListener(this);
		// Initialize must run before repaint, because it builds the cells, txt and fonts that
		// paint reads.
		Initialize();
		repaint();
		mkSystem.Dpy(Sys, this);
	}

	// Initializes everything
	private void Initialize()
	{
		setTitle(Title);
		mFont = Font.getFont(Faces[0], Styles[1], Sizes[2]);
		FontColor = 0x000000;
		// Focus, header and scroll bar colours are chosen by currency, and any value other than
		// MYR or SGD takes the third scheme; MYR leaves ScrollBarColor unset here.
		if (Currency.equals("MYR"))
		{
			FocusColor = 0xA9E2F3;
			HeaderColor = 0x0000CD;
			HeaderFontColor = 0xFFFFFF;
		}
		else if (Currency.equals("SGD"))
		{
			FocusColor = 0xF3F781;
			HeaderColor = 0xFFDE00;
			HeaderFontColor = 0x000000;
			ScrollBarColor = 0xA0A0A0;
		}
		else //IND and any other currency
		{
			FocusColor = 0xDA81F5;
			HeaderColor = 0x6A0888;
			HeaderFontColor = 0xFFFFFF;
			ScrollBarColor = 0xA0A0A0;
		}


		// Row count is the NumberOfLine setting when it is 51 to 150, otherwise 50. For example,
		// "120" gives 120 rows, while "200" or "30" give 50. A non-numeric setting makes parseInt
		// throw.
		int defRowTotal = 50;
		int totalRow = Integer.parseInt(mkSystem.Setting.NumberOfLine);
		if (totalRow > 50 && totalRow < 151)
			defRowTotal = totalRow;

		mkTableCell[][] data = new mkTableCell [defRowTotal][1];
		for (int i = 0 ; i < defRowTotal ; i++)
		{
			data[i][0] = new mkTableCell(0, "", true);
		}
		SetData(new int[]{100}, null, data);
		data = null;
		x = 0;
		y = 0;
		csr_x = 0;
		csr_y = 0;
		csr_y_hl = 1;
		y_tpos = 1;
		// ResetAllCell depends on RowCount from SetData above, because it fills one txt entry per
		// row.
		ResetAllCell();
		CalculateWidth();
		CalculateHeight();
		canWidth = this.getWidth();
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		// Example: a screen 320 pixels high with a font 25 pixels high holds 12 whole lines, so
		// canHeight is 11 × 25 = 275.
		int count = this.getHeight() / font.getHeight();
		canHeight = count * font.getHeight() - font.getHeight();
	}



	/**
	 * Returns the characters a key can produce in multi-tap, or null for keys not listed. 150 is
	 * KEY_NUM3 (51) plus 99, which WriteKeyPressed uses to select the '3','D' set.
	 */
	public char[] GetChars(int KeyCode)
	{
		char[] result = null;
		switch (KeyCode)
		{
			case Canvas.KEY_NUM1: result = KEY_NUM1_CHARS; break;
			case Canvas.KEY_NUM2: result = KEY_NUM2_CHARS; break;
			case Canvas.KEY_NUM3: result = KEY_NUM3_CHARS; break;
			case Canvas.KEY_NUM4: result = KEY_NUM4_CHARS; break;
			case Canvas.KEY_NUM5: result = KEY_NUM5_CHARS; break;
			case Canvas.KEY_NUM6: result = KEY_NUM6_CHARS; break;
			case Canvas.KEY_NUM7: result = KEY_NUM7_CHARS; break;
			case Canvas.KEY_NUM8: result = KEY_NUM8_CHARS; break;
			case Canvas.KEY_NUM9: result = KEY_NUM9_CHARS; break;
			case Canvas.KEY_NUM0: result = KEY_NUM0_CHARS; break;
			case Canvas.KEY_STAR: result = KEY_STAR_CHARS; break;
			case Canvas.KEY_POUND: result = KEY_SHAR_CHARS; break;
			case 150: result = KEY_NUM3_CHARS2; break;
			}
			return result;
	}

	private mkTableCell GetCurrentCell()
	{
		return Cell[FocusRowIndex][FocusColIndex];
	}

	/**
	 * True only for raw key code -8, the code keyPressed handles by removing the last character of
	 * the cursor row.
	 */
	private boolean ISClearKey(int keyCode)
	{
		return keyCode == -8;
	}

	/**
	 * Lays out each cell from its text. Width comes from ColWidth, X is the running sum of the
	 * widths, Y starts one row below the header, and height is HeightPerRow times the number of
	 * wrapped lines. Every cell in a row gets the tallest cell's height, and the next row starts
	 * below it.
	 */
	protected void CalculateHeight() {
		HeightPerRow = mFont.getHeight() + 1;
		if (Header == null)
		{
			HeaderHeight = 0;
		}
		else
		{
			HeaderHeight = HeightPerRow;
		}
		int i = 0;
		int y = HeaderHeight;
		int j = 0;
		// Each column keeps 98 pixels free of text when wrapping; keyPressed uses the same margin.
		int k = 98;
		StringBuffer sBuff = new StringBuffer();
		for (int row = 0;row < RowCount ; row ++)
		{
			int h = HeightPerRow;
			int x = 0;
			for (int col = 0; col < ColCount ; col++)
			{
				Cell[row][col].X = x;
				x += ColWidth[col];
				Cell[row][col].Y = y + HeightPerRow;
				Cell[row][col].Width = ColWidth[col];
				// Text at least ColWidth minus 98 pixels wide is split greedily; each piece ends
				// just before the character that would push it past the limit. Example: with
				// ColWidth 240 the limit is 142, so a 300-pixel string becomes at least three
				// pieces and the cell is at least 3 × HeightPerRow tall.
				if (Cell[row][col].CellText != null &&
				mFont.stringWidth(Cell[row][col].CellText) >= ColWidth[col] - k)
				{
					Cell[row][col].MultiLine = true;
					Cell[row][col].CellStrings = new Vector();
					String cellStr = Cell[row][col].CellText;
					sBuff.setLength(0);
					for (i = 0 ; i < cellStr.length() ; i++)
					{
						sBuff.append(cellStr.charAt(i));
						if (mFont.stringWidth(sBuff.toString()) > ColWidth[col] - k)
						{
							sBuff.deleteCharAt(sBuff.length() - 1);
							Cell[row][col].CellStrings.addElement(sBuff.toString());
							sBuff.setLength(0);
							sBuff.append(cellStr.charAt(i));
						}
					}
					// The last piece never overflowed, so it is added after the loop.
					if (sBuff.length() > 0)
						Cell[row][col].CellStrings.addElement(sBuff.toString());
					Cell[row][col].Height = HeightPerRow * Cell[row][col].CellStrings.size();
				}
				else
				{
					Cell[row][col].Height = HeightPerRow;
					Cell[row][col].MultiLine = false;
				}
				if (h < Cell[row][col].Height)
					h = Cell[row][col].Height;
			}
			for (int col = 0 ; col < ColCount ; col ++)
			{
				Cell[row][col].Height = h;
			}
			y = y + Cell[row][0].Height;
		}
	}

	/**
	 * Scrolls only as far as needed to show the focused row. Example: screen 300, row Y 290,
	 * height 26 and offset 0 give 316 > 300, so RowOffSet becomes 16. A row above header plus one
	 * row is placed just below that band.
	 */
	protected void SetRowOffSet()
	{
		if (Cell[FocusRowIndex][0].Y + Cell[FocusRowIndex][0].Height - RowOffSet > this.getHeight()) {
			RowOffSet = Cell[FocusRowIndex][0].Y + Cell[FocusRowIndex][0].Height - this.getHeight();
		}	else
			if (Cell[FocusRowIndex][0].Y < RowOffSet + HeaderHeight + HeightPerRow)
			RowOffSet = Cell[FocusRowIndex][0].Y - HeaderHeight - HeightPerRow;
	}

	/**
	 * Wraps the text before the caret at the cell width, like CalculateHeight but without the
	 * 98-pixel margin. CaretY becomes HeightPerRow times the number of lines, and CaretPos the
	 * pixel width of the last line. A caret at index 0 gives no lines, so both end at 0.
	 */
	protected void UpdateCaretPosition()
	{
		StringBuffer sBuff = new StringBuffer();
		Vector strings = new Vector();
		String sub = GetCurrentCell().CellText.substring(0, GetCurrentCell().CaretIndex);
		for (int i = 0; i < sub.length(); i++) {
			sBuff.append(sub.charAt(i));
			if (mFont.stringWidth(sBuff.toString()) > GetCurrentCell().Width) {
				sBuff.deleteCharAt(sBuff.length() - 1);
				strings.addElement(sBuff.toString());
				sBuff.setLength(0);
				sBuff.append(sub.charAt(i));
			}
		}
		if (sBuff.length() > 0) {
			strings.addElement(sBuff.toString());
		}
		GetCurrentCell().CaretY = HeightPerRow * strings.size();
		// Each pass overwrites CaretPos, so only the last line's width is kept.
		for (int i = 0; i < strings.size(); i++) {
			String tmpStr = strings.elementAt(i).toString();
			GetCurrentCell().CaretPos = mFont.substringWidth(tmpStr, 0, tmpStr.length());
		}
		if (strings.size() == 0)
		{
			GetCurrentCell().CaretPos = 0;
		}
		strings = null;
		sBuff = null;
	}

	/**
	 * Removes the character before the caret through the shared CurrentText buffer, which must be
	 * empty on entry and is emptied again. Example: text "1234" with caret 4 becomes "123" with
	 * caret 3. A caret at 0 changes nothing.
	 */
	protected void ClearChar()
	{

		if (GetCurrentCell().CellText.length() > 0 && GetCurrentCell().CaretIndex > 0)
		{
			CurrentText.append(GetCurrentCell().CellText);
			GetCurrentCell().CaretIndex--;
			CurrentText.deleteCharAt(GetCurrentCell().CaretIndex);
			GetCurrentCell().CellText = CurrentText.toString();
			CurrentText.setLength(0);
		}
	}

	/**
	 * A cell not yet in edit mode first gets its caret at the end, so the first clear removes the
	 * last character. AvoidClearing refuses at caret 1 of row 0, which keeps that row's first
	 * character.
	 */
	private void ClearCell()
	{
		if (!EditMode)
		{
			GetCurrentCell().CaretIndex = GetCurrentCell().CellText.length();
			EditMode = true;
		}
		if (!AvoidClearing())
			return;
		ClearChar();
	}

	/**
	 * Runs on the timer thread while mStatus is 1. Once MaxKeyDelay has passed since the last key,
	 * the multi-tap cycle ends, so the next key inserts a new character, and mStatus drops to 0,
	 * which stops the timer.
	 */
	public void CheckTimeStamps()
	{
		long time = System.currentTimeMillis();
		if (LastCaretBlink + CaretBlinkDelay < time)
		{
			CaretBlinkOn = !CaretBlinkOn;
			LastCaretBlink = time;
		}
		if (!GoToNextChar && LastKeyTimeStamp + MaxKeyDelay < time)
		{
			GoToNextChar = true;
			mStatus = 0;
		}
	}

	public void commandAction(Command c, Displayable d)
	{
		// The keys edit the rows in txt and move the cursor row; the commands work on the cells
		// and the focused row, so those take the rows and the cursor row first.
		FocusRowIndex = csr_y_hl + csr_y;
		// txt must hold at least RowCount rows here; ResetAllCell builds exactly that many.
		for (int i = 0; i < RowCount; i++)
			Cell[i][0].CellText = txt.elementAt(i).toString();
		if (c == cmdBack)
		{
			new frmMenu(Sys, CurrentPage);
		} else
		if (c == cmdBet)
		{
			BetProcess("");
		}
		else if (c == cmdBetRemark)
		{
			new frmRemarkEntry(Sys, this);
		}
		else if (c == cmdAutoPrint || c == cmdAutoPrint2) {
			if (mkCommon.ParseBool(mkPrinter.GetAutoStatus())) {
				removeCommand(cmdAutoPrint2);
				mkPrinter.SetAutoStatus("0");
				addCommand(cmdAutoPrint);
			} else {
				removeCommand(cmdAutoPrint);
				mkPrinter.SetAutoStatus("1");
				addCommand(cmdAutoPrint2);
			}
		}
		else if (c == cmdCancel)
		{
			// Cancel removes one character, so csr_x moves back toward 0 as the line shortens.
			if (csr_x != 0)
				csr_x++;
			
			System.out.println("CANCEL:==> csr_y_hl : " + csr_y_hl + " csr_y: " + csr_y);
			if (font.stringWidth(txt.elementAt(1).toString()) == 0 && font.stringWidth(txt.elementAt(2).toString()) == 0
			&& csr_y_hl + csr_y == 1)
				{
				}
			else if (csr_y_hl + csr_y == 2)
			{
			}
			
			// If row 0 no longer contains the buy-format prefix, cancel restores row 0 to it
			// instead of deleting from the cursor row.
			if (txt.elementAt(0).toString().indexOf(oBuyFormat) < 0)
			{
				repaint();
				txt.setElementAt(oBuyFormat, 0);
				repaint();
			}
			else
			{
				System.out.println("4:csr_y_hl : " + csr_y_hl + " csr_y: " + csr_y);
				// An empty cursor row is left as it is.
				if (txt.elementAt(csr_y_hl + csr_y).toString().length() > 0)
				{
					repaint();
					txt.setElementAt(txt.elementAt(csr_y_hl + csr_y).toString().substring(0, txt.elementAt(csr_y_hl + csr_y).toString().length() - 1), csr_y_hl + csr_y);
					repaint();
				}
			}
		}
		else if (c == cmdSave)
		{
			// Stores the non-empty rows joined by CRLF, the same text that LoadBetString reads
			// back.
			mkBet.SetBetString(GetBetString());
		}
		else if (c == cmdLoad)
		{
			if (!"".equals(mkBet.GetBetString()))
				LoadBetString(mkBet.GetBetString());
			// LoadBetString fills both copies, then ChangeCommandPriority copies the cells into
			// txt and sets Cancel for the focused cell.
			ChangeCommandPriority();
			this.repaint();
		}
		else if (c == cmdClear)
		{
			ResetAllCell();
			this.repaint();
		}
		else if (c == cmdEditOrder)
		{
			// PL/SP users without downlines go straight to the reprint screen
			if (mkSystem.User.mLevel.equals("PL") || mkSystem.User.mLevel.equals("SP"))
			{
				if (mkSystem.DownlineColl.IsEmpty()) {
					// Passes "10" and the stored bet format to the reprint screen; other users,
					// and PL/SP users with downlines, get the member list opened with action 18.
					frmReprint138 rp = new frmReprint138(Sys, CurrentPage, "10");
					rp.mBetFormat = mkSystem.Setting.GetBetFormat();
				}
				else
					ShowMemberList(18);
			}
			else
			{
				ShowMemberList(18);
			}
		}
		else if (c == cmdSearch)
		{
			frmPhoneEntry search = new frmPhoneEntry(Sys, this);
			search.mCell = GetCurrentCell();
			search.mRowIdx = FocusRowIndex;
		}
		else if (c == cmdAdd)
		{
			// Insert is refused on the buy-format row, the second row and the last row.
			if (FocusRowIndex == 0 || FocusRowIndex == 1 || FocusRowIndex == Cell.length - 1)
			{
				return;
			}
			EditMode = false;
			// Inserting shifts every row below down by one and drops the last row, so a non-empty
			// last row asks for confirmation first.
			if (!"".equals(Cell[Cell.length - 1][0].CellText))
			{
				Msgbox msg = new Msgbox("", mkLang.Current[109], "CONFIRMATION");
				msg.addCommand(cmdYes);
				msg.addCommand(cmdNo);
				msg.setCommandListener(new CommandListener() {
					public void commandAction(Command c, Displayable d) {
						if (c == cmdYes)
						{
							PullDownEntry(FocusRowIndex);
							mkSystem.Dpy(Sys, CurrentPage);
						} else if (c == cmdNo)
						{
							mkSystem.Dpy(Sys, CurrentPage);
						}
						ChangeCommandPriority();
					}
				});
				mkSystem.Dpy(Sys, msg, CurrentPage);
			} else {
				PullDownEntry(FocusRowIndex);
				this.repaint();
			}
			// This runs before the dialog is answered, and the listener runs it again after the
			// answer.
			ChangeCommandPriority();
		}
		else if (c == cmdRemove)
		{
			// The first two rows cannot be removed.
			if (FocusRowIndex <= 1)
				return;
			EditMode = false;
			// Removing shifts the rows below up over the focused row and empties the last row; on
			// the last row it only clears the text. Only a focused row with text asks for
			// confirmation.
			if (!"".equals(GetCurrentCell().CellText))
			{
				Msgbox msg = new Msgbox("", mkLang.Current[110], "CONFIRMATION");
				msg.addCommand(cmdYes);
				msg.addCommand(cmdNo);
				msg.setCommandListener(new CommandListener() {
					public void commandAction(Command c, Displayable d) {
						if (c == cmdYes)
						{
							if (FocusRowIndex == Cell.length - 1)
								GetCurrentCell().CellText = "";
							else
								PushUpEntry(FocusRowIndex + 1);
							mkSystem.Dpy(Sys, CurrentPage);
						} else if (c == cmdNo)
						{
							mkSystem.Dpy(Sys, CurrentPage);
						}
						ChangeCommandPriority();
					}
				});
				mkSystem.Dpy(Sys, msg, CurrentPage);
			} else {
				// An empty last row already looks as removal would leave it.
				if (FocusRowIndex == Cell.length - 1)
					return;
				PushUpEntry(FocusRowIndex + 1);
				this.repaint();
			}
			ChangeCommandPriority();
		}
	}

	protected void paint(Graphics g)
	{
        // step records how far drawing got, for the error message
        int step = 0, j = 0, charX = 0, rowY = 0;
        try
        {
                    step = 1;
                    g.setFont(font);
                    g.setColor(0xFAFAFA);
                    step = 2;
                    g.fillRect(0, 0, canWidth, canHeight);
                    step = 3;
                    if (csr_y_hl < 0)
                    	csr_y_hl = 0;
                    if (csr_y < 0)
                    	csr_y = 0;
                    // Keeps the highlight inside canHeight: for example, 12 lines of 25 against
                    // 275 clamps it to 11.
                    if (csr_y_hl * font.getHeight() > canHeight)
                    	csr_y_hl = canHeight / font.getHeight();
                    // Derives rows scrolled from y. With font height 25, canHeight 275, y 250 and
                    // csr_y_hl 10, the result is 275 / 25 − 10 = 1. When csr_y_hl + 1 is below the
                    // 11 lines that fit, the result is 0 instead.
                    int csr_y = (y + font.getHeight()) / font.getHeight() - csr_y_hl;
                    if ((csr_y_hl + 1) < canHeight / font.getHeight())
                    	csr_y = 0;
                    // The local value goes into the field, clamped at 0, for the key handlers and
                    // commands to use.
                    this.csr_y = csr_y;
                    if (this.csr_y < 0)
                    	this.csr_y = 0;
                    g.setColor(0xC5D8C3);
                    step = 4;
                    g.fillRect(0, (csr_y_hl)*(font.getHeight() - 0), canWidth, font.getHeight() - 0);
                    step = 5;
                    // Subtracts the font height from the cursor row. With font height 25, any
                    // cursor row under 25 gives a negative value that is clamped to 0, so drawing
                    // starts at row 0.
                    int row = csr_y_hl + this.csr_y - font.getHeight();
                    if (row < 0) {
                    	row = 0;
                    }
                    rowY = 0;
                    // Every row from the first one shown to the last one typed is drawn, even those
                    // below canHeight. Rows are placed at row * fontHeight minus the scroll in pixels.
                    for (; row < txt.size(); ++row)
                    {
                      if (txt.elementAt(row).toString() != "") {
                        String temp = txt.elementAt(row).toString();

                        j = 0;
                        charX = 0;

                        // A negative csr_x skips that many leading characters, shifting long rows
                        // left.
                        if (csr_x < 0) {
                          j = j - csr_x;
                        }

                        // Pixel y of the row: row 5 with csr_y 1 and font height 25 is drawn at (5
                        // − 1) × 25 = 100.
                        rowY = row * (font.getHeight() - 0) - (this.csr_y * (font.getHeight() - 0));
                        for (; j < temp.length(); j++) {
                          // '*' and '#' get their own colours; every other character is black.
                          if (temp.charAt(j) == '*') {
                            g.setColor(0x0BE200);
                          }
                          else if (temp.charAt(j) == '#')
                          {
                            g.setColor(0x900103);
                          } else {
                            g.setColor(0x000000);
                          }
                          step = 6;
                          g.drawChar(temp.charAt(j), charX, rowY, anchor);
                          step = 7;
                          charX = charX + font.charWidth(temp.charAt(j));
                        }
                        step = 8;
                      }

                    }
        } catch (IllegalArgumentException ex)
        {
        	// A drawing call that throws IllegalArgumentException shows the step reached and the
        	// positions in a message box, instead of letting paint end with the exception.
        	Msgbox msg = new Msgbox("", "E:" + step + " j2:" + j + " i2:" + charX + " l1:" + rowY + " fh:" + font.getHeight(), "ERROR");
        	mkSystem.Dpy(Sys, msg, this);
        	msg = null;
        }

    }

    /**
     * Moves scrollOffset toward 0 by the width of '\0', never past 0, and does nothing at 0;
     * decreaseOffset moves it the other way with no bound.
     */
    private void increaseOffset() {
        if (scrollOffset != 0) {
            scrollOffset = Math.min(scrollOffset + font.charWidth('\0'), 0);
        }
    }

    private void decreaseOffset() {
        scrollOffset -= font.charWidth('\0');
    }

    // override keyPressed method to process keypad input
    public void keyPressed(int keyCode) {
        // The key code is cast to a char, so keypad digits, '*' and '#' are matched by their
        // character codes.
        char keyChar = (char) keyCode;
        int k = 0; 
        System.out.println("KEYCODE:" + keyCode);

        // process values for input keys and create corresponding characters
        if ((keyChar >= '0' && keyChar <= '9') || keyChar == '*' || keyChar == '#') {
            text += keyChar;
            // Rows past the end are added up to the one written, at csr_y_hl + csr_y.
            if (txt.size() <= csr_y_hl + csr_y)
            {
            	for (k = txt.size(); k <= csr_y_hl + csr_y; k++)
            	{
            		txt.addElement("");
            	}
            }
            txt.setElementAt(txt.elementAt(csr_y_hl + csr_y).toString() + text, csr_y_hl + csr_y);
            // When the row grows past ColWidth[0] minus 98 pixels, csr_x drops by one so that
            // paint hides one more leading character.
            if (font.stringWidth(txt.elementAt(csr_y_hl + csr_y).toString()) > ColWidth[0] - 98)
            {
            	csr_x--;
            }
            text = "";
            repaint();
        } else if (keyCode == -8 && txt.elementAt(csr_y_hl + csr_y).toString().length() - 1 >= 0) {
            // While the highlight is on screen row 0, row 0 holding exactly the buy-format prefix
            // is not shortened.
            if (txt.elementAt(0).toString().equals(oBuyFormat) && csr_y_hl == 0)
            {
            	return;
            }
            txt.setElementAt(txt.elementAt(csr_y_hl + csr_y).toString().substring(0, txt.elementAt(csr_y_hl + csr_y).toString().length() - 1), csr_y_hl + csr_y);
            if (csr_x != 0)
            	csr_x++;
            repaint();
        } else {
          switch (getGameAction(keyCode)) {
            case Canvas.UP: {
                    repaint();
                    // UP does nothing on screen row 0. The highlight moves only while the cursor
                    // row lies within canHeight; y moves up one line, and csr_y drops while rows
                    // are scrolled.
                    if (csr_y_hl != 0) 
                    {
                    	if ((csr_y_hl + csr_y) * font.getHeight() <= canHeight)
                    		csr_y_hl--;
                        x = font.stringWidth(txt.elementAt(csr_y_hl + csr_y).toString()) + 1;
                        y = y - font.getHeight();
                        if (csr_y != 0)
                        	csr_y--;
                        csr_x = 0;
                        y_pos--;
                    }
              text = "";
              break;
              }

            case Canvas.LEFT:
            	repaint();
              if (csr_x != 0)
            	  csr_x++;
              break;
            case Canvas.RIGHT:
              repaint();
              csr_x--;
              break;
            case Canvas.DOWN:
              // DOWN moves only off a row whose text is more than 1 pixel wide, so the cursor
              // cannot go past an empty row.
              if (font.stringWidth(txt.elementAt(csr_y_hl + this.csr_y).toString()) > 1) {
                   
            	  if ((csr_y_hl + csr_y) * font.getHeight() < canHeight)
            		  csr_y_hl++;
            
                  x = font.stringWidth(txt.elementAt(csr_y_hl + csr_y).toString()) + 1;
                  y = y + font.getHeight();
                  // The sheet scrolls once y is within two lines of canHeight: with canHeight 275
                  // and font height 25, that is once y reaches 225.
                  if ((y + font.getHeight()) >= canHeight - font.getHeight())
                  	csr_y++;
                  csr_x = 0;
                  y_pos++;
                  y_tpos++;
                  repaint();
              }
              text = "";
              break;
            default:

              break;
          }
        }
    }

    // Held-down navigation keys, handled by raw key code
    public void keyRepeated(int keyCode) {
      // -4 and -3 move scrollOffset. -2 repeats the DOWN steps of keyPressed, and -1 repeats the
      // UP steps, except that here the highlight moves up only while the cursor row is strictly
      // within canHeight.
      switch (keyCode) {
        case -4:
          decreaseOffset();
          break;
        case -3:
          increaseOffset();
          break;

        case -2:

            if (font.stringWidth(txt.elementAt(csr_y_hl + this.csr_y).toString()) > 1) {
                   
            	  if ((csr_y_hl + csr_y) * font.getHeight() < canHeight)
            		  csr_y_hl++;
            
                  x = font.stringWidth(txt.elementAt(csr_y_hl + csr_y).toString()) + 1;
                  y = y + font.getHeight();
                  if ((y + font.getHeight()) >= canHeight - font.getHeight())
                  	csr_y++;
                  csr_x = 0;
                  y_pos++;
                  y_tpos++;
                  repaint();
            }
            text = "";
          	  break;
        case -1:
        	repaint();
        	if (csr_y_hl != 0)
        	{
          	if ((csr_y_hl + csr_y) * font.getHeight() < canHeight)
          		csr_y_hl--;
          	x = font.stringWidth(txt.elementAt(csr_y_hl + csr_y).toString()) + 1;
          	y = y - font.getHeight();
          	if (csr_y != 0)
          		csr_y--;
          	csr_x = 0;
          	y_pos--;
          }
            text = "";
        	break;
        default:
            break;
      }
      repaint();
    }

	/**
	 * Cell-based multi-tap editor. It inserts the key's character at the focused cell's caret, or
	 * replaces the character just typed when the same key is pressed again within MaxKeyDelay and
	 * repeating is allowed. It then recomputes the caret position and scrolls to the row.
	 */
	public void WriteKeyPressed(int KeyCode)
	{
		if (!EditMode)
		{
			GetCurrentCell().CaretIndex = GetCurrentCell().CellText.length();
			EditMode = true;
		}

		// The star key, and '3' at caret 1 of row 0, restart the timer that ends the multi-tap
		// window.
		if ( (KeyCode == Canvas.KEY_NUM3 && FocusRowIndex == 0 && GetCurrentCell().CaretIndex == 1))
		{
			TimerProc();
		}
		if ( KeyCode == Canvas.KEY_STAR )
		{
			TimerProc();
		}

		int isBlocked = 1;
		if (mkSystem.Setting.BuyFormat.equals("#"))
			isBlocked = 0;
		// Repeating applies only when the BuyFormat setting is "#" and the key is not 0–2, 4–9 or
		// '#'; '3' repeats only at caret 0 or 1 of row 0. Example: '*' then '*' within 500 ms
		// inserts '*' and then turns it into '+'.
		if (!GoToNextChar && KeyCode == LastPressedKey && !(KeyCode >= Canvas.KEY_NUM0 && KeyCode <= Canvas.KEY_NUM2)
					&& !(KeyCode >= Canvas.KEY_NUM4 && KeyCode <= Canvas.KEY_NUM9) && KeyCode != Canvas.KEY_POUND && isBlocked == 0
					&& !(KeyCode == Canvas.KEY_NUM3 && FocusRowIndex == 0 && GetCurrentCell().CaretIndex > 1) && !(KeyCode == Canvas.KEY_NUM3 && FocusRowIndex > 0))
		{
			CurrentKeyStep++;
		}
		else
		{
			GoToNextChar = true;
			LastPressedKey = KeyCode;
			CurrentKeyStep = 0;
		}
		// '3' as the second char of the first row uses the 3/D key set
		if ( (KeyCode == Canvas.KEY_NUM3 && FocusRowIndex == 0 && GetCurrentCell().CaretIndex == 1))
		{
			KeyCode += 99;
		}

		char[] chars = GetChars(KeyCode);
		if (chars != null)
		{
			// Wraps the step back into the key's set: a third star press gives step 2, which
			// becomes 0, so '+' turns back into '*'.
			if (CurrentKeyStep >= chars.length)
				CurrentKeyStep -= chars.length;
			CurrentText.append(GetCurrentCell().CellText);
			// A fresh press inserts at the caret and advances it; a repeat overwrites the
			// character just before the caret.
			if (GoToNextChar)
			{
				CurrentText.insert(GetCurrentCell().CaretIndex, chars[CurrentKeyStep]);
				GetCurrentCell().CaretIndex++;
			}
			else
			{
				CurrentText.setCharAt(GetCurrentCell().CaretIndex - 1, chars[CurrentKeyStep]);
			}
			GetCurrentCell().CellText = CurrentText.toString();
			CurrentText.setLength(0);
			UpdateCaretPosition();
			LastKeyTimeStamp = System.currentTimeMillis();
			GoToNextChar = false;
			SetRowOffSet();
		}
	}

	/**
	 * Cancels any running timer before starting a new one, so a restart does not leave the
	 * previous timer ticking; the new task runs every 50 ms, starting now.
	 */
	public void TimerProc()
	{
		if (mTimer != null)
		{
			//Stop
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTask = new Task(this);
		mTimer.scheduleAtFixedRate(mTask, 0, 50);
		mStatus = 1;
	}

	/**
	 * A static class, so it keeps only its explicit reference to the screen. Each tick polls while
	 * mStatus is 1, and otherwise cancels the screen's current timer.
	 */
	private static class Task extends TimerTask
	{
		private final mkTable outer;

		private Task(mkTable mkT)
		{
			outer = mkT;
		}

		public final void run()
		{
			if (outer.mStatus == 1)
			{
				outer.CheckTimeStamps();
			}
			else
			{
				outer.mTimer.cancel();
			}
		}
	}

	/**
	 * Shows the loading screen and sends the order on a new thread, so the network call does not
	 * block the event thread; the rows are read inside that thread, and BetProc stops the loading
	 * screen when the reply arrives.
	 */
	public void BetProcess(final String mId)
	{
		Loading.Start(Sys, CurrentPage);
		new Thread() {
			public void run() {
				String mBetFormat = GetBuyFormat();
				BetProc(mId, Currency, mBetFormat, GetBetString(), mHeader);
			}
		}.start();
	}

	/**
	 * Sends the rows as one request and acts on the reply. "SER_01" means a server timeout; any
	 * other reply is split on ';'. Five fields with status "1" open a receipt and clear the sheet.
	 * Two fields with status "0" show the message as an error, and any other field count shows a
	 * generic error.
	 */
	final void BetProc(String mId, String Currency, String mBuyFormat, String mBetString, String mRemarks)
	{
		String[] mItem = null;
		mkWeb web = new mkWeb();
		// Example: rows "D", "#", "1234" arrive as "D\r\n#\r\n1234\r\n" and are sent as
		// "D,-,1234,".
		mBetString = mkCommon.Replace(mkCommon.Replace(mBetString, "\r\n", ","), "#", "-");
		String mReply = web.Parse("orderIP1.jsp?SESSIONID=" + mkSystem.User.mComm + "&id=" + mId + "&currency=" + Currency + "&buyFormat=" + mkUrlEncoder.Encode(mBuyFormat) + "&bet=" + mBetString + "&remarks=" + mRemarks, mkSystem.GetCommonQueryValue());
		Loading.Stop();
		if (!mReply.equals("SER_01"))
		{
			mItem = mkCommon.Split(mReply, ";");
			if (mItem.length == 5)
			{
				String
					mStatus = "",
					mOrderId = "",
					mContent = "",
					mPagination = "",
					mPhoneNo = "";

				if (mItem.length > 0)
					mStatus = mItem[0];
				if (mItem.length > 1)
					mOrderId = mItem[1];
				if (mItem.length > 2)
					mContent = mItem[2];
				if (mItem.length > 3)
					mPagination = mItem[3];
				if (mItem.length > 4)
					mPhoneNo = mItem[4];

				if (mStatus.equals("1"))
				{
					mkSystem.LastPage = Integer.parseInt(mPagination);
					Displayable parent = CurrentPage;
					// A rebuy returns from the receipt to the entry screen it came from, and a
					// reprint entry screen gets its page field set to the new page.
					if (this.mIsRebuy)
					{
						parent = this.mEntryScreen;
						if (parent instanceof frmReprint138)
						{
							((frmReprint138)parent).mPageNo.setString(mPagination);
						}
					}
					mkResit res = new mkResit();
					res.mContent = mContent;
					res.mCurrency = Currency;
					res.mOrderId = mOrderId;
					res.mStatus = "1";
					res.mBetString = "";
					mkResit.Collection coll = res.new Collection();
					coll.Add(res);
					frmReceipt3 receipt = new frmReceipt3(Sys, parent, mkLang.Current[92], 1, mContent);
					receipt.mResitColl = coll;
					receipt.mPages = coll.GetContentArray();
					receipt.mId = mId;
					receipt.mCurrency = res.mCurrency;
					receipt.mOrderId = res.mOrderId;
					receipt.mPhoneNo = mPhoneNo;
					receipt.mStatus = 0;
					receipt.Load(res.mContent);
					// The sheet is cleared only after a successful order.
					ResetAllCell();
					this.repaint();
				}
			}
			else if (mItem.length == 2)
			{
				String
					mStatus = mItem[0],
					mMessage = mItem[1];
				if (mStatus.equals("0"))
				{
					Msgbox msgbox = new Msgbox(mkLang.Current[8], mMessage, "ERROR");
					mkSystem.Dpy(Sys, msgbox, this);
				}
			}
			else
			{
				Msgbox msgbox = new Msgbox(mkLang.Current[8], mkLang.Current[105], "ERROR");
				mkSystem.Dpy(Sys, msgbox, this);
			}

		}
		else
		{
			mkSystem.ServerTimeout(Sys, CurrentPage);
		}
	}

	/**
	 * Rebuilds txt and the cell texts from the BuyFormat setting, and puts the cursor on screen
	 * row 1 with no scroll. "D" gives rows "D" and "#", and "D~" gives "D#" and an empty row. Any
	 * other value gives '#' followed by mkDate.DD of the parsed draw date, then "+".
	 */
	private void ResetAllCell()
	{
		String b = "";
		if (mkSystem.Setting.BuyFormat.equals("D"))
		{
			oBuyFormat = "D";
		}
		else if (mkSystem.Setting.BuyFormat.equals("D~"))
		{
			oBuyFormat = "D#";
		}
		else
		{
			oBuyFormat = "#" + mkDate.DD(mkDate.Parse2(mkSystem.DrawDate));
		}
		if (mkSystem.Setting.BuyFormat.equals("D"))
			b = "#";
		else if (mkSystem.Setting.BuyFormat.equals("D~"))
			b = "";
		else
			b = "+";
		int k = 0;
		x = 0;
		y = 0;
		csr_x = 0;
		csr_y = 0;
		csr_y_hl = 1;
		y_tpos = 1;
		text = "";
		txt = new Vector();
		for (k = 0; k < RowCount; k++)
		{
			if (k == 0)
				txt.addElement(oBuyFormat);
			else if (k == 1)
				txt.addElement(b);
			else
				txt.addElement("");
			Cell[k][0].CellText = txt.elementAt(k).toString();
		}
		// Leaves edit mode, and the focus ends on row 1.
		EditMode = false;
		FocusRowIndex = 0;
		repaint();
		FocusRowIndex = 1;
	}

	private boolean AvoidClearing()
	{
		if (FocusRowIndex == 0 && GetCurrentCell().CaretIndex == 1)
		{
			return false;
		}
		return true;
	}

	final String GetBetString()
	{
		// Example: rows "D", "", "1234" give "D\r\n1234\r\n"; a sheet of empty rows gives an empty
		// string.
		String ret = "";
		for (int i = 0; i < txt.size(); i++)
		{
			// Empty rows are skipped; rows typed past the table's last row are sent too.
			if (!txt.elementAt(i).toString().equals(""))
				ret += txt.elementAt(i).toString() + "\r\n";
		}
		return ret;
	}

	/**
	 * Reads the cells, not txt; when reached from the bet command, commandAction has already
	 * copied txt into them. A first row starting with 'D' gives "D"; an empty or other first row
	 * gives "#".
	 */
	final String GetBuyFormat()
	{
		String buyFormat = Cell[0][0].CellText;
		if (!"".equals(buyFormat) && buyFormat.substring(0, 1).equals("D"))
			return "D";
		return "#";
	}

	/**
	 * Clears the sheet, then puts each LF-separated line, with CR removed, into both the cell and
	 * txt of the same row; lines past the cell count are dropped.
	 */
	public void LoadBetString(String BetString)
	{
		this.ResetAllCell();
		BetString = mkCommon.Replace(BetString, "\r", "");
		String[] string = mkCommon.Split(BetString, "\n");
		for (int i = 0; i < string.length; i++)
		{
			if (i < Cell.length)
			{
				Cell[i][0].CellText = string[i];
				txt.setElementAt(string[i], i);
			}
		}
	}

	public void ChangeCommandPriority()
	{
		// Rows changed in the cells (add, remove, phone entry, load) are shown again
		for (int i = 0; i < RowCount; i++)
			txt.setElementAt(Cell[i][0].CellText, i);
		// Cancel is on the menu only while the focused cell has text.
		if (GetCurrentCell().CellText.equals(""))
		{
			removeCommand(cmdCancel);
		}
		else
		{
			addCommand(cmdCancel);
		}
	}

	/**
	 * Shifts rows from the given row down by one and empties the given row, so the last row's text
	 * is lost. Example: rows a, b, c, d with row 1 give a, "", b, c. The parameter hides the field
	 * of the same name.
	 */
	private void PullDownEntry(int FocusRowIndex)
	{
		for (int i = Cell.length - 1; i >= FocusRowIndex; i--)
		{
			if (i == FocusRowIndex)
				Cell[i][0].CellText = "";
			else
				Cell[i][0].CellText = Cell[i - 1][0].CellText;
		}
	}

	/**
	 * Moves each row from the given index up one, over the row above it, and empties the last row.
	 * Example: rows a, b, c, d with index 2 give a, c, d, ""; called with the focused row plus
	 * one, this removes the focused row.
	 */
	private void PushUpEntry(int FocusRowIndex)
	{
		for (int i = FocusRowIndex; i < Cell.length; i++)
		{
			if (i == Cell.length - 1)
			{
				Cell[i - 1][0].CellText = Cell[i][0].CellText;
				Cell[i][0].CellText = "";
			}
			else
			{
				Cell[i - 1][0].CellText = Cell[i][0].CellText;
			}
		}
	}
	
	private void ShowMemberList(String mLottery)
	{
		ShowMemberList("", mLottery);
	}
	
	private void ShowMemberList(int mAction)
	{
		ShowMemberList("", mAction);
	}
	
	/**
	 * Opens the member list by action code and loads the downlines into it; a non-empty style id
	 * is inserted as the first entry. The lottery overload below works the same way.
	 */
	private void ShowMemberList(String mStyleID, int mAction)
	{
		frmUserList frm = new frmUserList(Sys, CurrentPage, mAction);
		frm.Load(mkSystem.DownlineColl);
		if (!"".equals(mStyleID))
		{
			frm.insert(0, mStyleID, null);
		}
	}
	
	private void ShowMemberList(String mStyleID, String mLottery)
	{
		frmUserList frm = new frmUserList(Sys, CurrentPage, mLottery);
		frm.Load(mkSystem.DownlineColl);
		if (!"".equals(mStyleID))
		{
			frm.insert(0, mStyleID, null);
		}
	}
}
