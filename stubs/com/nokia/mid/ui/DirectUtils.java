package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the device vendor's DirectUtils, which no package registry serves: a working
 * replacement of the members Tools and TSpx call, done on MIDP 2.0 Graphics. Flips and rotations
 * go through drawRegion's transforms, polygons are filled pixel by pixel with their ARGB value,
 * and createImage returns an image filled with the ARGB value.
 */
public class DirectUtils {
	/** Where each Sprite transform sends the unit vectors: {x of (1,0), y of (1,0), x of (0,1), y of (0,1)}. */
	private static final int[][] TRANSFORMS = { { 1, 0, 0, 1 }, { 1, 0, 0, -1 }, { -1, 0, 0, 1 }, { -1, 0, 0, -1 },
			{ 0, 1, 1, 0 }, { 0, 1, -1, 0 }, { 0, -1, 1, 0 }, { 0, -1, -1, 0 } };

	private static final int[] SPRITE_TRANS = { Sprite.TRANS_NONE, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR,
			Sprite.TRANS_ROT180, Sprite.TRANS_MIRROR_ROT270, Sprite.TRANS_ROT90, Sprite.TRANS_ROT270,
			Sprite.TRANS_MIRROR_ROT90 };

	public static DirectGraphics getDirectGraphics(final Graphics g) {
		return new DirectGraphics() {
			public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), toTransform(manipulation), x, y,
						anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
			}

			public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints,
					int argbColor) {
				int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
				for (int i = 0; i < nPoints; i++) {
					minX = Math.min(minX, xPoints[xOffset + i]);
					maxX = Math.max(maxX, xPoints[xOffset + i]);
					minY = Math.min(minY, yPoints[yOffset + i]);
					maxY = Math.max(maxY, yPoints[yOffset + i]);
				}
				int w = maxX - minX, h = maxY - minY;
				if (w <= 0 || h <= 0) {
					return;
				}
				int[] rgb = new int[w * h];
				for (int py = 0; py < h; py++) {
					for (int px = 0; px < w; px++) {
						if (inside(xPoints, xOffset, yPoints, yOffset, nPoints, minX + px + 0.5, minY + py + 0.5)) {
							rgb[py * w + px] = argbColor;
						}
					}
				}
				g.drawRGB(rgb, 0, w, minX, minY, w, h, true);
			}
		};
	}

	public static Image createImage(int width, int height, int argbColor) {
		int[] rgb = new int[width * height];
		for (int i = 0; i < rgb.length; i++) {
			rgb[i] = argbColor;
		}
		return Image.createRGBImage(rgb, width, height, true);
	}

	/** Rotates counter-clockwise by the manipulation's degrees, then flips, and finds the matching Sprite transform. */
	static int toTransform(int manipulation) {
		int ax = 1, ay = 0, bx = 0, by = 1;
		for (int turns = (manipulation & 0x1ff) / 90; turns > 0; turns--) {
			int t = ax; ax = ay; ay = -t;
			t = bx; bx = by; by = -t;
		}
		if ((manipulation & DirectGraphics.FLIP_HORIZONTAL) != 0) {
			ax = -ax; bx = -bx;
		}
		if ((manipulation & DirectGraphics.FLIP_VERTICAL) != 0) {
			ay = -ay; by = -by;
		}
		for (int i = 0; i < TRANSFORMS.length; i++) {
			if (TRANSFORMS[i][0] == ax && TRANSFORMS[i][1] == ay && TRANSFORMS[i][2] == bx && TRANSFORMS[i][3] == by) {
				return SPRITE_TRANS[i];
			}
		}
		return Sprite.TRANS_NONE;
	}

	/** Even-odd rule. */
	private static boolean inside(int[] xs, int xo, int[] ys, int yo, int n, double px, double py) {
		boolean in = false;
		for (int i = 0, j = n - 1; i < n; j = i++) {
			double xi = xs[xo + i], yi = ys[yo + i], xj = xs[xo + j], yj = ys[yo + j];
			if ((yi > py) != (yj > py) && px < (xj - xi) * (py - yi) / (yj - yi) + xi) {
				in = !in;
			}
		}
		return in;
	}
}
