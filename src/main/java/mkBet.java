// The bet settings kept on the phone
public class mkBet
{
	// Which bet form to use: "0" the bet table, "1" and "2" the other forms
	public static String GetBetForm()
	{
		String form = mkSystem.RMS.GetRecords("rms_bet_form");
		// With nothing stored, the bet table ("0") is used.
		return form.equals("") ? "0" : form;
	}

	// The bet lines saved from the bet table
	public static String GetBetString()
	{
		return mkSystem.RMS.GetRecords("rms_bet_string");
	}

	public static void SetBetString(String bet)
	{
		// Replaces the lines saved before.
		mkSystem.RMS.WriteOnce("rms_bet_string", bet);
	}
}
