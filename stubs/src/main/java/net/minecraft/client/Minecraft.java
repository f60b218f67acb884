// Stand-in for Minecraft 1.20.1 (stubs/): the client singleton with its level, player, window, open screen and the services it hands out; draws the GUI frame (the level's through gameRenderer).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import javax.annotation.Nullable;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;

    /** level */
    @Nullable public ClientLevel f_91073_;
    /** player */
    @Nullable public LocalPlayer f_91074_;
    /** font */
    public final Font f_91062_ = new Font();
    /** The open screen, if any. */
    @Nullable public Screen screen;
    private final Window window = new Window();
    private final ItemColors itemColors = ItemColors.createDefault();
    private final ReloadableResourceManager resourceManager = new ReloadableResourceManager();
    private final TextureManager textureManager = new TextureManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ModelManager modelManager = new ModelManager();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer(new BlockEntityWithoutLevelRenderer(blockEntityRenderDispatcher, entityModels));
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(entityModels, modelManager);
    public final GameRenderer gameRenderer = new GameRenderer(this);

    /** Makes this the singleton returned by m_91087_(); the entity renderers reload with the resources, before the mods' listeners. */
    public Minecraft() {
        instance = this;
        resourceManager.registerReloadListener(entityRenderDispatcher);
    }

    public Window getWindow() { return window; }

    public ItemColors getItemColors() { return itemColors; }

    /** Opens the screen at the window's GUI size (null closes it). */
    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** Runs the reload listeners of the client's resource manager. */
    public void reloadResourcePacks() { resourceManager.reload(); }

    /** One GUI frame: the HUD while in a level (Forge's RenderGuiEvent.Post), then the open screen; returns what was drawn. */
    public GuiGraphics renderGui(int mouseX, int mouseY, float partialTick) {
        GuiGraphics graphics = new GuiGraphics();
        if (f_91073_ != null) MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, graphics, partialTick));
        if (screen != null) screen.render(graphics, mouseX, mouseY, partialTick);
        return graphics;
    }

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }

    /** getResourceManager */
    public ResourceManager m_91098_() { return resourceManager; }

    /** getTextureManager */
    public TextureManager m_91097_() { return textureManager; }

    /** renderBuffers */
    public RenderBuffers m_91269_() { return renderBuffers; }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    /** getItemRenderer */
    public ItemRenderer m_91291_() { return itemRenderer; }

    /** getBlockEntityRenderDispatcher */
    public BlockEntityRenderDispatcher m_167982_() { return blockEntityRenderDispatcher; }

    /** getEntityModels */
    public EntityModelSet m_167973_() { return entityModels; }
}
