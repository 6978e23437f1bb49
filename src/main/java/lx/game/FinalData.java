/*
 * Parses a binary table resource at "/data" plus the given name: a 5-byte header with column
 * count, row count and numeric field count, a width in bytes for each field, fixed-width rows of
 * big-endian numbers, then UTF-8 text holding the string columns and an optional item name list
 * after '^'. The constructor fills these fields and precomputes each field's byte offset inside a
 * row; getValue then reads one field of one row straight from data, and the level overload scales
 * it by ten percent.
 */
package lx.game;

import java.lang.reflect.Array;

public class FinalData {

	/**
	 * Returns the position of the first exact match within its text column, searching the columns
	 * in order, or -1.
	 */
	public int getIndex(String txt) {
		if (ArmTxt != null) {
			for (int i = 0; i < ArmTxt.length; i++) {
				for (int j = 0; j < ArmTxt[i].length; j++) {
					if (ArmTxt[i][j].equals(txt)) {
						return j;
					}
				}

			}
		}

		return -1;
	}

	public String getString(int x, int y) {
		return ArmTxt != null && x >= 0 && y >= 0 && x < ArmTxt.length
				&& y < ArmTxt[x].length ? ArmTxt[x][y] : null;
	}

	public int getValue(int ID, int item, int level) {
		int value = getValue(ID, item);
		
		int oldValue = value;
		// Integer tenth of the value: 95 gives 9, so level 0 returns 86, level 2 104, level 3 113,
		// and any other level 95.
		int tenth = value * 10 / 100;

		switch (level) {
		case 0:
			value -= tenth;
			break;

		case 2:
			value += tenth;
			break;

		case 3:
			value += tenth * 2;
			break;

		default:
			break;
		}

		// A positive value that went negative while being raised is set to 1.
		if (oldValue > 0 && value < 0) {
			value = 1;
		}

		return value;
	}

	public boolean getValueBoolean(int ID, int item) {
		return getValue(ID, item) != 0;
	}

	public int getValue(int ID, int item) {
		int valueOff = getDataOffset(item);
		// Rows are dataWidth bytes long: widths {1,2,4} give dataWidth 7, offsets {0,1,3} and
		// dataOffset 8, so row 2, field 2 starts at 14 + 3 + 8 = 25.
		int sx = dataWidth * ID + valueOff + dataOffset;
		int fieldWidth = dataLengthList[item];
		int value = 0;
		switch (fieldWidth) {
		case 1:
			// One-byte fields keep their sign; two-byte fields give -32768 to 32767; any width
			// other than 1, 2 or 4 reads as 0.
			value = data[sx] ;
			break;

		case 2:
			value = (data[sx] << 8 | data[sx + 1] & 0xff);
			break;

		case 4:
			value = (data[sx] & 0xff) << 24 | (data[sx + 1] & 0xff) << 16
					| (data[sx + 2] & 0xff) << 8 | (data[sx + 3] & 0xff);
			break;

		default:
			break;
		}
		return value;
	}

	public String getItemName(int id) {
		return itemName != null && id >= 0 && id < itemName.length ? itemName[id]
				: null;
	}

	private int getDataOffset(int item) {
		// Gives 0 until getDataOffsetSize has filled the table.
		return item >= 0 && dataLengthSize != null ? dataLengthSize[item] : 0;
	}

	private int getOffset(int item) {
		int offset = 0;
		for (int i = 0; i < dataLengthList.length; i++) {
			if (i == item) {
				return offset;
			} else {
				offset += dataLengthList[i];
			}
		}
		return 0;
	}

	private void getDataOffsetSize() {
		dataLengthSize = new int[dataLengthList.length];
		for (int i = 0; i < dataLengthList.length; i++) {
			dataLengthSize[i] = getOffset(i);
		}
	}

	int[] dataLengthSize;// 每一项数据的偏移位置
	byte[] dataLengthList;// 每一项数据的长度大小表
	int dataLength;// 数据项的个数
	int col;// 总列数
	int row;// 总行数
	int dataCol;// 数据列数
	int stringCol;// 字符串列数
	public String[][] ArmTxt;
	public String[] itemName; // 装备名称列表
	int dataOffset;// 数据所在偏移量
	int dataWidth;// 数据项的总长度

	public byte[] data;

	public FinalData(String dataFile) {
		String path = "/data" + dataFile;

		int HANDSIZE = 5;
		this.data = Win.loadRes(path);
		// Bytes 0-1 are the column count, 2-3 the row count and byte 4 the number of numeric
		// fields.
		col = (data[0] << 8 | data[1] & 0xff);
		row = (data[2] << 8 | data[3] & 0xff);
		dataLength = data[4];
		dataLengthList = new byte[dataLength];
		dataOffset = dataLength + HANDSIZE;
		for (int i = 0; i < dataLengthList.length; i++) {
			dataLengthList[i] = data[i + HANDSIZE];
			dataWidth += dataLengthList[i];
		}

		stringCol = col - dataLength;
		dataCol = col - stringCol;
		// Text starts after the header, the width list and all rows, with two more bytes passed
		// over.
		int StringoffSet = dataLength + HANDSIZE + row * dataWidth + 2;
		if ((data.length - StringoffSet) > 0) {
			try {
				String allTss = new String(data, StringoffSet, data.length
						- StringoffSet, "UTF-8");
				int offx = allTss.indexOf("^");
				String tss;
				// Only a '^' after the first character splits off the item name list; otherwise
				// all the text is string columns.
				if (offx > 0) {
					tss = allTss.substring(0, offx);
				} else {
					tss = allTss.substring(0, allTss.length());
				}

				if (offx > 0) {
					itemName = Win.getStrings(allTss.substring(offx + 1,
							allTss.length()), ';');
				}
				int sizes[] = { stringCol, row };
				// ArmTxt is indexed [string column][row]; only 1 to 4 string columns are filled,
				// other counts leave every entry null.
				ArmTxt = (String[][]) Array.newInstance(String.class, sizes);

				switch (stringCol) {
				case 1:
					Win.loadIniInfo(tss, ArmTxt[0], null, null, null, ';');
					break;

				case 2:
					Win.loadIniInfo(tss, ArmTxt[0], ArmTxt[1], null, null, ';');
					break;

				case 3:
					Win.loadIniInfo(tss, ArmTxt[0], ArmTxt[1], ArmTxt[2], null,
							';');
					break;

				case 4:
					Win.loadIniInfo(tss, ArmTxt[0], ArmTxt[1], ArmTxt[2],
							ArmTxt[3], ';');
					break;

				default:
					break;
				}
			} catch (Exception ex) {
				// On a parse error the text tables may stay null, and getString and getItemName
				// then return null.
				ex.printStackTrace();
			}

		}

		// Field offsets are computed even when there is no text section.
		getDataOffsetSize();

	}
}
