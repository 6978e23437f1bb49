/*
 * Scrolls a large tiled map through an off-screen buffer a little larger than the screen, which is
 * treated as wrapping in both directions so that only the tile column or row that comes into view
 * is redrawn. setMap stores the tile image and the index and flip arrays, derives the scroll
 * limits and fills the buffer with initBuffer. scroll moves the offset and calls updateBuffer,
 * which steps carx or cary by one tile and repaints the entering strip with copyBufferX or
 * copyBufferY. darwMap cuts the buffer at the offset and draws four pieces so the wrapped content
 * reads as one picture. setMap must run before any scrolling or drawing.
 */
package lx.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CarmackMapBuffer {
	// 放置整个二维地图行列
	private byte mapArray[][];
	private byte mapFlip[][];
	private int mapWNum;
	private int mapHNum;
	// 当前地图的绘制偏移
	public int mapOffx;
	public int mapOffy;
	private int bufW;
	private int bufH;

	boolean op = true;
	private final int scrWidth;
	private final int scrHeight;
	// 卡马克使用的单元缓冲区各一份
	private int titleSize;
	private final int buffSize;
	private final int bufWidth;
	private final int bufHeight;
	private final int carTitleWidthNum;
	private final int carTitleHeightNum;
	private Image mapImage;
	private int imageTitleWidthNum;
	private Image carBuffer;
	private Graphics carGp;
	// 卡马克跟踪玩家的单元方块在地图中的位置
	public int carx;
	public int cary;

	public CarmackMapBuffer(int scrW, int scrH, int titleSize) {
		this.scrWidth = scrW;
		this.scrHeight = scrH;
		this.titleSize = titleSize;
		// Two tiles of slack beyond the area that covers the screen, so there is room for the
		// strip being replaced.
		buffSize = titleSize * 2;
		// 计算缓冲区真正的大小，必须为单元方块宽高的整数倍
		int temp = 0;
		// Rounds the screen width up to whole tiles, e.g. width 180 with 16 px tiles stops at 192,
		// giving bufWidth 224 and 14 buffer columns.
		for (; temp < scrWidth; temp += titleSize);
		bufWidth = temp + buffSize;
		for (temp = 0; temp < scrHeight; temp += titleSize);
		bufHeight = temp + buffSize;

		// 计算放置卡马克单元的行列
		carTitleWidthNum = bufWidth / titleSize;
		carTitleHeightNum = bufHeight / titleSize;
		// 创建缓冲区
		carBuffer = Image.createImage(bufWidth, bufHeight);
		carGp = carBuffer.getGraphics();
	}

	/**
	 * 设置地图图片与地图索引数组
	 */
	public void setMap(Image image, byte m[][], byte ma[][]) {
		// 传递地图图片，一般整块地图也就这么一张图
		this.mapImage = image;
		// 传递地图二维图索引数组信息，注意数组也应该仅仅是这张图才正确
		this.mapArray = m;
		// 传递翻转数组信息，某些地图可能使用了单元翻转
		this.mapFlip = ma;
		// 地图数组的高度
		mapHNum = mapArray.length;
		// 地图数组的宽度
		mapWNum = mapArray[0].length;
		// 计算在卡马克地图中的边界位置
		bufW = mapWNum * titleSize - scrWidth;
		// Largest offsets scroll accepts, the map's pixel size minus the screen, e.g. 40 columns
		// of 16 px on a 176 px screen gives 464.
		bufH = mapHNum * titleSize - scrHeight;
		// 计算地图图片中的地图单元的列数
		imageTitleWidthNum = image.getWidth() / titleSize;
		// 初始化缓冲区
		initBuffer();
	}

	/**
	 * 初始地图包信息
	 */
	public void initBuffer() {
		// 将一些不需要刷新的数据刷新到缓冲区中去
		for (int i = 0; i < carTitleHeightNum; i++) {
			for (int j = 0; j < carTitleWidthNum; j++) {

				// Each buffer cell gets the map cell with the same row and column, which matches
				// carx = cary = 0.
				int cx = getMapX(i, j);
				int cy = getMapY(i, j);
				int flip = getFlip(i, j);
				int x = j * titleSize;
				int y = i * titleSize;
				Win.drawRegion(carGp, mapImage, cx, cy, titleSize, titleSize,
						x, y, flip);
			}
		}
	}

	/**
	 * 初始地图包信息
	 */
	public void initBuffer(int offx, int offy) {
		// 将一些不需要刷新的数据刷新到缓冲区中去
		for (int i = offy; i < carTitleHeightNum; i++) {
			for (int j = offx; j < carTitleWidthNum; j++) {
				int cx = getMapX(i, j);
				int cy = getMapY(i, j);
				int flip = getFlip(i, j);
				int x = j * titleSize;
				int y = i * titleSize;
				Win.drawRegion(carGp, mapImage, cx, cy, titleSize, titleSize,
						x, y, flip);
			}
		}
	}

	// 绘制卡马克地图
	public void darwMap(Graphics g, int x, int y) {
		// 拉伸四块缓冲区，并输出
		int tempx = mapOffx % bufWidth;
		int tempy = mapOffy % bufHeight;

		int rightWidth = bufWidth - tempx;
		int rightHeight = bufHeight - tempy;
		// 画左上角
		Win.drawRegion(g, carBuffer, tempx, tempy, rightWidth, rightHeight, x,
				y, 0);
		// 画右上角
		Win.drawRegion(g, carBuffer, 0, tempy, scrWidth - rightWidth,
				rightHeight, x + rightWidth, y, 0);
		// 画左下角
		Win.drawRegion(g, carBuffer, tempx, 0, rightWidth, scrHeight
				- rightHeight, x, y + rightHeight, 0);
		// 画右下角
		Win.drawRegion(g, carBuffer, 0, 0, scrWidth - rightWidth, scrHeight
				- rightHeight, x + rightWidth, y + rightHeight, 0);
	}

	// 地图的滚屏
	public void scroll(int x, int y) {
		int newX = x + mapOffx;
		int newY = y + mapOffy;
		// A negative target is dropped; a target past bufW pins mapOffx and skips the y check and
		// the buffer update for this call.
		if (newX >= 0 && newY >= 0) {
			if (newX > bufW) {
				mapOffx = bufW;
			} else if (newY > bufH) {
				mapOffy = bufH;
			} else if (op) {
				// 开始更新数据，各种计算
				updateBuffer(newX, newY);
			}
		}

	}

	/**
	 * carx and cary are the map pixel position of the buffer's first column and row; each call
	 * moves each of them by at most one tile.
	 */
	public void updateBuffer(int x, int y) {
		mapOffx = x;
		mapOffy = y;

		// 向左滑动
		if (x > carx + buffSize) {
			int indexMapLastX = getIndexBuffLastX();
			// Stops at the map's last column so no column beyond the array is loaded.
			if (indexMapLastX < mapWNum) {
				copyBufferX(indexMapLastX, getIndexCarY(), getTitleHeight(),
						getBufferCarX(), getBufferCarY());
				carx += titleSize;
			}

		}
		// 向右滑动
		if (x < carx) {
			// carx is lowered first so getIndexCarX names the column coming in on the left, and
			// getBufferCarX names the slot of the column leaving on the right.
			carx -= titleSize;
			copyBufferX(getIndexCarX(), getIndexCarY(), getTitleHeight(),
					getBufferCarX(), getBufferCarY());
		}
		// 向上滑动
		if (y > cary + buffSize) {
			int indexMapLastY = getIndexBuffLastY();
			if (indexMapLastY < mapHNum) {
				copyBufferY(getIndexCarX(), indexMapLastY, getTitelWidth(),
						getBufferCarX(), getBufferCarY());
				cary += titleSize;
			}

		}
		// 向下滑动
		if (y < cary) {
			cary -= titleSize;
			copyBufferY(getIndexCarX(), getIndexCarY(), getTitelWidth(),
					getBufferCarX(), getBufferCarY());
		}

	}

	private int getFlip(int row, int col) {
		return mapFlip != null && row >= 0 && col >= 0
				&& row < mapFlip.length && col < mapFlip[0].length ? mapFlip[row][col]
				: 0;
	}

	/**
	 * Tile indexes count from 1 and the sign is dropped; 0 yields -1 and cells outside the array
	 * yield 0. With 8 tiles per image row and 16 px tiles, index 10 gives x (9 % 8) * 16 = 16 and
	 * y (9 / 8) * 16 = 16.
	 */
	private int getMapX(int row, int col) {
		int result = 0;
		if (mapArray != null && row >= 0 && col >= 0
				&& row < mapArray.length && col < mapArray[0].length) {
			int index_x = Math.abs(mapArray[row][col]);
			result = (index_x == 0) ? -1 : ((index_x - 1) % imageTitleWidthNum)
					* titleSize;
		}
		return result;
	}

	private int getMapY(int row, int col) {
		int result = 0;
		if (mapArray != null && row >= 0 && col >= 0
				&& row < mapArray.length && col < mapArray[0].length) {
			int index_y = Math.abs(mapArray[row][col]);
			result = (index_y == 0) ? -1 : ((index_y - 1) / imageTitleWidthNum)
					* titleSize;
		}
		return result;
	}

	public Graphics getGraphics() {
		return carGp;
	}

	public Image getImage() {
		return carBuffer;
	}

	// 拷贝数据，x缓冲区从左到右数据的拷贝
	private void copyBufferX(int indexMapx, int indexMapy, int titleHeight,
			int destx, int desty) {
		int flip;
		// Buffer rows wrap, so the column is drawn in two runs: from desty to the buffer bottom,
		// then the remaining rows from y 0. With 10 rows of 16 px and cary 48, map rows +0 to +6
		// go to y 48 to 144 and rows +7 to +9 go to y 0 to 32.
		for (int j = 0; j < titleHeight; j++) {
			int mapImagex = getMapX(indexMapy + j, indexMapx);
			int mapImagey = getMapY(indexMapy + j, indexMapx);
			flip = getFlip(indexMapy + j, indexMapx);
			int vy = titleSize * j + desty;
			Win.drawRegion(carGp, mapImage, mapImagex, mapImagey, titleSize,
					titleSize, destx, vy, flip);
		}
		for (int k = titleHeight; k < carTitleHeightNum; k++) {
			int mapImagex = getMapX(indexMapy + k, indexMapx);
			int mapImagey = getMapY(indexMapy + k, indexMapx);
			flip = getFlip(indexMapy + k, indexMapx);
			int vy = (k - titleHeight) * titleSize;
			Win.drawRegion(carGp, mapImage, mapImagex, mapImagey, titleSize,
					titleSize, destx, vy, flip);
		}
	}

	// 拷贝数据，y缓冲区从上到下数据的拷贝
	private void copyBufferY(int indexMapx, int indexMapy, int titleWidth,
			int destx, int desty) {
		int flip;
		// Same two-run wrap as copyBufferX, across the buffer width for one map row.
		for (int i = 0; i < titleWidth; i++) {
			int mapImagex = getMapX(indexMapy, indexMapx + i);
			int mapImagey = getMapY(indexMapy, indexMapx + i);
			flip = getFlip(indexMapy, indexMapx + i);
			int vx = titleSize * i + destx;
			Win.drawRegion(carGp, mapImage, mapImagex, mapImagey, titleSize,
					titleSize, vx, desty, flip);
		}
		for (int k = titleWidth; k < carTitleWidthNum; k++) {
			int mapImagex = getMapX(indexMapy, indexMapx + k);
			int mapImagey = getMapY(indexMapy, indexMapx + k);
			flip = getFlip(indexMapy, indexMapx + k);
			int vx = (k - titleWidth) * titleSize;
			Win.drawRegion(carGp, mapImage, mapImagex, mapImagey, titleSize,
					titleSize, vx, desty, flip);
		}
	}
	private int getIndexCarX() {
		return carx / titleSize;
	}

	private int getIndexCarY() {
		return cary / titleSize;
	}

	private int getBufferCarX() {
		return carx % bufWidth;
	}

	private int getBufferCarY() {
		return cary % bufHeight;
	}

	/**
	 * Map column just past the buffer's right edge.
	 */
	private int getIndexBuffLastX() {
		return (carx + bufWidth) / titleSize;
	}

	private int getIndexBuffLastY() {
		return (cary + bufHeight) / titleSize;
	}

	/**
	 * Whole tile rows from cary's buffer slot down to the buffer bottom, the length of the first
	 * run in copyBufferX.
	 */
	private int getTitleHeight() {
		return ((bufHeight - cary % bufHeight) / titleSize);
	}

	private int getTitelWidth() {
		return ((bufWidth - carx % bufWidth) / titleSize);
	}

	// 重置地图位置并重新初始化缓冲区
	public void releaseRes() {
		// Back to the map origin with the buffer redrawn from there; the map from setMap must
		// already be set.
		mapOffx = 0;
		mapOffy = 0;
		carx = 0;
		cary = 0;
		initBuffer();
	}

}
