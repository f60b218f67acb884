// Stand-in for Forge (stubs/): the mod-bus event adding reload listeners to the client's resource manager.
package net.minecraftforge.client.event;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraftforge.eventbus.api.Event;

public class RegisterClientReloadListenersEvent extends Event {
    private final ReloadableResourceManager resourceManager;

    public RegisterClientReloadListenersEvent(ReloadableResourceManager resourceManager) { this.resourceManager = resourceManager; }

    public void registerReloadListener(PreparableReloadListener listener) { resourceManager.registerReloadListener(listener); }
}
