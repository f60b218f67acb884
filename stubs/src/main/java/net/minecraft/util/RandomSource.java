// Stand-in for Minecraft 1.20.1 (stubs/): a source of random numbers (java.util.Random underneath).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** nextFloat */
    float m_188501_();

    static RandomSource create() { return new Random()::nextFloat; }
}
