/*
 * Queues on-screen notices in a shared Vector and shows only the head, one per draw call, until
 * its frame count runs out or its assigned key is pressed. A showTime of 0 becomes -1, which never
 * counts down, so such a notice leaves only by key.
 */
package lx.game;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 提示信息
 */
public class SoftMessage{
	
	ColorFont colorText;
	int time,key;
	public static  Vector msgList = new Vector();
	public SoftMessage(String txt,int showTime,int keyIndex) {
		colorText = new ColorFont(txt);
		time = showTime == 0 ? -1 : showTime;
		// Indexes 0 to 9 map to the number keys, and 10 and 11 map to the raw codes 6 and 7; any
		// other index leaves key at 0.
		switch (keyIndex) {
		case 0:key = Canvas.KEY_NUM0;break;
		case 1:key = Canvas.KEY_NUM1;break;
		case 2:key = Canvas.KEY_NUM2;break;
		case 3:key = Canvas.KEY_NUM3;break;
		case 4:key = Canvas.KEY_NUM4;break;
		case 5:key = Canvas.KEY_NUM5;break;
		case 6:key = Canvas.KEY_NUM6;break;
		case 7:key = Canvas.KEY_NUM7;break;
		case 8:key = Canvas.KEY_NUM8;break;
		case 9:key = Canvas.KEY_NUM9;break;
		case 10:key = 6;break;
		case 11:key = 7;break;
		}
	}
	public static void addMessage(String str){
		SoftMessage sm = new SoftMessage(str, 10, -1);
		SoftMessage.addMessage(sm);
	}
	public static void addMessage(SoftMessage sm){
		if(sm != null){
			// A message with time -2 works as a command to clear the queue rather than as an entry
			// in it.
			if(sm.time == -2){
				msgList.removeAllElements();
			}else{
				msgList.addElement(sm);
			}
		}
	}
	public static void draw(Graphics g){
		if(msgList.size() > 0){
			SoftMessage sm = (SoftMessage)msgList.elementAt(0);
			int smx = -4;
			int smy = Win.getNumCent(Win.gameHeight, 70); 
			Win.drawRect(g, smx, smy - 2, Win.gameWidth + 8, Win.fontC * 2);
			sm.colorText.draw(g, (Win.gameWidth - sm.colorText.width)/2, smy + Win.fontC/2);
			if(sm.time != -1) sm.time -- ;
			if(sm.time == 0) msgList.removeElementAt(0);
		}
	}
	public static void keyPressed(int keyCode) {
		if(msgList.size() > 0){
			SoftMessage sm = (SoftMessage)msgList.elementAt(0);
			if(sm.key == keyCode) msgList.removeElementAt(0);
		}
	}
}
