// Replacement of speedscore (stubs/), written from haki_rise's calls: attaches the user menu to every entity that may possess abilities.
package fr.telberio.speedscore.common.events;

import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuProvider;
import fr.telberio.speedscore.common.helpers.AbilityHelper;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "speedscore")
public final class CapabilityEvents {
    private CapabilityEvents() {
    }

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (AbilityHelper.canEntityPossessAbilities(event.getObject())) event.addCapability(UserMenuProvider.KEY, new UserMenuProvider(event.getObject()));
    }
}
