import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts TwentyFour as the phone does, then turns the canvas's loop a step at a time and presses keys. */
final class Phone
{
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT = -7;
	static MIDlet midlet;
	private static Graphics g;

	/** Starts the MIDlet, stops its loop so that the test turns it instead, and waits for Game's menu. */
	static void start() throws Exception
	{
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "TwentyFour" });
		midlet = (MIDlet) MIDletBridge.getCurrentMIDlet();
		GameView view = TwentyFour.screen;
		TwentyFour.screen = null;
		Thread.sleep(300);
		TwentyFour.screen = view;
		g = Image.createImage(TwentyFour.width, TwentyFour.height).getGraphics();
		while (Assets.changed)
			step(1);
		settle();
	}

	/** What the loop does at each turn: the keys, then the screen's update and paint. */
	static void step(int turns)
	{
		for (int i = 0; i < turns && TwentyFour.screen != null; i++)
		{
			KeyInput.update();
			TwentyFour.screen.update();
			if (TwentyFour.screen != null)
				TwentyFour.screen.paint(g);
		}
	}

	/** Waits until the phone has handled every event before this call. */
	static void settle() throws InterruptedException
	{
		CountDownLatch handled = new CountDownLatch(1);
		Display.getDisplay(midlet).callSerially(handled::countDown);
		handled.await();
	}

	/** Presses each key on the phone, turning the loop once after each. */
	static void press(int... keys) throws InterruptedException
	{
		for (int key : keys)
		{
			MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
			settle();
			step(1);
		}
	}

	/** Makes a GameScreen of the given level, as Game's play item does, and turns the loop until it is in play. */
	static GameScreen play(int level)
	{
		GameScreen.forcedLevel = level;
		GameScreen screen = new GameScreen();
		TwentyFour.setScreen(screen, true);
		step(15);
		return screen;
	}
}
