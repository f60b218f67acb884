/*
 * Conqueror's Haki is an active ability that coats every application area in the CONQUEROR colour
 * while it runs. Activation adds both a hardening coating and a condensed aura-projection coating
 * to each area under one shared key. Stopping removes entries by that key in each area, so the two
 * calls work as a pair. Willpower checks and draining come from IHakiAbility, and
 * isUsingConquerorCoating lets other code detect the coating by its colour.
 */
package fr.telberio.haki_rise.common.abilities.active_abilities;

import fr.telberio.haki_rise.common.abilities.IHakiAbility;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;
import fr.telberio.speedscore.common.abilities.active_abilities.AbstractActiveAbility;
import fr.telberio.speedscore.common.items.AbilityItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class ConquerorHaki extends AbstractActiveAbility implements IHakiAbility {
    /**
     * Every coating of this ability is stored under this one key, which lets onStop find them
     * again by key alone.
     */
    public static final ResourceLocation CONQUEROR_COATING_KEY_TEMP = new ResourceLocation("haki_rise", "conqueror_haki_coating");

    @Override
    public void onUniqueActivation(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn) {
        super.onUniqueActivation(userIn, abilityDataIn);
        HakiData data = userIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if(data != null) {
            for(ArmamentHaki.ApplicationArea area : ArmamentHaki.ApplicationArea.getValues()) {
                // Both forms are added at level 1, and the aura projection also carries the
                // CONDENSED property.
                data.addActiveHardeningArmamentHaki(area, CONQUEROR_COATING_KEY_TEMP, HakiData.ArmamentColor.CONQUEROR, 1);
                data.addActiveAuraProjectionArmamentHaki(area, CONQUEROR_COATING_KEY_TEMP, HakiData.ArmamentColor.CONQUEROR, 1, HakiData.AuraProjectionProperty.CONDENSED, false);
            }
        }
    }

    @Override
    public void onStop(LivingEntity userIn, AbilityItem.AbilityData abilityDataIn) {
        super.onStop(userIn, abilityDataIn);
        HakiData data = userIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if(data != null) {
            for(ArmamentHaki.ApplicationArea area : ArmamentHaki.ApplicationArea.getValues()) {
                // Removal takes only the area and the key, so it needs neither the colour nor the
                // forms used when adding.
                data.removeActiveArmamentHaki(area, CONQUEROR_COATING_KEY_TEMP);
            }
        }
    }

    @Override
    public HakiData.Haki getHaki() {
        return HakiData.Haki.CONQUEROR_HAKI;
    }

    /**
     * True while the coatings added above are on: only this ability coats in the CONQUEROR colour,
     * and it coats every area, so one area is enough to check.
     */
    public static boolean isUsingConquerorCoating(LivingEntity userIn) {
        HakiData data = userIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if(data != null && data.getActiveArmamentColor(ArmamentHaki.ApplicationArea.HEAD_AND_TORSO, HakiData.ArmamentForm.HARDENING) == HakiData.ArmamentColor.CONQUEROR) {
            return true;
        }
        return false;
    }
}
