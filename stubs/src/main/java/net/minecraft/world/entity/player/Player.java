// Stand-in for Minecraft 1.20.1 with Forge's hooks (stubs/): a player: name, inventory-backed equipment, attack strength and critical hits, reach and its tick events.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    protected int attackStrengthTicker;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.eyeHeight = 1.62F;
        defineAttribute(Attributes.f_22281_, 1.0D);
        defineAttribute(Attributes.f_22279_, 0.1D);
        defineAttribute(Attributes.ATTACK_SPEED, 4.0D);
        defineAttribute(ForgeMod.BLOCK_REACH, ForgeMod.BLOCK_REACH.getDefaultValue());
        defineAttribute(ForgeMod.ENTITY_REACH, ForgeMod.ENTITY_REACH.getDefaultValue());
    }

    @Override public Component getName() { return Component.m_237113_(name); }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.getIndex());
        };
    }

    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.selected, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.getIndex(), stack);
        }
    }

    /** getAttackStrengthScale: how recharged the attack is, from 0 to 1 */
    public float m_36403_(float partialTick) {
        float delay = (float) (1.0D / m_21133_(Attributes.ATTACK_SPEED) * 20.0D);
        return Math.max(0.0F, Math.min(1.0F, (attackStrengthTicker + partialTick) / delay));
    }

    /** resetAttackStrengthTicker */
    public void m_36334_() { attackStrengthTicker = 0; }

    /** attack: a melee hit scaled by the attack strength (reset before the hit, as vanilla); a recharged hit while falling onto a living
     *  target is critical. Forge's CriticalHitEvent decides: ALLOW, or DEFAULT on a vanilla critical, multiplies by its damage modifier. */
    public void m_5706_(Entity target) {
        float scale = m_36403_(0.5F);
        float damage = (float) m_21133_(Attributes.f_22281_) * (0.2F + scale * scale * 0.8F);
        if (damage > 0.0F) {
            boolean critical = scale > 0.9F && fallDistance > 0.0F && !onGround() && target instanceof LivingEntity;
            CriticalHitEvent hit = new CriticalHitEvent(this, target, critical ? 1.5F : 1.0F, critical);
            MinecraftForge.EVENT_BUS.post(hit);
            if (hit.getResult() == Event.Result.ALLOW || critical && hit.getResult() == Event.Result.DEFAULT) damage *= hit.getDamageModifier();
            target.m_6469_(m_9236_().damageSources().playerAttack(this), damage);
        }
        // Forge resets the attack strength after the attack, not before, so its events read it whole.
        m_36334_();
    }

    /** One tick, framed by Forge's PlayerTickEvent START and END. */
    @Override public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        attackStrengthTicker++;
        super.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
