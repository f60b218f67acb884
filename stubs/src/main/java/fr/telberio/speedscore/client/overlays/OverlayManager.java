// Replacement of speedscore (stubs/), written from haki_rise's calls: the HUD widgets added by mods, drawn after the HUD each frame.
package fr.telberio.speedscore.client.overlays;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "speedscore", value = Dist.CLIENT)
public class OverlayManager {
    public static final OverlayManager OVERLAY_MANAGER = new OverlayManager();
    public final List<AbstractOverlayWidget> widgets = new ArrayList<>();

    public void addWidget(AbstractOverlayWidget widget) {
        widgets.add(widget);
    }

    /** Each widget whose canRender holds, at the left edge, stacked by height and centred vertically as a group. */
    public void render(GuiGraphics graphics, int screenHeight) {
        List<AbstractOverlayWidget> shown = widgets.stream().filter(AbstractOverlayWidget::canRender).toList();
        int y = (screenHeight - shown.stream().mapToInt(widget -> widget.height).sum()) / 2;
        for (AbstractOverlayWidget widget : shown) {
            widget.render(graphics, 0, y);
            y += widget.height;
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        OVERLAY_MANAGER.render(event.getGuiGraphics(), event.getWindow().getGuiScaledHeight());
    }
}
