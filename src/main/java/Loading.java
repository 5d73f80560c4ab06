import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

/**
 * The wait screen shown while a request runs. Stop shows again the screen Start was given.
 */
public class Loading
{
	private static SDK168 Sys;
	private static Displayable Screen;

	public static void Start(SDK168 sys, Displayable screen)
	{
		// Only the last screen given is kept, so a second Start replaces the first one's return
		// screen.
		Sys = sys;
		Screen = screen;
		Form wait = new Form(mkSystem.Language.Current[152]);
		wait.append(new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
		mkSystem.Dpy(sys, wait);
	}

	public static void Stop()
	{
		// Stop before any Start shows nothing.
		if (Screen != null)
			mkSystem.Dpy(Sys, Screen);
	}
}
