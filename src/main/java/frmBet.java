import javax.microedition.lcdui.Displayable;

/**
 * Bet form "2": the bet table, kept with the user's bet format.
 */
public class frmBet extends mkTable
{
	String mBetFormat;

	public frmBet(SDK168 lsdk, Displayable previous, String title, String id, String currency, String betFormat)
	{
		super(lsdk, previous, title, id, currency);
		// Set after super returns, so it is still null while the mkTable constructor runs.
		mBetFormat = betFormat;
	}
}
