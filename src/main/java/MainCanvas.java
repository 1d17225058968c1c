/*
 * Runs the game loop on its own thread: each turn of about 50 ms takes the pending keys, updates
 * TwentyFour's current screen, then paints it before the next turn. Phone key codes become
 * KeyInput bits.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The phone's screen: its loop updates and paints TwentyFour's screen, and key presses go to KeyInput. */
public final class MainCanvas extends Canvas implements Runnable
{
	public MainCanvas()
	{
		setFullScreenMode(true);
	}

	public void run()
	{
		GameView view;
		// The screen is read once per turn, so a setScreen during update takes effect on the next
		// turn; a null screen ends the thread.
		while ((view = TwentyFour.screen) != null)
		{
			long next = System.currentTimeMillis() + 50;
			KeyInput.update();
			view.update();
			repaint();
			// Waiting for paint to finish keeps the next update from running while the screen is
			// still being drawn.
			serviceRepaints();
			try
			{
				// At least 1 ms, so the thread still yields when a turn took longer than 50 ms.
				Thread.sleep(Math.max(1, next - System.currentTimeMillis()));
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	protected void paint(Graphics g)
	{
		GameView view = TwentyFour.screen;
		if (view == null)
			return;
		
		if (TwentyFour.fullRepaint)
		{
			g.setColor(0x000000);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		view.paint(g);
	}

	protected void keyPressed(int keyCode)
	{
		int key = 0;
		// Both soft keys map to the one bit; a key with no game action sends 0, which changes
		// nothing in KeyInput.
		if (keyCode == -6 || keyCode == -7)
			key = 131072;
		else
		{
			switch (getGameAction(keyCode))
			{
				case UP:
					key = 1;
					break;
				case DOWN:
					key = 2;
					break;
				case LEFT:
					key = 4;
					break;
				case RIGHT:
					key = 8;
					break;
				case FIRE:
					key = 16;
					break;
			}
		}
		KeyInput.keyPressed(key);
	}
}
