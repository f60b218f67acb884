// Replacement of speedscore (stubs/), written from haki_rise's calls: ids and enum constants written to and read from compound tags.
package fr.telberio.speedscore.common.helpers;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public final class NbtHelper {
    private NbtHelper() {
    }

    public static CompoundTag writeResourceLocation(ResourceLocation location) {
        CompoundTag tag = new CompoundTag();
        if (location != null) tag.putString("id", location.toString());
        return tag;
    }

    /** Null for an empty tag. */
    public static ResourceLocation readResourceLocation(CompoundTag tag) {
        return tag.m_128441_("id") ? new ResourceLocation(tag.getString("id")) : null;
    }

    public static CompoundTag writeEnum(Enum<?> value) {
        CompoundTag tag = new CompoundTag();
        if (value != null) tag.putString("name", value.name());
        return tag;
    }

    /** Null for an empty tag or an unknown name. */
    public static <E extends Enum<E>> E readEnum(CompoundTag tag, Class<E> enumClass) {
        try {
            return tag.m_128441_("name") ? Enum.valueOf(enumClass, tag.getString("name")) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
