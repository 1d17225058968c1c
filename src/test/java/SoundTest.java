/*
 * Checks that turning sound on from the menu makes its players, and that picking up and dropping a
 * tile play sounds 12 and 11.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Sound, played through the stand-in for the sound device in stubs/. */
public class SoundTest
{
	@Test
	public void tilesPlayTheirSoundsUntilSoundIsTurnedOff() throws Exception
	{
		Phone.start();
		// Two downs reach the sound item on the menu, and fire toggles it.
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
		SoundPlayer sound = TwentyFour.sound;
		assertTrue(sound.enabled);
		assertNotNull(sound.players[12]);
		assertEquals(3, sound.playerTypes[12]);

		Phone.play(55);
		// This reaches tile 3 at (4,1) and picks it up; the next fire drops it.
		Phone.press(Phone.UP, Phone.UP, Phone.RIGHT, Phone.FIRE);
		assertSame(sound.players[12], sound.secondaryPlayer);
		Phone.press(Phone.FIRE);
		assertSame(sound.players[11], sound.secondaryPlayer);
		sound.setEnabled(false);
		assertNull(sound.secondaryPlayer);
	}
}
