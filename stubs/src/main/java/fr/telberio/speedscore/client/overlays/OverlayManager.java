// Replacement of speedscore (stubs/), written from haki_rise's calls: the HUD widgets added by mods.
package fr.telberio.speedscore.client.overlays;

import java.util.ArrayList;
import java.util.List;

// Drawing the widgets on the HUD comes with the client UI (issue 6).
public class OverlayManager {
    public static final OverlayManager OVERLAY_MANAGER = new OverlayManager();
    public final List<AbstractOverlayWidget> widgets = new ArrayList<>();

    public void addWidget(AbstractOverlayWidget widget) {
        widgets.add(widget);
    }
}
