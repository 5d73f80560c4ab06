import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Requests to the agent's web server. Parse answers the reply's body, or "SER_01" when the request
 * fails or gets no answer within TIMEOUT.
 */
public class mkWeb
{
	private static final long TIMEOUT = 30000;

	public String Host;
	private String mResult = "SER_01";
	private boolean mDone = false;

	// The server chosen on the login form: stored choice 0 to 2 are servers 1 to 3, whose domains
	// the app's attributes give; 3 is server 4, whose domain was remembered under rms_url.
	public mkWeb()
	{
		String server = mkSystem.RMS.GetRecords("rms_server");
		if (server.equals("3"))
			mkSystem.Domain = mkSystem.RMS.GetRecords("rms_url");
		else
		{
			// No stored choice means server 1, and choice "2" reads the attribute Server-3. A
			// choice that is not a number throws here.
			String domain = mkSystem.Sys.getAppProperty("Server-" + (server.equals("") ? 1 : Integer.parseInt(server) + 1));
			// A missing attribute leaves Domain, and so Host, empty.
			mkSystem.Domain = (domain == null) ? "" : domain;
		}
		Host = mkSystem.Domain;
	}

	public mkWeb(String host)
	{
		Host = host;
	}

	public String Parse(String path)
	{
		return Parse(path, "");
	}

	public synchronized String Parse(String path, String query)
	{
		final String url = "http://" + Host + "/" + path + query;
		mDone = false;
		new Thread()
		{
			public void run()
			{
				String result = Get(url);
				// Locks the instance Parse waits on, so the result and the flag change together
				// and notify reaches that wait.
				synchronized (mkWeb.this)
				{
					mResult = result;
					mDone = true;
					mkWeb.this.notify();
				}
			}
		}.start();
		long end = System.currentTimeMillis() + TIMEOUT;
		long left;
		try
		{
			// Waiting releases the lock for the worker. The time left is worked out again after
			// each wake-up, so an early wake-up doesn't end the wait.
			while (!mDone && (left = end - System.currentTimeMillis()) > 0)
				wait(left);
		}
		catch (InterruptedException e)
		{
		}
		// After a timeout the worker keeps running, and its reply never reaches this call.
		return mDone ? mResult : "SER_01";
	}

	private static String Get(String url)
	{
		HttpConnection c = null;
		InputStream in = null;
		try
		{
			c = (HttpConnection)Connector.open(url);
			c.setRequestMethod(HttpConnection.GET);
			// Any status other than 200 counts as a failed request.
			if (c.getResponseCode() != HttpConnection.HTTP_OK)
				return "SER_01";
			in = c.openInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0)
				body.write(buf, 0, n);
			// Trimmed, so line ends around the body are not part of the answer.
			return new String(body.toByteArray(), "UTF-8").trim();
		}
		catch (Exception e)
		{
			return "SER_01";
		}
		finally
		{
			try
			{
				if (in != null) in.close();
				if (c != null) c.close();
			}
			catch (Exception e)
			{
			}
		}
	}
}
