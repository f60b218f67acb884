/*
 * Forge loads this class as the haki_rise mod's entry point. Its constructor takes the mod event
 * bus, attaches the item, mob effect and sound event registers to it, and then registers the
 * server configuration spec.
 */
package fr.telberio.haki_rise;

import com.mojang.logging.LogUtils;

import fr.telberio.haki_rise.common.registries.ItemsRegistry;
import fr.telberio.haki_rise.common.registries.MobEffectsRegistry;
import fr.telberio.haki_rise.common.registries.SoundEventsRegistry;
import fr.telberio.haki_rise.server.config.ServerConfig;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(HakiRise.MOD_ID)
public class HakiRise
{
    public static final String MOD_ID = "haki_rise";
    public static final Logger LOGGER = LogUtils.getLogger();

    public HakiRise()
    {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Each register has to be attached to the mod bus before registry events fire, or its
        // entries are never added.
        ItemsRegistry.ITEMS.register(modEventBus);
        MobEffectsRegistry.MOB_EFFECTS.register(modEventBus);
        SoundEventsRegistry.SOUND_EVENTS.register(modEventBus);

        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ServerConfig.SERVER_CONFIG_SPEC);
    }
}
