/** The sounds that SoundPlayer loads, indexed as the game plays them; none is played at 0 to 10. */
public final class SoundTable {
	public static final String[] files = { null, null, null, null, null, null, null, null, null, null, null,
			"/drop", "/pick" };
}
