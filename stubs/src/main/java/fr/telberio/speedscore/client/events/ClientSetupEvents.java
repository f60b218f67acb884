// Replacement of speedscore (stubs/), written from haki_rise's calls: at client setup, the user menus of the server's users find their copies in the client's level.
package fr.telberio.speedscore.client.events;

import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuControls;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "speedscore", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetupEvents {
    private ClientSetupEvents() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        UserMenuControls.clientEntities = entity -> {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            return level == null ? null : level.m_6815_(entity.m_19879_());
        };
    }
}
