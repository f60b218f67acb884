// Replacement of speedscore (stubs/), written from haki_rise's calls: the user menu's data (slots, active slots, side data, effects, stats, right click), saved with its entity.
package fr.telberio.speedscore.common.capabilities.user_menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fr.telberio.speedscore.common.abilities.effect_abilities.AbstractEffectAbility;
import fr.telberio.speedscore.common.helpers.EntityHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class UserMenu implements UserMenuInterface {
    public static final int SLOTS = 16;
    private final ItemStack[] slots = new ItemStack[SLOTS];
    private final List<Integer> activeAbilities = new ArrayList<>();
    private final Map<ResourceLocation, AbstractEffectAbility> effectAbilities = new LinkedHashMap<>();
    private final EntityHelper.StatsController statsController = new EntityHelper.StatsController();
    private CompoundTag clientData = new CompoundTag();
    private CompoundTag serverData = new CompoundTag();
    private boolean holdingRightClick;
    private final Entity owner;

    public UserMenu(Entity owner) {
        this.owner = owner;
        Arrays.fill(slots, ItemStack.f_41583_);
    }

    @Override public CompoundTag getClientData() { return clientData; }
    @Override public CompoundTag getServerData() { return serverData; }
    @Override public Map<ResourceLocation, AbstractEffectAbility> getEffectAbilities() { return effectAbilities; }
    @Override public List<Integer> getActiveAbilities() { return activeAbilities; }
    @Override public EntityHelper.StatsController getStatsController() { return statsController; }
    @Override public boolean isHoldingRightClick() { return holdingRightClick; }

    public void setHoldingRightClick(boolean holding) { holdingRightClick = holding; }

    public void setStackInSlot(int slot, ItemStack stack) { slots[slot] = stack; }

    @Override
    public AbstractEffectAbility addEffectAbility(ResourceLocation key) {
        AbstractEffectAbility effect = AbstractEffectAbility.createAbilityEffect(key);
        if (effect != null) effectAbilities.put(key, effect);
        return effect;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return slot >= 0 && slot < SLOTS ? slots[slot] : ItemStack.f_41583_;
    }

    @Override
    public boolean hasAbility(int slot) {
        return !getStackInSlot(slot).m_41619_();
    }

    @Override
    public boolean hasAbility(ItemStack stack) {
        for (ItemStack s : slots) if (!s.m_41619_() && s.m_41720_() == stack.m_41720_()) return true;
        return false;
    }

    @Override
    public boolean insertAbility(ItemStack stack, boolean simulate) {
        for (int i = 0; i < SLOTS; i++) {
            if (slots[i].m_41619_()) {
                if (!simulate) {
                    slots[i] = stack;
                    // The client's copy of the user sees the new ability, as the library's sync would show it.
                    UserMenuControls.clientCopy(owner).ifPresent(copy -> UserMenuControls.menu(copy).insertAbility(stack.copy(), false));
                }
                return true;
            }
        }
        return false;
    }

    /** Saves the slots, the active list, the server data and the effect keys. */
    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag(), slotsTag = new CompoundTag(), active = new CompoundTag(), effects = new CompoundTag();
        for (int i = 0; i < SLOTS; i++) if (!slots[i].m_41619_()) slotsTag.m_128365_(String.valueOf(i), slots[i].save(new CompoundTag()));
        active.m_128405_("size", activeAbilities.size());
        for (int i = 0; i < activeAbilities.size(); i++) active.m_128405_(String.valueOf(i), activeAbilities.get(i));
        effects.m_128405_("size", effectAbilities.size());
        int n = 0;
        for (ResourceLocation key : effectAbilities.keySet()) effects.putString(String.valueOf(n++), key.toString());
        tag.m_128365_("slots", slotsTag);
        tag.m_128365_("active", active);
        tag.m_128365_("effects", effects);
        tag.m_128365_("serverData", serverData);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        CompoundTag slotsTag = tag.m_128469_("slots"), active = tag.m_128469_("active"), effects = tag.m_128469_("effects");
        for (int i = 0; i < SLOTS; i++) slots[i] = slotsTag.m_128441_(String.valueOf(i)) ? ItemStack.of(slotsTag.m_128469_(String.valueOf(i))) : ItemStack.f_41583_;
        activeAbilities.clear();
        for (int i = 0; i < active.m_128451_("size"); i++) activeAbilities.add(active.m_128451_(String.valueOf(i)));
        effectAbilities.clear();
        for (int i = 0; i < effects.m_128451_("size"); i++) addEffectAbility(new ResourceLocation(effects.getString(String.valueOf(i))));
        serverData = tag.m_128469_("serverData");
    }
}
