import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/**
 * A grid of cells drawn on a canvas. SetData gives the column widths in percent of the canvas
 * width, the header texts (or null) and the cells; CalculateWidth turns the widths into pixels.
 * The subclass lays out the rows and draws them.
 */
public abstract class Table extends Canvas
{
	public String Title = "";
	public mkTableCell[][] Cell;
	public int RowCount, ColCount;
	public int FocusRowIndex, FocusColIndex;
	public int[] ColWidth;
	public String[] Header;
	public int HeaderHeight, HeightPerRow, RowOffSet;
	public Font mFont;
	public int FontColor, FocusColor, HeaderColor, HeaderFontColor, ScrollBarColor;

	private int[] mWidths;

	public Table()
	{
	}

	public void SetData(int[] widths, String[] header, mkTableCell[][] data)
	{
		// The array is kept, not copied. CalculateWidth reads it later, so changing it afterwards
		// changes the widths.
		mWidths = widths;
		Header = header;
		Cell = data;
		RowCount = data.length;
		// The column count comes from the widths, not from the cells.
		ColCount = widths.length;
		// New data starts with the focus on the first cell and no scrolling.
		FocusRowIndex = 0;
		FocusColIndex = 0;
		RowOffSet = 0;
	}

	public void CalculateWidth()
	{
		ColWidth = new int[ColCount];
		for (int i = 0; i < ColCount; i++)
			ColWidth[i] = getWidth() * mWidths[i] / 100;
	}

	// Row heights and cell positions
	protected abstract void CalculateHeight();

	// Scrolls so the focused row is on screen
	protected abstract void SetRowOffSet();
}
