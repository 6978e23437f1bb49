/*
 * Hosts a J2ME-style game on an Android SurfaceView. A render thread loops in run() and calls
 * draw(), which locks the canvas and passes it to doDraw(). On its first calls, doDraw creates the
 * XMidlet and a 480x320 off-screen Image. Each frame it paints and advances XMidlet.gameWin,
 * overlays the virtual keypad animation, then stretches the buffer onto the view. Touches are
 * scaled from view to game coordinates and hit-tested against the keypad animation's menu
 * rectangles, then turned into key codes or direction flags on gameWin. Most state is static, and
 * the thread is started in surfaceCreated and stopped and joined in surfaceDestroyed.
 */
package com.zenvalio.tom.pkmsys;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import lx.game.Animation;
import lx.game.Info;
import lx.game.Menu;
import lx.game.MenuItem;
import lx.game.SMSSender;
import lx.game.Win;
import lx.game.XMidlet;

public class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/**
	 * run() uses this as the minimum milliseconds per loop, so it is a 60 ms frame period (about
	 * 16 frames per second), not a frame count.
	 */
	static final long GAME_FPS = 60L;// 每帧运行的周期
	/**
	 * Counted once per loop in run() and wrapped to 0 past 999999; onWindowFocusChanged ignores
	 * focus changes until it exceeds 10.
	 */
	public static int gameRunTime = 0;
	public static GameView ins;
	public static Context context;
	public static Image buffImg;// 游戏大小的画的图像
	public static SurfaceHolder sfh;
	public static Thread thread;
	/**
	 * Fixed game-space size; touch coordinates are scaled into it and the buffer is stretched out
	 * of it.
	 */
	public static int gameWidth = 480, gameHeight = 320;
	public static int fontSize = 16;

	/**
	 * Stays null until the first doDraw, so onTouchEvent and the key methods ignore input until
	 * the game has started.
	 */
	public static XMidlet xm;
	public static Graphics offg;
	/**
	 * Captured in surfaceCreated before the thread starts and refreshed every frame; onTouchEvent
	 * divides by these.
	 */
	public static int viewWidth, viewHeight;
	public static Graphics g;
	public static Paint paint;
	public static Win win;

	/**
	 * 触屏相关
	 */
	int touchUIID = -1;// 触屏按钮id，-1时什么都没按
	/**
	 * Frame 0 holds the keypad buttons hit-tested for touchUIID, frame 4 the main-menu items, and
	 * frames 1 to 11 the overlays drawn in doDraw.
	 */
	Animation touchAni;// 触屏虚拟键盘动画
	public boolean actionUpOff;// 按下标记
	/**
	 * Set to 3 on ACTION_UP and counted down once per doDraw; at 0 touchUIID is cleared, so a
	 * pressed-button highlight lingers three frames after release.
	 */
	public int actionUpTime;// 抬起后多久消失
	public boolean touchKey2;// 多触点按下时确定键是否已按住

	/**
	 * The render thread is created here but only started by surfaceCreated; the keypad is anchored
	 * at bottom centre, (240, 320) in game space.
	 */
	public GameView(Context context) {
		super(context);
		ins = this;
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);

		setFocusable(true);
		sfh = this.getHolder();
		sfh.addCallback(this);
		thread = new Thread(this);
		touchAni = new Animation("/touchui.png", "/touchui.act", 1);
		touchAni.x = gameWidth / 2;
		touchAni.y = gameHeight;
	}

	public static int olduid = -99;

	/**
	 * Runs two passes: a per-pointer loop on the masked action, then a single-pointer pass on the
	 * raw action. It returns false while the game is not started or an SMS send is in progress.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {

		if (xm == null)
			return false;

		if (SMSSender.startSend)
			return false;
		Vector<Integer> movePID = new Vector<Integer>();
		int pointCount = e.getPointerCount();
		int action = e.getAction() & MotionEvent.ACTION_MASK;
		int xx, yy;
		// 多触点
		for (int i = 0; i < pointCount; i++) {
			xx = (int) e.getX(i);
			yy = (int) e.getY(i);
			// Multiplying before dividing keeps integer precision; for a 1920x1080 view, a touch
			// at (960, 540) becomes (240, 160).
			xx = xx * gameWidth / viewWidth;
			yy = yy * gameHeight / viewHeight;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				actionUpOff = true;
				int muid = getTouchUIID(xx, yy, 4);

				XMidlet.gameWin.showPointTime = 10;
				XMidlet.gameWin.keyPointX2 = xx;
				XMidlet.gameWin.keyPointY2 = yy;
				if (Win.state == Win.GAME_MAINMENU) {
					// On the main menu, a touch inside the 80x80 square at the top-left is not
					// handled at all.
					if (Win.collision(xx, yy, 10, 10, 0, 0, 80, 80) == false) {
						if (XMidlet.gameWin.testMenu != null
								&& XMidlet.gameWin.testMenu.play != null
								&& Menu.menuCmdList.size() <= 1 && muid != -1) {
							// Hit indices become 1-based here. Tapping the item already recorded
							// in objx runs script 5, and any other item from 1 to 8 is selected
							// and recorded, so a second tap on the same item activates it.
							muid += 1;
							if (Menu.menuCmdList.size() > 0) {
								Menu tm = (Menu) Menu.menuCmdList
										.elementAt(0);

								if (muid == tm.play.objx) {
									tm.play.startScript(5);
								} else if (muid >= 1 && muid <= 8) {
									tm.play.setAction(muid);
									tm.play.objx = muid;
								}
							}
						}
					} else {
						return false;
					}

				}

				XMidlet.gameWin.keyTouchUI(xx, yy);

				if (Info.infoList.size() == 0)
				{
					// size() is never negative, so this holds in GAME_NORMAL, while a script menu
					// is shown, or with exactly two menus; the same test chooses when doDraw shows
					// the keypad.
					if ((Menu.menuCmdList.size() >= 0
							&& Win.state == Win.GAME_NORMAL
							&& Win.state != Win.GAME_MAINMENU
					)
							|| Win.scriptMenu != null
							|| Menu.menuCmdList.size() == 2) {
						touchUIID = getTouchUIID(xx, yy, 0);

						// Because size() is never negative, taps reaching here go to
						// touchLogicKey.
						if (Menu.menuCmdList.size() >= 0)
							touchLogicKey(touchUIID);// 逻辑处理
						else

							touchLogicMove(touchUIID);// 逻辑处理
					}
				}
				// A second finger going down while OK is held marks OK as owned by that finger for
				// ACTION_POINTER_UP.
				if (action == MotionEvent.ACTION_POINTER_DOWN) // 多触点加这个
				{
					if (XMidlet.gameWin.kOK)
						touchKey2 = true;
				}

				// Any tap on the notify screen restores the previous state and restarts the music
				// with -1.
				if (Win.state == Win.GAME_NOTIFY) {
					Win.state = (byte) Win.oldGameState;
					if (Win.gameMusic != null) {
						Win.gameMusic.start(-1);
					}
				}
				break;
			// With a menu open, this releases the codes that touchLogicKey can press, plus 48;
			// otherwise it clears the direction flags and OK.
			case MotionEvent.ACTION_UP:
				actionUpTime = 3;
				XMidlet.gameWin.kVK0 = false;
				if (Menu.menuCmdList.size() > 0) {
					XMidlet.gameWin.keyReleased(50);
					XMidlet.gameWin.keyReleased(56);
					XMidlet.gameWin.keyReleased(52);
					XMidlet.gameWin.keyReleased(54);
					XMidlet.gameWin.keyReleased(48);
					XMidlet.gameWin.keyReleased(53);
				} else {
					XMidlet.gameWin.releaseWay2();
					XMidlet.gameWin.kOK = false;
					XMidlet.gameWin.doubleOK = false;
				}
				XMidlet.gameWin.pointerReleased(xx, yy);
				break;

			case MotionEvent.ACTION_MOVE:
				// Centre id 4 is skipped so that dragging across the middle does not set kOK.
				touchUIID = getTouchUIID(xx, yy, 0);
				if (touchUIID != 4)
					touchLogicMove(touchUIID);// 逻辑处理
				break;
			// In either case, directions are released and kOK is cleared; doubleOK is cleared only
			// when touchKey2 is false.
			case MotionEvent.ACTION_POINTER_UP:
				if (touchKey2) {
					XMidlet.gameWin.kOK = false;
				} else {
					XMidlet.gameWin.releaseWay2();
					XMidlet.gameWin.doubleOK = false;
				}

				if (touchKey2) {
					XMidlet.gameWin.releaseWay2();
				} else {
					XMidlet.gameWin.kOK = false;
					XMidlet.gameWin.doubleOK = false;
				}
				break;
			default:
				;
			}
		}
		// 单触点
		xx = (int) e.getX();
		yy = (int) e.getY();
		xx = xx * gameWidth / viewWidth;
		yy = yy * gameHeight / viewHeight;
		// While aniKey is set outside these screens and no info message is showing, the event is
		// consumed without reaching pointerPressed.
		if (Win.state != Win.GAME_MUSIC
				&& Win.state != Win.GAME_ABOUT
				&& Win.state != Win.GAME_SETUP
				&& Win.state != Win.GAME_HELP
				&& Win.state != Win.GAME_STORY
				&& Win.aniKey
				&& Info.infoList.size() <= 0) {
			return true;
		}

		// The raw action matches only first-finger down and last-finger up; on ACTION_UP this
		// pointerReleased call is in addition to the one in the loop above.
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			XMidlet.gameWin.pointerPressed(xx, yy);
			break;
		case MotionEvent.ACTION_UP:
			XMidlet.gameWin.pointerReleased(xx, yy);
			break;
		}
		return true;
	}

	/**
	 * 虚拟按键按下处理
	 */
	public void touchLogicKey(int uid) {

		// Clears held directions first, so each tap produces only its own key codes; diagonals 7
		// to 10 press two codes, for example 7 presses 52 then 50.
		XMidlet.gameWin.releaseWay2();
		switch (uid) {
		case 5:
			if (Menu.menuCmdList.size() == 0) {
				XMidlet.gameWin.keyPressed(6);
			}
			break;
		case 0:
			XMidlet.gameWin.keyPressed(50);

			break;
		case 1:
			XMidlet.gameWin.keyPressed(56);
			break;
		case 2:
			XMidlet.gameWin.keyPressed(52);
			break;
		case 3:
			XMidlet.gameWin.keyPressed(54);
			break;
		case 4:
			XMidlet.gameWin.keyPressed(53);
			break;
		case 6:
			XMidlet.gameWin.keyPressed(7);
			break;
		case 7:
			XMidlet.gameWin.keyPressed(52);
			XMidlet.gameWin.keyPressed(50);
			break;
		case 8:
			XMidlet.gameWin.keyPressed(54);
			XMidlet.gameWin.keyPressed(50);
			break;
		case 9:
			XMidlet.gameWin.keyPressed(54);
			XMidlet.gameWin.keyPressed(56);
			break;
		case 10:
			XMidlet.gameWin.keyPressed(52);
			XMidlet.gameWin.keyPressed(56);
			break;
		}

	}

	/**
	 * 移动摇杆移动 操作
	 */
	public void touchLogicMove(int uid) {
		// Sets flags rather than key events; they stay set until releaseWay2 or an explicit clear,
		// and ids 5 and 6 set nothing.
		XMidlet.gameWin.releaseWay2();

		switch (uid) {
		case 0:
			XMidlet.gameWin.kUP = true;
			break;
		case 1:
			XMidlet.gameWin.kDOWN = true;
			break;
		case 2:
			XMidlet.gameWin.kLEFT = true;
			break;
		case 3:
			XMidlet.gameWin.kRIGHT = true;
			break;
		case 4:
			XMidlet.gameWin.kOK = true;
			break;
		case 7:// 斜上左
			XMidlet.gameWin.kUP = true;
			XMidlet.gameWin.kLEFT = true;
			break;
		case 8:// 斜上右
			XMidlet.gameWin.kUP = true;
			XMidlet.gameWin.kRIGHT = true;
			break;
		case 9:// 斜下右
			XMidlet.gameWin.kDOWN = true;
			XMidlet.gameWin.kRIGHT = true;
			break;
		case 10:// 斜下左
			XMidlet.gameWin.kDOWN = true;
			XMidlet.gameWin.kLEFT = true;
			break;
		}

	}

	/**
	 * Tests a 10x10 square centred on the point against each item rectangle offset by the
	 * animation position. The last matching index wins, and -1 means no match or no animation; for
	 * example, (240, 300) tests the square from (235, 295).
	 */
	public int getTouchUIID(int x, int y, int frameID) {
		if (touchAni == null)
			return -1;
		int uid = -1;
		int tsize = 10;

		for (int i = 0; i < touchAni.frame[frameID].menuList.size(); i++) {
			MenuItem mi = (MenuItem) touchAni.frame[frameID].menuList
					.elementAt(i);

			if (Win.collision(x - tsize / 2, y - tsize / 2, tsize, tsize,
					touchAni.x + mi.rect.x,
					touchAni.y + mi.rect.y, mi.rect.w, mi.rect.h))
				uid = i;
		}
		return uid;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		System.out.println("状态改变");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		System.out.println("启动View");
		// 启动更新状态的线程
		if (isRun) {
		} else {
			// Read before the thread starts, because onTouchEvent divides by these.
			viewWidth = getWidth();
			viewHeight = getHeight();
			isRun = true;
			thread.start();

			System.out.println("启动主线程");
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 销毁
		System.out.println("销毁View");
		// The render thread ends before the surface goes; a new one starts when it comes back.
		isRun = false;
		try {
			thread.join();
		} catch (InterruptedException e) {
		}
		// A Thread cannot be started twice, so a fresh one is made ready for the next
		// surfaceCreated.
		thread = new Thread(this);

	}

	private void doDraw(Canvas canvas) {
		// On the first frame, offg wraps this frame's canvas and the XMidlet is created and
		// started; gameWin must exist before the paint and run calls below.
		if (offg == null) {
			offg = new Graphics(canvas);
			xm = new XMidlet();
			xm.startApp();
		}
		if (g == null) {
			buffImg = Image.createImage(gameWidth, gameHeight);
			g = buffImg.getGraphics();
			GameMain.ins.start222();
		}
		g.setColor(0xff0000);
		g.drawLine(10, 10, 200, 200);

		if (xm != null) {

			// Paints the current state before run() advances it, so each frame shows the state
			// from before this tick's update.
			XMidlet.gameWin.paint(g);

			XMidlet.gameWin.run();

			{
				if (touchAni != null && Info.infoList.size() == 0) {
					if ((Menu.menuCmdList.size() >= 0
							&& Win.state == Win.GAME_NORMAL
							&& Win.state != Win.GAME_MAINMENU
					)
							|| Win.scriptMenu != null
							|| Menu.menuCmdList.size() == 2) {
						// 画虚拟键盘
						touchAni.drawAnimation(g, gameWidth / 2, gameHeight, 0,
								0);
						// 点击时出现某方向大图标
						if (touchUIID != -1) {
							// Direction ids 0 to 3 map to highlight frames 4 to 7, for example id
							// 2 to frame 6; diagonals 7 to 10 map to frames 8 to 11.
							if (touchUIID >= 0 && touchUIID <= 3) {
								touchAni.drawAnimation(g, gameWidth / 2,
										gameHeight, touchUIID + 4, 0);
							}

							if (touchUIID >= 7 && touchUIID <= 10) {
								touchAni.drawAnimation(g, gameWidth / 2,
										gameHeight, touchUIID + 1, 0);
							}
						}

					}
					
					// Frame 1 appears only in GAME_NORMAL with no menu, frame 3 while OK is held,
					// and frame 2 while a menu is open in normal play or on the main menu with two
					// menus.
					if (Menu.menuCmdList.size() == 0
					&& Win.state == Win.GAME_NORMAL)				
					{
						touchAni.drawAnimation(g, gameWidth / 2, gameHeight, 1,
								0);
					}

					if (XMidlet.gameWin.kOK)
						touchAni.drawAnimation(g, gameWidth / 2, gameHeight, 3,
								0);
					if (((Menu.menuCmdList.size() > 0 && Win.state == Win.GAME_NORMAL) || (Win.state == Win.GAME_MAINMENU && Menu.menuCmdList
							.size() == 2)))
						touchAni.drawAnimation(g, gameWidth / 2, gameHeight, 2,
								0);
				}

			}
		}

		g.setColor(0xffffff);

		if (actionUpTime > 0) {
			actionUpTime--;
			if (actionUpTime == 0) {
				touchUIID = -1;
			}

		}

		// Re-read each frame so that a resize takes effect; the whole buffer is stretched to the
		// whole view regardless of aspect ratio.
		viewWidth = getWidth();
		viewHeight = getHeight();
		android.graphics.Rect srcR = new android.graphics.Rect(0, 0,
				buffImg.getWidth(), buffImg.getHeight());
		android.graphics.Rect srcD = new android.graphics.Rect(0, 0, viewWidth,
				viewHeight);
		canvas.drawBitmap(buffImg.getBitmap(), srcR, srcD, paint);

	}

	public static boolean isRun = false;

	public void draw() {
		// 锁定屏幕
		Canvas c = sfh.lockCanvas();
		// Any exception from doDraw skips the rest of the frame, but finally still posts a
		// non-null canvas so the surface is not left locked.
		try {
			// 绘制
			doDraw(c);
		} catch (Exception e) {
			return;
		} finally {
			if (c != null) {
				// 并提交改变
				sfh.unlockCanvasAndPost(c);
			}
		}
	}

	@Override
	public void run() {
		while (isRun) {

			long startTime = System.currentTimeMillis();
			gameRunTime++;
			if (gameRunTime > 999999)
				gameRunTime = 0;
			draw();
			// Yields until 60 ms have passed since the frame began; a slower frame proceeds at
			// once with no wait.
			while ((System.currentTimeMillis() - startTime) < GAME_FPS) {
				// 如果剩余时间过多，该线程直接先放弃处理器，进行让步
				Thread.yield();
			}

			GameMain.sendRun();
		}
	}

	public void keyPressed(int keyCode) {

		System.out.println("按=====" + keyCode);
		// Key events are forwarded only once the game has been created in doDraw.
		if (xm != null) {

			XMidlet.gameWin.keyPressed(keyCode);

		}
	}

	public void keyReleased(int keyCode) {
		System.out.println("松=====" + keyCode);
		if (xm != null) {
			XMidlet.gameWin.keyReleased(keyCode);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		System.out.println("焦点改变时!!");
		// Fires on both gaining and losing focus, but not during the first 10 frames after launch.
		if (XMidlet.gameWin != null && gameRunTime > 10)
			XMidlet.gameWin.hideNotify();

	}

}
