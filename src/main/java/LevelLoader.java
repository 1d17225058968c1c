import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/** Reads the levels and keeps the level's clock. */
public final class LevelLoader
{
	/** The colour of the clock. */
	public static int clockStyle = 0xffffff;
	private static long start;

	public static void reset()
	{
		start = System.currentTimeMillis();
	}

	/** Fills [1] with the minutes and [2] with the seconds since reset(). */
	public static void readTime(int[] time)
	{
		int seconds = (int) ((System.currentTimeMillis() - start) / 1000);
		time[1] = seconds / 60;
		time[2] = seconds % 60;
	}

	/**
	 * Reads the level resource /id.txt: a line a row, a hexadecimal digit a cell, holding the
	 * tile codes 0 to 14.
	 */
	public static byte[][] loadLevel(int id)
	{
		Vector rows = new Vector();
		ByteArrayOutputStream row = new ByteArrayOutputStream();
		try
		{
			InputStream is = LevelLoader.class.getResourceAsStream(new StringBuffer("/").append(id).append(".txt").toString());
			int c;
			do
			{
				c = is.read();
				if (c == '\n' || c == -1)
				{
					if (row.size() > 0)
						rows.addElement(row.toByteArray());
					row.reset();
				}
				else if (c != '\r')
					row.write(Character.digit((char) c, 16));
			} while (c != -1);
			is.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		byte[][] grid = new byte[rows.size()][];
		rows.copyInto(grid);
		return grid;
	}
}
