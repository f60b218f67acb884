// Stand-in for Minecraft 1.20.1 (stubs/): vanilla damage-type keys, each with one shared registry holder (where tags bind).
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    private DamageTypes() {}

    private static final Map<ResourceKey<DamageType>, Holder.Reference<DamageType>> HOLDERS = new LinkedHashMap<>();

    public static final ResourceKey<DamageType> GENERIC = register("generic", "generic");
    public static final ResourceKey<DamageType> MOB_ATTACK = register("mob_attack", "mob");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack", "player");

    private static ResourceKey<DamageType> register(String id, String msgId) {
        ResourceKey<DamageType> key = ResourceKey.create(Registries.f_268580_, new ResourceLocation(id));
        HOLDERS.put(key, new Holder.Reference<>(key, new DamageType(msgId)));
        return key;
    }

    public static Holder.Reference<DamageType> holder(ResourceKey<DamageType> key) { return HOLDERS.get(key); }
}
