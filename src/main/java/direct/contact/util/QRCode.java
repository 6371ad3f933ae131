package direct.contact.util;

import java.io.UnsupportedEncodingException;

/**
 * 最简二维码编码（AceTools.createQRCode 用）：字节模式、纠错等级 L、版本 1～10、固定掩码 0。
 */
final class QRCode {

	/** 纠错等级 L 时各版本每块的纠错码字数（下标为版本） */
	private static final int[] ECC_PER_BLOCK = { -1, 7, 10, 15, 20, 26, 18, 20, 24, 30, 18 };
	/** 纠错等级 L 时各版本的块数 */
	private static final int[] NUM_BLOCKS = { -1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 4 };
	private static final int MAX_VERSION = 10;
	/** 纠错等级 L 的格式位 */
	private static final int ECL_FORMAT_BITS = 1;
	private static final int MASK = 0;

	private final int version;
	private final int size;
	private final boolean[][] modules;
	private final boolean[][] isFunction;

	private QRCode(int version) {
		this.version = version;
		this.size = version * 4 + 17;
		this.modules = new boolean[size][size];
		this.isFunction = new boolean[size][size];
	}

	/** 返回模块矩阵 [y][x]（true 为黑），内容太长时为 null */
	static boolean[][] encode(String text) {
		byte[] bytes;
		try {
			bytes = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = text.getBytes();
		}
		for (int ver = 1; ver <= MAX_VERSION; ver++) {
			int capacityBits = getNumDataCodewords(ver) * 8;
			int countBits = ver <= 9 ? 8 : 16;
			int usedBits = 4 + countBits + bytes.length * 8;
			if (usedBits <= capacityBits) {
				QRCode qr = new QRCode(ver);
				qr.build(bytes, countBits, capacityBits);
				return qr.modules;
			}
		}
		return null;
	}

	private void build(byte[] bytes, int countBits, int capacityBits) {
		// 数据位
		BitBuffer bb = new BitBuffer(capacityBits);
		bb.append(0x4, 4);
		bb.append(bytes.length, countBits);
		for (byte b : bytes) {
			bb.append(b & 0xFF, 8);
		}
		bb.append(0, Math.min(4, capacityBits - bb.length));
		bb.append(0, (8 - bb.length % 8) % 8);
		for (int pad = 0xEC; bb.length < capacityBits; pad ^= 0xEC ^ 0x11) {
			bb.append(pad, 8);
		}
		byte[] data = new byte[capacityBits / 8];
		for (int i = 0; i < bb.length; i++) {
			if (bb.get(i)) {
				data[i >>> 3] |= 1 << (7 - (i & 7));
			}
		}
		drawFunctionPatterns();
		drawCodewords(addEccAndInterleave(data));
		applyMask();
		drawFormatBits();
	}

	private static int getNumRawDataModules(int ver) {
		int result = (16 * ver + 128) * ver + 64;
		if (ver >= 2) {
			int numAlign = ver / 7 + 2;
			result -= (25 * numAlign - 10) * numAlign - 55;
			if (ver >= 7) {
				result -= 36;
			}
		}
		return result;
	}

	private static int getNumDataCodewords(int ver) {
		return getNumRawDataModules(ver) / 8 - ECC_PER_BLOCK[ver] * NUM_BLOCKS[ver];
	}

	private void setFunction(int x, int y, boolean dark) {
		modules[y][x] = dark;
		isFunction[y][x] = true;
	}

	private void drawFunctionPatterns() {
		for (int i = 0; i < size; i++) {
			setFunction(6, i, i % 2 == 0);
			setFunction(i, 6, i % 2 == 0);
		}
		drawFinder(3, 3);
		drawFinder(size - 4, 3);
		drawFinder(3, size - 4);
		int[] align = getAlignmentPositions();
		int n = align.length;
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				if ((i == 0 && j == 0) || (i == 0 && j == n - 1) || (i == n - 1 && j == 0)) {
					continue;
				}
				for (int dy = -2; dy <= 2; dy++) {
					for (int dx = -2; dx <= 2; dx++) {
						setFunction(align[i] + dx, align[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
					}
				}
			}
		}
		drawFormatBits();
		if (version >= 7) {
			int rem = version;
			for (int i = 0; i < 12; i++) {
				rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
			}
			int bits = version << 12 | rem;
			for (int i = 0; i < 18; i++) {
				boolean bit = ((bits >>> i) & 1) != 0;
				int a = size - 11 + i % 3;
				int b = i / 3;
				setFunction(a, b, bit);
				setFunction(b, a, bit);
			}
		}
	}

	private void drawFinder(int x, int y) {
		for (int dy = -4; dy <= 4; dy++) {
			for (int dx = -4; dx <= 4; dx++) {
				int dist = Math.max(Math.abs(dx), Math.abs(dy));
				int xx = x + dx;
				int yy = y + dy;
				if (xx >= 0 && xx < size && yy >= 0 && yy < size) {
					setFunction(xx, yy, dist != 2 && dist != 4);
				}
			}
		}
	}

	private int[] getAlignmentPositions() {
		if (version == 1) {
			return new int[0];
		}
		int numAlign = version / 7 + 2;
		int step = (version * 4 + numAlign * 2 + 1) / (numAlign * 2 - 2) * 2;
		int[] result = new int[numAlign];
		result[0] = 6;
		for (int i = numAlign - 1, pos = size - 7; i >= 1; i--, pos -= step) {
			result[i] = pos;
		}
		return result;
	}

	private void drawFormatBits() {
		int data = ECL_FORMAT_BITS << 3 | MASK;
		int rem = data;
		for (int i = 0; i < 10; i++) {
			rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
		}
		int bits = (data << 10 | rem) ^ 0x5412;
		for (int i = 0; i <= 5; i++) {
			setFunction(8, i, bit(bits, i));
		}
		setFunction(8, 7, bit(bits, 6));
		setFunction(8, 8, bit(bits, 7));
		setFunction(7, 8, bit(bits, 8));
		for (int i = 9; i < 15; i++) {
			setFunction(14 - i, 8, bit(bits, i));
		}
		for (int i = 0; i < 8; i++) {
			setFunction(size - 1 - i, 8, bit(bits, i));
		}
		for (int i = 8; i < 15; i++) {
			setFunction(8, size - 15 + i, bit(bits, i));
		}
		setFunction(8, size - 8, true);
	}

	private static boolean bit(int x, int i) {
		return ((x >>> i) & 1) != 0;
	}

	private byte[] addEccAndInterleave(byte[] data) {
		int numBlocks = NUM_BLOCKS[version];
		int blockEccLen = ECC_PER_BLOCK[version];
		int rawCodewords = getNumRawDataModules(version) / 8;
		int numShortBlocks = numBlocks - rawCodewords % numBlocks;
		int shortBlockLen = rawCodewords / numBlocks;
		byte[][] blocks = new byte[numBlocks][];
		byte[] divisor = reedSolomonDivisor(blockEccLen);
		for (int i = 0, k = 0; i < numBlocks; i++) {
			int datLen = shortBlockLen - blockEccLen + (i < numShortBlocks ? 0 : 1);
			byte[] dat = new byte[datLen];
			System.arraycopy(data, k, dat, 0, datLen);
			k += datLen;
			byte[] block = new byte[shortBlockLen + 1];
			System.arraycopy(dat, 0, block, 0, datLen);
			byte[] ecc = reedSolomonRemainder(dat, divisor);
			System.arraycopy(ecc, 0, block, block.length - blockEccLen, ecc.length);
			blocks[i] = block;
		}
		byte[] result = new byte[rawCodewords];
		for (int i = 0, k = 0; i < blocks[0].length; i++) {
			for (int j = 0; j < blocks.length; j++) {
				if (i != shortBlockLen - blockEccLen || j >= numShortBlocks) {
					result[k++] = blocks[j][i];
				}
			}
		}
		return result;
	}

	private static byte[] reedSolomonDivisor(int degree) {
		byte[] result = new byte[degree];
		result[degree - 1] = 1;
		int root = 1;
		for (int i = 0; i < degree; i++) {
			for (int j = 0; j < result.length; j++) {
				result[j] = (byte) multiply(result[j] & 0xFF, root);
				if (j + 1 < result.length) {
					result[j] ^= result[j + 1];
				}
			}
			root = multiply(root, 0x02);
		}
		return result;
	}

	private static byte[] reedSolomonRemainder(byte[] data, byte[] divisor) {
		byte[] result = new byte[divisor.length];
		for (byte b : data) {
			int factor = (b ^ result[0]) & 0xFF;
			System.arraycopy(result, 1, result, 0, result.length - 1);
			result[result.length - 1] = 0;
			for (int i = 0; i < result.length; i++) {
				result[i] ^= (byte) multiply(divisor[i] & 0xFF, factor);
			}
		}
		return result;
	}

	private static int multiply(int x, int y) {
		int z = 0;
		for (int i = 7; i >= 0; i--) {
			z = (z << 1) ^ ((z >>> 7) * 0x11D);
			z ^= ((y >>> i) & 1) * x;
		}
		return z;
	}

	private void drawCodewords(byte[] data) {
		int i = 0;
		for (int right = size - 1; right >= 1; right -= 2) {
			if (right == 6) {
				right = 5;
			}
			for (int vert = 0; vert < size; vert++) {
				for (int j = 0; j < 2; j++) {
					int x = right - j;
					boolean upward = ((right + 1) & 2) == 0;
					int y = upward ? size - 1 - vert : vert;
					if (!isFunction[y][x] && i < data.length * 8) {
						modules[y][x] = bit(data[i >>> 3], 7 - (i & 7));
						i++;
					}
				}
			}
		}
	}

	/** 掩码 0：(x + y) % 2 == 0 的模块取反 */
	private void applyMask() {
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				if (!isFunction[y][x] && (x + y) % 2 == 0) {
					modules[y][x] = !modules[y][x];
				}
			}
		}
	}

	private static final class BitBuffer {
		private final boolean[] bits;
		int length;

		BitBuffer(int capacity) {
			bits = new boolean[capacity];
		}

		void append(int value, int count) {
			for (int i = count - 1; i >= 0; i--) {
				bits[length++] = ((value >>> i) & 1) != 0;
			}
		}

		boolean get(int i) {
			return bits[i];
		}
	}
}
