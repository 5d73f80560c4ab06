import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

/**
 * A message box of type "ERROR", "INFO", "WARNING" or "CONFIRMATION". It stays until the user
 * dismisses it or picks one of the commands added to it.
 */
public class Msgbox extends Alert
{
	public Msgbox(String title, String text, String type)
	{
		// Any other type, including "INFO", gives an INFO box. The type must not be null.
		super(title, text, null, type.equals("ERROR") ? AlertType.ERROR
			: type.equals("WARNING") ? AlertType.WARNING
			: type.equals("CONFIRMATION") ? AlertType.CONFIRMATION : AlertType.INFO);
		setTimeout(Alert.FOREVER);
	}
}
