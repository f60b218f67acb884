// Replacement of speedscore (stubs/), written from haki_rise's calls: the base of an effect ability, registered by key, one instance per user.
package fr.telberio.speedscore.common.abilities.effect_abilities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

// canTakePlace is the only abstract method; no canStart/onPassiveActivation/... here (the project's defaults must win).
public abstract class AbstractEffectAbility {
    private static final Map<ResourceLocation, Class<? extends AbstractEffectAbility>> EFFECTS = new HashMap<>();
    private final ResourceLocation key;

    protected AbstractEffectAbility(ResourceLocation key) {
        this.key = key;
    }

    public ResourceLocation getKey() {
        return key;
    }

    /** Whether the effect may run for this user now; called every tick. */
    public abstract boolean canTakePlace(LivingEntity user);

    /** Registers the class under the key its no-argument constructor passes up. */
    public static void registerAbilityEffect(Class<? extends AbstractEffectAbility> effectClass) {
        EFFECTS.put(instantiate(effectClass).key, effectClass);
    }

    /** A fresh instance of the effect registered under the key, or null. */
    public static AbstractEffectAbility createAbilityEffect(ResourceLocation key) {
        Class<? extends AbstractEffectAbility> effectClass = EFFECTS.get(key);
        return effectClass == null ? null : instantiate(effectClass);
    }

    private static AbstractEffectAbility instantiate(Class<? extends AbstractEffectAbility> effectClass) {
        try {
            return effectClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot instantiate the effect ability " + effectClass.getName(), e);
        }
    }
}
