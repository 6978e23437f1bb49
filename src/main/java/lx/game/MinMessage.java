/*
 * Keeps a shared list of short coloured notices, stacked upward from a base point. Each `draw`
 * call uses up one frame of every notice's 60-frame life.
 */
package lx.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MinMessage {
    static Vector messageMinList = new Vector();

    public static void draw(Graphics g, int x, int y) {
        for (int i = 0; i < messageMinList.size(); i++) {
            MinMsg mm = (MinMsg) messageMinList.elementAt(i);
            Win.drawStringRect(g, mm.txt, x, y - i * Win.fontH, mm.color,
                    0);
            mm.time--;
            if (mm.time <= 0) {
                // Stepping `i` back keeps the next notice from being skipped after a removal.
                messageMinList.removeElementAt(i--);
            }
        }
    }

    public void addMessage(String txt, int color) {
        MinMsg mm = new MinMsg(txt, 60, color);
        messageMinList.addElement(mm);
        // Dropping the oldest at four entries keeps at most three.
        if (messageMinList.size() >= 4) {
            messageMinList.removeElementAt(0);
        }
    }

    public void addMessage(String txt) {
        addMessage(txt, 0x084d8c);
    }

}
