// Stand-in for Minecraft 1.20.1 (stubs/): an image held as an int array, each pixel 0xAABBGGRR as vanilla's native RGBA.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    public enum Format { RGBA, RGB, LUMINANCE_ALPHA, LUMINANCE }

    private final Format format;
    private final int width, height;
    private int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) { this(Format.RGBA, width, height, useCalloc); }

    /**
     * useCalloc is ignored in this stub, and pixels always start at zero; in vanilla, false
     * allocates without clearing.
     */
    public NativeImage(Format format, int width, int height, boolean useCalloc) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        this.format = format;
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** read(InputStream): an RGBA image. */
    public static NativeImage m_85058_(InputStream in) throws IOException { return m_85048_(Format.RGBA, in); }

    /** read(Format, InputStream): decodes the stream (closed afterwards). */
    public static NativeImage m_85048_(Format format, InputStream in) throws IOException {
        try (in) {
            BufferedImage img = ImageIO.read(in);
            if (img == null) throw new IOException("Could not load image: unsupported or corrupt data");
            // A null format gives RGBA in this stub, which always keeps four channels; vanilla
            // instead picks the format from the file's channel count.
            NativeImage out = new NativeImage(format == null ? Format.RGBA : format, img.getWidth(), img.getHeight(), false);
            for (int y = 0; y < out.height; y++)
                for (int x = 0; x < out.width; x++) out.pixels[y * out.width + x] = swapRB(img.getRGB(x, y));
            return out;
        }
    }

    private static int swapRB(int c) { return c & 0xFF00FF00 | (c >> 16) & 0xFF | (c & 0xFF) << 16; }

    /** getWidth */
    public int m_84982_() { return width; }

    /** getHeight */
    public int m_85084_() { return height; }

    /** getPixelRGBA: 0xAABBGGRR */
    public int m_84985_(int x, int y) { return pixels[index(x, y)]; }

    /** setPixelRGBA: 0xAABBGGRR */
    public void m_84988_(int x, int y, int abgr) { pixels[index(x, y)] = abgr; }

    private int index(int x, int y) {
        if (format != Format.RGBA) throw new IllegalArgumentException(String.format("getPixelRGBA only works on RGBA images; have %s", format));
        if (x < 0 || y < 0 || x >= width || y >= height)
            throw new IllegalArgumentException(String.format("(%s, %s) outside of image bounds (%s, %s)", x, y, width, height));
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        return y * width + x;
    }

    @Override public void close() { pixels = null; }
}
