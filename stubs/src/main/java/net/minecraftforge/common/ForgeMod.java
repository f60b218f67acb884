// Stand-in for Forge (stubs/): Forge's own attributes (the reach distances), registered in ForgeRegistries.ATTRIBUTES under their ids.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.ForgeRegistries;

public final class ForgeMod {
    private ForgeMod() {}

    // Forge hands these out as RegistryObjects; plain constants do here.
    public static final Attribute BLOCK_REACH = register("block_reach", 4.5D);
    public static final Attribute ENTITY_REACH = register("entity_reach", 3.0D);

    private static Attribute register(String id, double defaultValue) {
        Attribute attribute = new RangedAttribute("forge.name." + id, defaultValue, 0.0D, 1024.0D).m_22084_(true);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("forge", id), attribute);
        return attribute;
    }
}
