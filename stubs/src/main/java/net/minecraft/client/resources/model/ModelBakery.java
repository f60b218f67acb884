// Stand-in for Minecraft 1.20.1 (stubs/): the shield materials.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public class ModelBakery {
    private static final ResourceLocation SHIELD_SHEET = new ResourceLocation("textures/atlas/shield_patterns.png");
    /** SHIELD_BASE */
    public static final Material f_119225_ = new Material(SHIELD_SHEET, new ResourceLocation("entity/shield_base"));
    /** NO_PATTERN_SHIELD */
    public static final Material f_119226_ = new Material(SHIELD_SHEET, new ResourceLocation("entity/shield_base_nopattern"));
}
