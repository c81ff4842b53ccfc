/*
 * Draws a scrolling tile map: map_Data gives a tile index per row and column, with -1 for an empty
 * cell, and mapImage is a tileset of cellW by cellH tiles, imageCol per row. x and y are the
 * screen position of the map's top-left corner, set from outside, and paint draws only the cells
 * that fall on the screenW by screenH screen, clipping each one.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TMap {
	private Image mapImage;
	private short map_Data[][];
	private int cellW;
	private int cellH;

	private int imageCol;
	private int screenW;
	private int screenH;
	private int x;
	private int y;
	private int mapW;
	private int mapH;

	public TMap(Image mapImage, short map_Data[][], int cellW, int cellH,
			int screenW, int screenH) {
		this.mapImage = mapImage;
		this.map_Data = map_Data;
		this.cellW = cellW;
		this.cellH = cellH;
		this.screenW = screenW;
		this.screenH = screenH;

		imageCol = mapImage.getWidth() / cellW;
		// 分别获得地图的尺寸
		mapH = map_Data.length * cellH;
		mapW = map_Data[0].length * cellW;
	}

	public void paint(Graphics g) {
		int startRow = -this.y / cellH;
		if (startRow <= 0) {
			startRow = 0;
		}
		int endRow = (-this.y + screenH) / cellH;
		if (endRow >= map_Data.length) {
			endRow = map_Data.length - 1;
		}

		int startCol = -this.x / cellW;
		if (startCol <= 0) {
			startCol = 0;
		}
		int endCol = (-this.x + screenW) / cellW;
		if (endCol >= map_Data[0].length) {
			endCol = map_Data[0].length - 1;
		}

		for (int i = endRow; i >= startRow; i--) {
			for (int j = endCol; j >= startCol; j--) {
				if (map_Data[i][j] == -1) {
					continue;
				}

				g.setClip(0, 0, screenW, screenH);
				g.clipRect(x + j * cellW, y + i * cellH, cellW, cellH);

				short m = map_Data[i][j];
				// The whole tileset is drawn shifted so the wanted tile lands in the clipped cell:
				// with imageCol 8 and 16-pixel cells, tile 10 is column 2, row 1, so ox = -32 and
				// oy = -16.
				int ox = -(m % imageCol) * cellW; // 需要图片x偏移量
				int oy = -(m / imageCol) * cellH;

				g.drawImage(mapImage, x + j * cellW + ox, y + i * cellH + oy, 0);
			}
		}
		g.setClip(0, 0, screenW, screenH);
	}

	public int getMapH() {
		return mapH;
	}

	public void setMapH(int mapH) {
		this.mapH = mapH;
	}

	public int getMapW() {
		return mapW;
	}

	public void setMapW(int mapW) {
		this.mapW = mapW;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
