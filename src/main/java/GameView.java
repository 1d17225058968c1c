import javax.microedition.lcdui.Graphics;

/** A screen that TwentyFour's loop drives: update() at each step, then paint(Graphics). */
public interface GameView
{
	public void update();

	public void paint(Graphics g);

	public void setState(int state);

	public int getState();
}
