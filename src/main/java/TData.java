/*
 * Reads numbered resources from a packed resource file in a single forward pass and decodes them
 * as raw bytes, PNG images, run-length packed 1D or 2D arrays, XOR-masked strings or '|'-separated
 * string lists. init opens the file and either loads the header and its table of segment offsets
 * into resSkip or, when the same file is reopened, only skips past that header. getDirectPack then
 * skips forward to the requested segment, stores its first byte in resType and returns the rest,
 * and every typed getter builds on it. Because the stream never moves back, resources must be
 * requested in rising order after each init.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class TData {
	/**
	 * 资源文件当前打开的资源版本
	 */
	private int resVer;
	/**
	 * 当前资源号
	 */
	private int resIndex = -1;
	/**
	 * 当前资源类型
	 */
	protected int resType;
	/**
	 * 当前已经读取的字节数
	 */
	private int resLoadBytes;
	/**
	 * 本资源文件包含资源数
	 */
	private int resCount;
	/**
	 * 输入流
	 */
	private InputStream resIS = null;
	/**
	 * 当前打开的资源文件名称
	 */
	private String resName = "";
	/**
	 * 每个段的起始位置, 有resCount+1个值,每个段的长度可能为0
	 */
	private int[] resSkip = null;

	// PNG文件头、块类型与结束块的字节
	private static byte imgMsg[][] = { { -119, 80, 78, 71, 13, 10, 26, 10 }, { 73, 72, 68, 82 }, { 80, 76, 84, 69 }, { 116, 82, 78, 83 }, { 73, 68, 65, 84 }, { 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 } };

	/**
	 * 打开资源文件，初始化流和skip数据 如果要打开的资源文件与上一次一样，则不要再获取长度信息。
	 * 
	 * @param strName
	 *            设置资源文件名
	 * @return 是否成功打开设置的文件
	 */
	public final boolean init(String strName) {
		if (this.resIS != null)
			close();

		if (strName == null)
			return false;

		// The new stream starts at byte 0 even for the file opened last time, so the header must
		// be read or skipped before any resource.
		resIS = strName.getClass().getResourceAsStream(strName);

		if (strName.equals(resName))// 如果这次的资源文件与上一次一样
		{
			try {
				// 如果不是旧的格式
				if (resVer > 0) {
					// New-format files begin with a 3-byte version header ahead of the count;
					// resVer stays 0 for the old format.
					resLoadBytes += resIS.skip(3);
				}
				// The skip table is already in memory, so only the header, the count and the
				// offsets are passed over. resCount is one less than the stored count, so for
				// 4 resources the second skip is (4 + 2) * 3 = 18 bytes: a 3-byte count and
				// five 3-byte offsets. The old format has no header, only the count and offsets.
				resLoadBytes += resIS.skip((resCount + 2) * 3);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

		} else {
			try {
				getSkipData(3);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			// resName is set only after the table was read, so a failed read makes the next init
			// of this name parse the header again.
			resName = strName;
		}
		// -1 means nothing has been read yet, so the first skip in getDirectPack is measured from
		// resSkip[0].
		resIndex = -1;
		return true;
	}

	/**
	 * 关闭资源文件
	 * 
	 */
	public final void close() {
		if (this.resIS != null) {
			try {
				resIS.close();
			} catch (Exception e) {
			}
			resIS = null;
		}
		resIndex = -1;
	}

	/**
	 * 读取skip数据
	 * 
	 * @param headLen
	 *            skip数据数组每个元素的字节数
	 * @throws Exception
	 *             IO异常
	 */
	private final void getSkipData(int headLen) throws Exception {
		if (this.resSkip != null)
			resSkip = null;

		// 读取文件头
		byte[] tmp = new byte[headLen];
		// The first 3 bytes are either a version header, marked by a middle byte of -1, or already
		// the count. For {1, -1, 2}, resVer becomes 0x0102 = 258 and the count comes from the next
		// 3 bytes.
		resLoadBytes += resIS.read(tmp);
		// 如果是新的文件格式
		if (tmp[1] == -1) {
			resVer = ((tmp[0] << 8) & 0xff00) | (tmp[2] & 0x0ff);
			resLoadBytes += resIS.read(tmp);
		} else
			resVer = 0;
		// Count bytes {5, 0, 0} give 5 offsets and so 4 resources once resCount is lowered below.
		resCount = getIntegerFromBytes(tmp, 0, headLen);
		// 读取skip部分
		tmp = new byte[resCount * headLen];
		resSkip = new int[resCount];
		resLoadBytes += resIS.read(tmp);
		for (int i = 0; i < resCount; i++)
			resSkip[i] = getIntegerFromBytes(tmp, i * headLen, headLen);

		resCount -= 1;
	}

	/**
	 * 根据数组getCount个字节转值成int
	 * 
	 * @param iTab
	 *            数组
	 * @param iSrc
	 *            起始下标
	 * @param getCount
	 *            要读取的字节数
	 * @return 转换后的值
	 */
	public final int getIntegerFromBytes(byte[] iTab, int iSrc, int getCount) {
		// Bytes are taken from the last one to the first, so the last is most significant: {0x10,
		// 0x02, 0x00} gives 0x0210 = 528. Only that last byte is masked with 0xFFFF, so a negative
		// one also sets the bits above it.
		int iRes = 0;
		int tmp = getCount;
		while (--tmp >= 0) {
			iRes = iRes << 8 | (iTab[tmp + iSrc] & (tmp != getCount - 1 ? 0x00FF : 0xFFFF));
		}
		return iRes;
	}

	/**
	 * Rebuilds a PNG byte stream from a packed resource and decodes it; it returns null for a
	 * missing resource, a single zero byte, or when createImage throws.
	 */
	public final Image getImage(int resNo) {
		int i;
		byte[] buffer = getDirectPack(resNo);
		if (buffer == null)
			return null;
		else if (buffer.length == 1 && buffer[0] == 0) {
			return null;
		}
		Image tmp = null;
		// Byte 0 is the chunk count; each chunk then has a 2-byte big-endian data length, a
		// selector byte j and, only when j is not positive, its own 4 type bytes.
		byte msgCount = buffer[i = 0];
		i = 1;
		// The signature from imgMsg[0] goes first and the closing bytes of imgMsg[5] last, with
		// the rebuilt chunks between them.
		byte[][] ims = new byte[msgCount + 2][];
		ims[0] = imgMsg[0];
		ims[msgCount + 1] = imgMsg[5];
		int j = 0;
		int len = 0;

		for (int k = 1; k <= msgCount; k++) {
			len = ((buffer[i++] & 0xFF) << 8) | (buffer[i++] & 0xFF);
			j = buffer[i++];
			// Each chunk takes 12 + len bytes: a 4-byte length whose top two bytes stay 0, 4 type
			// bytes, then the len data bytes and the 4 bytes after them. A 13-byte data part gives
			// a 25-byte chunk.
			ims[k] = new byte[12 + len];
			ims[k][2] |= len >>> 8;
			ims[k][3] |= len & 0xFF;

			if (j > 0) {
				// A positive j takes the type bytes from row j of imgMsg instead of the buffer.
				System.arraycopy(imgMsg[j], 0, ims[k], 4, 4);
			} else {
				System.arraycopy(buffer, i, ims[k], 4, 4);
				i += 4;
			}
			System.arraycopy(buffer, i, ims[k], 8, len + 4);
			i += (len + 4);
		}

		len = 0;
		for (int k = 0; k < msgCount + 2; k++) {
			len += ims[k].length;
		}

		buffer = new byte[len];
		i = 0;
		for (int k = 0; k < msgCount + 2; k++) {
			System.arraycopy(ims[k], 0, buffer, i, ims[k].length);
			i += ims[k].length;
		}

		try {
			tmp = Image.createImage(buffer, 0, len);
		} catch (final Exception e) {
		}

		return tmp;
	}

	/**
	 * 获取资源数据 按字节读取
	 * 
	 * @param resNo
	 *            资源号
	 */
	public byte[] getDirectPack(int resNo) {
		if (resIS != null) {
			if (resNo < 0 || resNo >= resCount)
				return null;
		} else
			return null;
		if (resName == null)
			return null;

		// The segment length includes the type byte. With offsets {0, 10, 12, 25}, resource 2
		// spans 13 bytes: one type byte and 12 returned bytes.
		int tmp = resSkip[resNo + 1] - resSkip[resNo];

		// The gap between the end of the last resource read and this one is skipped; right after
		// init, resource 2 above skips 12 - 0 = 12 bytes. A resNo at or before resIndex gets no
		// skip, so it must come after the last one read.
		if (resNo > resIndex + 1) {
			try {
				resLoadBytes += resIS.skip(resSkip[resNo] - resSkip[resIndex + 1]);
			} catch (IOException e1) {
				e1.printStackTrace();
				return null;
			}
		}
		resIndex = resNo;

		try {
			resType = resIS.read();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		resLoadBytes += 1;
		tmp -= 1;
		// A segment holding only its type byte yields null, with resType still updated.
		if (tmp == 0)
			return null;
		byte[] byteArr = new byte[tmp];
		try {
			// readFully keeps reading until the array is full, unlike a single read call.
			new DataInputStream(resIS).readFully(byteArr);
			resLoadBytes += tmp;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return byteArr;

	}

	/**
	 * Row 0 of the 2D form, or null when the resource is missing or has no rows.
	 */
	public final byte[] get1DByteArray(int resNo) {
		byte[][] tmpRes = get2DByteArray(resNo);
		if (tmpRes != null) {
			if (tmpRes.length > 0) {
				return tmpRes[0];
			}
		}
		return null;
	}

	public final short[] get1DShortArray(int resNo) {
		short[][] tmpRes = get2DShortArray(resNo);
		if (tmpRes != null) {
			if (tmpRes.length > 0) {
				return tmpRes[0];
			}
		}
		return null;
	}

	/**
	 * tRet comes back as {resNo, rows, cols, n, byRow}; the flat values are dealt into rows from
	 * the last value backwards, each narrowed to a byte.
	 */
	public final byte[][] get2DByteArray(int resNo) {
		byte[][] res = null;
		short[] tmpRes = null;
		boolean byRow = false;
		int rIndex = 0;
		int i = 0;
		int record = 0;
		int[] tRet = new int[] { resNo, 0, 0, 0, 0 };
		tmpRes = getPackArray(tRet);
		if (tmpRes != null) {
			i = tRet[1];
			final int j = tRet[2];
			// With cols 0 each of the rows is an empty array.
			if (j == 0) { // 如果资源里有一维数组里有元素,需要显现出来
				res = new byte[i][0];
				return res;
			}
			rIndex = tRet[3];
			byRow = tRet[4] == 1;
			final int baseRow = byRow ? i : 0;
			record = 0;
			res = new byte[i][];
			// In byRow mode the first rows values are the row lengths, and the loop stops on
			// reaching them. For {1, 2, a, b, c} with 2 rows, row 1 takes length 2 and gets {b,
			// c}, then row 0 gets {a}. A length of 0 leaves record at 0, so the next pass starts
			// the row above.
			while (rIndex > baseRow) {
				if (record == 0) // using a new array
				{
					i--;
					record = byRow ? tmpRes[i] : j;
					res[i] = new byte[record];
				}
				if (record > 0) {
					res[i][--record] = (byte) tmpRes[--rIndex];
				}
			}
			// Rows the loop never reached, such as leading zero-length rows, get empty arrays so
			// no entry is null.
			while (i > 0) {
				i--;
				res[i] = new byte[0];
			}
			return res;
		}
		return res;
	}

	/**
	 * Same dealing as get2DByteArray, but the 16-bit values are kept whole.
	 */
	public final short[][] get2DShortArray(int resNo) {
		short[][] res = null;
		short[] tmpRes = null;
		boolean byRow = false;
		int rIndex = 0;
		int i = 0;
		int record = 0;
		int[] tRet = new int[] { resNo, 0, 0, 0, 0 };
		tmpRes = getPackArray(tRet);
		if (tmpRes != null) {
			i = tRet[1];
			final int j = tRet[2];
			if (j == 0) { // 如果资源里有一维数组里有元素,需要显现出来
				res = new short[i][0];
				return res;
			}
			rIndex = tRet[3];
			byRow = tRet[4] == 1;
			final int baseRow = byRow ? i : 0;
			record = 0;
			res = new short[i][];
			while (rIndex > baseRow) {
				if (record == 0) // using a new array
				{
					i--;
					record = byRow ? tmpRes[i] : j;
					res[i] = new short[record];
				}
				if (record > 0) {
					res[i][--record] = tmpRes[--rIndex];
				}
			}
			while (i > 0) {
				i--;
				res[i] = new short[0];
			}
			return res;
		}
		return res;
	}

	/**
	 * 读取二维数组 按字节写成的
	 * 
	 * @param tRet
	 *            外界传入int[5]以获得其它数据
	 */
	private final short[] getPackArray(int[] tRet) {
		byte[] buffer = getDirectPack(tRet[0]);
		if (buffer == null)
			return null;
		else if (buffer.length == 1 && buffer[0] == 0) {
			return null;
		}
		short[] tmpRes = null;
		int i = 0;
		int j = 0, k = 0, m = 0, n = 0;

		// read integer head
		k = 0;
		// The 4-byte header is big-endian: the high 16 bits are the row count, bit 15 sets byRow
		// and the low 15 bits are cols. Header 0x00028003 gives 2 rows, byRow and cols 3, so n = 3
		// + 2 = 5.
		while (i < 4) {
			k = (k << 8) | (buffer[i++] & 0xff);
		}

		int rows = k >>> 16; // 得到二维数组第一个元素的长度
		int cols = k & 0x7FFF; // 得到二维数组第二个元素的长度

		if (cols == 0) {
			tRet[1] = rows; // 为外界保存第一个元素的长度
			tRet[2] = 0; // 说明二维数组的第二个元素的长度为0
			tRet[3] = 0; // 里面有几个元素由tRet[1]决定
			tRet[4] = 0;
			return new short[0];
		}
		boolean byRow = ((k & 0x8000) > 0); // 二维数据首位元素的长度不同
		if (byRow) // 首元素长度不同，则各行长度存放在数据开头
		{
			n = cols + rows;
		} else {
			n = rows * cols;
		}

		tmpRes = new short[n];

		// byte order is defined as BIG_ENDIAN, to avoid underline
		// environment...
		int curIndex = 0;
		// Each byte is a signed literal except -128, which starts a 2-byte big-endian control word
		// whose top 4 bits pick the kind and low 12 bits give the count k.
		for (int index = 0; index < n;) {
			curIndex = buffer[i++];
			if (curIndex != -128) {
				// 如果不是压缩数据，则直接赋值
				tmpRes[index++] = (short) curIndex;
			} else {
				// 如果是压缩数据
				curIndex = ((buffer[i++] << 8) | (buffer[i++] & 0xFF));
				k = curIndex & 0xFFF;
				switch (curIndex >> 12) {
				case 1: { // index replacement type
					// Kind 1 copies k big-endian 16-bit values; this loop form runs exactly k
					// times.
					for (j = 0; j++ < k;) {
						tmpRes[index] = (short) (((buffer[i++]) << 8));
						tmpRes[index++] |= buffer[i++] & 0xFF;
					}
					continue;
				}
				// Kind 2 repeats one signed byte k times, so -128, 0x20, 0x05, 7 gives five 7s;
				// any other kind repeats one 16-bit value.
				case 2: { // byte replacement type
					m = buffer[i++];
					break;
				}
				default: { // U type
					m = ((buffer[i++] << 8) | (buffer[i++] & 0xFF));
					break;
				}
				}
				for (j = 0; j++ < k;) {
					tmpRes[index++] = (short) m;
				}
				continue;
			}
		}

		tRet[1] = rows;
		tRet[2] = cols;
		tRet[3] = n;
		tRet[4] = byRow ? 1 : 0;
		return tmpRes;
	}

	/**
	 * 按字符串加密法读取字符串 常用于读取字典资源
	 * 
	 * @param resNo
	 *            要读取的资源号
	 * @return 读取到的字符串null表示不存在
	 */
	final public String getString(int resNo) {
		byte[] buffer = getDirectPack(resNo);
		if (buffer == null)
			return null;
		else if (buffer.length == 1 && buffer[0] == 0) {
			return null;
		}
		// Bytes 0 and 1 are passed over; each later pair is read low byte first and XORed with
		// 0xAAAA to give one char. A 6-byte buffer gives 2 chars, and an odd last byte is ignored.
		char[] tmp = new char[buffer.length / 2 - 1];
		for (int index = 1; index < buffer.length / 2; index++) {
			tmp[index - 1] = (char) (getIntegerFromBytes(buffer, index << 1, 2) ^ 0xAAAA);
		}
		return new String(tmp);
	}

	/**
	 * 读取并解析字符串类型
	 * 
	 * @param resNo
	 *            要读取的资源号
	 * @return 字符串数组
	 */
	final public String[] getStringArray(int resNo) {
		String src = getString(resNo);
		if (src == null)
			return null;
		if (src.indexOf("|") < 0) {
			String[] res = new String[1];
			res[0] = src;
			return res;
		}
		int res = 0;
		for (int i = 0; i < src.length(); i++) {
			if (src.charAt(i) == '|')
				res++;
		}
		String[] tArr = new String[res + 1];
		int lastIndex = 0, index = 0;
		// Empty pieces are kept: "a||b" gives {"a", "", "b"} and "a|" gives {"a", ""}.
		for (int i = 0; i < tArr.length;) {
			index = src.indexOf("|", lastIndex);
			tArr[i++] = index < 0 ? src.substring(lastIndex) : src.substring(lastIndex, index);
			lastIndex = index + 1;
		}
		return tArr;

	}

	/**
	 * 读取一行时根据“|”分段后的长度
	 * 
	 * @param resNo
	 *            要读取的资源号
	 */
	final public int getStringArrayLenth(int resNo) {
		// Counts pieces as getStringArray would without splitting; it still reads the resource
		// from the stream, so it uses up that resource's position.
		String src = this.getString(resNo);
		if (src == null)
			return 0;
		if (src.indexOf("|") < 0) {
			return 1;
		}
		int res = 1;
		for (int i = 0; i < src.length(); i++) {
			if (src.charAt(i) == '|')
				res++;
		}
		return res;
	}
}
