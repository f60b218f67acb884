// Stand-in for Minecraft 1.20.1 (stubs/): something that reloads when the resources do.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
}
