/*
 * Shared behaviour for Haki abilities covers a willpower check before starting, a periodic
 * willpower drain while passive, and a purple cross when the ability cannot start. canStart
 * combines the capability's willpower with the OVERSTRAINED check in canUseHaki, and
 * getUnusableCrossColor reuses canStart. onPassiveActivation keeps a countdown in the ability's
 * additional data, and onStopActivation clears it. Implementers supply getHaki and usually
 * getWillpowerConsumption, which defaults to 0.
 */
package fr.telberio.haki_rise.common.abilities;

import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;
import fr.telberio.haki_rise.common.registries.MobEffectsRegistry;
import fr.telberio.speedscore.common.abilities.active_abilities.interfaces.ICondition;
import fr.telberio.speedscore.common.abilities.active_abilities.interfaces.IConsuming;
import fr.telberio.speedscore.common.abilities.active_abilities.interfaces.IPassive;
import fr.telberio.speedscore.common.abilities.active_abilities.interfaces.IUnusableAbility;
import fr.telberio.speedscore.common.items.AbilityItem;

import java.awt.Color;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public interface IHakiAbility extends IPassive, ICondition, IConsuming, IUnusableAbility {
    Color PURPLE_CROSS = new Color(127, 0, 127);

    default boolean canUseHaki(LivingEntity userIn){
        // OVERSTRAINED blocks Haki use whatever the current willpower is.
        return !userIn.m_21023_(MobEffectsRegistry.OVERSTRAINED.get());
    }

    default void onPassiveActivation(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn) {
        // The counter goes down by one per call, and with no stored key it starts at 0, so the
        // first activation charges immediately.
        int tickCountLastConsumption = abilityDataIn.getAdditionalData().m_128441_("tickCountLastConsumption") ? abilityDataIn.getAdditionalData().m_128451_("tickCountLastConsumption") - 1 : 0;
        // For example, after a charge stores 20, the next calls store 19 down to 1, and the
        // twentieth call after the charge reads 0, charges again and stores 20.
        if(tickCountLastConsumption <= 0) {
            tickCountLastConsumption = 20; // 1 sec
            HakiData data = userIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            if (data != null) {
                data.depleteWillpower(this.getWillpowerConsumption(userIn, abilityDataIn));
            }
        }
        abilityDataIn.getAdditionalData().m_128405_("tickCountLastConsumption", tickCountLastConsumption);
    }

    @Override
    default void onStopActivation(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn){
        IPassive.super.onStopActivation(userIn, abilityDataIn);
        // Removing the countdown makes a restarted passive charge on its first activation rather
        // than resume the old count.
        abilityDataIn.getAdditionalData().m_128473_("tickCountLastConsumption");
    }

    default boolean canStart(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn) {
        HakiData data = userIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        // Willpower must cover one whole charge, and with the default consumption of 0 only the
        // capability and overstrain matter.
        return data != null && data.getWillpower() >= this.getWillpowerConsumption(userIn, abilityDataIn) && this.canUseHaki(userIn);
    }

    @Override
    default Color getUnusableCrossColor(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn) {
        // A purple cross marks the Haki-specific blockers, and otherwise the parent decides the
        // colour.
        if (!this.canStart(userIn, abilityDataIn))
            return PURPLE_CROSS;
        return IUnusableAbility.super.getUnusableCrossColor(userIn, abilityDataIn);
    }

    default float getWillpowerConsumption(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn){
        return 0;
    }

    default Component getConsumptionLabel(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn){
        return Component.m_237115_("haki_rise.tabs.willpower_requirement");
    }

    default Component getConsumptionAmountLabel(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn){
        // The label shows the cost of one charge, in dark gray.
        return Component.m_237110_("haki_rise.tabs.willpower_passive_consumption", this.getWillpowerConsumption(userIn, abilityDataIn)).m_130940_(ChatFormatting.DARK_GRAY);
    }

    HakiData.Haki getHaki();
}
