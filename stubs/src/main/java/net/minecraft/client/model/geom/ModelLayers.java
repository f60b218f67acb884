// Stand-in for Minecraft 1.20.1 (stubs/): the model layers the code names.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation PLAYER = create("player", "main");
    public static final ModelLayerLocation PLAYER_SLIM = create("player_slim", "main");
    public static final ModelLayerLocation SHIELD = create("shield", "main");
    /** PLAYER_INNER_ARMOR */
    public static final ModelLayerLocation f_171164_ = create("player", "inner_armor");
    /** PLAYER_OUTER_ARMOR */
    public static final ModelLayerLocation f_171165_ = create("player", "outer_armor");
    /** PLAYER_SLIM_INNER_ARMOR */
    public static final ModelLayerLocation f_171167_ = create("player_slim", "inner_armor");
    /** PLAYER_SLIM_OUTER_ARMOR */
    public static final ModelLayerLocation f_171168_ = create("player_slim", "outer_armor");

    /**
     * Nothing is recorded in a set of all layers, unlike vanilla, which records each layer and
     * rejects duplicates.
     */
    private static ModelLayerLocation create(String model, String layer) { return new ModelLayerLocation(new ResourceLocation("minecraft", model), layer); }
}
