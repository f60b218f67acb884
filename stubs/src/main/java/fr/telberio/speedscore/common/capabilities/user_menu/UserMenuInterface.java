// Replacement of speedscore (stubs/), written from haki_rise's calls: a user's ability menu (slots, active abilities, side data, effects, stats).
package fr.telberio.speedscore.common.capabilities.user_menu;

import java.util.List;
import java.util.Map;

import fr.telberio.speedscore.common.abilities.effect_abilities.AbstractEffectAbility;
import fr.telberio.speedscore.common.helpers.EntityHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.INBTSerializable;

public interface UserMenuInterface extends INBTSerializable<CompoundTag> {
    /** Scratch data of the logical client. */
    CompoundTag getClientData();

    /** Scratch data of the logical server. */
    CompoundTag getServerData();

    /** This user's effect instances by key. */
    Map<ResourceLocation, AbstractEffectAbility> getEffectAbilities();

    /** Adds a new instance of the effect registered under the key; returns it, or null if none is registered. */
    AbstractEffectAbility addEffectAbility(ResourceLocation key);

    /** Slot indices of the started abilities, in start order. */
    List<Integer> getActiveAbilities();

    ItemStack getStackInSlot(int slot);

    boolean hasAbility(int slot);

    /** Whether a slot already holds this stack's item. */
    boolean hasAbility(ItemStack stack);

    /** Puts the stack into the first free slot; returns whether a slot was (or, simulated, would be) used. */
    boolean insertAbility(ItemStack stack, boolean simulate);

    boolean isHoldingRightClick();

    EntityHelper.StatsController getStatsController();
}
