// Stand-in for Minecraft 1.20.1 (stubs/): loads the vanilla content classes, which register their constants, and gives Brigadier vanilla's messages.
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.BrigadierExceptions;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeMod;

public final class Bootstrap {
    private static volatile boolean isBootstrapped;

    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (isBootstrapped) return;
        isBootstrapped = true;
        CommandSyntaxException.BUILT_IN_EXCEPTIONS = new BrigadierExceptions();
        // Only these six classes are initialized; Minecraft's bootStrap also fills and freezes
        // every built-in registry.
        for (Class<?> type : new Class<?>[] {Items.class, Attributes.class, MobEffects.class, EntityType.class, DamageTypes.class, ForgeMod.class}) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
