// Stand-in for Minecraft 1.20.1 (stubs/): a piece of armour, worn in one slot, adding its material's armour and toughness there.
package net.minecraft.world.item;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ArmorItem extends Item {
    private final ArmorMaterial material;
    private final Type type;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties);
        this.material = material;
        this.type = type;
    }

    /** getEquipmentSlot */
    public EquipmentSlot m_40402_() { return type.getSlot(); }

    /** getMaterial */
    public ArmorMaterial m_40401_() { return material; }

    public Type getType() { return type; }

    @Override public Map<Attribute, Collection<AttributeModifier>> getDefaultAttributeModifiers(EquipmentSlot slot) {
        if (slot != type.getSlot()) return Map.of();
        // Vanilla uses fixed UUIDs for each armour type instead of hashing the type name.
        UUID id = UUID.nameUUIDFromBytes(("armor " + type).getBytes());
        // Vanilla also adds knockback resistance for materials that have it, such as netherite.
        return Map.of(Attributes.ARMOR, List.of(new AttributeModifier(id, "Armor modifier", material.getDefenseForType(type), AttributeModifier.Operation.ADDITION)),
            Attributes.f_22285_, List.of(new AttributeModifier(id, "Armor toughness", material.getToughness(), AttributeModifier.Operation.ADDITION)));
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) { this.slot = slot; }

        public EquipmentSlot getSlot() { return slot; }
    }
}
