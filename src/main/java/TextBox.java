/**
 * The text a receipt screen holds besides its lines: the phone number typed in the phone entry.
 * mMode follows the screen's mode and mOnFocus tells whether the box has the focus.
 */
public class TextBox
{
	public int mMode;
	public boolean mOnFocus;
	public String CurrentString = "";

	/**
	 * Only the focus flag is kept.
	 */
	public TextBox(int x, int y, int width, int height, boolean onFocus)
	{
		mOnFocus = onFocus;
	}

	public void Empty()
	{
		CurrentString = "";
	}

	public void Insert(String s)
	{
		// Text is always added at the end. There is no cursor.
		CurrentString += s;
	}
}
