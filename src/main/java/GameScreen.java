/*
 * Runs one round of a beam puzzle: a loader first brings in this screen's images, then a level
 * grid of byte tile codes is loaded, and update and paint alternate each frame. update moves the
 * cursor or a picked-up tile, runs the countdown and sets solved to true. paint draws the board
 * and has drawPath trace a coloured beam from every goal tile; drawPath clears solved when a beam
 * misses its matching exit, and paint then sets painted. The next update turns a still-set solved
 * into state 211 and an expired timer into 212, and in either state a key press returns to the
 * menu screen.
 */
import javax.microedition.lcdui.Graphics;

public final class GameScreen implements GameView
{
	/**
	 * Static, so shared by every instance; setState writes it and reports each change to
	 * Game.instance. 200 is play, 211 follows a solved board, 212 an expired timer, and 213 draws
	 * the pause screen.
	 */
	public static int state = 200;
	/**
	 * Indexed [row][column]. Codes 1 to 4 are tiles the player can move that turn the beam, 5 to 8
	 * are exits, 9 to 12 are goals that emit beams, 13 stops a beam and 0 is empty.
	 */
	public byte[][] grid;
	public static int cursorX, cursorY;
	/**
	 * Beam thickness in pixels, bounced by flipping pulseDir at the ends: from 0 it runs 1, 2, 3,
	 * then 2, 1, 0 and climbs again.
	 */
	public int pulse = 0, pulseDir = 1;
	public static boolean selecting = false;
	public boolean solved = false, painted = false;
	public int nextState;
	public static int mode = 0;
	public static int timeLimit = 60;
	public static int forcedLevel = -1;
	
	/** true while the loader is shown, false once the game is in play. */
	public boolean loading = true;
	
	public final int[] gameImages = new int[] { 21, 7, 9, 8, 10,  25, 26, 40, 69, 45, 46 };
	public final int[] levelsA = { 55, 57, 58, 60, 61 },
						levelsB = { 56, 59, 62, 63, 64 };

	public GameScreen()
	{
		// This screen's image set is queued only when not all of it is already present, and update
		// then polls the loader until it stops.
		if (!Assets.areLoaded(gameImages))
		{
			Assets.clear();
			TwentyFour.loader.load(gameImages);
		}
	}
	
	/** Picks a level from one of two pools depending on the mode and loads it. */
	private void generateGrid()
	{
		int pool = 0;
		
		// Modes 1 and 4 draw from levelsB; every other mode, including 0, draws from levelsA.
		if (mode == 1)
			pool = 1;
		else if (mode == 2)
			pool = 0;
		else if (mode == 4)
			pool = 1;
		else if (mode == 3)
			pool = 0;
		
		// nextInt can be negative, so the remainder lies between -(length-1) and length-1, and
		// Math.abs folds it into 0..length-1; with five levels a remainder of -3 picks index 3.
		int index = (pool == 1 ? (Math.abs(TwentyFour.random.nextInt()
				% levelsB.length)) : (Math.abs(TwentyFour.random.nextInt() % levelsA.length)));
		int level = (pool == 1 ? levelsB[index] : levelsA[index]);
		
		LevelLoader.reset();
		if (forcedLevel != -1)
			level = forcedLevel;
		
		grid = LevelLoader.loadLevel(level);
		
		selecting = false;
		cursorX = (grid[0].length >> 1);
		cursorY = (grid.length >> 1);
		setState(200);
	}
	
	public final void setState(int state)
	{
		this.state = state;
		Game.instance.stateChanged(state);
	}

	public final int getState()
	{
		return state;
	}

	public final void update()
	{
		TwentyFour.fullRepaint = false;
		KeyInput.enabled = true;

		if (loading)
		{
			TwentyFour.loader.update();
			// A successful load builds the grid and returns, so input and drawing start on the
			// next frame; a failed load is reported to TwentyFour, and loading stays true.
			if (!TwentyFour.loader.loading)
			{
				if (TwentyFour.loader.loaded)
				{
					generateGrid();
					loading = false;
					return;
				}
				TwentyFour.loadFailed(true);
			}
		}
		else
		{
			// While the in-game menu is open, the game underneath does not progress.
			if (Game.instance.updateMenu(this))
			{
				return;
			}
			
			switch (state)
			{
				// After a win or a time out the board stays frozen: only the pulse keeps
				// animating, and the tested key loads the menu images and hands control back to
				// Game.instance.
				case 211:
				case 212:
				{
					pulse += pulseDir;
					if (pulse < 1 || pulse >= 3)
						pulseDir = -pulseDir;
					
					if (KeyInput.pressed(131088) != 0)
					{
						Assets.clear();
						TwentyFour.loader.load(Game.menuImages);
						
						Assets.changed = true;
						Game.resumed = true;
						TwentyFour.setScreen(Game.instance, false);
					}
					return;
				}
			}
			
			// solved is set at the end of each update and cleared by paint whenever a beam
			// fails, so finding it still set after a paint means every goal reaches its exit. A
			// grid with no goal tiles wins on the first paint.
			if (solved && painted)
			{
				nextState = 114;
				setState(211);
				return;
			}
			
			// updateTimer may switch to 212 without leaving update, so this frame's input below is
			// still handled.
			updateTimer();
			
			// While a tile is held, the arrows push it through moveCursor; otherwise they move
			// only the cursor, clamped to the grid.
			if (KeyInput.pressed(4) != 0)
			{
				if (selecting)
					moveCursor(-1, 0);
				else if (cursorX > 0)
					cursorX--;
			}
			
			if (KeyInput.pressed(8) != 0)
			{
				if (selecting)
					moveCursor(1, 0);
				else if (cursorX < (grid[0].length - 1))
					cursorX++;
			}
			
			if (KeyInput.pressed(1) != 0)
			{
				if (selecting)
					moveCursor(0, -1);
				else if (cursorY > 0)
					cursorY--;
			}
			
			if (KeyInput.pressed(2) != 0)
			{
				if (selecting)
					moveCursor(0, 1);
				else if (cursorY < (grid.length - 1))
					cursorY++;
			}
			
			// Drops a held tile, or picks up the tile under the cursor only when its code is 1 to
			// 4; empty cells and other codes are ignored silently.
			if (KeyInput.pressed(16) != 0)
			{
				if (selecting)
				{
					TwentyFour.sound.play(11);
					selecting = false;
				}
				else
				{
					switch (grid[cursorY][cursorX])
					{
						case 1:
						case 2:
						case 3:
						case 4:
						{
							TwentyFour.sound.play(12);
							selecting = true;
						}
					}
				}
				
			}
			
			pulse += pulseDir;
			if (pulse < 1 || pulse >= 3)
				pulseDir = -pulseDir;
			
			solved = true;
			painted = false;
			return;
		}
	}
	
	private final void updateTimer()
	{
		// Actually display timeLimit - elapsedTime.
		LevelLoader.readTime(Game.time);
		
		// Entries 1 and 2 are combined as minutes and seconds: 1 and 5 give 65 seconds, which
		// exceeds the default limit of 60 and ends the round. At exactly the limit the clock shows
		// 0:00 and play goes on.
		int elapsedTime = Game.time[1] * 60 + Game.time[2];
		if (elapsedTime > timeLimit)
		{
			nextState = 112;
			Game.endReason = 2;
			setState(212);
			return;
		}
		
		KeyInput.clock.show(((timeLimit - elapsedTime) / 60), ((timeLimit - elapsedTime) % 60), LevelLoader.clockStyle, 0);
	}
	
	public final void paint(Graphics g)
	{
		if (loading)
		{
			TwentyFour.loader.paint(g);
			return;
		}

		Game.paintBackground(g);
		
		int hitOffset = Assets.images[8].getHeight();
		int barsHeight = Assets.images[7].getHeight() + hitOffset;
		
		// The frame is one tile wider and taller than the grid to leave half-tile borders; a
		// 7-column grid on a 240-pixel screen starts at (240 - 128) / 2 = 56.
		int x = (TwentyFour.width - (16 * (grid[0].length + 1))) / 2;
		int y = hitOffset + ((TwentyFour.height - barsHeight - (16 * (grid.length + 1)))) / 2;
		
		int startX = x, startY = y;
		for (int i = 0; i <= grid.length; i++)
		{
			for (int j = 0; j <= grid[0].length; j++)
			{
				// Each frame tile is a 16x16 slice of image 26 taken by clipping and offsetting
				// the draw: the first row and column use slice 0, the last use 32 and all others
				// 16, so corners, edges and centre come from matching parts of the sheet.
				int srcY = 16;
				if (i == 0)
					srcY = 0;
				else if (i == grid.length)
					srcY = 32;
				
				int srcX = 16;
				if (j == 0)
					srcX = 0;
				else if (j == grid[0].length)
					srcX = 32;
				
				g.setClip(x, y, 16, 16);
				g.drawImage(Assets.images[26], (x - srcX), (y - srcY), Graphics.LEFT | Graphics.TOP);
				g.setClip(0, 0, TwentyFour.width, TwentyFour.height);
				
				x += 16;
			}
			
			x = startX;
			y += 16;
		}

		// Beams are clipped to the inside of the frame and drawn before the tiles, so the tiles
		// cover them.
		g.setClip(startX + 8 + 4 + 3, startY + 8 + 4 + 2, (grid[0].length * 16) - 8 - 1,
				(grid.length * 16) - 8 - 1);
		
		for (int i = 0; i < grid.length; i++)
		{
			for (int j = 0; j < grid[0].length; j++)
			{
				switch (grid[i][j])
				{
					case 9:
					case 10:
					case 11:
					case 12:
					{
						drawPath(g, i, j, startX, startY);
						break;
					}
				}
			}
		}
		
		// Set only after the beams are traced, so update judges solved after drawPath has had
		// its chance to clear it.
		painted = true;

		g.setClip(0, 0, TwentyFour.width, TwentyFour.height);
		
		int gridOffsetX = startX + 8 - 1;
		int gridOffsetY = startY + 8 - 1;
		
		x = gridOffsetX;
		y = gridOffsetY;
		
		for (int i = 0; i < grid.length; i++)
		{
			for (int j = 0; j < grid[0].length; j++)
			{
				// Chooses the 16x16 slice of image 25: tiles 1 to 4 in column 0, goals in column
				// 16, exits in columns 32 to 80, codes 13 and 14 in column 96. Exits and goals
				// take row 16 on the bottom edge, 32 on the left, 48 on the right, otherwise 0.
				int sourceX = 0, sourceY = 0;
				switch (grid[i][j])
				{
					case 2:
						sourceY  = 16;
						break;
					case 3:
						sourceY  = 32;
						break;
					case 4:
						sourceY  = 48;
						break;
					case 5:
					case 6:
					case 7:
					case 8:
						sourceX = grid[i][j] - 3;
						sourceX *= 16;
						
						if (i == grid.length - 1)
							sourceY = 16;
						else if (j == 0)
							sourceY = 32;
						else if (j == grid[0].length - 1)
							sourceY = 48;
						break;
					case 9:
					case 10:
					case 11:
					case 12:
						sourceX = 16;
						if (i == grid.length - 1)
							sourceY = 16;
						else if (j == 0)
							sourceY = 32;
						else if (j == grid[0].length - 1)
							sourceY = 48;
						break;
					case 13:
						sourceX = 96;
						break;
					case 14:
						sourceX = 96;
						sourceY = 16;
						break;
				}
				
				if (grid[i][j] != 0)
				{
					g.setClip(x, y, 16, 16);
					g.drawImage(Assets.images[25], (x - sourceX), (y - sourceY), Graphics.LEFT | Graphics.TOP);
					g.setClip(0, 0, TwentyFour.width, TwentyFour.height);
				}
				
				x += 16;
			}
			x = gridOffsetX;
			y += 16;
		}
		
		int markX = (gridOffsetX) + (cursorX * 16);
		int markY = (gridOffsetY) + (cursorY * 16);
		
		g.setColor((selecting ? 0xff0000 : 0xffffff));

		{
			int o = 0;
			if (selecting)
				o = 2;
			g.drawRect(markX - 4 + o, markY - 4 + o, 1, 6);
			g.drawRect(markX - 4 + o, markY - 4 + o, 6, 1);
			
			g.drawRect(markX + 16 - 3 - o, markY - 4 + o, 4, 1);
			g.drawRect(markX + 16 + 2 - o, markY - 4 + o, 1, 6);
			    
			g.drawRect(markX - 4 + o, markY + 16 - 3 - o, 1, 4);
			g.drawRect(markX - 4 + o, markY + 16 + 2 - o, 6, 1);
			
			g.drawRect(markX + 16 - 3 - o, markY + 16 + 2 - o, 4, 1);
			g.drawRect(markX + 16 + 2 - o, markY + 16 - 3 - o, 1, 6);
		}
		
		Game.paintHud(g);
		
		Game.paintMode(g, mode);
		
		// paint a message for the end of the game.
		if (state == 211 || state == 212)
		{
			Game.paintResult(g, state, nextState);
		}
		else if (state == 213)
		{
			Game.paintPaused(g);
			if (Game.menuOpen)
			{
				Game.instance.paintMenu(g);
			}
		}
	}
	
	/** Column and row steps per direction: 0 up, 1 down, 2 right, 3 left. */
	public static final int[] dirOffsets = new int[]
	{
		0, -1,
		0, 1,
		1, 0,
		-1, 0
	};
	
	/**
	 * Traces the beam from a goal tile across the grid. Clears solved unless
	 * the beam leaves the grid through the exit matching the goal.
	 */
	private final void drawPath(Graphics g, int goalY, int goalX, int x, int y)
	{
		int cellX = goalX, cellY = goalY;
		
		// The beam starts by heading away from the goal's edge: top row goes down (1), left column
		// right (2), right column left (3), anything else up (0).
		int dir = 0;
		if (goalY == 0)
			dir = 1;
		else if (goalX == 0)
			dir = 2;
		else if (goalX == grid[0].length - 1)
			dir = 3;
		
		int goalType = grid[goalY][goalX];
		
		switch (goalType)
		{
			case 9:
				g.setColor(0xffd71f);
				break;
			case 10:
				g.setColor(0xff581f);
				break;
			case 11:
				g.setColor(0x39a0e5);
				break;
			case 12:
				g.setColor(0x9296b5);
				break;
		}
		
		// Bars start one pixel before a cell's centre (startX + 7 + 8) and run 16 pixels toward
		// the cell to the right or below, so each tile draws whichever of its beam legs lies on
		// that side.
		int startOffX = x + 8 + 4 + 2;
		int startOffY = y + 8 + 4 + 2;
		
		boolean hitSolid = false;

		for (; cellX >= 0 && cellY >= 0 && cellX < grid[0].length && cellY < grid.length;)
		{
			boolean horizontal = false;
			boolean vertical = false;
			
			switch (grid[cellY][cellX])
			{
				// Tiles 1 to 4 turn the beam: 1 sends right to down and up to left, 2 right to up
				// and down to left, 3 left to up and down to right, 4 up to right and left to
				// down. From any other direction the beam stops at the tile.
				case 1:
					if (dir == 2)
					{
						vertical = true;
						dir = 1;
					}
					else if (dir == 0)
					{
						vertical = true;
						dir = 3;
					}
					else
					{
						if (dir == 3)
							horizontal = true;
						hitSolid = true;
					}
					break;
				case 2:
					if (dir == 2)
						dir = 0;
					else if (dir == 1)
						dir = 3;
					else
					{
						if (dir == 3)
							horizontal = true;
						else
							vertical = true;
						hitSolid = true;
					}
					break;
				case 3:
					if (dir == 3)
					{
						dir = 0;
						horizontal = true;
					}
					else if (dir == 1)
					{
						dir = 2;
						horizontal = true;
					}
					else
					{
						if (dir == 0)
							vertical = true;
						hitSolid = true;
					}
					break;
				case 4:
					if (dir == 0)
					{
						dir = 2;
						horizontal = true;
						vertical = true;
					}
					else if (dir == 3)
					{
						dir = 1;
						horizontal = true;
						vertical = true;
					}
					else
						hitSolid = true;
					break;
				case 5:
				case 6:
				case 7:
				case 8:
					// An exit stops the beam unless the beam points out of the grid across the
					// exit's own edge; a wrong-coloured exit passed that way lets the beam leave
					// the grid, which fails after the loop.
					if ((cellY != 0 || dir != 0)
					    && (cellY != grid.length - 1 || dir != 1)
					    && (cellX != 0 || dir != 3)
					    && (cellX != grid[0].length - 1 || dir != 2))
						hitSolid = true;
					
					if (dir == 3)
						horizontal = true;
					else if (dir == 0)
						vertical = true;
					break;
				case 9:
				case 10:
				case 11:
				case 12:
					// A goal lets the beam through only when it points inward from the goal's own
					// edge, as it does at the starting goal.
					if ((cellY != 0 || dir != 1)
					    && (cellY != grid.length - 1 || dir != 0)
					    && (cellX != 0 || dir != 2)
					    && (cellX != grid[0].length - 1 || dir != 3))
						hitSolid = true;
					
					if (dir != 2 && dir != 3)
						vertical = true;
					else
						horizontal = true;
					break;
				case 13:
					if (dir == 3)
						horizontal = true;
					else if (dir == 0)
						vertical = true;
					hitSolid = true;
					break;
				default:
					if (dir != 2 && dir != 3)
						vertical = true;
					else
						horizontal = true;
					break;
			}
			
			// horizontal draws a bar 16 wide and pulse pixels tall; vertical draws one pulse wide
			// and 16 tall. Both are centred on the cell.
			if (horizontal) g.fillRect(startOffX + (cellX * 16), startOffY + (cellY * 16) - (pulse >> 1) + 1,
					                   16, pulse);
			if (vertical) g.fillRect(startOffX + (cellX * 16) - (pulse >> 1) + 1, startOffY + (cellY * 16),
					                   pulse, 16);
			
			boolean status = false;
			switch (grid[cellY][cellX])
			{
				case 5:
					if (goalType == 9)
						status = true;
					break;
				case 6:
					if (goalType == 10)
						status = true;
					break;
				case 7:
					if (goalType == 11)
						status = true;
					break;
				case 8:
					if (goalType == 12)
						status = true;
					break;
			}
			
			// Success returns without touching solved. The exit must match the goal (5 with 9, 6
			// with 10, 7 with 11, 8 with 12), and the beam must point out of the grid at that
			// edge.
			if (status && ((cellY == 0 && dir == 0)
					|| (cellY == grid.length - 1 && dir == 1)
					|| (cellX == 0 && dir == 3)
					|| (cellX == grid[0].length - 1 && dir == 2)))
				return;
			
			cellX += dirOffsets[dir << 1];
			cellY += dirOffsets[(dir << 1) + 1];
			
			if (hitSolid)
			{
				solved = false;
				return;
			}
		}
		solved = false;
	}
	
	/**
	 * The held tile moves only into an empty cell inside the grid, leaving 0 behind, and the
	 * cursor follows it; at an edge or against another tile nothing changes.
	 */
	private void moveCursor(int dx, int dy)
	{
		int x2 = cursorX + dx;
		int y2 = cursorY + dy;
		
		if (x2 < 0 || y2 < 0 || x2 >= grid[0].length || y2 >= grid.length)
		{
			return;
		}
		
		if (grid[y2][x2] == 0)
		{
			grid[y2][x2] = grid[cursorY][cursorX];
			grid[cursorY][cursorX] = 0;
			
			cursorX = x2;
			cursorY = y2;
		}
	}
}
