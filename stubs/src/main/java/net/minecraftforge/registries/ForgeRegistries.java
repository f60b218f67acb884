// Stand-in for Forge (stubs/): the game's registries (vanilla constants and mods register into them).
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ForgeRegistries {
    /**
     * Only these five registries exist, while Forge has one per registry type; their creation
     * order is the order RegisterEvent fires.
     */
    private static final List<IForgeRegistry<?>> REGISTRIES = new ArrayList<>();

    public static final IForgeRegistry<Item> ITEMS = create("item");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = create("mob_effect");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = create("sound_event");
    public static final IForgeRegistry<Attribute> ATTRIBUTES = create("attribute");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = create("entity_type");

    private static <V> IForgeRegistry<V> create(String name) {
        ResourceKey<Registry<V>> key = ResourceKey.createRegistryKey(new ResourceLocation(name));
        IForgeRegistry<V> registry = new ForgeRegistry<>(key);
        REGISTRIES.add(registry);
        return registry;
    }

    /** Every registry, in the order RegisterEvent is posted for them. */
    public static List<IForgeRegistry<?>> getRegistries() { return Collections.unmodifiableList(REGISTRIES); }
}
