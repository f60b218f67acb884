// Replacement of speedscore (stubs/), written from haki_rise's calls: who may possess abilities, and an ability's start and stop (its lifecycle).
package fr.telberio.speedscore.common.helpers;

import java.util.List;
import java.util.Set;

import fr.telberio.speedscore.common.abilities.active_abilities.AbstractActiveAbility;
import fr.telberio.speedscore.common.abilities.active_abilities.interfaces.ICondition;
import fr.telberio.speedscore.common.abilities.active_abilities.interfaces.IPassive;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuInterface;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuProvider;
import fr.telberio.speedscore.common.items.AbilityItem.AbilityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class AbilityHelper {
    private AbilityHelper() {
    }

    /** Decided by the entity's class alone: it runs while the entity is being built. */
    public static boolean canEntityPossessAbilities(Entity entity) {
        return entity instanceof LivingEntity;
    }

    /** Stops the user's other running abilities whose class is in the set, sparing the one holding abilityData. */
    public static void forcefullyStopActiveAbilities(LivingEntity user, Set<Class<?>> abilityClasses, AbilityData abilityData) {
        UserMenuInterface menu = user.getCapability(UserMenuProvider.USER_MENU).orElse(null);
        if (menu == null) return;
        for (int slot : List.copyOf(menu.getActiveAbilities())) {
            ItemStack stack = menu.getStackInSlot(slot);
            AbstractActiveAbility ability = AbstractActiveAbility.getAbilityInstance(stack.m_41720_());
            if (ability != null && abilityClasses.stream().anyMatch(c -> c.isInstance(ability)) && !AbilityData.getAbilityData(stack).equals(abilityData)) stopAbility(user, slot);
        }
    }

    /** Starts the ability in a slot: refused for an empty or running slot, or (when checked) while canStart is false; else onStart, the slot becomes active, then onUniqueActivation. */
    public static boolean startAbility(LivingEntity user, int slot, boolean checkCondition) {
        UserMenuInterface menu = user.getCapability(UserMenuProvider.USER_MENU).orElse(null);
        if (menu == null || menu.getActiveAbilities().contains(slot)) return false;
        ItemStack stack = menu.getStackInSlot(slot);
        AbstractActiveAbility ability = AbstractActiveAbility.getAbilityInstance(stack.m_41720_());
        AbilityData data = AbilityData.getAbilityData(stack);
        if (ability == null || checkCondition && ability instanceof ICondition condition && !condition.canStart(user, data)) return false;
        ability.onStart(user, data);
        menu.getActiveAbilities().add(slot);
        ability.onUniqueActivation(user, data);
        return true;
    }

    /** Stops a running slot: onStopActivation for a passive ability, then onStop; the slot is no longer active. */
    public static boolean stopAbility(LivingEntity user, int slot) {
        UserMenuInterface menu = user.getCapability(UserMenuProvider.USER_MENU).orElse(null);
        if (menu == null || !menu.getActiveAbilities().contains(slot)) return false;
        ItemStack stack = menu.getStackInSlot(slot);
        AbstractActiveAbility ability = AbstractActiveAbility.getAbilityInstance(stack.m_41720_());
        AbilityData data = AbilityData.getAbilityData(stack);
        if (ability instanceof IPassive passive) passive.onStopActivation(user, data);
        if (ability != null) ability.onStop(user, data);
        menu.getActiveAbilities().remove(Integer.valueOf(slot));
        return true;
    }
}
