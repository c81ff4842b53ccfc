/*
 * Plays one MIDI resource through a single MMAPI Player. init must run before play and setDecibel,
 * which use the player without a null check; playCount goes to setLoopCount, where -1 loops
 * forever.
 */
import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class TSound {
	Player player = null;
	int volume = 100;

	public void init(String name, int playCount) {
		InputStream is = this.getClass().getResourceAsStream(name);
		try {
			player = Manager.createPlayer(is, "audio/midi");
			player.setLoopCount(playCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void setDecibel(int changvolume) {

		// The volume moves by the given step and is held in 0..100: at 90, setDecibel(20) gives
		// 100.
		volume += changvolume;

		if (volume > 100) {
			volume = 100;
		} else if (volume < 0) {
			volume = 0;
		}
		// getControl needs a realized player; realizing one that already is does nothing.
		try {
			player.realize();
		} catch (MediaException e) {
			e.printStackTrace();
		}
		VolumeControl vc = (VolumeControl) ((Controllable) player)
				.getControl("VolumeControl");

		vc.setLevel(volume);
	}

	public void close() {
		if (player != null) {
			player.close();
			player = null;
		}
	}

	public void stop() {
		if (player != null) {
			try {
				player.stop();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

	public void play() {
		try {
			player.start();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}
}
