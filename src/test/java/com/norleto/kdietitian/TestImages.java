/*
 * Builds a valid 8×8 RGB PNG in memory with only java.util.zip, so tests can serve a real image
 * and compare its bytes exactly. png() lays out the raw scanlines, compresses them with Deflater,
 * then writes the PNG signature and the IHDR, IDAT and IEND chunks through chunk(). chunk() frames
 * each chunk as length, type, data and CRC, and writeInt() writes the integers big-endian.
 */
package com.norleto.kdietitian;

import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** A small solid PNG made in code, for images that tests serve through the backend stand-in. */
public final class TestImages {

    private TestImages() {
    }

    public static byte[] png() {
        int w = 8, h = 8;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            // Each scanline starts with filter byte 0 (none) and then holds 8 pixels of 3 bytes
            // each, so raw is 8 × (1 + 24) = 200 bytes.
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(200);
                raw.write(80);
                raw.write(60);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        // deflate is called only once after finish(), so the whole compressed stream must fit in
        // 1024 bytes; 200 bytes of one repeated colour compress far below that.
        byte[] buf = new byte[1024];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // Width and height are 4-byte big-endian values, and only the low byte is set because both
        // are under 256. Then come bit depth 8, colour type 2 (RGB), and compression, filter and
        // interlace all 0.
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        byte[] idat = new byte[n];
        System.arraycopy(buf, 0, idat, 0, n);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        writeInt(out, data.length);
        byte[] t = type.getBytes();
        out.writeBytes(t);
        out.writeBytes(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        // The CRC covers type and data but not the length, as PNG requires; getValue() is
        // unsigned, and the cast keeps its low 32 bits.
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        // write(int) keeps only the low 8 bits, so these four shifts emit the bytes most
        // significant first.
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
