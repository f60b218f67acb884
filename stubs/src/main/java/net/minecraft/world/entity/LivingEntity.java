// Stand-in for Minecraft 1.20.1 with Forge's hooks (stubs/): a living entity's health and hurt path, attributes, effects, equipment and its modifiers, hands, ticks and animation fields.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;

public abstract class LivingEntity extends Entity implements Attackable {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** The stacks whose attribute modifiers are applied, per slot. */
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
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
        // Only these four attributes exist unless a subclass calls defineAttribute; vanilla takes
        // the set from the kind's attribute supplier, so reading another one, such as knockback
        // resistance, throws here where vanilla would not.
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

    public void setAbsorptionAmount(float amount) { absorptionAmount = Math.max(0.0F, amount); }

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
        // Every call restarts the swing here; vanilla only restarts one that is not running,
        // already past half its duration or negative.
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

    /** hurt, as vanilla with Forge: LivingAttackEvent (both sides), a raised shield, actuallyHurt, the attacker remembered, knock-back, death */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        // There is no invulnerability window here, so hits landing within the same ten ticks each
        // deal full damage, unlike vanilla.
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_9236_().f_46443_ || isDeadOrDying()) return false;
        boolean blocked = amount > 0.0F && isDamageSourceBlocked(source);
        actuallyHurt(source, blocked ? 0.0F : amount);
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) m_6703_(living);
        // Knockback ignores knockback resistance here, while vanilla scales the strength by one
        // minus that attribute.
        if (!blocked && attacker != null) knockback(0.4D, attacker.m_20185_() - m_20185_(), attacker.m_20189_() - m_20189_());
        if (isDeadOrDying()) die(source);
        return !blocked;
    }

    /** actuallyHurt: LivingHurtEvent, armour, magic, absorption hearts, LivingDamageEvent, then health (a cancelled event deals 0) */
    protected void actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(hurt) ? 0.0F : hurt.getAmount();
        if (amount <= 0.0F) return;
        // m_6515_ returns the amount unchanged, so the Resistance effect and protection
        // enchantments reduce nothing here, unlike vanilla.
        amount = m_6515_(source, getDamageAfterArmorAbsorb(source, amount));
        float afterAbsorption = Math.max(amount - absorptionAmount, 0.0F);
        setAbsorptionAmount(absorptionAmount - (amount - afterAbsorption));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
        float dealt = MinecraftForge.EVENT_BUS.post(damage) ? 0.0F : damage.getAmount();
        if (dealt != 0.0F) setHealth(health - dealt);
    }

    /** getDamageAfterArmorAbsorb: armour points and toughness (CombatRules), unless the type bypasses armour */
    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        return source.m_269533_(DamageTypeTags.f_268490_) ? amount : CombatRules.m_19272_(amount, m_21230_(), (float) m_21133_(Attributes.f_22285_));
    }

    /** A shield raised for at least 5 ticks. */
    public boolean isBlocking() {
        return isUsingItem() && useItem.m_41720_() instanceof ShieldItem && useItem.m_41720_().getUseDuration(useItem) - f_20936_ >= 5;
    }

    /** A raised shield stops a hit whose source lies in front (horizontally). */
    public boolean isDamageSourceBlocked(DamageSource source) {
        Vec3 from = source.m_7270_();
        if (!isBlocking() || from == null) return false;
        Vec3 toSelf = from.m_82505_(m_20182_()).m_82541_();
        // Vanilla also refuses to block sources tagged as bypassing shields and arrows with
        // piercing; this check accepts both.
        return new Vec3(toSelf.f_82479_, 0.0D, toSelf.f_82481_).m_82526_(m_20252_(1.0F)) < 0.0D;
    }

    /** knockback: LivingKnockBackEvent, then a push away from the direction (x, z) */
    public void knockback(double strength, double x, double z) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, x, z);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        double length = Math.sqrt(event.getRatioX() * event.getRatioX() + event.getRatioZ() * event.getRatioZ());
        if (event.getStrength() <= 0.0F || length < 1.0E-4D) return;
        double push = event.getStrength() / length;
        Vec3 motion = getDeltaMovement();
        // The upward push is added even in mid-air here; vanilla keeps the vertical motion
        // unchanged unless the entity is on the ground.
        m_20256_(new Vec3(motion.f_82479_ / 2.0D - event.getRatioX() * push, Math.min(0.4D, motion.f_82480_ / 2.0D + event.getStrength()), motion.f_82481_ / 2.0D - event.getRatioZ() * push));
    }

    /** causeFallDamage: LivingFallEvent, then a hurt of ceil((distance - 3) * multiplier) */
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // Jump Boost does not lower the fall damage here, as it does in vanilla.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        return damage > 0 && m_6469_(source, damage);
    }

    /** die: LivingDeathEvent (the entity stays in the level, at 0 health) */
    public void die(DamageSource source) { MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source)); }

    /** getDamageAfterMagicAbsorb (protected; found by reflection): no resistance effect nor enchantment in the stand-in yet */
    protected float m_6515_(DamageSource source, float amount) { return amount; }

    /** One tick, as Forge: LivingTickEvent first (cancelling it skips the tick); effects count down and expire (-1 lasts for ever);
     *  an item in use counts down; a swing ends; the equipment's attribute modifiers follow what is worn and held. */
    @Override public void tick() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.tick();
        // Effects only count down and expire here; their per-tick action, such as poison damage,
        // and the removal callback never run.
        for (Iterator<MobEffectInstance> it = activeEffects.values().iterator(); it.hasNext(); ) {
            MobEffectInstance effect = it.next();
            if (effect.getDuration() == -1) continue;
            effect.setDuration(Math.max(0, effect.getDuration() - 1));
            if (effect.getDuration() == 0) it.remove();
        }
        if (isUsingItem() && --f_20936_ <= 0) useItem = ItemStack.f_41583_;
        // updateSwingTime: a swing lasts 6 ticks
        if (!f_20911_ || ++swingTime >= 6) { swingTime = 0; f_20911_ = false; }
        // No LivingEquipmentChangeEvent is posted when a slot changes, unlike Forge.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_), current = m_6844_(slot);
            if (last == current) continue;
            last.m_41638_(slot).forEach((attribute, modifiers) -> modifiers.forEach(m -> { if (m_21051_(attribute) != null) m_21051_(attribute).removeModifier(m.getId()); }));
            current.m_41638_(slot).forEach((attribute, modifiers) -> modifiers.forEach(m -> {
                AttributeInstance instance = m_21051_(attribute);
                if (instance != null) { instance.removeModifier(m.getId()); instance.addTransientModifier(m); }
            }));
            lastEquipment.put(slot, current);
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
