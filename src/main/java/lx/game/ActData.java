/*
 * Parses a big-endian binary animation file, held in a byte array, into rectangles, frames,
 * actions and per-frame menu items. The constructor stores the buffer and parses it at once.
 * setAction reads the sections in a fixed order: the rectangle table, the frames with their blue
 * and red boxes and parts, the action frame lists, then the menu items for each frame. All reads
 * go through readShort and readUTF, which share and advance readIndex, so the read order must
 * match the file layout exactly.
 */
package lx.game;

import java.util.Vector;

//绘制数据格式定义类
public class ActData {
	//帧数据表
	Frame[] frame;
	//动作数据
	Action[] action;
	//矩形数据
	Rection[] rect;
	//菜单数据
	MenuItem[] menu;
	
	/**
	 * Raw file bytes, read in sequence from readIndex, which starts at 0 and only moves forward.
	 */
	byte[] actionData;
	
	//当前指定读取的位置
	int readIndex;
	/**
	 * 绘制数据文件
	 */
	public ActData(byte[] buf) {
		actionData = buf;		//加入传来的文件数据
		// readIndex is never reset, so calling setAction a second time would continue from the end
		// of the first parse instead of starting over.
		setAction();		//加入解析方法
	}
	
	public void setAction(){
        int frameCount, i, j;
        int rectCount;
        int frameRectCount;
        int actCount = 0;
        int menuNum = 0;

        rectCount = readShort();
        rect = new Rection[rectCount];//矩形的数量
        for (i = 0; i < rectCount; i++) {//每个矩形的x，y，w，h赋值(共四个)
            rect[i] = new Rection();
            rect[i].x = readShort();
            rect[i].y = readShort();
            rect[i].w = readShort();
            rect[i].h = readShort();
        }

        frameCount = readShort();
        frame = new Frame[frameCount];//帧的数量
        for (i = 0; i < frameCount; i++) {
            // Each frame record is a part count, eight box shorts, then four shorts per part: 2
            // parts take 1+8+8 = 17 shorts.
            frameRectCount = readShort();//帧内矩形数量，之后是蓝盒与红盒(共八个值)
            frame[i] = new Frame();
            frame[i].blue.x = readShort();
            frame[i].blue.y = readShort();
            frame[i].blue.w = readShort();
            frame[i].blue.h = readShort();
            frame[i].red.x = readShort();
            frame[i].red.y = readShort();
            frame[i].red.w = readShort();
            frame[i].red.h = readShort();
            frame[i].frameID = new int[frameRectCount][];//第一层数组
            for (j = 0; j < frameRectCount; j++) {//每项四个值
                frame[i].frameID[j] = new int[4];
                frame[i].frameID[j][0] = readShort();
                frame[i].frameID[j][1] = readShort();
                frame[i].frameID[j][2] = readShort();
                frame[i].frameID[j][3] = readShort();
            }
        }

        actCount = readShort();//动画数
        action = new Action[actCount];//动画表
        for (i = 0; i < actCount; i++) {//每一个动作
            action[i] = new Action();//创建动作对象
            action[i].frameID = new int[readShort()];//动作的成员(帧)数量
            for (j = 0; j < action[i].frameID.length; j++) {
                action[i].frameID[j] = readShort();//动作帧读取
            }
        }

        //每帧的菜单项
        MenuItem mu;
        // The menu section holds one count per frame in frame order, so its length depends on the
        // frameCount read earlier.
        for (i = 0; i < frame.length; i++) {//帧的数量
            menuNum = readShort();//菜单项数量

            // Frames with zero menu items get no new Vector.
            if (menuNum > 0) {
                frame[i].menuList = new Vector();
            }

            for (j = 0; j < menuNum; j++) {
                mu = new MenuItem();
                mu.menuName = readUTF();//盒子名称

                mu.scriptValueName = readUTF();//脚本名字

                mu.type = readShort();//类型

                mu.rect = new Rection();
                //盒子的xywh
                mu.rect.x = readShort();
                mu.rect.y = readShort();
                mu.rect.w = readShort();
                mu.rect.h = readShort();

                mu.link[0] = readShort();//4 link
                mu.link[1] = readShort();
                mu.link[2] = readShort();
                mu.link[3] = readShort();
                // An all-zero link set means no links and is stored as four -1 values.
                if (mu.link[0] == 0 && mu.link[1] == 0 && mu.link[2] == 0 && mu.link[3] == 0) {
                    mu.link[0] = -1;
                    mu.link[1] = -1;
                    mu.link[2] = -1;
                    mu.link[3] = -1;
                }

                frame[i].menuList.addElement(mu);
            }
        }
    }
	
	public short readShort() {
        short h = 0;
        // When Win.isArrayOut reports readIndex out of range for the buffer, 0 is returned and
        // readIndex does not advance.
        if (Win.isArrayOut(readIndex, actionData)) {
            return h;
        }

        int h1 = (actionData[readIndex] & 0xff);
        int h2 = (actionData[readIndex + 1] & 0xff);
        // The high byte comes first: bytes 0x01 0x2C give 300, and bytes 0xFF 0xFE give -2 after
        // the short cast.
        h = (short) (h2 | (h1 << 8));
        readIndex += 2;
        return h;
    }

	//字符串的读取
    public String readUTF() {
        String ts = "";
        if (Win.isArrayOut(readIndex, actionData)) {
            return ts;
        }

        int h1 = (actionData[readIndex] & 0xff);
        int h2 = (actionData[readIndex + 1] & 0xff);
        // The length stays an unsigned int from 0 to 65535, so bytes 0x00 0x05 consume the next
        // five bytes as text.
        int length = (h2 | (h1 << 8));
        readIndex += 2;
        int offx = readIndex;
        // readIndex moves past the string before decoding, so a failed decode still keeps later
        // reads aligned.
        readIndex += length;
        try {
            ts = new String(actionData, offx, length, "UTF-8");
        } catch (Exception e) {
            // A length running past the buffer end makes the String constructor throw, and the
            // result is then null rather than empty.
            ts = null;
        }
        return ts;
    }
}
