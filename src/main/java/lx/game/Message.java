/*
 * Shows the head of the shared queue `msgList` as a centred box that opens and closes over several
 * frames. Each `drawMessage` call is one frame, and `hideDialog` drops the head when the close
 * finishes. `dialogStr`, `dialogTimeMax` and a non-zero `diaSpeed` must be set before the first
 * draw.
 */
package lx.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Message {
    String[] dialogStr;
    String txt;
    int dialogTime, dialogTimeMax, diaSpeed;
    int dlogX, dlogY, dlogW, dlogH, dlogHT, maxW;
    static Vector msgList = new Vector();

    public void drawMessage(Graphics g) {
        if (msgList.size() > 0) {
            int ta = dialogTimeMax;
            int tb = dialogTimeMax;
            if (ta == -1) {
                ta = 40;
            }
            // The width is clamped to the game width, so it always ends up as the full width when
            // `fontW` is non-negative.
            dlogW = Win.gameWidth + 3 * Win.fontW;
            dlogH = (dialogStr.length + 1) * Win.fontC;
            if (dlogW > Win.gameWidth) {
                dlogW = Win.gameWidth;
            }
            if (dlogH > Win.gameHeight) {
                dlogH = Win.gameHeight;
            }
            dlogX = (Win.gameWidth - dlogW) / 2;
            dlogY = (Win.gameHeight) / 2;
            // Opening: each frame adds `dlogH/diaSpeed` while `diaSpeed` doubles up to 32. For
            // example, dlogH 100 grows 50, 75, 87, 93, 96, and so on until capped. With
            // `dialogTimeMax` set to -1, the box opens for 40 frames and then stays.
            if (dialogTime < ta) {
                dlogHT += (dlogH / diaSpeed);
            } else if (tb != -1) {
                // Closing restarts the step at half the height and shrinks the same way; the
                // message is removed once the height reaches 0 after the hold time.
                if (dialogTime == ta) {
                    diaSpeed = 2;
                }
                dlogHT -= (dlogH / diaSpeed);
                if (dialogTime > ta) {
                    if (dlogHT <= 0) {
                        hideDialog();
                        return;
                    }
                }
            }
            diaSpeed = diaSpeed * 2;
            if (diaSpeed >= 32) {
                diaSpeed = 32;
            }
            if (dlogHT >= dlogH) {
                dlogHT = dlogH;
            }
            if (dlogHT <= 1) {
                dlogHT = 1;
            }
            int tx = dlogX, ty = dlogY - dlogHT / 2;
            // The height is rounded down to even so the box stays centred on `dlogY`. For example,
            // 75 gives a top of `dlogY`-37 and a height of 74.
            int tw = dlogW, th = dlogHT / 2 * 2;
            Win.drawRect(g, tx, ty, tw, th);
            int sw = Win.stringWidth(dialogStr[0]);
            int sh = dialogStr.length * Win.fontC;
            // Every line starts at the x that centres the first line; clipping to the box reveals
            // the text as the box grows.
            int sx = tx + (tw - sw) / 2, sy = ((th - sh) / 2 + ty)
                    - (Win.fontH / 4);
            g.setColor(0xaaa987);
            g.setClip(tx, ty, tw, th);
            for (int i = 0; i < dialogStr.length; i++) {
                Win.drawString(g, dialogStr[i], sx, 5 + sy + i
                        * Win.fontC, 0);
            }
            dialogTime++;
            g.setClip(0, 0, Win.gameWidth, Win.gameHeight);
        }
    }

    /**
     * Resets the animation state and drops the queue head. When the queue empties,
     * `Win.script_state` and `Win.lockTime` are set.
     */
    public void hideDialog() {
        dialogTime = 0;
        diaSpeed = 2;
        dlogHT = 0;
        dialogStr = null;
        txt = null;
        msgList.removeElementAt(0);
        if (msgList.size() == 0) {
            Win.script_state = 0;
            Win.lockTime = 3;
        }
    }
}
