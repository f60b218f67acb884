// Stand-in for Minecraft 1.20.1 (stubs/): an entity's value of one attribute: a base value and modifiers by id.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    /**
     * Vanilla's constructor also takes a change callback; here changes to the base value or
     * modifiers notify nothing.
     */
    public AttributeInstance(Attribute attribute) { this.attribute = attribute; this.baseValue = attribute.getDefaultValue(); }

    public double getBaseValue() { return baseValue; }

    public void setBaseValue(double value) { baseValue = value; }

    public Collection<AttributeModifier> getModifiers() { return modifiers.values(); }

    @Nullable public AttributeModifier getModifier(UUID id) { return modifiers.get(id); }

    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.getId(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    public void removeModifier(UUID id) { modifiers.remove(id); }

    /** getValue: base, plus additions, plus base-multiplied, then each total multiplier; clamped by the attribute */
    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        double value = base;
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0D + m.m_22218_();
        return attribute.sanitizeValue(value);
    }
}
