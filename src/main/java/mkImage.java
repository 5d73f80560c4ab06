import javax.microedition.lcdui.Image;

public class mkImage
{
	// The image at the resource path, or null when it can't be read
	public static Image Create(String path)
	{
		try
		{
			// The path is taken from the root of the application's resources.
			return Image.createImage(path);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
