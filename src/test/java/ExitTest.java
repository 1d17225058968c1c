import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit on Game's menu ends the MIDlet. */
public class ExitTest
{
	@Test
	public void exitEndsTheMidlet() throws Exception
	{
		Phone.start();
		Phone.press(Phone.UP, Phone.FIRE);
		assertNull(TwentyFour.screen);
		assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
