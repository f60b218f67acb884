// Replacement of speedscore (stubs/), written from haki_rise's calls: what the library's ability menu and key binds call (put an ability in a slot, choose options, start or stop a slot, hold right click), decided for the server's user and mirrored on its copy in the client's level.
package fr.telberio.speedscore.common.capabilities.user_menu;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import fr.telberio.speedscore.common.abilities.active_abilities.AbstractActiveAbility;
import fr.telberio.speedscore.common.abilities.active_abilities.interfaces.ICustomizable;
import fr.telberio.speedscore.common.abilities.active_abilities.interfaces.IDuplicate;
import fr.telberio.speedscore.common.helpers.AbilityHelper;
import fr.telberio.speedscore.common.items.AbilityItem.AbilityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class UserMenuControls {
    /** The entity with the same id in the client's level, or null; set at client setup. */
    public static Function<Entity, Entity> clientEntities = entity -> null;

    private UserMenuControls() {
    }

    /** Puts an ability stack (or nothing) in a slot that is not running; an ability is refused once the menu holds as many copies as it allows. */
    public static boolean putAbility(LivingEntity user, int slot, ItemStack stack) {
        UserMenu menu = menu(user);
        if (menu == null || slot < 0 || slot >= UserMenu.SLOTS || menu.getActiveAbilities().contains(slot)) return false;
        if (!stack.m_41619_()) {
            AbstractActiveAbility ability = AbstractActiveAbility.getAbilityInstance(stack.m_41720_());
            if (ability == null) return false;
            int copies = 0;
            for (int i = 0; i < UserMenu.SLOTS; i++) if (i != slot && menu.getStackInSlot(i).m_41720_() == stack.m_41720_()) copies++;
            if (copies >= (ability instanceof IDuplicate duplicate ? duplicate.getMaxDuplicates(user, AbilityData.getAbilityData(stack)) : 1)) return false;
        }
        menu.setStackInSlot(slot, stack);
        clientCopy(user).ifPresent(copy -> menu(copy).setStackInSlot(slot, stack.copy()));
        return true;
    }

    /** Selects these options of a main option: it must be available, hold no more than its maximum, and each option must exist and be available. */
    public static boolean chooseOptions(LivingEntity user, int slot, ResourceLocation mainOptionKey, Integer... indices) {
        UserMenu menu = menu(user);
        ItemStack stack = menu == null ? ItemStack.f_41583_ : menu.getStackInSlot(slot);
        if (!(AbstractActiveAbility.getAbilityInstance(stack.m_41720_()) instanceof ICustomizable ability)) return false;
        AbilityData data = AbilityData.getAbilityData(stack);
        List<Integer> selected = List.of(indices);
        ICustomizable.MainOption mainOption = ability.getMainOptions().stream().filter(o -> o.key.equals(mainOptionKey)).findFirst().orElse(null);
        if (mainOption == null || !mainOption.availability.test(user, data) || new HashSet<>(selected).size() < selected.size()
                || selected.size() > mainOption.maxSelections.apply(user, data)) return false;
        for (int index : selected)
            if (mainOption.subOptions.stream().noneMatch(option -> option.index == index && option.availability.test(user, data))) return false;
        data.setConfiguration(mainOptionKey, selected);
        clientCopy(user).ifPresent(copy -> AbilityData.getAbilityData(menu(copy).getStackInSlot(slot)).setConfiguration(mainOptionKey, selected));
        return true;
    }

    /** Starts a slot when its ability's condition allows it; the client's copy then follows. */
    public static boolean startAbility(LivingEntity user, int slot) {
        if (!AbilityHelper.startAbility(user, slot, true)) return false;
        clientCopy(user).ifPresent(copy -> AbilityHelper.startAbility(copy, slot, false));
        return true;
    }

    public static boolean stopAbility(LivingEntity user, int slot) {
        if (!AbilityHelper.stopAbility(user, slot)) return false;
        clientCopy(user).ifPresent(copy -> AbilityHelper.stopAbility(copy, slot));
        return true;
    }

    /** The use key held down or released. */
    public static void holdRightClick(LivingEntity user, boolean holding) {
        Optional.ofNullable(menu(user)).ifPresent(menu -> menu.setHoldingRightClick(holding));
        clientCopy(user).ifPresent(copy -> menu(copy).setHoldingRightClick(holding));
    }

    /** The user's menu, or null. */
    public static UserMenu menu(Entity user) {
        return (UserMenu) user.getCapability(UserMenuProvider.USER_MENU).orElse(null);
    }

    /** For a user of the server, its copy in the client's level when it has a user menu. */
    public static Optional<LivingEntity> clientCopy(Entity user) {
        if (user.m_9236_().m_5776_() || !(clientEntities.apply(user) instanceof LivingEntity copy) || copy == user || menu(copy) == null) return Optional.empty();
        return Optional.of(copy);
    }
}
