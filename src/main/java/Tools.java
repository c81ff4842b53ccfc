/*
 * Static helpers for a MIDP game: they load images from resources and packed data files, and draw
 * flipped, clipped and translucent graphics, with separate paths for MIDP 2.0 and for Nokia
 * DirectGraphics under MIDP 1.0. dataGetImg asks getBytes for one entry of a packed file, rebuilds
 * full PNG bytes from the stored chunks, and can recolor the palette on the way. getBytes keeps
 * one open stream and its offset table in static fields, so reading entries of the same file in
 * rising index order avoids reopening the file. These shared fields make the loaders
 * single-threaded.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tools {
	/**
	 * Path of the file whose offset table is held in dataSkip; a matching name lets getBytes
	 * reopen the file and skip the header instead of parsing it again.
	 */
	static String isName = "";
	/**
	 * Open stream of the packed file, left positioned just after the last entry read.
	 */
	static InputStream is = null;
	/**
	 * Index of the entry last read through is, or -1 before any read.
	 */
	static int dataIndex = -1;
	/**
	 * Entry offsets counted from the end of the header; entry i spans dataSkip[i] to
	 * dataSkip[i+1], so the last value only marks the end.
	 */
	static int[] dataSkip = null;
	static byte[] imgDataBackUp;
	/**
	 * Running total of bytes read or skipped by getBytes.
	 */
	public static int loadBytes = 0;
	/* PNG 文件头及各块类型 */
	static byte imgMsg[][] = {
			{ (byte) 0x89, (byte) 0x50, (byte) 0x4E, (byte) 0x47, (byte) 0xD,
					(byte) 0xA, (byte) 0x1A, (byte) 0xA }, // 0 文件头
			{ (byte) 0x49, (byte) 0x48, (byte) 0x44, (byte) 0x52 }, // 1 IHDR
			{ (byte) 0x50, (byte) 0x4C, (byte) 0x54, (byte) 0x45 }, // 2 PLTE
			{ (byte) 0x74, (byte) 0x52, (byte) 0x4E, (byte) 0x53 }, // 3 tRNS
			{ (byte) 0x49, (byte) 0x44, (byte) 0x41, (byte) 0x54 }, // 4 IDAT
			// IEND
			{ (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
					(byte) 0x49, (byte) 0x45, (byte) 0x4E, (byte) 0x44,
					(byte) 0xAE, (byte) 0x42, (byte) 0x60, (byte) 0x82 }, // 5
	};

	/**
	 * After key[0], each row holds groups made of a 3-byte source color followed by key[0]
	 * replacement colors of 3 bytes each; row index is used for entry index.
	 */
	static byte[][] imgcolor;// 调色板数据,[m][0]为每种原色对应的替换色数量

	/**
	 * 取图片
	 */
	static Image initImage(String imgname) {
		// Stays null when the resource cannot be read, so callers get null instead of an
		// exception.
		Image img = null;

		try {
			img = Image.createImage(imgname);
		} catch (IOException e) {
			System.out.println("初始化图片<" + imgname + ">失败");
		}
		return img;
	}

	/**
	 * 整型数据还原
	 */
	public static int getInt(byte b[]) {
		// Little-endian: b = {1, 2, 0, 0} gives 0x0201 = 513.
		return (0xff & b[3]) << 24 | (0xff & b[2]) << 16 | (0xff & b[1]) << 8
				| (0xff & b[0]);
	}

	// 从一个文件中取出所有图片
	public static void CreateMyImage(String path, Image[] msg) {
		// The file starts with a 4-byte little-endian image count, then holds each PNG as a 4-byte
		// little-endian length followed by its bytes; msg must have at least that many slots.
		DataInputStream dis = null;
		try {
			InputStream in = path.getClass().getResourceAsStream((path));
			dis = new DataInputStream(in);
			byte[] b = new byte[4];
			dis.read(b);
			int len = getInt(b);
			for (int i = 0; i < len; i++) {
				byte size[] = new byte[4];
				dis.read(size);
				int length = getInt(size);
				byte[] bM = new byte[length];
				dis.readFully(bM);
				msg[i] = Image.createImage(bM, 0, bM.length);
			}
			dis.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * 绘制半透明图片
	 */
	public void drawRGBImg(Image img, int x, int y, Graphics g) {

		int width = img.getWidth();
		int height = img.getHeight();
		int[] imgRgbData = new int[width * height];

		img.getRGB(imgRgbData, 0, width, 0, 0, width, height);
		for (int i = 0; i < imgRgbData.length; i++) {

			// Only the alpha byte changes: opaque 0xFF becomes 0x77 and fully transparent 0x00
			// stays 0.
			imgRgbData[i] &= 0x77ffffff;
		}
		g.drawRGB(imgRgbData, 0, width, x, y, width, height, true);
	}

	public static final void drawWSRect(Graphics g, int color, int x, int y,
			int w, int h, int alpha) {
		int[] x_list = new int[w * h];
		// Alpha ramps across the columns, not the rows; with w=255 and alpha=1, column 127 gets
		// alpha 0x80 and the last column 0xFF.
		for (int i = 0; i < w; i++)
			for (int ii = 0; ii < h; ii++) {
				x_list[i + w * ii] = color
						| ((0x80 + (-127 + (i * 255) / w) * alpha) << 0x18);
			}
		g.drawRGB(x_list, 0x0, w, x, y, w, h, true);
	}

	public static final void drawHSRect(Graphics g, int color, int x, int y,
			int w, int h, int alpha) {
		int[] x_list = new int[w * h];
		for (int i = 0; i < w; i++)
			for (int ii = 0; ii < h; ii++) {
				// Same ramp as drawWSRect but down the rows: with h=100 and alpha=1, row 0 gets
				// alpha 1 and row 50 gets 0x80.
				x_list[i + w * ii] = color
						| ((0x80 + ( -127+ (ii * 255) / h)*alpha) << 0x18);
			}
		g.drawRGB(x_list, 0x0, w, x, y, w, h, true);

	}

	public static void drawClipImg(Graphics g, Image image, int x, int y, int x2, int y2, int w, int h) {
		// Resets the clip to the whole 240x320 screen, narrows it to the target rectangle, and
		// shifts the image so its point (x2, y2) lands at (x, y).
		g.setClip(0, 0, 240, 320);
		g.clipRect(x, y, w, h);
		g.drawImage(image, x-x2, y-y2, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, 240, 320);
	}

	/**
	 * 图片翻转/旋转绘制
	 * @param g
	 * @param image
	 * @param x
	 * @param y
	 * @param x2
	 *            图片内区域的x
	 * @param y2
	 *            图片内区域的y
	 * @param w
	 *            区域宽
	 * @param h
	 *            区域高
	 * @param j
	 *            变换类型,取值同 Sprite 的 TRANS_* (0-7)
	 */
	final static void drawFlipImg(Graphics g, Image image, int x, int y,
			int x2, int y2, int w, int h, int j) {
		// On MIDP 1.0 the clip rectangle is placed on the side of (x, y) that the flipped region
		// covers; for j=1 it spans y-h to y, so (x, y) is the bottom-left corner. For j 4 to 7 the
		// clip is h wide and w tall because a quarter turn swaps the sides. The narrowed clip is
		// left on g.
		if (!MainCanvas.isMIDP20) {
			DirectGraphics dg = DirectUtils.getDirectGraphics(g);
			if (j == 0) {
				g.clipRect(x, y, w, h);
				dg.drawImage(image, x - x2, y - y2, 0, 0);
			} else if (j == 1) {
				g.clipRect(x, y - h, w, h);
				dg.drawImage(image, x - x2, y + y2 - image.getHeight(), 0,
						DirectGraphics.FLIP_VERTICAL);
			} else if (j == 2) {
				g.clipRect(x - w, y, w, h);
				dg.drawImage(image, x + x2 - image.getWidth(), y - y2, 0,
						DirectGraphics.FLIP_HORIZONTAL);
			} else if (j == 3) {
				g.clipRect(x - w, y - h, w, h);
				dg.drawImage(image, x + x2 - image.getWidth(), y + y2 - image.getHeight(), 0,
						DirectGraphics.ROTATE_180);
			} else if (j == 4) {
				g.clipRect(x, y, h, w);
				dg.drawImage(image, x - y2, y - x2, 0,
						DirectGraphics.FLIP_VERTICAL | DirectGraphics.ROTATE_90);
			} else if (j == 5) {
				g.clipRect(x - h, y, h, w);
				dg.drawImage(image, x + y2 - image.getHeight(), y - x2, 0,
						DirectGraphics.ROTATE_270);
			} else if (j == 6) {
				g.clipRect(x, y - w, h, w);
				dg.drawImage(image, x - y2, y + x2 - image.getWidth(),
						0, DirectGraphics.ROTATE_90);
			} else if (j == 7) {
				g.clipRect(x - h, y - w, h, w);
				dg.drawImage(image, x + y2 - image.getHeight(),
						y + x2 - image.getWidth(), 0,
						DirectGraphics.FLIP_VERTICAL | DirectGraphics.ROTATE_270);
			}
		} else {
			if (j == 0) {
				drawClipImg(g, image, x, y, x2, y2, w,
						h);
				return;
			}
			// The anchor places the transformed region on the same side of (x, y) as the MIDP 1.0
			// branch clips it.
			int anchor = 0;
			if (j == 1) {
				anchor = Graphics.BOTTOM | Graphics.LEFT;
			} else if (j == 2) {
				anchor = Graphics.TOP | Graphics.RIGHT;
			} else if (j == 3) {
				anchor = Graphics.BOTTOM | Graphics.RIGHT;
			} else if (j == 4) {
				anchor = Graphics.TOP | Graphics.LEFT;
			} else if (j == 5) {
				anchor = Graphics.TOP | Graphics.RIGHT;
			} else if (j == 6) {
				anchor = Graphics.BOTTOM | Graphics.LEFT;
			} else if (j == 7) {
				anchor = Graphics.BOTTOM | Graphics.RIGHT;
			}
			g.drawRegion(image, x2, y2, w, h, j, x, y, anchor);
		}
	}

	/**
	 * 矩形检测
	 * */
	boolean intersectRect(int aLeft, int aTop, int aRight, int aBottom,
			int bLeft, int bTop, int bRight, int bBottom) {
		// Strict comparisons mean rectangles that only share an edge do not count: a=(0,0,10,10)
		// and b=(10,0,20,10) give false because 10 < 10 fails.
		return bLeft < aRight && bTop < aBottom && bRight > aLeft && bBottom > aTop;
	}

	/**
	 * 把length个字节(低位在前)转换成一个整数
	 * */

	public final static int get_Int(byte[] data, int pos, int length) {
		// The top byte is not masked, so it sign-extends: {0x34, 0x12, 0x00} gives 0x1234, while a
		// top byte of 0xFF makes the result negative.
		int i = 0;
		int len = length;
		while (--len >= 0)
			i = (i << 8) | (data[len + pos] & ((len == length - 1) ? ~0
					: 0xFF));
		return i;

	}

	/**
	 * 读取数据图片
	 * @param fileName
	 * @param index
	 * @return
	 */
	private static final byte[] getBytes(String fileName, int index) {
		try {
			int skipGap = 0;
			int skipLen = 0;// 跳过的索引表长度
			boolean eq = fileName.equals(isName);// 路径一样
			// A later index in the same file only skips the gap from the end of the last entry;
			// the same index with data still held returns the cached array itself; any other case
			// reopens the file.
			if (is != null) {
				if (eq && index > dataIndex) // 比较与最后一次读取的序号，如果是同一文件，从后面开始读
				{
					skipGap = dataSkip[index] - dataSkip[dataIndex + 1];// 是中间要跳过的差
				} else if (eq && index == dataIndex && imgDataBackUp != null)// 同一文件
																			// 与最后一次读取的序号，并且数据还在，就不重新读取
				{
					return imgDataBackUp;// 返回这个数据
				} else// 否则关闭流，重新读取
				{
					is.close();
					is = null;
					imgDataBackUp = null;
				}
			}

			if (index < 0)
				return null;

			int intlen = 3;
			byte[] datIndex = null;
			if (is == null) {
				is = fileName.getClass().getResourceAsStream(fileName);
				if (!eq) {
					datIndex = new byte[intlen];
					loadBytes += is.read(datIndex);// 索引数量
					datIndex = new byte[get_Int(datIndex, 0, intlen) * intlen];// 每幅图的相对地址
					dataSkip = new int[(datIndex.length / intlen)];
					loadBytes += is.read(datIndex);

					for (int i = 0; i < dataSkip.length; i++) {
						dataSkip[i] = get_Int(datIndex, i * intlen, intlen);
					}
					isName = fileName;
				} else {
					// When the same file is reopened, the 3-byte count and the table of
					// dataSkip.length 3-byte offsets are skipped instead of parsed again.
					skipLen = (dataSkip.length + 1) * intlen;
					loadBytes += is.skip(skipLen);// 跳过前面的索引表
				}
				skipGap = dataSkip[index];// 目标图的起始偏移
			}

			int numBytes = dataSkip[index + 1] - dataSkip[index];// 图长度
			dataIndex = index;
			imgDataBackUp = new byte[numBytes];
			loadBytes += is.skip(skipGap); // 到目标图片的起始位置
			new DataInputStream(is).readFully(imgDataBackUp);
			loadBytes += numBytes;
			return imgDataBackUp;
		} catch (IOException ex) {
		}
		return null;
	}

	// CRC值计算
	static int dataImgCrcCalc(byte b, int crc_) {
		// One byte of the reflected CRC-32 step that PNG uses; the caller seeds the value and
		// complements it at the end.
		int c = crc_;
		c ^= b & 0xff;
		for (int i = 8; i > 0; i--) {
			if ((c & 1) != 0)
				c = 0xEDB88320 ^ (c >>> 1);
			else
				c >>>= 1;
		}
		return c;
	}

	// 从数据文件中取出第index组图片, myby>0 时按调色板表替换成第myby套颜色
	public static final Image[] dataGetImg(String name, int index, int myby) {
		Image[] img = null;
		try {
			byte[] data;
			if ((data = getBytes(name, index)) != null) {
				int pos = 0; // 位置指针
				int plte = 0; // PLTE块的序号,合成时也用作写入位置
				int changed = 0; // 换过颜色的图片数
				// Entry layout: a count byte, then for each image a chunk-count byte, then for
				// each chunk a 2-byte big-endian length, a type byte indexing imgMsg, the data and
				// its 4-byte CRC.
				int count = data[pos++] & 0xFF; // 图片数
				img = new Image[count];
				for (int n = 0; n < count; n++) {
					byte chunkNum = data[pos++]; // 块数
					byte[][] idat = new byte[chunkNum + 2][0];
					idat[0] = imgMsg[0]; // PNG 文件头
					idat[chunkNum + 1] = imgMsg[5]; // IEND
					for (int c = 1; c <= chunkNum; c++) {
						int len = data[pos++] << 8 | data[pos++] & 0xFF;
						byte type;
						if ((type = data[pos++]) == 2) {
							plte = c;
						}
						// 块长度 + 块类型 + 数据 + CRC
						idat[c] = new byte[len + 12];
						// The two length bytes written here give a 4-byte big-endian length, since
						// the high two bytes stay zero for lengths under 65536.
						idat[c][2] |= len >>> 8;
						idat[c][3] |= len & 0xFF;
						System.arraycopy(imgMsg[type], 0, idat[c], 4, 4);
						System.arraycopy(data, pos, idat[c], 8, len + 4);
						pos += len + 4;
					}
					// 调色板
					if (myby > 0 && imgcolor[index].length > 7) {
						byte key[] = imgcolor[index];
						byte[] t = idat[plte];
						int end = t.length - 4;
						// The CRC state after the chunk type PLTE.
						int crc = 0xB45776AA; // CRC初值
						int j = 8;
						while (j < end) {
							for (int k = 1; k < key.length; k += key[0] * 3) {
								// The non-short-circuit & runs all three k++ steps on a mismatch
								// too, so k always moves past the whole 3-byte source color before
								// jumping key[0]*3 bytes to the next group.
								if ((t[j] == key[k++]) &
										(t[j + 1] == key[k++]) & (t[j + 2] == key[k++])) {

									// Copies the replacement set chosen by myby: myby=2 takes the
									// 3 bytes that follow the first replacement color.
									System.arraycopy(key, k + (myby - 1) * 3, t, j, 3);
									break;
								}
							}
							for (int k = 3; k-- > 0;) { // 更新CRC
								crc = dataImgCrcCalc(t[j++], crc);
							}
						}
						// The CRC runs over the palette bytes from offset 8 to end, so a changed
						// color still yields a valid PLTE CRC, written big-endian over the last 4
						// bytes.
						crc = ~crc;
						for (int k = 24; k >= 0; k -= 8) { // 写入CRC
							t[j++] = (byte) (crc >> k);
						}
						changed++;
					}
					int lastLen = 0;
					for (int c = 0; c < chunkNum + 2; c++) {
						lastLen += idat[c].length;
					}
					byte[] tmp = new byte[lastLen];
					// plte is reused here as the write offset while the signature, the chunks and
					// IEND are joined into one PNG buffer.
					plte = 0;
					for (int c = 0; c < chunkNum + 2; c++) {
						System.arraycopy(idat[c], 0, tmp, plte, idat[c].length);
						plte += idat[c].length;
					}

					img[n] = Image.createImage(tmp, 0, lastLen);
				}
			}
		} catch (Exception e) {
			// Any failure leaves img null or only partly filled.
			System.out.println("初始化图片数据错误");
		}
		return img;
	}

	// 绘制半透明填充区域
	protected static void drawAlphaRect(Graphics g, int x, int y, int width,
			int height, int color) {

		// Under MIDP 2.0 the ARGB color becomes a per-pixel alpha image; under MIDP 1.0
		// DirectGraphics fills a four-point polygon with the ARGB color.
		if (MainCanvas.isMIDP20) {
			int buffer[] = new int[width * height];
			for (int i = 0; i < buffer.length; i++) {
				buffer[i] = color;
			}
			g.drawImage(Image.createRGBImage(buffer, width, height,
					true), x, y, 0);
		} else {// midp10

			int[] X = { x, x + width, x + width, x };
			int[] Y = { y, y, y + height, y + height };

			DirectGraphics t = DirectUtils.getDirectGraphics(g);
			t.fillPolygon(X, 0, Y, 0, X.length, color);
		}
	}

	// 生成半透明图片
	protected Image createAlphaImage(Image img, int alpha) {

		int width = img.getWidth();
		int height = img.getHeight();

		if (MainCanvas.isMIDP20) {
			int[] imgRgbData = new int[width * height];
			int[] aimg = new int[width * height];
			try {
				img.getRGB(imgRgbData, 0, width, 0, 0, width, height);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			for (int i = 0; i < imgRgbData.length; i++) {
				// Only a pixel exactly 0x00FFFFFF is kept; every other pixel gets alpha added as
				// an integer, so 0x00112233 plus 0x80000000 gives 0x80112233.
				if (imgRgbData[i] == 16777215) {
					aimg[i] = imgRgbData[i];
				} else {
					aimg[i] = imgRgbData[i] + alpha;
				}
			}
			return Image.createRGBImage(aimg, width, height, true);
		} else {
			// Under MIDP 1.0 the result is a blank image of the same size filled with the ARGB
			// value alpha, without the pixels of img.
			return DirectUtils.createImage(width, height, alpha);
		}
	}

}
