/** Key presses as bits: 1 up, 2 down, 4 left, 8 right, 16 fire, 131072 the soft keys. */
public final class KeyInput
{
	/** Keys are taken only while this is set; each screen sets it at its update. */
	public static boolean enabled = false;
	public static final Clock clock = new Clock();
	private static int pending = 0, current = 0;

	/** The canvas hands each press here. */
	public static synchronized void keyPressed(int key)
	{
		if (enabled)
			pending |= key;
	}

	/** Called by the loop before each update: the presses since the last one are answered. */
	public static synchronized void update()
	{
		current = pending;
		pending = 0;
	}

	/** Answers which keys of mask were pressed, each press once. */
	public static synchronized int pressed(int mask)
	{
		int hit = current & mask;
		current &= ~mask;
		return hit;
	}
}
