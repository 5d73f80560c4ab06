import java.util.Vector;

/**
 * One receipt page. The server sends pages as one string: pages are separated by PAGE_SEP and
 * the fields of a page by FIELD_SEP, in the order orderId, currency, status, bet string, content.
 * The content comes last and holds the receipt lines, so a screen that shows the raw string from
 * its "ORD" marker on shows the receipt text.
 */
public class mkResit
{
	public static final String PAGE_SEP = "^";
	public static final String FIELD_SEP = "|";

	public String mContent = "";
	public String mCurrency = "";
	public String mOrderId = "";
	public String mStatus = "";
	public String mBetString = "";

	/**
	 * An inner class: LoadPages also fills the receipt that made it.
	 */
	public class Collection
	{
		private Vector mPages = new Vector();

		// Replaces the pages with those in the string; the receipt this collection was made from
		// takes the fields of the first page.
		public void LoadPages(String pages)
		{
			mPages.removeAllElements();
			// AppendPages keeps earlier pages, so this clears first to replace them.
			AppendPages(pages);
			if (Count() > 0)
			{
				mkResit first = get(0);
				mContent = first.mContent;
				mCurrency = first.mCurrency;
				mOrderId = first.mOrderId;
				mStatus = first.mStatus;
				mBetString = first.mBetString;
			}
		}

		public void AppendPages(String pages)
		{
			// An empty string adds no pages, where Split would give one empty page.
			if (pages.equals(""))
				return;
			String[] page = mkCommon.Split(pages, PAGE_SEP);
			for (int i = 0; i < page.length; i++)
			{
				// Content holding FIELD_SEP or PAGE_SEP is cut there. Missing fields stay "".
				String[] field = mkCommon.Split(page[i], FIELD_SEP);
				mkResit r = new mkResit();
				if (field.length > 0) r.mOrderId = field[0];
				if (field.length > 1) r.mCurrency = field[1];
				if (field.length > 2) r.mStatus = field[2];
				if (field.length > 3) r.mBetString = field[3];
				if (field.length > 4) r.mContent = field[4];
				Add(r);
			}
		}

		public void Add(mkResit r)
		{
			mPages.addElement(r);
		}

		public mkResit get(int i)
		{
			return (mkResit)mPages.elementAt(i);
		}

		public int Count()
		{
			return mPages.size();
		}

		public String[] GetContentArray()
		{
			String[] content = new String[Count()];
			for (int i = 0; i < content.length; i++)
				content[i] = get(i).mContent;
			return content;
		}
	}
}
