// Stand-in for Minecraft 1.20.1 (stubs/): a reload listener told the new resource manager at once.
package net.minecraft.server.packs.resources;

public interface ResourceManagerReloadListener extends PreparableReloadListener {
    /** onResourceManagerReload */
    void m_6213_(ResourceManager resourceManager);
}
