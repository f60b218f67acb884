package fr.telberio.haki_rise.client;

import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;

import java.util.List;

import launcher.Launcher;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;

/** The client's player and what a GUI frame drew, for the client tests. */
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

    static HakiData hakiData(LocalPlayer player)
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
}
