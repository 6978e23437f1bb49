/*
 * Hosts the game's shared static GameView as the screen, forwards key presses to it, and wires
 * in-app purchases. `initSMS`, run from `onCreate`, creates the purchase object and listener that
 * every later order needs. `sendSMS` and `showmyui` post an item id to `mHandler`, whose
 * `sendSMS2` maps it to a product name, price and paycode and places the order. `sendOK`/`sendERR`
 * start a countdown that `sendRun` ticks down; at zero it publishes the result to `SMSSender` and
 * clears the `SoftMessage` queue. The static `ins`, set by the constructor, lets static code and
 * handlers reach the activity.
 */
package com.zenvalio.tom.pkmsys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import lx.game.Achieve;
import lx.game.Attack;
import lx.game.Plays;
import lx.game.SMSSender;
import lx.game.SoftMessage;
import lx.game.Win;
import lx.game.XMidlet;

import mm.purchasesdk.Purchase;

public class GameMain extends Activity implements View.OnClickListener {

	private static final String TAG = "Demo";
	public static final int DEV_J2ME = 0;
	public static final int DEV_ANDROID = 1;
	public static int runDevice = DEV_ANDROID;
	public static final int ITEM0 = 1;
	public static GameView gv;
	private static final int MENU_1 = Menu.FIRST;
	private static final int MENU_2 = Menu.FIRST + 1;
	private static final int MENU_3 = Menu.FIRST + 2;
	private static final int MENU_4 = Menu.FIRST + 3;
	private static final int MENU_5 = Menu.FIRST + 4;
	public static Purchase purchase;
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	public static String ttts = "";
	public String productName = "";
	public String sendTxt = "";
	public String price = "";

	int feeType = 0;
	int tomSMSid = 0;
	public String reLifeFeeName = "reLife";
	/**
	 * Built while the activity is constructed, so `sendSMS2` runs on that thread whichever thread
	 * posted the id.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			sendSMS2(msg.what);
		}
	};
	// what 5 / 6 turn the music off / on, anything else submits the achievement score
	public Handler mHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 5) {
				Win.setMusicOff2(true);
			} else if (msg.what == 6) {
				Win.setMusicOff2(false);
			} else {
				// `submitScore` posts an empty message whose `what` is 0, so it always lands in
				// this branch.
				GameMain.ins.upScore(Achieve.getAScore());
			}
		}
	};
	private static final String PAYCODE = "Paycode";
	private static String mPaycode;
	private Button billButton;
	private Button billNextButton;
	private Button cleanButton;
	private Button queryButton;

	private static final String LEASE_PAYCODE = "00000000000";
	private ProgressDialog mProgressDialog;


	private IAPListener mListener;
	
	/**
	 * Result recorded by `sendOK`/`sendERR`; `sendRun` copies it to `SMSSender.isSendOK` when the
	 * countdown ends.
	 */
	public static boolean sendOff = false;
	
	/**
	 * Countdown in `sendRun` calls; 0 means no result is pending.
	 */
	public static  int sendTime = 0;

	public GameMain() {
		// `loadRes`, the handlers and the exit dialog all reach the activity through this static.
		ins = this;
	}
	
	/**
	 * Success waits 20 `sendRun` ticks before it is published.
	 */
	public static void sendOK()
	{
		sendOff = true;
		sendTime = 20;
	}
	
	/**
	 * Failure is published after only 2 ticks.
	 */
	public static void sendERR()
	{
		sendOff = false;
		sendTime = 2;
	}

	/**
	 * After `sendOK`, the 20th call sets `startSend` false and `isSendOK` true and empties
	 * `msgList`; calls made while `sendTime` is 0 change nothing.
	 */
	public static void sendRun()
	{
		if(sendTime > 0)
		{
			sendTime--;
			if(sendTime == 0)
			{
				System.out.println("发短信结束!!!!!!!!!!!!!!");
				SMSSender.startSend = false;
				SMSSender.isSendOK = sendOff;
				SoftMessage.msgList.removeAllElements();
			}
			
		}
		
	}
	
	
	public void start222() {

	}
	
	
	public void unSMS() {
		
	}
	
	public void startExUI() {
		
	}
	
	public void gameOver(int score) {
		
	}
	
	public void submitScore(int sid) {
		Message msg = new Message();
		mHandler2.sendMessage(msg);
	}

	/**
	 * Posting rather than calling `sendSMS2` directly moves the order onto the handler's thread.
	 */
	public void showmyui(int sid) {
		Message msg = new Message();
		msg.what = sid;
		mHandler.sendMessage(msg);
		
	}
	
	public void sendSMS(int sid) {

		showmyui(sid);

	}

	public void showToast(final String msg) {
		// `runOnUiThread` lets game code call this from any thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
						.show();
			}

		});

	}

	/**
	 * Ids 1 to 8 set name, price and paycode; any other id keeps the empty name, "2元" and whatever
	 * `mPaycode` already holds, either from `readPaycode` or the last order.
	 */
	public void sendSMS2(int sid) {
		
		productName = "";
		price = "2元";
		switch (sid) {
		case 1: {
			productName = "激活关卡";
			price = "6元";
			mPaycode = "YOUR_PAYCODE_01";
			break;
		}
		case 2: {
			productName = "获得金钱10万";
			price = "2元";
			mPaycode = "YOUR_PAYCODE_02";
			break;
		}
		case 3: {
			productName  = "获得金钱24万";
			price = "4元";
			mPaycode = "YOUR_PAYCODE_03";

			break;
		}
		case 4: {
			productName = "获得金钱60万";
			price = "8元";

			mPaycode = "YOUR_PAYCODE_04";
			break;
		}
		case 5: {
			productName = "获得金钱200万";
			price = "16元";

			mPaycode = "YOUR_PAYCODE_05";
			break;
		}
		case 6: {
			productName = "格兰蒂亚剑魂";
			price = "2元";

			mPaycode = "YOUR_PAYCODE_06";
			break;
		}

		case 7: {
			productName = "暗影守护魄";
			price = "2元";

			mPaycode = "YOUR_PAYCODE_07";
			break;
		}
		case 8: {
			productName = "职业转换";
			price = "3元";

			mPaycode = "YOUR_PAYCODE_08";
			break;
		}

		}
		
		System.out.println(">>>>>>=====" + sid + "   " + productName + "  "
				+ price);
		sendOff = false;
		// Appended to, not replaced, so the name grows with every order.
		reLifeFeeName += System.currentTimeMillis();
		
		try {
        	// Needs `purchase` and `mListener` from `initSMS`; an exception is only printed.
        	purchase.order(GameMain.ins, mPaycode, 1, true, mListener);
        	
        } catch (Exception e) {
            e.printStackTrace();
        }
		
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen and no title must be requested before `setContentView`.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// `gv` is static and outlives a recreated activity, so it is detached from its old parent
		// first, because a view can have only one parent.
		if (gv == null)
			gv = new GameView(this);
		else if (gv.getParent() != null)
			((ViewGroup) gv.getParent()).removeView(gv);

		setContentView(gv);

		 initSMS();
	}
	Button butOk;
	Button butBack;
	EditText edit1;
	EditText edit2;
	EditText edit3;
	
	/**
	 * Falls back to `LEASE_PAYCODE` when the "data" preferences hold no saved paycode.
	 */
	public String readPaycode(){
    	SharedPreferences preferences = getSharedPreferences("data",Context.MODE_PRIVATE);
        String paycode = preferences.getString(PAYCODE, LEASE_PAYCODE);
        
        return paycode;
	}


	public void initSMS() {

		// The listener is created before `purchase.init`, which receives it.
		IAPHandler iapHandler = new IAPHandler(this);

        mPaycode = readPaycode();

		mListener = new IAPListener(this, iapHandler);


		purchase = Purchase.getInstance();

		// `setAppInfo` runs before `init`, and each call has its own catch, so `init` is still
		// attempted if `setAppInfo` throws.
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e) {
			e.printStackTrace();
		}



		try {
			purchase.init(GameMain.ins, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Debug form opened from the menu: it is prefilled with the value of "d", the value of "gs",
	 * and the name "gs".
	 */
	public void gotoMyForm() {

		setContentView(R.layout.myform);


		butOk = findViewById(R.id.button1);
		butBack = findViewById(R.id.button2);
		edit1 = findViewById(R.id.editText1);
		edit2 = findViewById(R.id.editText2);
		edit3 = findViewById(R.id.editText3);
		
		String scriptName = "gs";
		
		edit1.setText(String.valueOf(Win.getValue("d")));
		
		edit2.setText(String.valueOf(Win.getValue(scriptName)));
		
		edit3.setText(scriptName);
		
		
		butOk.setOnClickListener(this);
		butBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		int bID = v.getId();

		// Recreated if missing, so the final `setContentView` always has a view.
		if (gv == null)
			gv = new GameView(this);

		// OK sets the named value to the parsed state and loads a script built from the map field;
		// for example, map "3" gives "/3.ms". Either button then returns to the game view.
		if (bID == butOk.getId()) {
			String mapID = edit1.getText().toString();
			String stateID = edit2.getText().toString();
			String valueNmae = edit3.getText().toString();
			Win.setValue(valueNmae, Win.toInt(stateID));
			Win.script_loadScript("/" + mapID + ".ms");

		} else if (bID == butBack.getId()) {

		}
		setContentView(gv);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_1, 0, "调试");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case MENU_1:
			gotoMyForm();
			break;

		case MENU_2:

			break;

		case MENU_3:
			break;
		case MENU_4:

			break;
		}

		return true;
	}

	static Random rnd = new Random();

	/**
	 * For max greater than min, the result lies in [min, max). With (1,5): `nextInt() % 4` is
	 * -3..3, `abs` gives 0..3, so the result is 1..4. A max of 0 or equal bounds return min.
	 */
	public static int getRandom(int min, int max) {

		if (max == 0 || (max - min) == 0)
			return min;
		return min + Math.abs(rnd.nextInt() % (max - min));
	}

	public void upScore(int score) {
		gameOver(score);

	}

	public static void playSound(Plays npc, Attack atts) {
		// `npc` and `atts` are ignored; one of ids 1..4 is played at random.
		GameSound.playSound(getRandom(1, 5));
	}

	public void playMusic() {

	}


	/**
	 * Opens an asset by path and returns null if it cannot be opened, so callers must check for
	 * null.
	 */
	public static InputStream loadRes(String filename) {

		InputStream is = null;
		try {

			is = ins.getResources().getAssets().open(filename);
		} catch (IOException e) {
			System.out.println("NO FILE=" + filename);
		}

		return is;
	}

	public void exit() {

		System.out.println("完全退出程序!");
		// Lets the game's `xm` shut down before the activity finishes; `System.exit` then ends the
		// whole process.
		if (gv != null && GameView.xm != null)
			GameView.xm.exit();

		finish();
		System.exit(0);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		// Back never reaches the default handling; it only asks for confirmation. Other keys go to
		// the game first and then to the default handling.
		case KeyEvent.KEYCODE_BACK:

			exitMenu();
			return false;

		default:

			gv.keyPressed(keyCode);

			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		gv.keyReleased(keyCode);
		return super.onKeyUp(keyCode, event);

	}

	public void exitMenu() {
		// Cancel just closes the dialog; confirm calls `exit`.
		AlertDialog.Builder ad = new AlertDialog.Builder(GameView.context);
		ad.setMessage("退出游戏吗?");
		ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				GameMain.ins.exit();
			}
		}).show();
	}

	public static GameMain ins;

	@Override
	protected void onDestroy() {

		System.out.println("onDestroy() 程序退出了!");
		super.onDestroy();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

}
