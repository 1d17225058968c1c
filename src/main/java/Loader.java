import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Loads images into Assets.images, one at each update, and paints the progress meanwhile. */
public final class Loader
{
	/** loading stays true until the list is done; loaded is then false when any image failed. */
	public boolean loading = false, loaded = false;
	private int[] ids;
	private int done;

	public void load(int[] ids)
	{
		this.ids = ids;
		done = 0;
		loading = true;
		loaded = true;
	}

	public void update()
	{
		if (!loading)
			return;
		
		try
		{
			Assets.images[ids[done]] = Image.createImage(new StringBuffer("/").append(ids[done]).append(".png").toString());
		}
		catch (IOException e)
		{
			loaded = false;
		}
		loading = loaded && ++done < ids.length;
	}

	public void paint(Graphics g)
	{
		int barWidth = TwentyFour.width - 40, y = TwentyFour.height / 2;
		
		g.setColor(0x000000);
		g.fillRect(0, 0, TwentyFour.width, TwentyFour.height);
		g.setColor(0xffffff);
		g.drawString("Loading", TwentyFour.width / 2, y - 4, Graphics.HCENTER | Graphics.BOTTOM);
		g.drawRect(20, y, barWidth, 8);
		g.fillRect(20, y, barWidth * done / ids.length, 8);
	}
}
