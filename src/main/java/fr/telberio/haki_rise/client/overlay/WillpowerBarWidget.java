/*
 * Draws a vertical willpower gauge for the local player as an overlay widget, with a
 * dynamic-resistance layer on top. canRender shows the gauge only while either value is below its
 * maximum. render reads both values from the player's Haki capability, turns them into ratios and
 * crops texture strips so that each fill shrinks from the top down. With no player or no
 * capability, canRender defers to the parent and render draws the willpower fill as full.
 */
package fr.telberio.haki_rise.client.overlay;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;
import fr.telberio.speedscore.client.overlays.AbstractOverlayWidget;
import fr.telberio.speedscore.client.screens.AbilityListScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;

public class WillpowerBarWidget extends AbstractOverlayWidget
{
    public static final ResourceLocation HAKI_WIDGETS = new ResourceLocation("haki_rise", "textures/gui/haki_widgets.png");

    public WillpowerBarWidget()
    {
        super(102);
    }

    @Override
    public boolean canRender()
    {
        if (this.minecraft.f_91074_ != null)
        {
            HakiData data = this.minecraft.f_91074_.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            if (data != null)
            {
                // A full gauge hides the widget, and any shortfall in either value shows it.
                return data.getWillpower() < data.getMaxWillpower() || data.getDynamicResistance() < data.getMaxDynamicResistance();
            }
        }
        return super.canRender();
    }

    public void render(GuiGraphics guiGraphicsIn, int xStartPosIn, int yStartPosIn)
    {
        // Get willpower ratio
        double willpowerRatio = 1;
        float dynamicResistanceRatio = 1;
        if (this.minecraft.f_91074_ != null)
        {
            HakiData data = this.minecraft.f_91074_.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            if (data != null)
            {
                willpowerRatio = data.getWillpower() / data.getMaxWillpower();
                dynamicResistanceRatio = data.getDynamicResistance() / data.getMaxDynamicResistance();
            }
        }

        // Render base layer
        PoseStack poseStack = guiGraphicsIn.m_280168_();
        poseStack.m_85836_();

        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);

        int xPosOffset = 9;
        int yPosOffset = 0;
        guiGraphicsIn.m_280163_(AbilityListScreen.ABILITY_TAB, xStartPosIn + xPosOffset, yStartPosIn + yPosOffset, 177, 87, 22, 102, 213, 204);

        // Render willpower layer
        int willpowerOffset = (int) (90 * willpowerRatio);
        guiGraphicsIn.m_280163_(HAKI_WIDGETS, xStartPosIn + xPosOffset + 4, yStartPosIn + yPosOffset + 6 + (90 - willpowerOffset), 22, 70 + (90 - willpowerOffset), 14, willpowerOffset, 352, 213);

        // Render Dynamic resistance layer
        if (dynamicResistanceRatio < 1)
        {
            // This uses the same top-cropping as the willpower layer over 94 rows, and the strip
            // is 2 pixels wider on each side and starts 2 rows higher, so it frames the willpower
            // fill.
            int dynamicResistanceOffset = (int) (94 * dynamicResistanceRatio);
            guiGraphicsIn.m_280163_(HAKI_WIDGETS, xStartPosIn + xPosOffset + 2, yStartPosIn + yPosOffset + 4 + (94 - dynamicResistanceOffset), 36, 68 + (94 - dynamicResistanceOffset), 18, dynamicResistanceOffset, 352, 213);
        }

        poseStack.m_85849_();
    }
}
