import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/** The MIDlet: it starts the game and holds what the screens share. */
public final class TwentyFour extends MIDlet implements CommandListener
{
	public static boolean soundSupported = false, fullRepaint = false;
	public static Loader loader;
	public static Random random;
	public static SoundPlayer sound;
	public static int width, height;
	/** The screen that the canvas's loop drives; the loop ends when it is null. */
	static GameView screen;
	private static TwentyFour midlet;

	protected void startApp()
	{
		if (midlet != null)
			return;
		
		midlet = this;
		try
		{
			Class.forName("javax.microedition.media.Manager");
			soundSupported = true;
		}
		catch (ClassNotFoundException e)
		{
		}
		sound = new SoundPlayer();
		random = new Random();
		loader = new Loader();
		
		MainCanvas canvas = new MainCanvas();
		width = canvas.getWidth();
		height = canvas.getHeight();
		
		loader.load(Game.menuImages);
		Assets.changed = true;
		setScreen(Game.instance, true);
		Display.getDisplay(this).setCurrent(canvas);
		new Thread(canvas).start();
	}

	protected void pauseApp()
	{
		sound.stopAll();
	}

	protected void destroyApp(boolean unconditional)
	{
		screen = null;
		sound.stopAll();
	}

	/** Makes view the screen that the loop drives; fullRepaint clears the screen before each paint. */
	public static void setScreen(GameView view, boolean fullRepaint)
	{
		screen = view;
		TwentyFour.fullRepaint = fullRepaint;
	}

	/** Stops the game and tells the player that its images could not be loaded; the MIDlet ends when the player has read it. */
	public static void loadFailed(boolean tell)
	{
		screen = null;
		Alert alert = new Alert("TwentyFour", "The game's images could not be loaded.", null, AlertType.ERROR);
		alert.setTimeout(Alert.FOREVER);
		alert.setCommandListener(midlet);
		Display.getDisplay(midlet).setCurrent(alert);
	}

	public void commandAction(Command c, Displayable d)
	{
		exit();
	}

	/** Ends the MIDlet. */
	public static void exit()
	{
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}
}
