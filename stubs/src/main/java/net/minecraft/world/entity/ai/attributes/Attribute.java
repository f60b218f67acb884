// Stand-in for Minecraft 1.20.1 (stubs/): an attribute kind with its default value.
package net.minecraft.world.entity.ai.attributes;

/**
 * Holds an attribute's description id, default value and sync flag.
 */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private boolean syncable;

    protected Attribute(String descriptionId, double defaultValue) { this.descriptionId = descriptionId; this.defaultValue = defaultValue; }

    /** setSyncable */
    public Attribute m_22084_(boolean syncable) { this.syncable = syncable; return this; }

    public double getDefaultValue() { return defaultValue; }

    public double sanitizeValue(double value) { return value; }

    @Override public String toString() { return descriptionId; }
}
