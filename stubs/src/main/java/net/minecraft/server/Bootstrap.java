// Stand-in for Minecraft 1.20.1 (stubs/): loads the vanilla content classes, which register their constants.
package net.minecraft.server;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;

public final class Bootstrap {
    private static volatile boolean isBootstrapped;

    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (isBootstrapped) return;
        isBootstrapped = true;
        for (Class<?> type : new Class<?>[] {Items.class, Attributes.class, MobEffects.class, EntityType.class, DamageTypes.class}) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
