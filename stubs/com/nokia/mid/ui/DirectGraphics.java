package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the device vendor's DirectGraphics API, which no package registry serves. Only the
 * members that Tools and TSpx call are here; DirectUtils implements them on MIDP 2.0 Graphics.
 * A manipulation is a rotation (counter-clockwise, in degrees) combined with the flip bits; the
 * rotation is applied first, then the flips.
 */
public interface DirectGraphics {
	int FLIP_HORIZONTAL = 8192;
	int FLIP_VERTICAL = 16384;
	int ROTATE_90 = 90;
	int ROTATE_180 = 180;
	int ROTATE_270 = 270;

	void drawImage(Image img, int x, int y, int anchor, int manipulation);

	void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);
}
