// Stand-in for Minecraft 1.20.1 (stubs/): the baked models (opaque here).
package net.minecraft.client.resources.model;

public class ModelManager {}
