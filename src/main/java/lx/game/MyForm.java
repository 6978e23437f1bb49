package lx.game;

import com.zenvalio.tom.pkmsys.GameMain;

/**
 * 调试表单: shows GameMain's form (map, value, variable name) on the UI thread.
 */
public class MyForm {
	public void createForm(String s) {
		GameMain.ins.runOnUiThread(new Runnable() {
			public void run() {
				GameMain.ins.gotoMyForm();
			}
		});
	}
}
