import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * A text message from the phone, e.g. a receipt sent to the customer's number.
 */
public class mkSms
{
	SDK168 Sys;
	String mPhone;
	String mText;

	public mkSms(SDK168 lsdk, String phone, String text)
	{
		Sys = lsdk;
		mPhone = phone;
		mText = text;
	}

	// Sends in the background, so the screen is free while the phone sends
	public void Send()
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					MessageConnection c = (MessageConnection)Connector.open("sms://" + mPhone);
					TextMessage msg = (TextMessage)c.newMessage(MessageConnection.TEXT_MESSAGE);
					msg.setPayloadText(mText);
					c.send(msg);
					c.close();
				}
				catch (Exception e)
				{
					// The box returns to whatever screen is up when the send fails, which need not
					// be the one that sent it.
					Displayable current = Display.getDisplay(Sys).getCurrent();
					// A box already showing is left alone, so two failing sends don't stack boxes.
					if (!(current instanceof Alert))
						mkSystem.Dpy(Sys, new Msgbox(mkSystem.Language.Current[8], e.toString(), "ERROR"), current);
				}
			}
		}.start();
	}
}
