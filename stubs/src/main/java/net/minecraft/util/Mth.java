// Stand-in for Minecraft 1.20.1 (stubs/): vanilla's maths helpers (table sine as in the game).
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    private static final float[] SIN = new float[65536];
    static { for (int i = 0; i < SIN.length; i++) SIN[i] = (float) Math.sin(i * Math.PI * 2.0D / 65536.0D); }

    /** sin, read from the 65536-entry table */
    public static float m_14031_(float value) { return SIN[(int) (value * 10430.378F) & 65535]; }

    /** sqrt */
    public static float m_14116_(float value) { return (float) Math.sqrt(value); }

    /** lerp(delta, start, end) */
    public static float m_14189_(float delta, float start, float end) { return start + delta * (end - start); }
}
