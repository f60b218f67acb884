/*
 * A level-rendering effect for Observation Haki takes place only while the user can use Haki and
 * the Observation Haki ability is active. Its rendering goes through a client-only helper, and
 * getHaki ties it to OBSERVATION_HAKI for the shared Haki checks.
 */
package fr.telberio.haki_rise.common.abilities.effect_abilities;

import fr.telberio.haki_rise.client.helpers.DistExecutorHelper;
import fr.telberio.haki_rise.common.abilities.IHakiAbility;
import fr.telberio.haki_rise.common.abilities.active_abilities.ObservationHaki;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.speedscore.common.abilities.effect_abilities.AbstractEffectAbility;
import fr.telberio.speedscore.common.abilities.effect_abilities.interfaces.ILevelStageRenderingEffect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.fml.DistExecutor;

public class ObservationHakiEffect extends AbstractEffectAbility implements IHakiAbility, ILevelStageRenderingEffect {
    public static final ResourceLocation KEY = new ResourceLocation("haki_rise", "observation_haki_effect");

    public ObservationHakiEffect() {
        super(KEY);
    }

    public boolean canTakePlace(LivingEntity userIn) {
        // Overstrain turns the effect off even while the ability itself stays active.
        return this.canUseHaki(userIn) && ObservationHaki.isActive(userIn);
    }

    public void onRenderLevelStageEvent(RenderLevelStageEvent eventIn) {
        // The nested lambdas delay loading the client helper until DistExecutor confirms the
        // client side, so a dedicated server never touches client classes.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> DistExecutorHelper.renderObservationHakiSensingLayer(eventIn));
    }

    @Override
    public HakiData.Haki getHaki() {
        return HakiData.Haki.OBSERVATION_HAKI;
    }
}
