package javax.microedition.midlet;

import android.content.Intent;
import android.net.Uri;
import com.zenvalio.tom.pkmsys.GameMain;

/** MIDP MIDlet on top of the activity GameMain.ins. */
public abstract class MIDlet {
	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	/** Ends the activity and the process as GameMain.exit does, without calling it (it calls back into XMidlet.exit). */
	public final void notifyDestroyed() {
		GameMain.ins.finish();
		System.exit(0);
	}

	public final boolean platformRequest(String url) {
		GameMain.ins.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return false;
	}
}
