import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Writes the game's resources into the class output folder (the Maven build runs it before
 * compiling): blank placeholder images, the data packs in TData's layout, the dialogue string
 * files with numbered placeholder lines, and short MIDI tunes. Nothing it writes is committed.
 * Usage: java tools/ResGen.java target/classes
 */
public class ResGen {
	static File out;

	public static void main(String[] args) throws IOException {
		out = new File(args[0]);
		// plain images, drawn straight by the game
		png("/png/spLogo.png", 120, 60, 0xff3060a0);
		png("/png/cpLogo.png", 120, 60, 0xff60a030);
		png("/png/qiu.png", 39, 15, 0xc0fff0a0);
		png("/png/yezi.png", 33, 13, 0xc060c040);
		png("/png/loadBack.png", 220, 200, 0xff202040);
		png("/png/preBack.png", 240, 320, 0xff101030);
		png("/png/mapTile.png", 32, 16, 0xff4a7a3a, 0xff55864a);
		png("/png/fightBack.png", 240, 320, 0xff3a3a5a);
		png("/png/num.png", 110, 15, 0xffffffff);
		png("/png/bloodBack.png", 72, 6, 0xff400000);
		png("/png/fire.png", 36, 24, 0xffff8020);
		png("/png/chuanSongZhen.png", 110, 40, 0x8080c0ff);
		png("/png/tanHao.png", 40, 40, 0xffffff00);
		for (int i = 0; i < 4; i++) {
			png("/png/moFaFuHao" + i + ".png", 64, 24, 0x80a040ff);
		}

		// data packs: sprites take seven entries each (TSpx), images one
		Pack p = new Pack();
		p.sprite(actions(new int[][] { seq(0, 6), seq(0, 6), seq(6, 6) }), 12, 80, 24, -40, 40, 0xff8080c0, new int[0]);
		p.write("/Data/MainMenuData");
		p = new Pack();
		for (int i = 0; i < 8; i++) {
			p.image(40, 40, 0xff806040 + i * 0x10);
		}
		p.write("/Data/HeadData");
		p = new Pack();
		p.sprite(actions(new int[][] { seq(0, 4) }), 4, 32, 32, -16, -16, 0xffc0c0ff, new int[0]);
		p.write("/Data/loadData");
		p = new Pack();
		p.sprite(actions(new int[][] { seq(0, 4) }), 4, 200, 60, -100, -30, 0xff3070c0, new int[0]); // lakeSpx
		p.sprite(actions(new int[][] { seq(0, 2) }), 2, 120, 40, -60, -20, 0xff5090e0, new int[0]); // flowSpx
		p.write("/Data/PreStartData");
		// dialogSpx: 0 opening of the text box, 3 task banner, 4-8 fight panels; frame 0 the
		// bubble, 12 the box, 34-39 fight results, 40-49 digits, 51 the answer arrow
		p = new Pack();
		p.sprite(actions(new int[][] { { 12, 13, 14, 15 }, { 0 }, { 0 }, seq(16, 6), seq(22, 4), { 26, 27, 28 },
				seq(26, 7), { 26, 27, 28 }, seq(30, 4) }), 52, 220, 60, -110, 70, 0xe0f0e8d0,
				new int[] { 12, 14, 0, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 51 });
		p.write("/Data/DialogData");
		// gameMenu: action 0 role list, 1 role pages; frames 7-30 as DrawGameMenu and the shop use them
		p = new Pack();
		p.sprite(actions(new int[][] { { 0, 1 }, { 2, 3, 4, 5, 6 } }), 31, 200, 240, -100, -120, 0xc0203040,
				new int[] { 8, 12, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 26, 27, 29, 30 });
		// daoJuSpx: scene props
		p.sprite(actions(new int[][] { seq(0, 4), seq(1, 4) }), 6, 32, 32, -16, -32, 0x80808080, new int[0]);
		// faceSpx: nine face animations
		p.sprite(actions(new int[][] { seq(0, 4), seq(0, 4), seq(0, 4), seq(0, 4), seq(0, 4), seq(0, 4), seq(0, 4),
				seq(0, 4), seq(0, 4) }), 4, 16, 16, 0, 0, 0xffffe080, new int[0]);
		p.write("/Data/GameMenuData");
		// character sprites: nine actions of four frames, a 16x8 collision box at the feet
		p = new Pack();
		int[] colors = { 0xffe04040, 0xff4040e0, 0xffe040e0, 0xff40a0a0, 0xffa0a040, 0xff806040, 0xff60c060,
				0xffc08040 };
		for (int i = 0; i < colors.length; i++) {
			p.character(colors[i]);
		}
		p.write("/Data/ManYouSpx");
		p = new Pack();
		for (int i = 0; i < 6; i++) {
			p.character(colors[i < 3 ? i : i + 2]);
		}
		// MoFaZhenSpx, fightUISpx, TeXiaoSpx, hertNumSpx
		p.sprite(actions(new int[][] { seq(0, 4) }), 4, 120, 40, -60, -20, 0x6060a0ff, new int[0]);
		p.sprite(actions(new int[][] { { 0 }, seq(0, 7), { 12, 13 } }), 15, 240, 80, -120, 80, 0x80000000, new int[] { 16, 16, 11, 14 });
		int[][] fourteen = new int[14][];
		for (int i = 0; i < 14; i++) {
			fourteen[i] = seq(0, 4);
		}
		p.sprite(actions(fourteen), 4, 32, 32, -16, -16, 0x80ffff80, new int[0]);
		p.sprite(actions(fourteen), 4, 8, 12, 0, 0, 0xffffffff, new int[0]);
		p.write("/Data/FightData");

		// maps: tile layer and collision grid (0 blocked, border blocked) for each state 3-16
		int[][] sizes = { { 15, 20 }, {}, { 45, 39 }, { 40, 25 }, { 40, 30 }, { 38, 27 }, { 24, 38 }, { 22, 40 },
				{ 40, 30 }, { 45, 45 }, { 25, 35 }, { 25, 27 }, { 15, 20 }, { 15, 20 } };
		p = new Pack();
		for (int[] s : sizes) {
			if (s.length == 0) {
				p.shorts(new int[0][0]);
				p.shorts(new int[0][0]);
				continue;
			}
			int[][] tiles = new int[s[1]][s[0]], grid = new int[s[1]][s[0]];
			for (int y = 0; y < s[1]; y++) {
				for (int x = 0; x < s[0]; x++) {
					tiles[y][x] = (x + y) % 2;
					grid[y][x] = (x == 0 || y == 0 || x == s[0] - 1 || y == s[1] - 1) ? 0 : 1;
				}
			}
			p.shorts(tiles);
			p.shorts(grid);
		}
		p.write("/Data/MapData");

		// dialogue strings: entry n holds the lines of dialogue n, one numbered placeholder each
		strings("PreStart", new int[] { 17 });
		strings("CunZiLi0", new int[] { 15, 12, 6, 18, 9, 2, 6, 1, 9, 13, 2, 11, 38, 29, 1, 9, 7 });
		strings("CunZiLi1", new int[] { 17, 2, 2, 12 });
		strings("CunZiLi2", new int[] { 19, 5, 39, 7, 10 });
		strings("ShanDong1", new int[] { 17 });
		strings("ShanDong2", new int[] { 20, 3, 13, 13, 8, 15 });
		strings("ShenDian", new int[] { 54, 3, 1, 1, 1, 2, 2, 8, 3, 1, 1, 4, 14, 5, 11, 41, 36 });
		strings("ReCunZiLi1", new int[] { 20, 3, 27, 1 });
		strings("ReCunZiLi0", new int[] { 4, 13, 1, 2, 8 });
		strings("ShenYuan", new int[] { 38, 10, 27 });

		midi("/music/MainMenu.mid", new int[] { 60, 64, 67, 72 });
		midi("/music/ManYou.mid", new int[] { 62, 65, 69, 65 });
		midi("/music/Fight.mid", new int[] { 57, 57, 60, 57 });
	}

	static int[] seq(int first, int n) {
		int[] s = new int[n];
		for (int i = 0; i < n; i++) {
			s[i] = first + i;
		}
		return s;
	}

	static int[][] actions(int[][] a) {
		return a;
	}

	static File file(String name) {
		File f = new File(out, name.substring(1));
		f.getParentFile().mkdirs();
		return f;
	}

	/** A blank image of one colour, or of two colours side by side (a two-tile sheet). */
	static byte[] pngBytes(int w, int h, int... argb) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, argb[x * argb.length / w]);
			}
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}

	static void png(String name, int w, int h, int... argb) throws IOException {
		try (FileOutputStream f = new FileOutputStream(file(name))) {
			f.write(pngBytes(w, h, argb));
		}
	}

	/** Entries as TData reads them: a versioned header, the entry count plus one, offsets, then entries led by a type byte. */
	static class Pack {
		List<byte[]> entries = new ArrayList<>();

		void add(byte[] data) {
			byte[] e = new byte[data.length + 1];
			System.arraycopy(data, 0, e, 1, data.length);
			entries.add(e);
		}

		/** A 2D array as TData.getPackArray reads it: rows, bit 15 for rows of their own length, then the values. */
		void shorts(int[][] rows) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			int total = 0;
			boolean ragged = false;
			for (int[] r : rows) {
				total += r.length;
				ragged |= r.length != rows[0].length;
			}
			int cols = ragged ? total : (rows.length == 0 ? 0 : rows[0].length);
			int head = rows.length << 16 | (ragged ? 0x8000 : 0) | cols;
			b.write(head >>> 24);
			b.write(head >>> 16);
			b.write(head >>> 8);
			b.write(head);
			if (cols > 0) {
				if (ragged) {
					for (int[] r : rows) {
						value(b, r.length);
					}
				}
				for (int[] r : rows) {
					for (int v : r) {
						value(b, v);
					}
				}
			}
			add(b.toByteArray());
		}

		static void value(ByteArrayOutputStream b, int v) {
			if (v > -128 && v < 128) {
				b.write(v);
			} else {
				// escape: one 16-bit value follows
				b.write(-128);
				b.write(0x10);
				b.write(0x01);
				b.write(v >> 8);
				b.write(v);
			}
		}

		/** A PNG stored as TData.getImage rebuilds it: chunk count, then each chunk but IEND as length, type code, data and CRC. */
		void image(int w, int h, int... argb) throws IOException {
			byte[] png = pngBytes(w, h, argb);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			List<byte[]> chunks = new ArrayList<>();
			for (int i = 8; i < png.length;) {
				int len = (png[i] & 0xff) << 24 | (png[i + 1] & 0xff) << 16 | (png[i + 2] & 0xff) << 8 | (png[i + 3] & 0xff);
				String type = new String(png, i + 4, 4, "ISO-8859-1");
				if (!type.equals("IEND")) {
					ByteArrayOutputStream c = new ByteArrayOutputStream();
					c.write(len >> 8);
					c.write(len);
					int code = "IHDR PLTE tRNS IDAT".indexOf(type);
					c.write(code < 0 ? 0 : code / 5 + 1);
					if (code < 0) {
						c.write(png, i + 4, 4);
					}
					c.write(png, i + 8, len + 4);
					chunks.add(c.toByteArray());
				}
				i += len + 12;
			}
			b.write(chunks.size());
			for (byte[] c : chunks) {
				b.write(c);
			}
			add(b.toByteArray());
		}

		/**
		 * A TSpx: modules, frame boxes, frame sprites, action sequences, mech model, points, image.
		 * Every frame draws module 0 (w x h) at (ox, oy), but the frames that small lists after its
		 * size {sw, sh, frame...} draw module 1, a sw x sh corner of the image, centred above (x, y).
		 */
		void sprite(int[][] actionSeq, int frames, int w, int h, int ox, int oy, int argb, int[] small, int... box)
				throws IOException {
			shorts(new int[][] { { 0, 0, w, h, 0, 0, small.length > 0 ? small[0] : w, small.length > 0 ? small[1] : h } });
			int[][] boxes = new int[frames][];
			int[][] sprites = new int[frames][];
			int[][] points = new int[frames][];
			for (int f = 0; f < frames; f++) {
				boxes[f] = box.length > 0 ? box : new int[] { ox, oy, ox + w, oy + h };
				sprites[f] = new int[] { 0, 0, ox, oy };
				for (int k = 2; k < small.length; k++) {
					if (small[k] == f) {
						sprites[f] = new int[] { 1, 0, -small[0] / 2, -small[1] };
					}
				}
				points[f] = new int[] { 0, 0 };
			}
			shorts(boxes);
			shorts(sprites);
			shorts(actionSeq);
			shorts(new int[][] { new int[actionSeq.length] });
			shorts(points);
			image(w, h, argb);
		}

		/** A character: actions 0-8 of four frames, 24x32 standing on (x, y), collision box 16x8 at the feet. */
		void character(int argb) throws IOException {
			int[][] a = new int[9][];
			for (int i = 0; i < 9; i++) {
				a[i] = seq(0, 4);
			}
			sprite(a, 4, 24, 32, -12, -32, argb, new int[0], -12, -32, 12, 0, -8, -8, 8, 0, -12, -24, 12, 0);
		}

		void write(String name) throws IOException {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			b.write(new byte[] { 0, -1, 1 });
			int count = entries.size() + 1;
			le3(b, count);
			int offset = 0;
			le3(b, 0);
			for (byte[] e : entries) {
				offset += e.length;
				le3(b, offset);
			}
			for (byte[] e : entries) {
				b.write(e);
			}
			try (FileOutputStream f = new FileOutputStream(file(name))) {
				f.write(b.toByteArray());
			}
		}

		static void le3(ByteArrayOutputStream b, int v) {
			b.write(v);
			b.write(v >> 8);
			b.write(v >> 16);
		}
	}

	/** One entry per dialogue, its lines joined by '|', each line stored as TData.getString reads it. */
	static void strings(String name, int[] lineCounts) throws IOException {
		Pack p = new Pack();
		for (int d = 0; d < lineCounts.length; d++) {
			StringBuilder s = new StringBuilder();
			for (int l = 0; l < lineCounts[d]; l++) {
				s.append(l == 0 ? "" : "|").append(name).append(' ').append(d).append('-').append(l);
			}
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			b.write(s.length());
			b.write(s.length() >> 8);
			for (int i = 0; i < s.length(); i++) {
				int c = s.charAt(i) ^ 0xAAAA;
				b.write(c);
				b.write(c >> 8);
			}
			p.add(b.toByteArray());
		}
		p.write("/StringData/" + name + "_String");
	}

	/** A format 0 MIDI file playing the notes as quarter notes. */
	static void midi(String name, int[] notes) throws IOException {
		ByteArrayOutputStream t = new ByteArrayOutputStream();
		for (int n : notes) {
			t.write(new byte[] { 0, (byte) 0x90, (byte) n, 0x60, (byte) 0x83, 0x60, (byte) 0x80, (byte) n, 0 });
		}
		t.write(new byte[] { 0, (byte) 0xff, 0x2f, 0 });
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(new byte[] { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, (byte) 0xe0, 'M', 'T', 'r', 'k' });
		int len = t.size();
		b.write(new byte[] { (byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len });
		b.write(t.toByteArray());
		try (FileOutputStream f = new FileOutputStream(file(name))) {
			f.write(b.toByteArray());
		}
	}
}
