// The user's settings from the login reply; the defaults stand when the reply is shorter
public class mkSetting
{
	public String BuyFormat = "#";
	public String ShowBuy = "1";
	public String ShowSetting = "0";
	public String[] Currency = new String[]{"MYR"};
	public String NumberOfLine = "50";
	public String ShowManager = "0";
	public String ShowTransfer = "0";
	/**
	 * Empty until the login reply lists formats; GetBetFormat then answers "".
	 */
	public String[] BetFormats = new String[0];
	public String SmsStatus = "0";
	public String Ibox = "";

	// The user's first bet format, "" when the server gave none
	public String GetBetFormat()
	{
		return BetFormats.length > 0 ? BetFormats[0] : "";
	}
}
