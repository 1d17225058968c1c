import javax.microedition.lcdui.Graphics;

/** Game's menu; it also paints and steers a GameScreen's HUD, its results and its in-game menu. */
public final class Game implements GameView
{
	public static final Game instance = new Game();
	/** The images of the menu: the bottom and the top bar. */
	public static final int[] menuImages = { 7, 8 };
	/** Filled by LevelLoader.readTime: [1] minutes, [2] seconds. */
	public static final int[] time = new int[3];
	/** Why the game ended: 2 when the time ran out. */
	public static int endReason = 0;
	/** resumed: back from a game; menuOpen: the in-game menu is shown. */
	public static boolean resumed = false, menuOpen = false;
	
	private int state = 100;
	/** The chosen item of the menu on show, and the state that the in-game menu resumes. */
	private int item = 0, playState = 200;
	
	public void setState(int state)
	{
		this.state = state;
	}
	
	public int getState()
	{
		return state;
	}
	
	public void stateChanged(int state)
	{
		if (state != 213)
			playState = state;
	}
	
	public void update()
	{
		KeyInput.enabled = true;
		
		if (Assets.changed)
		{
			TwentyFour.loader.update();
			if (TwentyFour.loader.loading)
				return;
			if (!TwentyFour.loader.loaded)
			{
				TwentyFour.loadFailed(true);
				return;
			}
			Assets.changed = false;
		}
		
		if (resumed)
		{
			resumed = false;
			item = 0;
		}
		
		if (choose(4))
		{
			switch (item)
			{
				case 0:
					TwentyFour.setScreen(new GameScreen(), true);
					break;
				case 1:
					GameScreen.mode = (GameScreen.mode + 1) % 5;
					break;
				case 2:
					TwentyFour.sound.setEnabled(!TwentyFour.sound.enabled);
					break;
				case 3:
					TwentyFour.exit();
					break;
			}
		}
	}
	
	/** In play the soft key opens the in-game menu; while it is open it takes the keys and returns true. */
	public boolean updateMenu(GameView view)
	{
		if (view.getState() == 200 && KeyInput.pressed(131072) != 0)
		{
			item = 0;
			menuOpen = true;
			view.setState(213);
		}
		
		if (view.getState() != 213)
			return false;
		
		if (choose(2))
		{
			menuOpen = false;
			if (item == 0)
				view.setState(playState);
			else
			{
				Assets.clear();
				TwentyFour.loader.load(menuImages);
				Assets.changed = true;
				resumed = true;
				TwentyFour.setScreen(instance, false);
			}
		}
		return true;
	}
	
	/** Up and down move the chosen item; true when fire takes it. */
	private boolean choose(int count)
	{
		if (KeyInput.pressed(1) != 0)
			item = (item + count - 1) % count;
		if (KeyInput.pressed(2) != 0)
			item = (item + 1) % count;
		return KeyInput.pressed(16) != 0;
	}
	
	public void paint(Graphics g)
	{
		if (Assets.changed)
		{
			TwentyFour.loader.paint(g);
			return;
		}
		
		paintBackground(g);
		g.drawImage(Assets.images[8], 0, 0, Graphics.LEFT | Graphics.TOP);
		g.drawImage(Assets.images[7], 0, TwentyFour.height, Graphics.LEFT | Graphics.BOTTOM);
		g.setColor(0xffffff);
		g.drawString("TwentyFour", TwentyFour.width / 2, 2, Graphics.HCENTER | Graphics.TOP);
		paintItems(g, new String[] { "Play", new StringBuffer("Mode ").append(GameScreen.mode).toString(),
				TwentyFour.sound.enabled ? "Sound on" : "Sound off", "Exit" });
	}
	
	/** The items centred on the screen, the chosen one yellow and framed. */
	private void paintItems(Graphics g, String[] names)
	{
		int y = TwentyFour.height / 2 - names.length * 10;
		for (int i = 0; i < names.length; i++, y += 20)
		{
			g.setColor(i == item ? 0xffd71f : 0xffffff);
			g.drawString(names[i], TwentyFour.width / 2, y + 2, Graphics.HCENTER | Graphics.TOP);
			if (i == item)
				g.drawRect(TwentyFour.width / 2 - 40, y, 80, 18);
		}
	}
	
	public static void paintBackground(Graphics g)
	{
		g.setColor(0x203040);
		g.fillRect(0, 0, TwentyFour.width, TwentyFour.height);
	}
	
	/** The top bar with the clock, and the bottom bar. */
	public static void paintHud(Graphics g)
	{
		g.drawImage(Assets.images[8], 0, 0, Graphics.LEFT | Graphics.TOP);
		g.drawImage(Assets.images[7], 0, TwentyFour.height, Graphics.LEFT | Graphics.BOTTOM);
		g.setColor(KeyInput.clock.colour);
		g.drawString(KeyInput.clock.text, TwentyFour.width / 2 + KeyInput.clock.offset, 2, Graphics.HCENTER | Graphics.TOP);
	}
	
	public static void paintMode(Graphics g, int mode)
	{
		g.setColor(0xffffff);
		g.drawString(new StringBuffer("Mode ").append(mode).toString(), 4, TwentyFour.height - 2, Graphics.LEFT | Graphics.BOTTOM);
	}
	
	public static void paintResult(Graphics g, int state, int nextState)
	{
		paintPanel(g, state == 211 ? "Solved!" : "Time up!");
		g.drawString("Fire: menu", TwentyFour.width / 2, TwentyFour.height / 2 + 4, Graphics.HCENTER | Graphics.TOP);
	}
	
	public static void paintPaused(Graphics g)
	{
		paintPanel(g, "Paused");
	}
	
	public void paintMenu(Graphics g)
	{
		paintItems(g, new String[] { "Resume", "Quit" });
	}
	
	/** A panel across the middle of the screen, with the title at its top. */
	private static void paintPanel(Graphics g, String title)
	{
		g.setColor(0x000000);
		g.fillRect(12, TwentyFour.height / 2 - 44, TwentyFour.width - 24, 72);
		g.setColor(0xffffff);
		g.drawRect(12, TwentyFour.height / 2 - 44, TwentyFour.width - 24, 72);
		g.drawString(title, TwentyFour.width / 2, TwentyFour.height / 2 - 40, Graphics.HCENTER | Graphics.TOP);
	}
}
