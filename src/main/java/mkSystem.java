import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * What the screens share: the running app, the texts, the stored settings and the logged-in user.
 */
public class mkSystem
{
	public static SDK168 Sys;
	public static mkLang Language = new mkLang();
	public static mkRms RMS = new mkRms();
	// The phone's id, sent with every request; "" when the phone gives none
	public static String ReqId = "";
	// The chosen server's domain
	public static String Domain = "";
	public static mkUser User = new mkUser();
	/**
	 * Collection is an inner class, so an mkDownline is made only to own it.
	 */
	public static mkDownline.Collection DownlineColl = new mkDownline().new Collection();
	public static String DrawDate = "";
	public static mkSetting Setting = new mkSetting();
	public static String News = "";
	public static int LastPage = 0;

	public static void Init(SDK168 sys)
	{
		Sys = sys;
		// Only some phones answer this property; on the others it is null and every request
		// carries an empty reqId.
		String id = System.getProperty("com.nokia.mid.imei");
		ReqId = (id == null) ? "" : id;
	}

	// Shows the screen; with no screen to go back to, the app ends
	public static void Dpy(SDK168 sys, Displayable d)
	{
		// A null screen is the only way to end the app through Dpy.
		if (d == null)
		{
			sys.notifyDestroyed();
			return;
		}
		Display.getDisplay(sys).setCurrent(d);
	}

	// The box is shown after the screen changes already asked for, so none of them covers it
	public static void Dpy(SDK168 sys, final Alert a, final Displayable next)
	{
		final Display d = Display.getDisplay(sys);
		d.callSerially(new Runnable()
		{
			public void run()
			{
				d.setCurrent(a, next);
			}
		});
	}

	public static void ServerTimeout(SDK168 sys, Displayable next)
	{
		// Dismissing the box brings back next.
		Dpy(sys, new Msgbox(Language.Current[8], Language.Current[151], "ERROR"), next);
	}

	// Asks the phone to open the app's download address on the chosen server
	public static void Download(SDK168 sys)
	{
		try
		{
			// A fresh mkWeb re-reads the stored server choice, so this follows the login form's
			// last pick and also rewrites Domain.
			sys.platformRequest("http://" + new mkWeb().Host + "/" + sys.getAppProperty("MIDlet-Name") + ".jad");
		}
		catch (Exception e)
		{
			Dpy(sys, new Msgbox(Language.Current[8], e.toString(), "ERROR"), Display.getDisplay(sys).getCurrent());
		}
	}

	// The logged-in user's values, for a path that already has parameters
	public static String GetCommonQueryValue()
	{
		return "&" + GetCommonQueryValues();
	}

	// The same, after a bare "?"
	public static String GetCommonQueryValues()
	{
		// Only the ID and password are encoded; ReqId and the language id are sent as they are.
		return "user=" + mkUrlEncoder.Encode(User.mLoginId) + "&pass=" + mkUrlEncoder.Encode(User.mPass)
			+ "&reqId=" + ReqId + "&lang=" + Language.GetLanguageId();
	}
}
