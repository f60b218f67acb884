package fr.telberio.haki_rise.client;

import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.List;
import java.util.Optional;

import launcher.Launcher;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** The client's player and what a GUI or level frame drew, for the client tests. */
final class ClientFrames
{
    private ClientFrames() {}

    /** A fresh player made the client's own, as if it had just joined; undo with restore(). */
    static LocalPlayer becomeClientPlayer()
    {
        LocalPlayer player = new LocalPlayer(Launcher.minecraft.f_91073_, "Alex");
        Launcher.minecraft.f_91074_ = player;
        return player;
    }

    static void restore()
    {
        Launcher.minecraft.setScreen(null);
        Launcher.minecraft.f_91074_ = Launcher.localPlayer;
    }

    /** A server player's copy in the client's level under the same id, at the same place, with the same haki data, as the game's sync gives it. */
    static LocalPlayer clientCopy(ServerPlayer user)
    {
        LocalPlayer copy = new LocalPlayer(Launcher.minecraft.f_91073_, user.getName().getString());
        copy.setId(user.m_19879_());
        copy.setPos(user.m_20185_(), user.m_20186_(), user.m_20189_());
        hakiData(copy).deserializeNBT(hakiData(user).serializeNBT());
        Launcher.minecraft.f_91073_.addFreshEntity(copy);
        return copy;
    }

    static HakiData hakiData(Entity player)
    {
        return player.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
    }

    /** The arguments of each recorded call of that name. */
    static List<List<Object>> calls(GuiGraphics graphics, String name)
    {
        return graphics.calls.stream().filter(call -> call.name().equals(name)).map(call -> call.args()).toList();
    }

    /** Each blit of that texture as (x, y, u, v, width, height). */
    static List<List<Object>> blits(GuiGraphics graphics, ResourceLocation texture)
    {
        return calls(graphics, "blit").stream().filter(args -> args.get(0).equals(texture)).map(args -> args.subList(1, 7)).toList();
    }

    static List<Object> blit(int x, int y, float u, float v, int width, int height)
    {
        return List.of(x, y, u, v, width, height);
    }

    /** The English text of each string drawn. */
    static List<String> strings(GuiGraphics graphics)
    {
        return calls(graphics, "drawString").stream().map(args -> (String) args.get(0)).toList();
    }

    /** The English lines of each tooltip drawn. */
    static List<Object> tooltips(GuiGraphics graphics)
    {
        return calls(graphics, "renderTooltip").stream().map(args -> args.get(0)).toList();
    }

    /** One frame of the client's level (its entities, the render stages, the first-person hands), recorded from empty: the buffers it filled. */
    static List<BufferBuilder> renderLevel()
    {
        RenderSystem.calls.clear();
        MultiBufferSource.BufferSource bufferSource = Launcher.minecraft.m_91269_().m_110104_();
        bufferSource.buffers.clear();
        Launcher.minecraft.gameRenderer.renderLevel(0.0F);
        return List.copyOf(bufferSource.buffers);
    }

    /** The texture of a buffer's render type, if it has one. */
    static Optional<ResourceLocation> texture(BufferBuilder buffer)
    {
        return ((RenderType.CompositeRenderType) buffer.renderType).f_110511_.f_110576_.m_142706_();
    }

    /** What was drawn with that texture, in order. */
    static List<BufferBuilder.Draw> draws(List<BufferBuilder> buffers, ResourceLocation texture)
    {
        return buffers.stream().filter(buffer -> texture(buffer).equals(Optional.of(texture))).flatMap(buffer -> buffer.draws.stream()).toList();
    }

    /** The names of the model parts among the draws. */
    static List<String> parts(List<BufferBuilder.Draw> draws)
    {
        return draws.stream().map(draw -> draw.what().toString()).toList();
    }
}
