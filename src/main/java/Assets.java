import javax.microedition.lcdui.Image;

/** The game's images, indexed by image id. */
public final class Assets
{
	public static final Image[] images = new Image[70];

	/** Set when the images are being changed for Game's menu. */
	public static boolean changed = false;

	public static boolean areLoaded(int[] ids)
	{
		for (int i = 0; i < ids.length; i++)
		{
			if (images[ids[i]] == null)
				return false;
		}
		return true;
	}

	public static void clear()
	{
		for (int i = 0; i < images.length; i++)
			images[i] = null;
	}
}
