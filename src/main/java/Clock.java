/** The clock of the HUD: show sets the time that Game.paintHud draws. */
public final class Clock
{
	public String text = "";
	public int colour, offset;

	/** Shows minutes:seconds in colour, offset pixels right of the HUD's centre. */
	public void show(int minutes, int seconds, int colour, int offset)
	{
		text = new StringBuffer().append(minutes).append(seconds < 10 ? ":0" : ":").append(seconds).toString();
		this.colour = colour;
		this.offset = offset;
	}
}
