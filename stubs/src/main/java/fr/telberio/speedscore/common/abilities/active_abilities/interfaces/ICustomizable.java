// Replacement of speedscore (stubs/), written from haki_rise's calls: an active ability with main options whose selected indices live in the stack.
package fr.telberio.speedscore.common.abilities.active_abilities.interfaces;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;

import fr.telberio.speedscore.common.items.AbilityItem.AbilityData;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public interface ICustomizable {
    List<MainOption> getMainOptions();

    /** The selected option indices under a main option; never null. */
    default List<Integer> getConfiguration(AbilityData data, ResourceLocation mainOption) {
        return data.getConfiguration(mainOption);
    }

    /** The first selected index, 0 when nothing is stored. */
    default int getSelectedSubOptionIndex(AbilityData data, ResourceLocation mainOption) {
        List<Integer> selected = getConfiguration(data, mainOption);
        return selected.isEmpty() ? 0 : selected.get(0);
    }

    /** A customization group: up to maxSelections of its options may be selected while it is available. */
    class MainOption {
        public static final BiPredicate<LivingEntity, AbilityData> ALWAYS_AVAILABLE = (user, data) -> true;
        public final ResourceLocation key;
        public final BiFunction<LivingEntity, AbilityData, Component> name, description;
        public final BiFunction<LivingEntity, AbilityData, Integer> maxSelections;
        public final BiPredicate<LivingEntity, AbilityData> availability;
        public final List<Option> subOptions = new ArrayList<>();

        public MainOption(ResourceLocation key, Component name, Component description, int maxSelections, BiPredicate<LivingEntity, AbilityData> availability) {
            this(key, (u, d) -> name, (u, d) -> description, (u, d) -> maxSelections, availability);
        }

        public MainOption(ResourceLocation key, BiFunction<LivingEntity, AbilityData, Component> name, BiFunction<LivingEntity, AbilityData, Component> description,
                          BiFunction<LivingEntity, AbilityData, Integer> maxSelections, BiPredicate<LivingEntity, AbilityData> availability) {
            this.key = key;
            this.name = name;
            this.description = description;
            this.maxSelections = maxSelections;
            this.availability = availability;
        }

        public MainOption addSubOption(Option option) {
            subOptions.add(option);
            return this;
        }
    }

    /** One choice of a main option; index is the value stored in the configuration. */
    class Option {
        public final BiFunction<LivingEntity, AbilityData, Component> name, description;
        public final int index;
        public final BiPredicate<LivingEntity, AbilityData> availability;
        public final boolean showNameWhenLocked, showDescriptionWhenLocked;

        public Option(Component name, Component description, int index) {
            this(name, description, index, MainOption.ALWAYS_AVAILABLE);
        }

        public Option(Component name, Component description, int index, BiPredicate<LivingEntity, AbilityData> availability) {
            this((u, d) -> name, (u, d) -> description, index, availability, false, false);
        }

        public Option(BiFunction<LivingEntity, AbilityData, Component> name, BiFunction<LivingEntity, AbilityData, Component> description, int index,
                      BiPredicate<LivingEntity, AbilityData> availability, boolean showNameWhenLocked, boolean showDescriptionWhenLocked) {
            this.name = name;
            this.description = description;
            this.index = index;
            this.availability = availability;
            this.showNameWhenLocked = showNameWhenLocked;
            this.showDescriptionWhenLocked = showDescriptionWhenLocked;
        }
    }
}
