/*
 * Keeps payment-SMS settings in static fields and sends text messages through the Wireless
 * Messaging API. It also loads an LZSS-compressed string resource and splits '^'-separated text.
 * setSendInfo overwrites the defaults, and setScreen resets the send flags before passing
 * actionId2 to GameMain.ins.sendSMS.
 */
package lx.game;

import com.zenvalio.tom.pkmsys.GameMain;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SMSSender
{
	public static boolean ISshowLink1 = false, IsshowBBS = false;
	public static String about, sendContent = null, LinkName1 = null,
			BbsName = null, sendAdress = null, price = null, mySelf = null;

	public static String device = "";
	static String cpId = "001";
	static String gameId = "001";
	static String actionId = "01";
	public static String actionId2 = "01";
	static String eqpId = "101";
	static int fee = 2;
	public static String product = "【道具名称或产品名称】",
			cpMemo = "*******************(这里由cp来填写道具或者激活说明)。",
			cpTel = "010-12345678";

	public static String buyType = "01";

	public static int logoNum = 0;
	public static boolean startSend = false, isSendOK = false;
	public static int startSendTime = 0;
	public static boolean startSendThread = false;

	public static void init() {
		// Takes the trimmed text after the last comma of the fixed string as the device name.
		String devStr = ",N73";
		device = devStr.substring(devStr.lastIndexOf(',') + 1, devStr.length())
				.trim();
		System.out.println("device=" + device);
		print();
	}

	public static void initQQSMS() {
	}

	public static String getQQCenterUrl() {
		return "";
	}

	public static String getQQCenterName() {
		return "QQ游戏中心";
	}

	public static void initQQSend(String a, String b, int c) {
	}

	public static void sendQQSMS() {
	}

	/**
	 * True only when both strings are non-null and equal.
	 */
	public static boolean testDevice(String div) {
		boolean ok = false;
		if (device != null && div != null) {
			if (device.equals(div))
				ok = true;
		}
		return ok;
	}

	public static boolean sendSMS(String numberString, String messageString) {
		boolean yes = true;
		MessageConnection smsconn = null;
		try {
			numberString = "sms://" + numberString;
			System.out.println("号码=" + numberString);
			System.out.println("内容=" + messageString);
			smsconn = (MessageConnection) Connector.open(numberString);
			TextMessage txtmessage = (TextMessage) smsconn
					.newMessage(MessageConnection.TEXT_MESSAGE);
			txtmessage.setAddress(numberString);
			txtmessage.setPayloadText(messageString);
			smsconn.send(txtmessage);
		} catch (Exception e) {
			e.printStackTrace();
			yes = false;
		}

		if (smsconn != null) {
			try {
				smsconn.close();
				smsconn = null;
			} catch (Exception ioe) {
				ioe.printStackTrace();
				System.out.println("smsconn.close() error!!!");
			}
		} else {
			yes = false;
		}

		return yes;
	}

	public static boolean sendSMS() {
		return sendSMS("", "");
	}

	public static boolean getSendOK() {
		return isSendOK;
	}

	public static void setSendInfo(String cid, String gid, String aid,
			String eid, int fe, String pro, String cpmo, String ctel,
			String bType, int logo_num, String aid2) {
		// Only non-empty strings and a positive fee replace the current values, so null, "" or 0
		// keep the previous setting.
		if (cid != null && cid.length() > 0) {
			SMSSender.cpId = cid;
		}
		if (gid != null && gid.length() > 0) {
			SMSSender.gameId = gid;
		}
		if (aid != null && aid.length() > 0) {
			SMSSender.actionId = aid;
		}
		if (eid != null && eid.length() > 0) {
			SMSSender.eqpId = eid;
		}
		if (fe > 0) {
			SMSSender.fee = fe;
		}
		if (pro != null && pro.length() > 0) {
			SMSSender.product = pro;
		}
		if (cpmo != null && cpmo.length() > 0) {
			SMSSender.cpMemo = cpmo;
		}
		if (ctel != null && ctel.length() > 0) {
			SMSSender.cpTel = ctel;
		}
		if (bType != null && bType.length() > 0) {
			SMSSender.buyType = bType;
		}
		if (aid2 != null && aid2.length() > 0) {
			SMSSender.actionId2 = aid2;
		}
	}

	public static void setScreen() {
		System.out
				.println("sadfasdfasdfasdfasdddddddddddddddddddddddddddddddddddddddddd");
		Win.releaseWay();
		SMSSender.startSend = true;
		SMSSender.startSendTime = 0;
		SMSSender.isSendOK = false;
		GameMain.sendOff = false;
		GameMain.ins.sendSMS(Win.toInt(actionId2));
	}

	/**
	 * Reads a resource from the jar, LZSS-decompresses it and returns the
	 * UTF string that follows the first byte.
	 */
	public static String getSmsString(String fileName) {
		String result = null;
		try {
			// The stream is read twice: first to count the bytes, then to fill an array of exactly
			// that size.
			InputStream in = "".getClass().getResourceAsStream(fileName);
			int bnum = 0;
			while (in.read() != -1) {
				bnum++;
			}
			in.close();

			byte[] bb1 = new byte[bnum];
			in = "".getClass().getResourceAsStream(fileName);
			in.read(bb1);
			in.close();

			ByteArrayInputStream bin = new ByteArrayInputStream(bb1);
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			uncompress(bin, bout); // LZSS 解压
			byte[] bb2 = bout.toByteArray();
			bin.close();
			bout.close();
			ByteArrayInputStream bin1 = new ByteArrayInputStream(bb2);
			DataInputStream din = new DataInputStream(bin1);
			din.readByte();
			result = din.readUTF();
			din.close();
			bin1.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the number of bytes written, or -1 when nothing was produced. The ring buffer starts
	 * zero-filled, with the write position at N - F (4078).
	 */
	public static int uncompress(ByteArrayInputStream in, ByteArrayOutputStream out) {
		int flags, r, c;
		int pos = 0; // match position in the ring buffer
		int len = 0; // match length beyond the first byte
		int k = 0; // bytes of the current match copied so far
		int bufferIndex = 0;
		int bufferLength = 0;

		int N = 4096; // ring buffer size
		int F = 18; // upper limit for match_length
		int THRESHOLD = 2; // encode string into position and length

		byte[] text_buf = new byte[N + F - 1];
		int readIn = 0;

		r = 0;
		flags = 0;
		if (readIn == 0) {
			r = N - F;
			flags = 0;
		}
		while (true) {
			// Copies one byte of the current match per loop, len + 1 bytes in total, writing each
			// byte back into the ring buffer as well.
			if (readIn == 2 && k <= len) {
				c = text_buf[(pos + k) & (N - 1)];
				text_buf[r] = (byte) c;
				out.write((byte) c);
				bufferIndex++;
				r = (r + 1) & (N - 1);
				k++;
				bufferLength++;
			} else {
				// The high byte 0xff00 acts as a counter: after eight shifts bit 8 is clear, and
				// the next flag byte is read.
				flags >>>= 1;
				if ((flags & 0x100) == 0) {
					c = in.read();
					if (c == -1) {
						break;
					}

					flags = c | 0xff00;
				}

				// A flag bit of 1 means one literal byte follows; 0 means a two-byte back
				// reference.
				if ((flags & 1) == 1) {
					c = in.read();
					if (c != -1) {
						text_buf[r++] = (byte) c;
						r &= (N - 1);
						out.write((byte) c);
						bufferIndex++;
						bufferLength++;
						readIn = 1;
					} else {
						break;
					}
				} else {
					pos = in.read();
					if (pos != -1) {
						len = in.read();
						if (len != -1) {
							// The position gets 12 bits and the length the low nibble plus 2.
							// Example: bytes 0x10, 0x3A give pos 0x310 and len 12, so 13 bytes are
							// copied.
							pos |= (len & 0xf0) << 4;
							len = (len & 0xf) + THRESHOLD;
							k = 0;
							readIn = 2;
						} else {
							break;
						}
					} else {
						break;
					}
				}
			}
		}
		if (bufferLength == 0)
			bufferLength = -1;
		return bufferLength;
	}

	/**
	 * Collects the text before each '^'; text after the last '^' is not returned. Example: "a^b^c"
	 * gives ["a", "b"].
	 */
	public static String[] getInfos(String ss) {
		Vector vS = new Vector();
		int begin = 0;
		for (int i = 0; i < ss.length(); i++) {
			if (ss.charAt(i) == '^') {
				int end = i;
				String tmp = new String(ss.substring(begin == 0 ? 0 : begin + 1,
						end));
				vS.addElement(tmp);
				begin = i;
			}
		}
		String[] s = new String[vS.size()];
		for (int i = 0; i < vS.size(); i++) {
			s[i] = (String) vS.elementAt(i);
		}
		return s;
	}

	public static void print() {
	}
}
