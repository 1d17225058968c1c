/*
 * Drives Game through the phone's keys: its menu items, the in-game menu opened with the soft key,
 * and the way back to the menu from play or a result.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

/** Game: its menu, the in-game menu and the way back from a result. */
public class GameTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start();
	}

	private static void assertMenuShows()
	{
		// Five turns give Loader time to load the two menu images, one per update, and to clear
		// Assets.changed.
		Phone.step(5);
		assertSame(Game.instance, TwentyFour.screen);
		assertFalse(Assets.changed);
		assertTrue(Assets.areLoaded(Game.menuImages));
	}

	@Test
	public void menuPlaysTheChosenMode() throws Exception
	{
		assertTrue(Display.getDisplay(Phone.midlet).getCurrent() instanceof MainCanvas);
		assertMenuShows();
		GameScreen.forcedLevel = -1;
		// Down and fire step the mode from 0 to 1. Down and fire toggle the sound item. Up twice
		// returns to Play, and fire starts a GameScreen.
		Phone.press(Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.FIRE, Phone.UP, Phone.UP, Phone.FIRE);
		assertEquals(1, GameScreen.mode);
		assertTrue(TwentyFour.sound.enabled);

		GameScreen screen = (GameScreen) TwentyFour.screen;
		Phone.step(15);
		assertTrue(Assets.areLoaded(screen.gameImages));
		boolean inPool = false;
		for (int id : screen.levelsB)
			inPool |= Arrays.deepEquals(LevelLoader.loadLevel(id), screen.grid);
		assertTrue(inPool);
		// A new game puts the cursor at the grid's centre and shows the one-minute limit.
		assertEquals(screen.grid.length / 2, GameScreen.cursorY);
		assertEquals(screen.grid[0].length / 2, GameScreen.cursorX);
		assertEquals("1:00", KeyInput.clock.text);
	}

	@Test
	public void pauseStandsStillThenResumesOrQuits() throws Exception
	{
		GameScreen screen = Phone.play(55);
		Phone.press(Phone.SOFT);
		assertEquals(213, GameScreen.state);
		assertTrue(Game.menuOpen);
		int pulse = screen.pulse;
		// While the state is 213, updateMenu takes every key, so the pulse and the cursor stay
		// put.
		Phone.press(Phone.LEFT, Phone.LEFT);
		assertEquals(pulse, screen.pulse);
		assertEquals(3, GameScreen.cursorX);

		Phone.press(Phone.FIRE);
		assertEquals(200, GameScreen.state);
		assertFalse(Game.menuOpen);
		// The soft key opens the menu on item 0 and down chooses Quit. Fire then clears Assets,
		// queues the menu images and makes Game the screen again.
		Phone.press(Phone.SOFT, Phone.DOWN, Phone.FIRE);
		assertMenuShows();
	}

	@Test
	public void resultGoesBackToMenu() throws Exception
	{
		Phone.play(55).setState(211);
		Phone.press(Phone.SOFT);
		assertMenuShows();
	}
}
