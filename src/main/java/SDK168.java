import javax.microedition.midlet.MIDlet;

/**
 * The app: it opens the login form, and Back there ends it.
 */
public class SDK168 extends MIDlet
{
	private boolean mStarted = false;

	protected void startApp()
	{
		// startApp runs again when the app comes back from a pause; the screen it had stays
		if (mStarted)
			return;
		// Set before the login form opens, so a later resume never builds a second one.
		mStarted = true;
		mkSystem.Init(this);
		// The login form gets no previous screen.
		new frmLogin(this, null);
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}
}
