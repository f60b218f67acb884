// Replacement of speedscore (stubs/), written from haki_rise's calls: clamping and random numbers.
package fr.telberio.speedscore.common.helpers;

import java.util.concurrent.ThreadLocalRandom;

public final class MathHelper {
    private MathHelper() {
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Between min and max, both included. */
    public static int randomInt(int min, int max) {
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }

    /** From min included to max excluded. */
    public static float randomFloat(float min, float max) {
        return min + ThreadLocalRandom.current().nextFloat() * (max - min);
    }
}
