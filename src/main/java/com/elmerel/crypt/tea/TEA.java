package com.elmerel.crypt.tea;

import java.math.BigInteger;

/**
 * The Tiny Encryption Algorithm (Wheeler and Needham): a 64-bit block cipher with a 128-bit key,
 * 32 cycles. Blocks and key words are read big-endian. Text is padded with zero bytes to a whole
 * number of blocks, so a caller that needs the exact text back must mark its end.
 */
public class TEA {

	private static final int DELTA = 0x9E3779B9;
	private static final int CYCLES = 32;
	private static final int BLOCK_SIZE = 8;

	private final int[] _key = new int[4];

	/**
	 * @param key the 128-bit key; a shorter value is padded with leading zero bits
	 */
	public TEA(BigInteger key) {
		byte[] raw = key.toByteArray();
		byte[] k = new byte[16];
		// toByteArray may add a sign byte or give fewer than 16 bytes; keep the low 128 bits.
		int n = Math.min(raw.length, 16);
		System.arraycopy(raw, raw.length - n, k, 16 - n, n);
		for (int i = 0; i < 4; i++) {
			_key[i] = readInt(k, i * 4);
		}
	}

	/**
	 * Encrypts the bytes of the text (platform encoding), zero-padded to a multiple of 8 bytes.
	 */
	public byte[] encrypt(String text) {
		byte[] plain = text.getBytes();
		int length = ((plain.length + BLOCK_SIZE - 1) / BLOCK_SIZE) * BLOCK_SIZE;
		byte[] data = new byte[length];
		System.arraycopy(plain, 0, data, 0, plain.length);
		for (int i = 0; i < data.length; i += BLOCK_SIZE) {
			encipherBlock(data, i);
		}
		return data;
	}

	/**
	 * Decrypts whole blocks; the result still holds the zero padding.
	 *
	 * @throws IllegalArgumentException if the length is not a multiple of 8
	 */
	public byte[] decrypt(byte[] crypt) {
		if (crypt.length % BLOCK_SIZE != 0) {
			throw new IllegalArgumentException("encrypted length " + crypt.length
				+ " is not a multiple of " + BLOCK_SIZE);
		}
		byte[] data = crypt.clone();
		for (int i = 0; i < data.length; i += BLOCK_SIZE) {
			decipherBlock(data, i);
		}
		return data;
	}

	private void encipherBlock(byte[] data, int offset) {
		int v0 = readInt(data, offset);
		int v1 = readInt(data, offset + 4);
		int sum = 0;
		for (int i = 0; i < CYCLES; i++) {
			sum += DELTA;
			v0 += ((v1 << 4) + _key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + _key[1]);
			v1 += ((v0 << 4) + _key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + _key[3]);
		}
		writeInt(data, offset, v0);
		writeInt(data, offset + 4, v1);
	}

	private void decipherBlock(byte[] data, int offset) {
		int v0 = readInt(data, offset);
		int v1 = readInt(data, offset + 4);
		int sum = DELTA * CYCLES;
		for (int i = 0; i < CYCLES; i++) {
			v1 -= ((v0 << 4) + _key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + _key[3]);
			v0 -= ((v1 << 4) + _key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + _key[1]);
			sum -= DELTA;
		}
		writeInt(data, offset, v0);
		writeInt(data, offset + 4, v1);
	}

	private static int readInt(byte[] b, int offset) {
		return ((b[offset] & 0xFF) << 24) | ((b[offset + 1] & 0xFF) << 16)
			| ((b[offset + 2] & 0xFF) << 8) | (b[offset + 3] & 0xFF);
	}

	private static void writeInt(byte[] b, int offset, int value) {
		b[offset] = (byte)(value >>> 24);
		b[offset + 1] = (byte)(value >>> 16);
		b[offset + 2] = (byte)(value >>> 8);
		b[offset + 3] = (byte)value;
	}
}
