// Replacement of speedscore (stubs/), written from haki_rise's calls: world-space overlays drawn at a render stage.
package fr.telberio.speedscore.client.helpers;

import java.awt.Color;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;

// The drawing itself comes with the client rendering (issue 7).
public final class RenderHelper {
    private RenderHelper() {
    }

    /** The entity's shape as a translucent silhouette in the colour. */
    public static void renderEntityColoredOverlay(PoseStack poseStack, Camera camera, Entity entity, Color color, float partialTicks, boolean throughWalls) {
    }

    /** A cube of the given size whose minimum corner is the world position. */
    public static void renderColoredCube(PoseStack poseStack, Matrix4f projection, Camera camera, Vec3 corner, double size, Color color) {
    }
}
