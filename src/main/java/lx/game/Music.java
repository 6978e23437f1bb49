package lx.game;

import android.media.MediaPlayer;

import com.zenvalio.tom.pkmsys.GameMain;
import com.zenvalio.tom.pkmsys.R;

/**
 * 背景音乐: plays res/raw/b1 whatever file is named. A player that cannot be created stays silent.
 */
public class Music {
	MediaPlayer mp;

	public Music(String file) {
		try {
			mp = MediaPlayer.create(GameMain.ins, R.raw.b1);
		} catch (Exception e) {
			System.out.println("!!!:  " + file);
		}
	}

	/**
	 * A loopCount of -1 loops for ever. Starts again after stop.
	 */
	public synchronized void start(int loopCount) {
		if (mp != null) {
			try {
				mp.setLooping(loopCount == -1);
				mp.start();
			} catch (Exception e) {
			}
		}
	}

	public synchronized void stop() {
		try {
			if (mp != null && mp.isPlaying()) {
				mp.pause();
			}
		} catch (Exception e) {
		}
	}
}
