/*
 * Checks GameScreen by pressing keys on level 55, read from /55.txt. It covers the grid that is
 * read, the cursor's bounds, sliding a held tile, solving, and the time limit. Phone.play turns
 * the loop until the screen is in play.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** GameScreen in play: its level, the cursor, the tiles, the beams and the clock. */
public class GameScreenTest
{
	private static final int UP = Phone.UP, DOWN = Phone.DOWN, LEFT = Phone.LEFT, RIGHT = Phone.RIGHT, FIRE = Phone.FIRE;

	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start();
	}

	@Test
	public void levelIsReadInFull()
	{
		// Each line of /55.txt becomes one row here, one byte per hexadecimal digit.
		assertArrayEquals(new byte[][] {
			{ 13, 13, 9, 13, 13, 13, 13 },
			{ 13, 0, 0, 0, 3, 0, 13 },
			{ 13, 1, 0, 0, 0, 0, 13 },
			{ 13, 0, 0, 0, 0, 0, 13 },
			{ 13, 0, 0, 14, 0, 0, 13 },
			{ 13, 0, 0, 0, 0, 0, 13 },
			{ 13, 13, 13, 13, 5, 13, 13 } }, Phone.play(55).grid);
	}

	@Test
	public void cursorStaysOnTheGrid() throws Exception
	{
		Phone.play(55);
		// From the centre (3,3), four lefts and ups stop at 0. Seven rights and downs would reach
		// 7 but stop at 6, the last index of the 7-wide grid.
		Phone.press(LEFT, LEFT, LEFT, LEFT, UP, UP, UP, UP);
		assertEquals(0, GameScreen.cursorX);
		assertEquals(0, GameScreen.cursorY);
		Phone.press(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
		assertEquals(6, GameScreen.cursorX);
		assertEquals(6, GameScreen.cursorY);
	}

	@Test
	public void heldTileSlidesOnlyIntoEmptyCells() throws Exception
	{
		GameScreen screen = Phone.play(55);
		// Fire on the empty centre holds nothing. Up, up, right reaches tile 3 at row 1, column 4;
		// three downs slide it to row 4. Left is refused because grid[4][3] holds 14, so the tile
		// and cursor stay at (4,4).
		Phone.press(FIRE, UP, UP, RIGHT);
		assertFalse(GameScreen.selecting);
		Phone.press(FIRE, DOWN, DOWN, DOWN, LEFT);
		assertTrue(GameScreen.selecting);
		assertEquals(0, screen.grid[1][4]);
		assertEquals(3, screen.grid[4][4]);
		assertEquals(14, screen.grid[4][3]);
		assertEquals(4, GameScreen.cursorX);
		assertEquals(4, GameScreen.cursorY);
		Phone.press(FIRE, DOWN);
		assertFalse(GameScreen.selecting);
		assertEquals(3, screen.grid[4][4]);
	}

	@Test
	public void solvedWhenEveryBeamLeavesByItsExit() throws Exception
	{
		GameScreen screen = Phone.play(55);
		Phone.press(UP, UP, RIGHT, FIRE, LEFT, LEFT, FIRE, DOWN, LEFT, FIRE, RIGHT, RIGHT, FIRE, UP, LEFT, FIRE, DOWN, FIRE, RIGHT);
		Phone.step(2);
		assertEquals(200, GameScreen.state);
		Phone.press(FIRE, RIGHT, FIRE);
		Phone.step(2);
		assertEquals(211, GameScreen.state);
	}

	@Test
	public void eachBeamTurnsOnItsTilesToTheExitOfItsColour()
	{
		GameScreen screen = Phone.play(55);
		// The grid is replaced directly rather than by keys. Swapping the 5 and the 7 in the
		// bottom row turns this unsolved layout (200) into a solved one (211).
		screen.grid = new byte[][] {
			{ 13, 9, 6, 13, 13, 13 },
			{ 13, 0, 0, 0, 4, 11 },
			{ 13, 3, 0, 1, 0, 13 },
			{ 8, 0, 0, 0, 0, 12 },
			{ 10, 0, 2, 0, 0, 13 },
			{ 13, 13, 13, 7, 5, 13 } };
		Phone.step(2);
		assertEquals(200, GameScreen.state);
		screen.grid[5][3] = 5;
		screen.grid[5][4] = 7;
		Phone.step(2);
		assertEquals(211, GameScreen.state);
	}

	@Test
	public void timeRunsOut() throws Exception
	{
		// The limit is restored before the asserts, so a failing assert cannot leave later tests
		// with a one-second limit.
		GameScreen.timeLimit = 1;
		Phone.play(55);
		assertEquals("0:01", KeyInput.clock.text);
		Thread.sleep(2100);
		Phone.step(1);
		GameScreen.timeLimit = 60;
		assertEquals(212, GameScreen.state);
		assertEquals(2, Game.endReason);
	}
}
