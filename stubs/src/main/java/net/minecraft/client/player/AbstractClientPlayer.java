// Stand-in for Minecraft 1.20.1 (stubs/): a player as the client sees it, with its skin and model name.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public ResourceLocation skinTexture = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    /** "default" or "slim" */
    public String modelName = "default";

    public AbstractClientPlayer(ClientLevel level, String name) { super(level, name); }

    /** getSkinTextureLocation */
    public ResourceLocation m_108560_() { return skinTexture; }

    /** getModelName */
    public String m_108564_() { return modelName; }
}
