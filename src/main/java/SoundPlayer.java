/*
 * Loads one media player per name in SoundTable.files and plays them by index, keeping two slots
 * so that a WAV effect can overlap MIDI music. loadPlayer fills players and playerTypes in name
 * order, and startPlayer uses the type to choose which current players to stop. Nothing plays
 * until setEnabled(true) is called.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundPlayer implements PlayerListener {
	public boolean enabled = false;
	public Player primaryPlayer = null;
	public Player secondaryPlayer = null;
	public Player[] players;

	/**
	 * MIDI = primary, WAV = secondary, AMR = both
	 */
	public int[] playerTypes;
	/**
	 * Advanced even when no file is found, so slots stay aligned with SoundTable.files.
	 */
	public int count = 0;

	public SoundPlayer() {
		String[] sounds;
		if (TwentyFour.soundSupported && (sounds = SoundTable.files) != null) {
			playerTypes = new int[sounds.length];
			players = new Player[sounds.length];
			for (int i = 0; i < sounds.length; i++) {
				loadPlayer(sounds[i]);
			}
		}
	}

	private final void loadPlayer(String name) {
		// Suffix and content-type pairs, tried in order. The first resource found sets the type to
		// its suffix index plus one (1, 3 or 5), and no later format is tried even if creating the
		// player throws. With no file found, the type stays 0 and the slot stays null.
		String[] formats = new String[] { ".mid", "audio/midi", ".wav", "audio/x-wav", ".amr", "audio/amr" };
		boolean foundPlayer = false;

		for (int j = 0; j < formats.length && !foundPlayer; j += 2) {
			try {
				String fileName = new StringBuffer().append(name).append(formats[j]).toString();
				InputStream is = getClass().getResourceAsStream(fileName);
				try {
					if (is != null) {
						foundPlayer = true;
						playerTypes[count] = j + 1;
						players[count] = Manager.createPlayer(is, formats[j + 1]);
						players[count].realize();
					}
				} finally {
					if (is != null) {
						is.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		count++;
	}

	public final void setEnabled(boolean onOff) {
		if (!onOff) {
			stopAll();
		}
		enabled = onOff;
	}

	public final void stopAll() {
		stopPrimary(null);
		stopSecondary(null);
	}

	/**
	 * Keeps the resources of except, which is about to restart, and a non-null except also clears
	 * the secondary slot.
	 */
	private final synchronized void stopPrimary(Player except) {
		if (primaryPlayer != null) {
			try {
				primaryPlayer.stop();
				if (except != primaryPlayer) {
					primaryPlayer.deallocate();
					if (except != null) {
						stopSecondary(null);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			primaryPlayer = null;
		}
	}

	private final synchronized void stopSecondary(Player except) {
		if (secondaryPlayer != null) {
			try {
				secondaryPlayer.stop();
				if (except != secondaryPlayer) {
					secondaryPlayer.deallocate();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			secondaryPlayer = null;
		}
	}

	private synchronized void startPlayer(int index, boolean looping) {
		if (players != null) {
			Player player = players[index];
			if (enabled && player != null) {
				// MIDI and AMR stop everything playing, while WAV replaces only the secondary
				// player and leaves the primary running.
				switch (playerTypes[index]) {
				case 1:
					stopPrimary(player);
					stopSecondary(player);
					primaryPlayer = player;
					break;
				case 3:
					stopSecondary(player);
					secondaryPlayer = player;
					break;
				case 5:
					stopPrimary(player);
					stopSecondary(player);
					primaryPlayer = secondaryPlayer = player;
					break;
				}

				try {
					// -1 repeats without end; any failure stops both slots.
					player.setLoopCount(looping ? -1 : 1);
					player.start();
				} catch (Exception ex) {
					ex.printStackTrace();
					stopAll();
				}
			}
		}
	}

	public final void play(int index) {
		startPlayer(index, false);
	}

	public final void playerUpdate(Player player, String event, Object data) {
	}
}
