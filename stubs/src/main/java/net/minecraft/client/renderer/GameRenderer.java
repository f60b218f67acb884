// Stand-in for Minecraft 1.20.1 with Forge's hooks (stubs/): the game renderer's shaders, and a frame of the level seen from the player's eyes: its entities, RenderLevelStageEvent at each stage, then the first-person hands.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.List;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import org.joml.Matrix4f;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");
    private static final ShaderInstance POSITION = new ShaderInstance("position");
    /** Full sky and block light. */
    private static final int FULL_BRIGHT = 15728880;
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    public final ItemInHandRenderer itemInHandRenderer;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
        itemInHandRenderer = new ItemInHandRenderer(minecraft);
    }

    /** getPositionTexShader */
    public static ShaderInstance m_172817_() { return POSITION_TEX; }

    public static ShaderInstance getPositionShader() { return POSITION; }

    /** One frame of the client's level in first person, into the client's buffer source (whose buffers record it). */
    public void renderLevel(float partialTick) {
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91073_ == null) return;
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        EntityRenderDispatcher dispatcher = minecraft.m_91290_();
        mainCamera.setup(player);
        dispatcher.prepare(mainCamera);
        PoseStack poseStack = new PoseStack();
        poseStack.m_252781_(Axis.f_252529_.m_252977_(mainCamera.getXRot()));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(mainCamera.m_90590_() + 180.0F));
        // This stub uses a fixed 70-degree field of view and an 854 by 480 aspect, while vanilla
        // takes the field of view option and the window's size.
        Matrix4f projection = new Matrix4f().setPerspective((float) Math.toRadians(70.0D), 854.0F / 480.0F, 0.05F, 512.0F);
        Vec3 cam = mainCamera.m_90583_();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
                // Each entity gets full light here, while vanilla uses the block and sky light at
                // the entity's position.
                for (Entity entity : List.copyOf(minecraft.f_91073_.getEntities()))
                    if (entity != player)
                        dispatcher.render(entity, entity.m_20185_() - cam.f_82479_, entity.m_20186_() - cam.f_82480_, entity.m_20189_() - cam.f_82481_,
                                entity.getYRot(), partialTick, poseStack, buffers, FULL_BRIGHT);
                buffers.m_109911_();
            }
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, projection, partialTick, mainCamera));
        }
        // The hands get full light too, while vanilla uses the light at the player's position.
        itemInHandRenderer.renderHandsWithItems(partialTick, new PoseStack(), buffers, player, FULL_BRIGHT);
    }
}
