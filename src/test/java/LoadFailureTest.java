import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** An image that can't be loaded stops the game, tells the player and ends the MIDlet. */
public class LoadFailureTest
{
	@Test
	public void missingImageEndsTheMidlet() throws Exception
	{
		Phone.start();
		GameScreen screen = new GameScreen();
		screen.gameImages[3] = 99;
		TwentyFour.setScreen(screen, true);
		Phone.step(5);
		assertNull(TwentyFour.screen);
		Phone.settle();
		Phone.settle();
		Alert alert = (Alert) Display.getDisplay(Phone.midlet).getCurrent();
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(Alert.DISMISS_COMMAND, alert);
		assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
