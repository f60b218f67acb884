// Replacement of speedscore (stubs/), written from haki_rise's calls: the base of an active ability, one shared instance per ability item.
package fr.telberio.speedscore.common.abilities.active_abilities;

import java.util.HashMap;
import java.util.Map;

import fr.telberio.speedscore.common.items.AbilityItem;
import fr.telberio.speedscore.common.items.AbilityItem.AbilityData;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

// No abstract method and no canStart/onPassiveActivation/... here: the project's interface defaults must win.
public abstract class AbstractActiveAbility {
    private static final Map<Item, AbstractActiveAbility> INSTANCES = new HashMap<>();
    private Item item;

    public static void registerActiveAbility(Class<? extends AbstractActiveAbility> abilityClass, AbilityItem item) {
        try {
            AbstractActiveAbility ability = abilityClass.getConstructor().newInstance();
            ability.item = item;
            INSTANCES.put(item, ability);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot instantiate the active ability " + abilityClass.getName(), e);
        }
    }

    public static AbstractActiveAbility getAbilityInstance(Item item) {
        return INSTANCES.get(item);
    }

    public Item getItem() {
        return item;
    }

    public void onStart(LivingEntity user, AbilityData data) {
    }

    public void onUniqueActivation(LivingEntity user, AbilityData data) {
    }

    public void onStop(LivingEntity user, AbilityData data) {
    }

    /** Defaults to the paired item's name. */
    public Component getName(LivingEntity user, AbilityData data) {
        ResourceLocation id = item == null ? null : ForgeRegistries.ITEMS.getKey(item);
        return id == null ? Component.m_237119_() : Component.m_237115_("item." + id.m_135827_() + "." + id.m_135815_());
    }

    public Component getDescription(LivingEntity user, AbilityData data) {
        return Component.m_237119_();
    }
}
