package fr.telberio.haki_rise.common.events;

import fr.telberio.haki_rise.client.helpers.ItemsHelper;
import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki;
import fr.telberio.haki_rise.common.abilities.active_abilities.ObservationHaki;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;
import fr.telberio.haki_rise.common.helpers.ConfigHelper;
import fr.telberio.haki_rise.common.network.HakiRiseNetwork;
import fr.telberio.haki_rise.common.network.server_packets.ResetAttackStrengthTickerPacket;
import fr.telberio.haki_rise.common.network.server_packets.SyncHakiDataPacket;
import fr.telberio.haki_rise.common.registries.ItemsRegistry;
import fr.telberio.speedscore.common.abilities.active_abilities.AbstractActiveAbility;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuInterface;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuProvider;
import fr.telberio.speedscore.common.damage.DamageTypeTags;
import fr.telberio.speedscore.common.helpers.MathHelper;
import fr.telberio.speedscore.common.items.AbilityItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Forge registers these static handlers on the event bus through this annotation, so each one must
 * stay public static with a single event parameter.
 */
@Mod.EventBusSubscriber(modid = "haki_rise")
public class EntityEvents {

    /**
     * Looked up once when the class loads and invoked reflectively in onLivingHurtEvent, which
     * catches the access and invocation exceptions this can throw.
     */
    public static final Method getDamageAfterMagicAbsorbMethod = ObfuscationReflectionHelper.findMethod(LivingEntity.class, "m_6515_", DamageSource.class, float.class);
    /**
     * Written to the attacker's user-menu data in onLivingHurtEvent and read and removed in
     * onLivingDamageEvent. Both must use the same key and the same side's data.
     */
    public static final String INTERNAL_DESTRUCTION_TRUE_DAMAGE_TAG = "haki_rise:internal_destruction_true_damage";

    /**
     * Copies haki data from the old player to the new one. If either player lacks the capability,
     * nothing is copied.
     */
    @SubscribeEvent
    public static void onClonePlayerEvent(final PlayerEvent.Clone eventIn) {
        final Player originalPlayer = eventIn.getOriginal();
        final Player newPlayer = eventIn.getEntity();

        // By this point the original's capabilities are invalidated, so getCapability would return
        // nothing until they are revived.
        originalPlayer.reviveCaps();

        newPlayer.getCapability(HakiDataProvider.HAKI_DATA).ifPresent(newHakiData ->
        {
            originalPlayer.getCapability(HakiDataProvider.HAKI_DATA).ifPresent(oldHakiData ->
            {
                // Copies everything through an NBT round-trip, so the new data matches the old
                // data's serialized form.
                newHakiData.deserializeNBT(oldHakiData.serializeNBT());
            });
        });

        // Invalidates the original's capabilities again once the copy is done, leaving them as
        // they were before this handler ran.
        originalPlayer.invalidateCaps();
    }

    /**
     * Marking the data dirty here makes the next tick in onLivingTickEvent send it to nearby
     * players, on the same side as that sync.
     */
    @SubscribeEvent
    public static void onEntityJoinLevelEvent(final EntityJoinLevelEvent eventIn) {
        if(!eventIn.getLevel().m_5776_())
            eventIn.getEntity().getCapability(HakiDataProvider.HAKI_DATA).ifPresent(capability -> capability.setDirtyState(true));

        // Remove all Haki from items entering the level as item entities
        if(eventIn.getEntity() instanceof ItemEntity itemEntity)
            ItemsHelper.removeAllHakiOnItem(itemEntity.m_32055_());
    }

    @SubscribeEvent
    public static void onLivingTickEvent(final LivingEvent.LivingTickEvent eventIn) {
        LivingEntity hakiUser = eventIn.getEntity();
        HakiData hakiData = hakiUser.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);

        if(hakiData != null) {
            // These updates run before the side check, on every tick the event fires for an entity
            // with haki data.
            hakiData.updateWillpowerExhaustionCounter(hakiUser);
            hakiData.updateDynamicResistance(hakiUser);

            // Sync Haki data if dirty
            if(!hakiUser.m_9236_().m_5776_() && hakiData.isDirty()) {
                // Cleared before sending, so one dirty mark yields one packet. A later change has
                // to set it again.
                hakiData.setDirtyState(false);

                // A setting of 10 gives a radius of 160 around the entity.
                int viewDistance = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11312_() * 16;
                // The entity id lets receivers match the data to the entity. Only players within
                // the radius in the same dimension get it.
                HakiRiseNetwork.sendToNearPlayers(new SyncHakiDataPacket(hakiUser.m_19879_(), hakiData),
                        new PacketDistributor.TargetPoint(hakiUser.m_20185_(), hakiUser.m_20186_(), hakiUser.m_20189_(),
                                viewDistance, hakiUser.m_9236_().m_46472_()));
            }
        }


    }

    @SubscribeEvent
    public static void onCriticalHitEvent(final CriticalHitEvent eventIn) {
        Player attacker = eventIn.getEntity();

        // Both flags stay false when the user menu is absent or has no active observation haki
        // slot.
        boolean isAttackerFullCriticalHitActive = false;
        boolean isTargetCriticalCancelActive = false;

        // Check if the full critical hit is active to perform it
        UserMenuInterface attackerUserMenu = attacker.getCapability(UserMenuProvider.USER_MENU).orElse(null);
        if(attackerUserMenu != null) {
            // Only the first active slot holding the observation haki ability is checked, because
            // the loop breaks there.
            for (int i : attackerUserMenu.getActiveAbilities()) {
                if (attackerUserMenu.hasAbility(i) && attackerUserMenu.getStackInSlot(i).m_41720_() == ItemsRegistry.OBSERVATION_HAKI_ABILITY.get()) {
                    ItemStack abilityStack = attackerUserMenu.getStackInSlot(i);
                    AbilityItem.AbilityData abilityData = AbilityItem.AbilityData.getAbilityData(abilityStack);
                    // This cast assumes the registered instance for this item is an
                    // ObservationHaki.
                    ObservationHaki observationHakiInstance = (ObservationHaki) AbstractActiveAbility.getAbilityInstance(abilityStack.m_41720_());

                    isAttackerFullCriticalHitActive = observationHakiInstance.isSensingActive(attacker, abilityData, ObservationHaki.Sensing.INTENTS)
                            && observationHakiInstance.isIntentsSensingOptionActive(attacker, abilityData, ObservationHaki.IntentsSensingOption.FULL_CRITICAL_HIT);

                    break;
                }
            }
        }

        // Check if the critical cancel option is active on the target
        LivingEntity target = eventIn.getTarget() instanceof LivingEntity ? (LivingEntity)eventIn.getTarget() : null;
        // A non-living target has no user menu checked, so the critical cancel stays off.
        UserMenuInterface targetUserMenu = target != null ? target.getCapability(UserMenuProvider.USER_MENU).orElse(null) : null;
        if(targetUserMenu != null) {
            for (int i : targetUserMenu.getActiveAbilities()) {
                if (targetUserMenu.hasAbility(i) && targetUserMenu.getStackInSlot(i).m_41720_() == ItemsRegistry.OBSERVATION_HAKI_ABILITY.get()) {
                    ItemStack abilityStack = targetUserMenu.getStackInSlot(i);
                    AbilityItem.AbilityData abilityData = AbilityItem.AbilityData.getAbilityData(abilityStack);
                    ObservationHaki observationHakiInstance = (ObservationHaki) AbstractActiveAbility.getAbilityInstance(abilityStack.m_41720_());

                    isTargetCriticalCancelActive = observationHakiInstance.isSensingActive(target, abilityData, ObservationHaki.Sensing.INTENTS)
                            && observationHakiInstance.isIntentsSensingOptionActive(target, abilityData, ObservationHaki.IntentsSensingOption.CRITICAL_CANCEL);

                    break;
                }
            }
        }

        // Active critical hit action for the user according to the result
        boolean canAttackerPerformCriticalWithHaki = false;
        boolean canTargetBlockCriticalWithHaki = false;

        if(isAttackerFullCriticalHitActive)
            canAttackerPerformCriticalWithHaki = attacker.m_36403_(0.0F) == 1.0F;

        // This is set from the target's option alone, whatever the attacker has active.
        if(isTargetCriticalCancelActive) {
            // todo: check Intents Sense level to cancel critical
            canTargetBlockCriticalWithHaki = true;
        }


        // When both sides' haki apply, DEFAULT hands the decision back to the vanilla critical
        // rules.
        if(canAttackerPerformCriticalWithHaki && canTargetBlockCriticalWithHaki) {
            eventIn.setResult(Event.Result.DEFAULT);
            // todo: opponent animation effect
            // todo: both can play sound
        }
        else if(canAttackerPerformCriticalWithHaki) {
            // The configured modifier is used only when the target has no critical cancel active.
            eventIn.setDamageModifier(ConfigHelper.INTENTS_OBSERVATION_HAKI_CRITICAL_DAMAGE_MODIFIER.get().floatValue());
            eventIn.setResult(Event.Result.ALLOW);
            // todo: make attack animation
            // todo: also render animation and particle effect to the other player
            // todo: add auto repost skill
        }
        else if(canTargetBlockCriticalWithHaki) {
            // DENY also blocks a critical that vanilla rules would have allowed, even without
            // attacker haki.
            eventIn.setResult(Event.Result.DENY);
            // todo: make counter attack in same time
        }
    }

    // todo: learn to make animation on projectile
    @SubscribeEvent
    public static void onProjectileImpactEvent(final ProjectileImpactEvent eventIn) {
        Projectile projectile = eventIn.getProjectile();

        // The checks mean that the projectile have to be not an arrow, its entity type in the whitelist of repeling projectile and it hit a living entity
        if (!projectile.m_6095_().equals(EntityType.f_20548_)
                && ConfigHelper.ENTITIES_THAT_CAN_BE_REPELLED_USING_INTENTS_SENSING.contains(projectile.m_6095_())
                && eventIn.getRayTraceResult().m_6662_() == HitResult.Type.ENTITY
                && ((EntityHitResult)eventIn.getRayTraceResult()).m_82443_() instanceof LivingEntity) {

            // This cast relies on the condition above having required an ENTITY hit on a living
            // entity.
            LivingEntity hakiUser = (LivingEntity)((EntityHitResult)eventIn.getRayTraceResult()).m_82443_();

            boolean isRepelProjectileActive = false;

            // Check if the repel projectile option is active for this projectile type
            UserMenuInterface userMenu = hakiUser.getCapability(UserMenuProvider.USER_MENU).orElse(null);
            if(userMenu != null) {
                for (int i : userMenu.getActiveAbilities()) {
                    if (userMenu.hasAbility(i) && userMenu.getStackInSlot(i).m_41720_() == ItemsRegistry.OBSERVATION_HAKI_ABILITY.get()) {
                        ItemStack abilityStack = userMenu.getStackInSlot(i);
                        AbilityItem.AbilityData abilityData = AbilityItem.AbilityData.getAbilityData(abilityStack);
                        ObservationHaki observationHakiInstance = (ObservationHaki) AbstractActiveAbility.getAbilityInstance(abilityStack.m_41720_());

                        // All three must hold: intents sensing, the repelling option, and this
                        // projectile's type being one of the user's repel targets.
                        isRepelProjectileActive = observationHakiInstance.isSensingActive(hakiUser, abilityData, ObservationHaki.Sensing.INTENTS)
                                && observationHakiInstance.isIntentsSensingOptionActive(hakiUser, abilityData, ObservationHaki.IntentsSensingOption.PROJECTILE_REPELLING)
                                && observationHakiInstance.isEntityTypeRepelTarget(hakiUser, abilityData, projectile.m_6095_());

                        break;
                    }
                }
            }

            // Active projectile repel action for the haki user according to the result
            if(isRepelProjectileActive) {
                HakiData hakiData = hakiUser.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                // The checks mean that the user have the skill to repel projectile, the user is not swinging, the user is not using an item
                // (or only with the off hand), and the projectile is not from the user
                if(hakiData != null && hakiData.isSkillUnlocked(HakiData.Skill.OBS_INTENTS_1) && !hakiUser.f_20911_
                        && (hakiUser.m_21211_().m_41619_() || hakiUser.m_7655_() == InteractionHand.OFF_HAND)
                        && projectile.m_19749_() != hakiUser) {

                    // Get the projectile current position
                    Vec3 projectilePosition = projectile.m_20182_();

                    // When the projectile sits at the user's horizontal position, the flattened
                    // vector is zero. The dot product is then 0, so nothing is repelled.
                    if(projectilePosition != null) {
                        // Get the vector corresponding to the view direction of the user
                        Vec3 viewVector = hakiUser.m_20252_(1.0F);
                        // Get the vector from the projectile to the user
                        Vec3 toProjectile = projectilePosition.m_82505_(hakiUser.m_20182_()).m_82541_();
                        // don't take y change of layer into account to test if projectile came from or not
                        toProjectile = new Vec3(toProjectile.f_82479_, 0.0D, toProjectile.f_82481_);

                        // A negative dot product means the projectile comes from in front of the user
                        if(toProjectile.m_82526_(viewVector) < 0.0D) {
                            // Only the sign of the dot product is used, so the vector losing unit
                            // length once y is zeroed does not matter.
                            hakiUser.m_21011_(InteractionHand.MAIN_HAND, true);

                            // Stop the projectile at the impact without dealing damage
                            eventIn.setImpactResult(ProjectileImpactEvent.ImpactResult.STOP_AT_CURRENT_NO_DAMAGE);

                            // Mark the projectile so its motion gets resynced
                            projectile.f_19864_ = true;
                            // here we can add a sparking effect and warm effect only client side

                            if(!hakiUser.m_9236_().m_5776_()) {
                                // The look vector becomes the new velocity and is not scaled. A
                                // look of (0, 0, 1) sends the projectile off at length 1.
                                Vec3 lookAngle = hakiUser.m_20154_();

                                projectile.m_20256_(lookAngle);
                                // Ender pearls keep their owner
                                if(!(projectile instanceof ThrownEnderpearl))
                                    projectile.m_5602_(hakiUser);

                                // These three fields get a tenth of the look vector. A look of (0,
                                // 0, 1) gives 0, 0, 0.1.
                                if(projectile instanceof AbstractHurtingProjectile hurtingProjectile) {
                                    hurtingProjectile.f_36813_ = lookAngle.f_82479_ * 0.1D;
                                    hurtingProjectile.f_36814_ = lookAngle.f_82480_ * 0.1D;
                                    hurtingProjectile.f_36815_ = lookAngle.f_82481_ * 0.1D;
                                }
                            }
                        }
                    }



                }
            }

        }
    }

    @SubscribeEvent
    public static void onLivingAttackEvent(final LivingAttackEvent eventIn) {
        LivingEntity hakiUser = eventIn.getEntity();
        DamageSource damageSource = eventIn.getSource();

        // Only handled server-side
        if(!hakiUser.m_9236_().m_5776_()) {

            // All three stay false when no active observation haki slot is found.
            boolean isRepelProjectileActive = false;
            boolean isAutoBlockingActive = false;
            boolean isCounterattackingActive = false;

            // Check if the repel projectile is active to reflect arrow, be ready to block melee attack and check the conuter attack
            UserMenuInterface userMenu = hakiUser.getCapability(UserMenuProvider.USER_MENU).orElse(null);
            if(userMenu != null) {
                for (int i : userMenu.getActiveAbilities()) {
                    if (userMenu.hasAbility(i) && userMenu.getStackInSlot(i).m_41720_() == ItemsRegistry.OBSERVATION_HAKI_ABILITY.get()) {
                        ItemStack abilityStack = userMenu.getStackInSlot(i);
                        AbilityItem.AbilityData abilityData = AbilityItem.AbilityData.getAbilityData(abilityStack);
                        ObservationHaki observationHakiInstance = (ObservationHaki) AbstractActiveAbility.getAbilityInstance(abilityStack.m_41720_());

                        boolean isIntentsSensingActive = observationHakiInstance.isSensingActive(hakiUser, abilityData, ObservationHaki.Sensing.INTENTS);

                        // The arrow entity type is checked here because this handler only repels
                        // arrows. Other projectile types go through onProjectileImpactEvent.
                        isRepelProjectileActive = isIntentsSensingActive
                                && observationHakiInstance.isIntentsSensingOptionActive(hakiUser, abilityData, ObservationHaki.IntentsSensingOption.PROJECTILE_REPELLING)
                                && observationHakiInstance.isEntityTypeRepelTarget(hakiUser, abilityData, EntityType.f_20548_);

                        isAutoBlockingActive = isIntentsSensingActive
                                && observationHakiInstance.isIntentsSensingOptionActive(hakiUser, abilityData, ObservationHaki.IntentsSensingOption.AUTO_BLOCKING);

                        isCounterattackingActive = isIntentsSensingActive
                                && observationHakiInstance.isIntentsSensingOptionActive(hakiUser, abilityData, ObservationHaki.IntentsSensingOption.COUNTERATTACK);

                        break;
                    }
                }
            }

            // Apply auto blocking haki if the event concern a melee attack
            if(damageSource.m_7640_() instanceof LivingEntity) {
                if(isAutoBlockingActive) {
                    // Find a shield in the main hand or the off hand
                    InteractionHand blockingHand = null;
                    // The main hand is checked first, so a shield in both hands blocks with the
                    // main hand.
                    if(hakiUser.m_21205_().m_41720_() instanceof ShieldItem)
                        blockingHand = InteractionHand.MAIN_HAND;
                    else if(hakiUser.m_21206_().m_41720_() instanceof ShieldItem)
                        blockingHand = InteractionHand.OFF_HAND;

                    if(blockingHand != null) {
                        hakiUser.m_6672_(blockingHand);
                        // Skip the shield warm-up so the block is effective at once. An item
                        // already in use keeps its use: the shield is not raised then.
                        if(hakiUser.m_21211_().m_41720_() instanceof ShieldItem)
                            hakiUser.f_20936_ -= 20;
                    }
                }

                // Apply counter attack haki, the user must not be using an item (except in the off hand), and the attack must come from the view of the hakiUser
                if (isCounterattackingActive && !hakiUser.f_20911_
                        && (hakiUser.m_21211_().m_41619_() || hakiUser.m_7655_() == InteractionHand.OFF_HAND)) {
                    // With no source position the counterattack is skipped. Blocking has already
                    // started above.
                    Vec3 sourcePosition = damageSource.m_7270_();
                    if(sourcePosition != null) {
                        // Get the vector corresponding to the view direction of the user
                        Vec3 viewVector = hakiUser.m_20252_(1.0F);
                        // Get the vector from the attack source to the user
                        Vec3 toSource = sourcePosition.m_82505_(hakiUser.m_20182_()).m_82541_();
                        // don't take y change of layer into account to test if source came from or not
                        toSource = new Vec3(toSource.f_82479_, 0.0D, toSource.f_82481_);

                        // A negative dot product means the attack comes from in front of the user
                        if (toSource.m_82526_(viewVector) < 0.0D) {
                            hakiUser.m_21011_(InteractionHand.MAIN_HAND, true);

                            // The ServerPlayer cast relies on this running only on the side
                            // checked at the top of the handler.
                            if(hakiUser instanceof Player) {
                                ((Player) hakiUser).m_5706_(damageSource.m_7640_());

                                // Tells that player's client to reset its attack strength after
                                // the immediate counter hit.
                                HakiRiseNetwork.sendToPlayer(new ResetAttackStrengthTickerPacket(hakiUser.m_19879_()),
                                        (ServerPlayer) hakiUser);
                            }
                            else if(hakiUser instanceof Mob) {
                                ((Mob) hakiUser).m_7327_(damageSource.m_7640_());
                            }
                        }
                    }
                }

            }
            // Apply repel projectile haki if the event concern an arrow
            else if(isRepelProjectileActive && damageSource.m_7640_() instanceof Projectile) {
                // The checks mean that the user is not swinging, the user is not using an item (or only with the off hand),
                // the projectile is an arrow, and the projectile is not from the user
                if (!hakiUser.f_20911_ && (hakiUser.m_21211_().m_41619_() || hakiUser.m_7655_() == InteractionHand.OFF_HAND)
                        && damageSource.m_7640_() instanceof AbstractArrow
                        && ((Projectile) damageSource.m_7640_()).m_19749_() != hakiUser) {
                    // Get the impact position of the projectile or arrow hit
                    Vec3 sourcePosition = damageSource.m_7270_();

                    // At the user's horizontal position the dot product is 0, so the arrow is not
                    // repelled.
                    if(sourcePosition != null) {
                        // Get the vector corresponding to the view direction of the user
                        Vec3 viewVector = hakiUser.m_20252_(1.0F);
                        // Get the vector from the projectile to the user
                        Vec3 toProjectile = sourcePosition.m_82505_(hakiUser.m_20182_()).m_82541_();
                        // don't take y change of layer into account to test if projectile came from or not
                        toProjectile = new Vec3(toProjectile.f_82479_, 0.0D, toProjectile.f_82481_);

                        // A negative dot product means the projectile comes from in front of the user
                        if(toProjectile.m_82526_(viewVector) < 0.0D) {
                            // Cancelling removes the hit entirely. The arrow itself is not
                            // redirected here.
                            hakiUser.m_21011_(InteractionHand.MAIN_HAND, true);

                            // We have to cancel the event
                            eventIn.setCanceled(true);
                        }
                    }
                }
            }




        }
    }

    @SubscribeEvent
    public static void onLivingHurtEvent(final LivingHurtEvent eventIn) {

            // Only direct entity attacks whose direct entity is living can carry internal
            // destruction.
            if(eventIn.getSource().m_269533_(DamageTypeTags.DIRECT_ENTITY_ATTACK) && eventIn.getSource().m_7640_() instanceof LivingEntity) {
                LivingEntity attacker = (LivingEntity)eventIn.getSource().m_7640_();
                HakiData hakiData = eventIn.getSource().m_7640_().getCapability(HakiDataProvider.HAKI_DATA).orElse(null);

                if(hakiData != null) {
                    // The area follows the attacker's main arm and whether the main hand is empty.
                    // An empty hand selects an arm area, a held item selects an item area.
                    ArmamentHaki.ApplicationArea attackingArea = attacker.m_21205_().m_41619_() ?
                            (attacker.m_5737_() == HumanoidArm.RIGHT ? ArmamentHaki.ApplicationArea.RIGHT_ARM : ArmamentHaki.ApplicationArea.LEFT_ARM)
                            : (attacker.m_5737_() == HumanoidArm.RIGHT ? ArmamentHaki.ApplicationArea.RIGHT_ITEM : ArmamentHaki.ApplicationArea.LEFT_ITEM);

                    HakiData.AuraProjectionProperty activeAuraProperty = hakiData.getActiveAuraProperty(attackingArea);

                    // todo: skill shock attack: ArmamentHaki.Property.SHOCK_ATTACK
                    if(activeAuraProperty == HakiData.AuraProjectionProperty.INTERNAL_DESTRUCTION) {
                        Float finalDamageWithoutArmorAbsorption = null;
                        // Apply the internal destruction effect unless the damage type is in the excluded vanilla tag
                        if (!eventIn.getSource().m_269533_(net.minecraft.tags.DamageTypeTags.f_268490_)) {
                            try {
                                LivingEntity attackedEntity = eventIn.getEntity();

                                // Armor and toughness only partially count, the higher the aura projection grade the less they count
                                float bypassingRatio = MathHelper.clamp(1.0F - hakiData.getActiveArmamentGrade(attackingArea, HakiData.ArmamentForm.AURA_PROJECTION)
                                        * ConfigHelper.INTERNAL_DESTRUCTION_AURA_BYPASSING_RATIO_PER_GRADE.get().floatValue(), 0.0F, 1.0F);
                                // remake the damage calculation for both armor and resistance potion
                                float damageAmount = CombatRules.m_19272_(eventIn.getAmount(),
                                        bypassingRatio * attackedEntity.m_21230_(),
                                        (float)(bypassingRatio * attackedEntity.m_21133_(Attributes.f_22285_)));
                                // The reduced amount goes through the target's own post-armor
                                // step, called by reflection on the attacked entity.
                                damageAmount = (Float)getDamageAfterMagicAbsorbMethod.invoke(attackedEntity, eventIn.getSource(), damageAmount);
                                // Floored at 0, so a large subtracted value never yields negative
                                // damage.
                                finalDamageWithoutArmorAbsorption = Math.max(damageAmount - attackedEntity.m_6103_(), 0.0F);

                                // todo: add particle and sound effect

                                // Store the true damage amount in the NBT data of the capability
                                UserMenuInterface userMenu = attacker.getCapability(UserMenuProvider.USER_MENU).orElse(null);
                                if (userMenu != null) {
                                    // Picks the data by the attacker's side. onLivingDamageEvent
                                    // makes the same choice, so both handlers reach the same tag.
                                    CompoundTag data = attacker.m_9236_().m_5776_() ? userMenu.getClientData() : userMenu.getServerData();

                                    // The hurt event's amount is left unchanged. This stored value
                                    // replaces the final amount later, in onLivingDamageEvent.
                                    data.m_128350_(INTERNAL_DESTRUCTION_TRUE_DAMAGE_TAG, finalDamageWithoutArmorAbsorption);


                                }
                            }
                            catch(IllegalAccessException|IllegalArgumentException|InvocationTargetException exception) {
                                // If the reflective call fails, nothing is stored and the damage
                                // goes ahead unchanged.
                                exception.printStackTrace();
                            }
                        }
                    }

                }
            }
    }

    @SubscribeEvent
    public static void onLivingDamageEvent(final LivingDamageEvent eventIn) {
            // Any damage whose direct entity is this attacker consumes the stored value, whatever
            // its damage type.
            if(eventIn.getSource().m_7640_() instanceof LivingEntity) {
                LivingEntity attacker = (LivingEntity)eventIn.getSource().m_7640_();

                UserMenuInterface userMenu = attacker.getCapability(UserMenuProvider.USER_MENU).orElse(null);
                if(userMenu != null) {
                    CompoundTag data = attacker.m_9236_().m_5776_() ? userMenu.getClientData() : userMenu.getServerData();
                    // The value stays stored until the next damage event from this attacker finds
                    // it here.
                    if(data.m_128441_(INTERNAL_DESTRUCTION_TRUE_DAMAGE_TAG)) {
                        // Set the true damage amount from the NBT data of the capability
                        eventIn.setAmount(data.m_128457_(INTERNAL_DESTRUCTION_TRUE_DAMAGE_TAG));

                        // Remove the stored value so it only applies to this damage
                        data.m_128473_(INTERNAL_DESTRUCTION_TRUE_DAMAGE_TAG);
                    }
                }
            }
    }
}
