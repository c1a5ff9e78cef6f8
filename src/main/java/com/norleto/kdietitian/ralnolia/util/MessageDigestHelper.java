/*
 * Converts bytes to lowercase hex through a lookup table. Each byte is split into its high and low
 * four bits, and each half indexes HEX.
 */
package com.norleto.kdietitian.ralnolia.util;

/**
 * Turns raw bytes, such as digests or random state, into printable text.
 */
public class MessageDigestHelper {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MessageDigestHelper() {
    }

    /**
     * Two lower-case hex digits per byte, so 32 bytes give 64 characters; for example {0x0f, 0xa0}
     * gives "0fa0".
     */
    public static String encodeByteToHexString(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff maps negative bytes into 0 to 255. For example, byte -1 becomes
            // 255 and yields "ff" instead of a negative index.
            int b = bytes[i] & 0xff;
            out[i * 2] = HEX[b >>> 4];
            out[i * 2 + 1] = HEX[b & 0x0f];
        }
        return new String(out);
    }
}
