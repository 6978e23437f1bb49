package lx.game;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Win
  extends MCanvas
  implements Runnable
{
  public static byte state = -100;
  
  static int gameTimes;
  
  static Image gameIco1;
  
  static Image gameIco2;
  
  int startGameID;
  
  int startGameTm;
  
  static Info helpInfo;
  
  static Info aboutInfo;
  
  static Info smsBuy;
  
  static boolean musicOff = true;
  
  static boolean music;
  
  static int[] playArray;
  
  static int playShowMax;
  
  Info armInfo;
  
  static Plays[] role = new Plays[3];
  
  static Vector vSprite = new Vector();
  
  static Vector vScript = new Vector();
  
  static Vector vScriptVar = new Vector();
  
  public static Menu scriptMenu;
  
  static int scriptPoint;
  
  static int script_state;
  
  static int scriptEnd = -1;
  
  static Animation[] spriteEffect = new Animation[3];
  
  static MinMessage mMsg = new MinMessage();
  
  static boolean showGo = false;
  
  static int showGoX;
  
  static int showGoY;
  
  Animation gogogo;

  static Image effsufferImg;
  static Image actEffImg;
  
  static String screenName;
  
  static int screenNameTime;
  
  Image[] logo;
  
  int[] logoColor;
  
  int logoID;
  
  int logoTime;
  
  Image mainImg;
  
  Plays roleBar;
  
  Plays keyBar;
  
  int keyTime;
  
  Plays npcBar;
  
  static Plays hpNpc;
  
  static int showNpcHandX;
  
  static int showNpcHandY;
  
  static boolean showNpcHand = false;
  
  static int npcUpdataNum;
  
  static boolean npcUpdata;
  
  static int showNpcMax;
  
  boolean scriptWait;
  
  public int keyPointX2;
  
  public int keyPointY2;
  
  public int showPointTime;
  
  int scriptWaitTime;
  
  Image qqlogoimg;
  
  static byte oldState;
  
  public static boolean keyLock = false;
  
  Menu smsMenu;
  
  static Vector attackNumList = new Vector();
  
  static int showLevel = 2;
  
  static int npcNum;
  
  public static boolean aniKey = false;
  
  static Vector scriptXY = new Vector();
  
  static boolean mapIsPass;
  
  static int breakColorTime = 0;
  
  ColorFont showString;
  
  public int showTxtY;
  
  static int x;
  
  static int y;
  
  public static void resetClip(Graphics g)
  {
    g.setClip(0, 0, gameWidth, gameHeight);
  }
  
  @Override
  public void paint(Graphics g)
  {
    g.setFont(font);
    g.setClip(0, 0, gameWidth, gameHeight + 40);
    g.setColor(0);
    g.fillRect(0, 0, gameWidth, gameHeight + 40);
    g.setColor(16777215);
    // The clip is first widened 40 pixels below the game area so that strip is also cleared to
    // black, then narrowed back so no scene drawing spills into it.
    g.setClip(0, 0, gameWidth, gameHeight);
    String ism;
    switch (state)
    {
    case 29: 
      String nn = "触摸屏幕返回";
      drawString(g, nn, (gameWidth - stringWidth(nn)) / 2, gameHeight / 2, 0);
      break;
    case 2: 
    case 4: 
    case 3: 
    case 8: 
    case 10: 
    case 18: 
    case 19: 
    case 12: 
    case 13: 
    case 21: 
    case 20: 
    case 14: 
    case 16: 
    case 30: 
    case 31: 
    case 32: 
    case 34: 
    case 35: 
      if (state == 2) {
        runGame();
      }
      effBlack(g);
      int showNpcMaxX = 99999;
      for (int i = 0; i < vSprite.size(); i++)
      {
        Animation an = (Animation)vSprite.elementAt(i);
        if ((an != null) && (an.tp != 0))
        {
          Praticle ptl = (Praticle)an;
          if (ptl != null)
          {
            ptl.praticleUpdate();
            if (ptl.dead)
            {
              // Decrementing i after removal keeps the next element from being skipped.
              vSprite.removeElementAt(i--);
            }
          }
        }
        else
        {
          Plays pal = (Plays)an;
          if (pal != null)
          {
            // A nonzero numbATime or numbBTime delays upData until its counter passes it. With
            // numbATime 3, upData runs on the fourth frame and the delay is cleared. If both
            // expire in one frame, upData runs twice.
            if ((pal.numbATime == 0) && (pal.numbBTime == 0))
            {
              pal.upData();
            }
            else
            {
              if (pal.numbATime != 0) {
                pal.numbATimeNum += 1;
              }
              if (pal.numbATimeNum > pal.numbATime)
              {
                pal.numbATimeNum = 0;
                pal.numbATime = 0;
                pal.upData();
              }
              if (pal.numbBTime != 0) {
                pal.numbBTimeNum += 1;
              }
              if (pal.numbBTimeNum > pal.numbBTime)
              {
                pal.numbBTimeNum = 0;
                pal.numbBTime = 0;
                pal.upData();
              }
            }
            // Nearest-NPC tracking and removal of isDell sprites happen only while npcUpdataNum is
            // 0.
            if (npcUpdataNum == 0) {
              if (pal.npcType == 1)
              {
                int xsize = abs(pal.mapx - role[0].mapx);
                if (xsize < showNpcMaxX)
                {
                  showNpcMaxX = xsize;
                  showNpcHandX = pal.mapx;
                  showNpcHandY = pal.mapy;
                }
                if (pal.isDell)
                {
                  // An npcType 1 sprite marked isDell is removed only once its scriptState is
                  // already 0. Otherwise scriptState is zeroed and removal waits a frame.
                  if (pal.scriptState == 0) {
                    vSprite.removeElementAt(i--);
                    setDoor();
                  }
                  pal.scriptState = 0;
                }
              }
              else
              {
                if (pal.isDell) {
                  vSprite.removeElementAt(i--);
                }
              }
            }
          }
        }
      }
      if (isShowMap()) {
    	  drawMap(g);
      }
      drawScreenBreak(g);
      // Both arrays are sized to every sprite, but only the first showMax entries are filled.
      // Plays off screen are left out; particles are always included.
      int[] sp_y_data = new int[vSprite.size()];
      int[] spdata = new int[vSprite.size()];
      int showMax = 0;
      showNpcMax = 0;
      for (int i = 0; i < vSprite.size(); i++)
      {
        Animation an = (Animation)vSprite.elementAt(i);
        if (an.tp == 0)
        {
          Plays spr = (Plays)an;
          if (isSpriteAtScreen(spr))
          {
            switch (spr.layer)
            {
            case -1: 
              sp_y_data[showMax] = (spr.mapy - gameHeight);
              break;
            case 0: 
              sp_y_data[showMax] = spr.mapy;
              break;
            case 1: 
              sp_y_data[showMax] = (spr.mapy + gameHeight);
            }
            spdata[showMax] = i;
            showMax++;
          }
          if ((isSpriteAtScreen2(spr)) && (spr.npcType == 1)) {
            showNpcMax++;
          }
        }
        else
        {
          Praticle ptl = (Praticle)an;
          switch (ptl.layer)
          {
          case -1: 
            sp_y_data[showMax] = (ptl.y - gameHeight);
            break;
          case 0: 
            sp_y_data[showMax] = ptl.y;
            break;
          case 1: 
            sp_y_data[showMax] = (ptl.y + gameHeight);
          }
          spdata[showMax] = i;
          showMax++;
        }
      }
      // sort the visible sprites by depth, largest first
      int iPos;
      for (int i = 0; i < showMax - 1; i++)
      {
        int iTemp = sp_y_data[i];
        int iSpTemp = spdata[i];
        iPos = i;
        for (int j = i + 1; j < showMax; j++) {
          if (sp_y_data[j] > iTemp)
          {
            iTemp = sp_y_data[j];
            iSpTemp = spdata[j];
            iPos = j;
          }
        }
        sp_y_data[iPos] = sp_y_data[i];
        sp_y_data[i] = iTemp;
        spdata[iPos] = spdata[i];
        spdata[i] = iSpTemp;
      }
      // Only the first playShowMax entries of playArray are meaningful.
      playArray = spdata;
      playShowMax = showMax;
      for (int i = showMax - 1; i >= 0; i--) {
        // Each stored index is checked against the current vector size before it is used.
        if (spdata[i] < vSprite.size())
        {
          Animation an = (Animation)vSprite.elementAt(spdata[i]);
          if (an.tp == 0)
          {
            Plays spr = (Plays)an;
            spr.draw(g);
          }
          else
          {
            Praticle ptl = (Praticle)an;
            ptl.draw(g);
          }
        }
      }
      for (int i = showMax - 1; i >= 0; i--) {
        if (spdata[i] < vSprite.size())
        {
          Animation an = (Animation)vSprite.elementAt(spdata[i]);
          if (an.tp == 0)
          {
            Plays spr = (Plays)an;
            spr.say(g);
          }
        }
      }
      if (mMsg != null) {
    	  MinMessage.draw(g, 0, 75);
      }
      drawAttackNum(g);
      drawScreenEffect(g);
      drawBatter(g);
      effSuffer(g);
      drawBar(g);
      spriteIDcheck(g);
      updateSwing(g);
      if (scriptMenu != null) {
    	  scriptMenu.draw(g);
      }
      if (smsMenu != null) {
    	  smsMenu.draw(g);
      }
      drawScreenName(g);
      backMap(g);
      effAct(g);
      // While kOK is held, key code 53 (Canvas.KEY_NUM5) is fed to the role every frame.
      if (kOK) {
        roleKeyPressed(53);
      }
      break;
    case 0: 
      g.setColor(16777215);
      g.fillRect(0, 0, gameWidth, gameHeight);
      if (logo != null)
      {
        if (logo[logoID] != null)
        {
          // logoColor may be shorter than logo. Logos past its end are drawn without a background
          // fill.
          if (logoID < logoColor.length)
          {
            g.setColor(logoColor[logoID]);
            g.fillRect(0, 0, gameWidth, gameHeight);
          }
          g.drawImage(logo[logoID], (gameWidth - logo[logoID].getWidth()) / 2, (gameHeight - logo[logoID].getHeight()) / 2, 0);
        }
        // Each logo shows for 20 frames. With 3 logos the sequence ends at frame 60, when logoID
        // has just reached 3, and the state changes in that same frame.
        logoTime += 1;
        if (logoTime % 20 == 0) {
          logoID += 1;
        }
        if (logoTime >= logo.length * 20)
        {
          if (musicOff) {
            state = -1;
          } else {
            gotoMainMenu();
          }
          for (int i = 0; i < logo.length; i++) {
            logo[i] = null;
          }
        }
      }
      break;
    case 6: 
      aboutInfo.draw(g);
      return;
    case 17: 
      if (helpInfo != null) {
        helpInfo.draw(g);
      }
      return;
    case 22: 
      if (smsBuy != null) {
        smsBuy.draw(g);
      }
      break;
    case 11: 
      g.setColor(0);
      g.fillRect(0, 0, gameWidth, gameHeight);
      // The loading screen is drawn once before startGame runs on the second frame.
      if (startGameTm == 1)
      {
        state = 5;
        startGame(startGameID);
      }
      startGameTm += 1;
      drawLines(g, 0, 100, "加载中");
      break;
    case 5: 
      g.setColor(0);
      g.fillRect(0, 0, gameWidth, gameHeight);
      g.setColor(16711680);
      // These images load when the script reaches the entry just before scriptEnd.
      if (scriptPoint == scriptEnd - 1)
      {
        if (effsufferImg == null) {
        	effsufferImg = loadImageRes("/a1.png");
        }
        if (actEffImg == null) {
        	actEffImg = loadImageRes("/acteff.png");
        }
      }
      if ((vScriptVar != null) && (vScript.size() > 0))
      {
        int vMax = vScript.size() - 1;
        if (scriptEnd != -1) {
          vMax = scriptEnd;
        }
        drawLines(g, scriptPoint, vMax, "加载中");
      }
      break;
    case 33: 
      if (armInfo != null) {
        armInfo.draw(g);
      }
      break;
    case 7: 
      drawImageRect(g, 0, 0, gameWidth, gameHeight, 1);
      String ts = "音乐: ";
      if (music) {
        ts = ts + "开";
      } else {
        ts = ts + "关";
      }
      drawString(g, ts, (gameWidth - stringWidth(ts)) / 2, gameHeight / 2, 0);
      String bkstr = "返回";
      drawString(g, bkstr, gameWidth - stringWidth(bkstr) - 5, gameHeight - 20, 0);
      drawString(g, "设置", 5, gameHeight - 20, 0);
      return;
    case 1: 
      if (mainImg != null)
      {
        drawImage(g, mainImg, (gameWidth - mainImg.getWidth()) / 2, (gameHeight - mainImg.getHeight()) / 2, 0);
        if (qqlogoimg != null) {
          drawImage(g, qqlogoimg, 20, 20, 0);
        }
      }
      if (!aniKey)
      {
        String msg = "点击这里开始!";
        // keyTime moves every second frame and lifts the character at that index by half a line.
        // For this 7-character text it is shown while keyTime is below 12, hidden through 14, then
        // restarts.
        if (keyTime < msg.length() * 2 - 2) {
          for (int i = 0; i < msg.length(); i++) {
            if (keyTime == i) {
              drawStringRect(g, new StringBuilder(String.valueOf(msg.charAt(i))).toString(), gameWidth - stringWidth(msg) + fontW * i - 20, gameHeight - fontH * 2 - fontH / 2, 16711935, 0);
            } else {
              drawStringRect(g, new StringBuilder(String.valueOf(msg.charAt(i))).toString(), gameWidth - stringWidth(msg) + fontW * i - 20, gameHeight - fontH * 2, 16711935, 0);
            }
          }
        }
        if (gameTimes % 2 == 0) {
          keyTime += 1;
        }
        if (keyTime > msg.length() * 2) {
          keyTime = 0;
        }
      }
      break;
    case -1: 
      ism = "是否打开声音？";
      g.setColor(65280);
      g.setColor(16777215);
      drawString(g, ism, (gameWidth - stringWidth(ism)) / 2, gameHeight / 2, 0);
      drawString(g, "是", 5, gameHeight - fontH - 5, 0);
      drawString(g, "否", gameWidth - fontW - 5, gameHeight - fontH - 5, 0);
      break;
    case 25: 
      g.setColor(0);
      g.fillRect(0, 0, gameWidth, gameHeight);
      showString.draw(g, fontW * 2, gameHeight - showTxtY);
      g.setColor(16777215);
      // Holding OK scrolls 8 pixels a frame instead of 2. Once the text has passed the top,
      // oldState is restored.
      if (kOK) {
        showTxtY += 8;
      } else {
        showTxtY += 2;
      }
      if (showTxtY > gameHeight + showString.height)
      {
        state = oldState;
        script_state = 0;
      }
      break;
    case 15: 
      draw_Story(g);
      break;
    }
    // While isNotify is true, overlays, script commands and gameTimes do not advance.
    if (!isNotify())
    {
      if (state != 29) {
        Menu.drawMenuList(g);
      }
      drawSay(g);
      Info.drawInfoList(g);
      if (Message.msgList.size() > 0)
      {
        Message msg = (Message)Message.msgList.elementAt(0);
        msg.drawMessage(g);
      }
      SoftMessage.draw(g);
      runCommand();
      gameTimes++;
      // When the wait expires, runCommand runs a second time in the same frame.
      if ((scriptWait) && (scriptWaitTime > 0))
      {
        scriptWaitTime -= 1;
        if (scriptWaitTime <= 0)
        {
          scriptWait = false;
          scriptWaitTime = 0;
          script_state = 0;
          runCommand();
        }
      }
    }
    if (showPointTime > 0)
    {
      showPointTime -= 2;
      // The ring grows as showPointTime falls by 2. At 6 it is 8 by 4 pixels, and at 0 it is 20 by
      // 10, centred on the key point.
      int pw = 20 - showPointTime * 2;
      int ph = 10 - showPointTime;
      int px = keyPointX2 - pw / 2;
      int py = keyPointY2 - ph / 2;
      g.setColor(4672511);
      g.drawArc(px, py, pw, ph, 0, 360);
    }
  }
  
  public boolean isShowMap()
  {
    // A breakColorTime of -1 hides the map, just as positive values do.
    return (breakColorTime <= 0) && (breakColorTime != -1);
  }
  
  public static void addAttackNum(int type, int px, int py, int num, int power, int aID)
  {
    // Entry layout: 0 type, 1 x, 2 y, 3 value or frame counter, 4 rise offset or action, 5
    // computed frame, 6 effect index.
    int[] ts = new int[7];
    ts[0] = type;
    ts[1] = px;
    ts[2] = py;
    ts[3] = num;
    ts[4] = power;
    ts[6] = aID;
    attackNumList.addElement(ts);
  }
  
  public static void drawAttackNum(Graphics g)
  {
    for (int i = 0; i < attackNumList.size(); i++)
    {
      int[] ts = (int[])attackNumList.elementAt(i);
      int type = ts[0];
      switch (type)
      {
      case 0: 
        StringBuffer sb = new StringBuffer();
        sb.append("-");
        sb.append(ts[3]);
        String num = sb.toString();
        // Width is estimated at 9 pixels a character and the number is kept fully on screen.
        int nw = num.length() * 9;
        int nx = x + ts[1] - nw / 2;
        if (nx < 0) {
          nx = 0;
        }
        if (nx > gameWidth - nw) {
          nx = gameWidth - nw;
        }
        drawImageNum(g, num, nx, y + ts[2] - ts[4], 3);
        // The number rises 4 pixels a frame from its starting offset. From 0 it is drawn 6 times,
        // at 0 through 20.
        ts[4] += 4;
        if (ts[4] > 20) {
          attackNumList.removeElementAt(i--);
        }
        break;
      case 1: 
        int aID = ts[6];
        // An out-of-range effect index returns from the whole method, so later entries are not
        // drawn this frame.
        if (isArrayOut(aID, spriteEffect)) {
          return;
        }
        if (spriteEffect != null)
        {
            ts[5] = spriteEffect[aID].getActionFrameID(ts[4], ts[3]);
            spriteEffect[aID].draw(g, x + ts[1], y + ts[2], ts[5], spriteEffect[aID].img, 0);
        }
        // Effect frames stop advancing while NPCs are updating.
        if ((!npcUpdata) && (npcUpdataNum <= 0)) {
          ts[3] += 1;
          if (ts[3] >= spriteEffect[aID].getActionSize(ts[4])) {
            attackNumList.removeElementAt(i--);
          }
        }
        break;
      }
    }
  }
  
  public static boolean isSpriteAtScreen(Plays spr)
  {
    // The visible test allows half a screen width horizontally and 80 pixels vertically beyond the
    // view. Camera offsets are compared by absolute value.
    int mx = gameWidth / 2;
    int my = 80;
    int ax = abs(x);
    int ay = abs(y);
    if ((spr.mapx + spr.bodyWidth + mx > ax) && (spr.mapy + spr.bodyHeight + my > ay) && (spr.mapx < gameWidth + ax + mx) && (spr.mapy < gameHeight + ay + my)) {
      return true;
    }
    return false;
  }
  
  public static boolean isSpriteAtScreen2(Plays spr)
  {
    int mx = 20;
    int my = 20;
    int ax = abs(x);
    int ay = abs(y);
    if ((spr.mapx + spr.bodyWidth + mx > ax) && (spr.mapy + spr.bodyHeight + my > ay) && (spr.mapx < gameWidth + ax + mx) && (spr.mapy < gameHeight + ay + my)) {
      return true;
    }
    return false;
  }
  
  public static int getAttack1(int attack, int defend)
  {
    // With defend 300, DR is 9. Attack 1000 then gives 91 plus up to 9. A negative result falls
    // back to abs(attack).
    int DR = defend * 10 / (defend / 10 + 300);
    int atk = (100 - DR) * attack / 1000;
    if (atk < 0) {
      atk = Math.abs(attack);
    }
    return atk + getRandom(0, atk * 10 / 100);
  }
  
  public static int getAttack2(int attack, int defend)
  {
    // With defend 300, DR is 50. Attack 1000 then gives 50 plus up to 2.
    int DR = defend * 100 / (defend + 300);
    int atk = (100 - DR) * attack / 1000;
    if (atk < 0) {
      atk = Math.abs(attack);
    }
    return atk + getRandom(0, atk * 5 / 100);
  }
  
  public static int getAttack(int attack, int defend)
  {
    // With defend 300, DR is 50. Attack 1000 then gives 500 plus up to 25.
    int DR = defend * 100 / (defend + 300);
    int atk = attack - attack * DR / 100;
    return atk + getRandom(0, atk * 5 / 100);
  }
  
  public void drawScreenName(Graphics g)
  {
    if (screenNameTime > 0)
    {
      screenNameTime -= 1;
      // The banner is right aligned, with one font width of padding on each side.
      int tw = stringWidth(screenName) + fontW * 2;
      int th = fontH * 2;
      drawImageRect(g, gameWidth - tw, 0, tw, th, 0);
      g.setColor(16711935);
      drawString(g, screenName, gameWidth - tw + fontW, fontH / 2, 0);
    }
  }
  
  public void drawBar(Graphics g)
  {
    if (breakColorTime <= 0) {
      drawHeand(g);
    }
  }
  
  public void drawHeand(Graphics g)
  {
    // The HUD is hidden while keys are locked or menu commands are pending.
    if ((keyLock) || (Menu.menuCmdList.size() > 0)) {
      return;
    }
    if ((roleBar != null) && (showLevel >= 0))
    {
      roleBar.draw(g, 0, 0);
      roleBar.drawData(g, 0, 0, roleBar);
      // The hand shows when NPCs exist but none are near the screen, or when it is forced and no
      // go arrow is shown. Only x is clamped, to 6 pixels inside the edges.
      if (((showNpcMax == 0) && (npcNum > 0)) || ((showNpcHand) && (!showGo)))
      {
        int dx = showNpcHandX + x;
        int dy = showNpcHandY + y;
        if (dx > gameWidth) {
          dx = gameWidth - 6;
        }
        if (dx < 0) {
          dx = 6;
        }
        roleBar.drawAnimation(g, dx, dy, 3, 0);
      }
      if (showGo)
      {
        drawShowGo(g, showGoX + x, showGoY + y);
      }
      else if (mapIsPass)
      {
        // The nearest script point is chosen by horizontal distance alone. 99999 means none was
        // found.
        int max = 99999;
        int gx = 0;
        int gy = 0;
        for (int i = 0; i < scriptXY.size(); i++)
        {
          int[] txy = (int[])scriptXY.elementAt(i);
          int mx = abs(txy[0] - role[0].mapx);
          if (mx < max)
          {
            max = mx;
            gx = txy[0] + x;
            gy = txy[1] + y;
          }
        }
        if (max != 99999) {
          drawShowGo(g, gx, gy);
        }
      }
    }
    if ((keyBar != null) && (showLevel >= 1))
    {
      keyBar.draw(g, gameWidth / 2, gameHeight);
      keyBar.drawData(g, gameWidth / 2, gameHeight, keyBar);
      keyBar.upData();
      npcScriptRun(keyBar);
      if ((gameIco1 != null) && (gameIco2 != null))
      {
        g.drawImage(gameIco1, 0, gameHeight - gameIco1.getHeight(), 0);
        g.drawImage(gameIco2, gameWidth - gameIco2.getWidth(), gameHeight - gameIco2.getHeight(), 0);
      }
    }
    if (showLevel >= 2) {
      drawNpcBar(g);
    }
  }
  
  public void drawShowGo(Graphics g, int gx, int gy)
  {
    int arrowX;
    // The arrow sits 35 pixels from the target on the side facing the role, kept 30 pixels inside
    // each edge.
    if (gx < role[0].mapx + x)
    {
      gogogo.setAction(1);
      arrowX = gx + 35;
    }
    else
    {
      gogogo.setAction(0);
      arrowX = gx - 35;
    }
    if (arrowX < 30) {
      arrowX = 30;
    }
    int clampedX = arrowX + 30 > gameWidth ? gameWidth - 30 : arrowX;
    gogogo.draw(g, clampedX, gy);
    gogogo.update();
  }
  
  public void drawNpcBar(Graphics g)
  {
    if ((hpNpc != null) && (hpNpc.hp > 0) && (isSpriteAtScreen(hpNpc)))
    {
      int hpX = gameWidth / 2;
      int hpY = gameHeight - 40;
      if (npcBar != null)
      {
        if (hpNpc.maxHp >= 2000) {
          npcBar.setAction(2);
        } else {
          npcBar.setAction(4);
        }
        npcBar.draw(g, hpX, hpY);
        npcBar.drawData(g, hpX, hpY, npcBar);
      }
      if (hpNpc.showHp > 0)
      {
        int max = 2000;
        if (hpNpc.maxHp < 2000) {
          max = hpNpc.maxHp;
        }
        // HP is shown modulo 2000 across a 215-pixel bar starting at hpX minus 106. With maxHp
        // 5000 and hp 4500, the marker is 500 * 215 / 2000 = 53 pixels in.
        int sHp = hpNpc.showHp % 2000;
        int hpIndex = hpNpc.hp % 2000 * 215 / max;
        int showHpIndex = sHp * 215 / max;
        g.setColor(16492455);
        g.fillRect(hpX - 106 + hpIndex, hpY - 7, showHpIndex, 13);
      }
      g.setColor(16777215);
      drawString(g, hpNpc.npcName, hpX - stringWidth(hpNpc.npcName) / 2, hpY - 6, 0);
    }
  }
}
