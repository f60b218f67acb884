// Stand-in for Minecraft 1.20.1 (stubs/): a sword, adding attack damage and attack speed while held in the main hand.
package net.minecraft.world.item;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SwordItem extends Item {
    /** Vanilla's BASE_ATTACK_DAMAGE_UUID and BASE_ATTACK_SPEED_UUID. */
    private static final UUID ATTACK_DAMAGE_ID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF"), ATTACK_SPEED_ID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
    private final Map<Attribute, Collection<AttributeModifier>> modifiers;

    /** attackDamage includes the tier's bonus (vanilla: tier + modifier). */
    public SwordItem(float attackDamage, float attackSpeed, Properties properties) {
        super(properties);
        modifiers = Map.of(Attributes.f_22281_, List.of(new AttributeModifier(ATTACK_DAMAGE_ID, "Weapon modifier", attackDamage, AttributeModifier.Operation.ADDITION)),
            Attributes.ATTACK_SPEED, List.of(new AttributeModifier(ATTACK_SPEED_ID, "Weapon modifier", attackSpeed, AttributeModifier.Operation.ADDITION)));
    }

    @Override public Map<Attribute, Collection<AttributeModifier>> getDefaultAttributeModifiers(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? modifiers : Map.of(); }
}
