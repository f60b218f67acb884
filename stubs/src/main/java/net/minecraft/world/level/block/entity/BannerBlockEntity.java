// Stand-in for Minecraft 1.20.1 (stubs/): a banner's patterns, read from an item's block-entity data.
package net.minecraft.world.level.block.entity;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;

public class BannerBlockEntity {
    private static final Map<String, Holder<BannerPattern>> PATTERNS = new HashMap<>();

    private static Holder<BannerPattern> pattern(String hash) {
        return PATTERNS.computeIfAbsent(hash, h -> new Holder.Reference<>(ResourceKey.create(Registries.BANNER_PATTERN, new ResourceLocation(h)), new BannerPattern(h)));
    }

    /** createPatterns: the base colour, then each (pattern, colour) of the list */
    public static List<Pair<Holder<BannerPattern>, DyeColor>> m_58484_(DyeColor base, @Nullable ListTag patterns) {
        List<Pair<Holder<BannerPattern>, DyeColor>> list = new ArrayList<>();
        list.add(Pair.of(pattern("b"), base));
        if (patterns != null)
            for (int i = 0; i < patterns.size(); i++) {
                CompoundTag entry = patterns.getCompound(i);
                // An unknown or empty Pattern string still gets a holder made for it and is added;
                // vanilla looks the hash up among the registered patterns and skips an entry it
                // does not find.
                list.add(Pair.of(pattern(entry.getString("Pattern")), DyeColor.byId(entry.m_128451_("Color"))));
            }
        return list;
    }

    /** getItemPatterns */
    @Nullable public static ListTag m_58487_(ItemStack stack) {
        CompoundTag data = BlockItem.m_186336_(stack);
        return data != null && data.contains("Patterns", Tag.TAG_LIST) ? data.getList("Patterns", Tag.TAG_COMPOUND) : null;
    }
}
