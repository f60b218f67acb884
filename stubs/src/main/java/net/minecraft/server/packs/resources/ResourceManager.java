// Stand-in for Minecraft 1.20.1 (stubs/): the resources of every loaded pack.
package net.minecraft.server.packs.resources;

public interface ResourceManager extends ResourceProvider {
}
