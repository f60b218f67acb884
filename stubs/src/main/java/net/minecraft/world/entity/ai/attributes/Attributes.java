// Stand-in for Minecraft 1.20.1 (stubs/): vanilla attributes, registered in ForgeRegistries.ATTRIBUTES under their ids.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Attributes {
    private Attributes() {}

    /**
     * Only six of vanilla's attributes are defined in this stub; vanilla also has follow range,
     * knockback resistance, luck and others.
     */
    public static final Attribute MAX_HEALTH = register("generic.max_health", 20.0D, 1.0D, 1024.0D).m_22084_(true);
    /** MOVEMENT_SPEED */
    public static final Attribute f_22279_ = register("generic.movement_speed", 0.7D, 0.0D, 1024.0D).m_22084_(true);
    /** ATTACK_DAMAGE */
    public static final Attribute f_22281_ = register("generic.attack_damage", 2.0D, 0.0D, 2048.0D);
    public static final Attribute ATTACK_SPEED = register("generic.attack_speed", 4.0D, 0.0D, 1024.0D).m_22084_(true);
    public static final Attribute ARMOR = register("generic.armor", 0.0D, 0.0D, 30.0D).m_22084_(true);
    /** ARMOR_TOUGHNESS */
    public static final Attribute f_22285_ = register("generic.armor_toughness", 0.0D, 0.0D, 20.0D).m_22084_(true);

    private static Attribute register(String id, double defaultValue, double min, double max) {
        Attribute attribute = new RangedAttribute("attribute.name." + id, defaultValue, min, max);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation(id), attribute);
        return attribute;
    }
}
