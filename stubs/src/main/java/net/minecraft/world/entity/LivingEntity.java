// Stand-in for Minecraft 1.20.1 (stubs/): a living entity's health, attributes, effects, equipment, hands and animation fields.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity implements Attackable {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Brain<?> brain = new Brain<>();
    private float health;
    private float absorptionAmount;
    private final HumanoidArm mainArm = HumanoidArm.RIGHT;
    @Nullable private LivingEntity lastHurtByMob;
    /** swinging */
    public boolean f_20911_;
    public int swingTime;
    public InteractionHand swingingArm = InteractionHand.MAIN_HAND;
    protected ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
    /** useItemRemaining (protected in vanilla) */
    public int f_20936_;
    /** yBodyRot, yBodyRotO, yHeadRot, yHeadRotO */
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    /** oAttackAnim, attackAnim */
    public float f_20920_, f_20921_;
    /** swimAmount, swimAmountO (private in vanilla) */
    public float f_20931_, f_20932_;
    /** walkAnimation */
    public final WalkAnimationState f_267362_ = new WalkAnimationState();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (Attribute a : List.of(Attributes.MAX_HEALTH, Attributes.f_22279_, Attributes.ARMOR, Attributes.f_22285_)) defineAttribute(a, a.getDefaultValue());
        health = m_21233_();
    }

    /** Gives the entity the attribute with this base value (the attributes its kind has). */
    protected AttributeInstance defineAttribute(Attribute attribute, double baseValue) {
        AttributeInstance instance = attributes.computeIfAbsent(attribute, AttributeInstance::new);
        instance.setBaseValue(baseValue);
        return instance;
    }

    /** getAttribute */
    @Nullable public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.m_22135_();
    }

    /** getHealth */
    public float m_21223_() { return health; }

    public void setHealth(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }

    /** getMaxHealth */
    public float m_21233_() { return (float) m_21133_(Attributes.MAX_HEALTH); }

    /** getAbsorptionAmount */
    public float m_6103_() { return absorptionAmount; }

    /** getArmorValue */
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.ARMOR)); }

    public boolean isDeadOrDying() { return health <= 0.0F; }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    /** getEffect */
    @Nullable public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    /** addEffect */
    public boolean m_7292_(MobEffectInstance instance) { activeEffects.put(instance.getEffect(), instance); return true; }

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemInHand(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }

    /** getMainHandItem */
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    /** getOffhandItem */
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    /** getAllSlots: main hand, off hand, then feet to head */
    @Override public Iterable<ItemStack> m_20158_() {
        return List.of(m_21205_(), m_21206_(), m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }

    /** getMainArm */
    public HumanoidArm m_5737_() { return mainArm; }

    /** startUsingItem */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.m_41619_() && !isUsingItem()) {
            useItem = stack;
            f_20936_ = stack.m_41720_().getUseDuration(stack);
            usedItemHand = hand;
        }
    }

    public boolean isUsingItem() { return !useItem.m_41619_(); }

    /** getUseItem */
    public ItemStack m_21211_() { return useItem; }

    /** getUsedItemHand */
    public InteractionHand m_7655_() { return usedItemHand; }

    /** swing(hand, updateSelf) */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        swingTime = -1;
        f_20911_ = true;
        swingingArm = hand;
    }

    /** getLastHurtByMob */
    @Nullable public LivingEntity m_21188_() { return lastHurtByMob; }

    /** setLastHurtByMob */
    public void m_6703_(@Nullable LivingEntity mob) { lastHurtByMob = mob; }

    /** getLastAttacker */
    @Override @Nullable public LivingEntity m_271686_() { return m_21188_(); }

    /** getBrain */
    public Brain<?> m_6274_() { return brain; }

    /** hurt: absorption first, then health; the attacker is remembered */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || isDeadOrDying()) return false;
        float absorbed = Math.min(amount, absorptionAmount);
        absorptionAmount -= absorbed;
        setHealth(health - (amount - absorbed));
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        return true;
    }

    /** getDamageAfterMagicAbsorb (protected; found by reflection): no resistance effect nor enchantment in the stand-in yet */
    protected float m_6515_(DamageSource source, float amount) { return amount; }

    /** One tick: effects count down and expire (-1 lasts for ever). */
    @Override public void tick() {
        super.tick();
        for (Iterator<MobEffectInstance> it = activeEffects.values().iterator(); it.hasNext(); ) {
            MobEffectInstance effect = it.next();
            if (effect.getDuration() == -1) continue;
            effect.setDuration(Math.max(0, effect.getDuration() - 1));
            if (effect.getDuration() == 0) it.remove();
        }
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128350_("AbsorptionAmount", absorptionAmount);
    }

    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
        absorptionAmount = tag.m_128457_("AbsorptionAmount");
    }
}
