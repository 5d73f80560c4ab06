import java.util.Vector;

// One cell of a Table: its text, where it is drawn and where the caret stands in it
public class mkTableCell
{
	public String CellText;
	public int X, Y, Width, Height;
	public boolean MultiLine;
	// The cell's text split into the lines that fit its width
	public Vector CellStrings;
	public int CaretIndex;
	public int CaretY;
	public int CaretPos;

	/**
	 * Position, size, caret line and CellStrings stay zero or null until someone sets them.
	 */
	public mkTableCell(int caretIndex, String text, boolean multiLine)
	{
		CaretIndex = caretIndex;
		CellText = text;
		MultiLine = multiLine;
	}
}
