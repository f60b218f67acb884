/*
 * Applies the armament haki effect to a living entity. Each tick it drains willpower and turns the
 * active hardening and aura projection grades of the main arm or main-hand item into strength and
 * reach modifiers. On incoming damage it absorbs part of the hit. Blocking goes through isBlocking
 * and onBlocking, which use only the arm opposite the m_5737_ side, while body protection runs in
 * onAttack for aura projection and in onDamage for hardening, both splitting the hit across four
 * areas. auraDamageAbsorption pays for what it absorbs in willpower, hardeningDamageAbsorption in
 * dynamic resistance, and a successful block opens a tick window, counted down by onTick, during
 * which body protection is skipped.
 */
package fr.telberio.haki_rise.common.abilities.effect_abilities;

import fr.telberio.haki_rise.common.abilities.IHakiAbility;
import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki;
import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki.ApplicationArea;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiData.ArmamentForm;
import fr.telberio.haki_rise.common.capabilities.HakiData.AuraProjectionProperty;
import fr.telberio.haki_rise.common.capabilities.HakiData.HakiForm;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;
import fr.telberio.haki_rise.common.damage.DamageTypeTags;
import fr.telberio.haki_rise.common.helpers.ConfigHelper;
import fr.telberio.haki_rise.common.registries.ItemsRegistry;
import fr.telberio.haki_rise.common.registries.SoundEventsRegistry;
import fr.telberio.speedscore.common.abilities.active_abilities.AbstractActiveAbility;
import fr.telberio.speedscore.common.abilities.effect_abilities.AbstractEffectAbility;
import fr.telberio.speedscore.common.abilities.effect_abilities.interfaces.IBlockingEffect;
import fr.telberio.speedscore.common.abilities.effect_abilities.interfaces.IHurtEffect;
import fr.telberio.speedscore.common.abilities.effect_abilities.interfaces.ITickEffect;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuProvider;
import fr.telberio.speedscore.common.events.custom.BlockingEvent;
import fr.telberio.speedscore.common.helpers.EntityHelper.StatsController;
import fr.telberio.speedscore.common.helpers.MathHelper;
import fr.telberio.speedscore.common.items.AbilityItem.AbilityData;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent.LivingTickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;

public class ArmamentHakiEffect extends AbstractEffectAbility
    implements IHakiAbility, IBlockingEffect, IHurtEffect, ITickEffect {

  /**
   * Key handed to the superclass constructor to identify this effect.
   */
  public static final ResourceLocation KEY =
      new ResourceLocation("haki_rise", "armament_haki_effect");
  /**
   * Modifier IDs. The same six strings are used by onTick to add modifiers and by canTakePlace to
   * remove them, so editing one here keeps both sides matched; each is built from the same prefix
   * pair with a different suffix.
   */
  private static final String HARDENING_ADD_MODIFIER = String.format("%s:%s_%s", "haki_rise",
      ":armament_haki", "hardening_add_modifier");
  private static final String HARDENING_MUL_MODIFIER = String.format("%s:%s_%s", "haki_rise",
      ":armament_haki", "hardening_mul_modifier");
  private static final String AURA_PROJECTION_ADD_MODIFIER = String.format("%s:%s_%s",
      "haki_rise", ":armament_haki", "aura_projection_add_modifier");
  private static final String AURA_PROJECTION_WEAPON_DAMAGE_ADD_MODIFIER = String.format("%s:%s_%s",
      "haki_rise", ":armament_haki", "aura_projection_weapon_damage_add_modifier");
  private static final String AURA_PROJECTION_ENTITY_REACH_ADD_MODIFIER = String.format("%s:%s_%s",
      "haki_rise", ":armament_haki", "aura_projection_entity_reach_add_modifier");
  private static final String AURA_PROJECTION_BLOCK_REACH_ADD_MODIFIER = String.format("%s:%s_%s",
      "haki_rise", ":armament_haki", "aura_projection_block_reach_add_modifier");

  /**
   * Ticks left during which onAttack and onDamage skip body absorption. onBlocking sets it to
   * ConfigHelper.TICKS_WITHOUT_PROTECTION_AFTER_BLOCKING when aura or hardening takes damage off a
   * block, and each onTick call lowers it by one, never below zero.
   */
  private int tickWithoutAbsorptionAfterBlocking = 0;

  public ArmamentHakiEffect() {
    super(KEY);
  }

  @Override
  public boolean canTakePlace(LivingEntity userIn) {
    // Requires both haki use and an active ArmamentHaki ability.
    boolean canTakePlace = this.canUseHaki(userIn) && ArmamentHaki.isActive(userIn);

    // Once the effect can no longer run, onTick stops refreshing the modifiers, so all six are
    // removed here to keep strength and reach from staying raised. Without a user menu capability
    // nothing is removed.
    if (!canTakePlace) {
      var userMenu =
          userIn.getCapability(UserMenuProvider.USER_MENU).orElse(null);

      if (userMenu != null) {
        userMenu.getStatsController()
            .removeModifier(StatsController.Stats.PHYSICAL_STRENGTH, ArmamentHakiEffect.HARDENING_ADD_MODIFIER);
        userMenu.getStatsController()
            .removeModifier(StatsController.Stats.PHYSICAL_STRENGTH, ArmamentHakiEffect.HARDENING_MUL_MODIFIER);
        userMenu.getStatsController()
            .removeModifier(StatsController.Stats.PHYSICAL_STRENGTH, ArmamentHakiEffect.AURA_PROJECTION_ADD_MODIFIER);
        userMenu.getStatsController()
            .removeModifier(StatsController.Stats.PHYSICAL_STRENGTH,
                ArmamentHakiEffect.AURA_PROJECTION_WEAPON_DAMAGE_ADD_MODIFIER);
        // Reach bonuses sit on two other stats, so they are removed from ENTITY_REACH and
        // BLOCK_REACH rather than PHYSICAL_STRENGTH.
        userMenu.getStatsController()
            .removeModifier(StatsController.Stats.ENTITY_REACH,
                ArmamentHakiEffect.AURA_PROJECTION_ENTITY_REACH_ADD_MODIFIER);
        userMenu.getStatsController()
            .removeModifier(StatsController.Stats.BLOCK_REACH,
                ArmamentHakiEffect.AURA_PROJECTION_BLOCK_REACH_ADD_MODIFIER);
      }
    }

    return canTakePlace;
  }

  @Override
  public boolean isBlocking(LivingEntity userIn) {
    // Blocking needs the active ability and an empty stack from m_21206_ as checked by m_41619_.
    // Any item there rules blocking out before the capability is even read.
    if (!ArmamentHaki.isActive(userIn) || !userIn.m_21206_().m_41619_()) {
      return false;
    }

    var userMenu =
        userIn.getCapability(UserMenuProvider.USER_MENU).orElse(null);

    // The user menu must also report right click held; a missing menu counts as not blocking.
    if (userMenu == null || !userMenu.isHoldingRightClick()) {
      return false;
    }

    AbstractActiveAbility armamentHaki = null;
    AbilityData abilityData = null;

    // Scans the active ability slots for the armament haki item. The first slot whose
    // configuration covers the blocking arm returns true, while matching slots that don't cover it
    // are passed over and the scan goes on.
    for (int abilityIndex : userMenu.getActiveAbilities()) {
      if (userMenu.getStackInSlot(abilityIndex).m_150930_(ItemsRegistry.ARMAMENT_HAKI_ABILITY.get())) {
        armamentHaki =
            AbstractActiveAbility.getAbilityInstance(userMenu.getStackInSlot(abilityIndex).m_41720_());

        abilityData = AbilityData.getAbilityData(userMenu.getStackInSlot(abilityIndex));

        if (armamentHaki instanceof ArmamentHaki) {
          // ACTIVE_ARMAMENT_HAKI lists which forms are switched on. A form that is off contributes
          // an empty set, so only enabled forms' application areas are checked.
          var activeArmamentHaki = ((ArmamentHaki)armamentHaki)
              .getConfiguration(abilityData, ArmamentHaki.ACTIVE_ARMAMENT_HAKI);

          boolean hardeningActive = activeArmamentHaki.contains(ArmamentHaki.HARDENING_ACTIVE_ARMAMENT_HAKI_INDEX);
          boolean auraProjectionActive = activeArmamentHaki.contains(ArmamentHaki.AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI_INDEX);

          var hardeningApplications = hardeningActive
              ? ((ArmamentHaki)armamentHaki).getActiveHardeningApplications(userIn, abilityData)
              : Set.of();

          var auraApplications = auraProjectionActive
              ? ((ArmamentHaki)armamentHaki).getActiveAuraApplications(userIn, abilityData)
              : Set.of();

          // Blocking is done with the off-hand arm
          if (userIn.m_5737_() == HumanoidArm.RIGHT) {
            if (hardeningApplications.contains(ApplicationArea.LEFT_ARM)
                || auraApplications.contains(ApplicationArea.LEFT_ARM)) {
              return true;
            }
          } else {
            if (hardeningApplications.contains(ApplicationArea.RIGHT_ARM)
                || auraApplications.contains(ApplicationArea.RIGHT_ARM)) {
              return true;
            }
          }
        }
      }
    }

    // Reached when no active slot holds the armament haki item with the blocking arm covered.
    return false;
  }

  @Override
  public void onTick(LivingTickEvent eventIn) {
    // Counts down the post-block window once per call; at zero it stays at zero.
    if (this.tickWithoutAbsorptionAfterBlocking > 0) {
      this.tickWithoutAbsorptionAfterBlocking--;
    }

    var user = eventIn.getEntity();

    var userMenu = user.getCapability(UserMenuProvider.USER_MENU).orElse(null);

    var hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);

    // Without both capabilities nothing is drained and no modifier is refreshed, so values written
    // on earlier ticks stay as they were.
    if (userMenu == null || hakiData == null) {
      return;
    }

    // getWillpowerConsumption returns the full cost across all areas; dividing by 20 spreads that
    // amount over twenty ticks. For example, a cost of 4 drains 0.2 per tick.
    float willpowerCost = ArmamentHakiEffect.getWillpowerConsumption(user);

    if (willpowerCost > 0) {
      hakiData.depleteWillpower(willpowerCost / 20);
    }

    // Attribute modifiers of the m_21205_ stack for the main-hand slot. They decide weapon versus
    // plain item and feed the sharpening and condensed aura values.
    var itemAttributeModifiers = user.m_21205_().m_41638_(EquipmentSlot.MAINHAND);

    // The main arm follows m_5737_: RIGHT gives RIGHT_ARM and RIGHT_ITEM, anything else gives the
    // left pair.
    var mainArmApplication =
        user.m_5737_() == HumanoidArm.RIGHT ? ApplicationArea.RIGHT_ARM : ApplicationArea.LEFT_ARM;
    var mainItemApplication =
        user.m_5737_() == HumanoidArm.RIGHT ? ApplicationArea.RIGHT_ITEM : ApplicationArea.LEFT_ITEM;

    boolean emptyMainHand = user.m_21205_().m_41619_();

    // Aura counts on the arm only with an empty hand and on the item only with something held, so
    // at most one of the two flags is true.
    boolean isAuraOnMainArm =
        emptyMainHand && hakiData.isActiveArmament(mainArmApplication, ArmamentForm.AURA_PROJECTION);

    boolean isAuraOnMainItem =
        !emptyMainHand && hakiData.isActiveArmament(mainItemApplication, ArmamentForm.AURA_PROJECTION);

    // Both start at zero so that, when no hardening applies, the modifiers below are still written
    // with zero, replacing the bonus from an earlier tick.
    double hardeningAddModifierValue = 0d;
    double hardeningMulModifierValue = 0d;

    // Aura projection on the main arm or item takes precedence: hardening adds no strength while
    // either aura flag is set.
    if (!isAuraOnMainArm && !isAuraOnMainItem) {
      if (hakiData.isActiveArmament(mainArmApplication, ArmamentForm.HARDENING)
          && user.m_21205_().m_41619_()) {
        int hardeningGrade = hakiData.getActiveArmamentGrade(mainArmApplication, ArmamentForm.HARDENING);

        // Per-grade bonus times the number of grades inside the configured window. For example,
        // with a first grade of 3 and a final grade of 7, grade 5 counts 3 grades, grade 1 counts
        // 0, and grade 10 is capped at 5.
        hardeningAddModifierValue = ConfigHelper.HARDENING_DIRECT_DAMAGE_INCREASE_FOR_FISTS_PER_GRADE * MathHelper.clamp(hardeningGrade - ConfigHelper.FIRST_GRADE_FOR_DIRECT_DAMAGE_INCREASE_FOR_FISTS + 1, 0, ConfigHelper.FINAL_GRADE_FOR_DIRECT_DAMAGE_INCREASE_FOR_FISTS - ConfigHelper.FIRST_GRADE_FOR_DIRECT_DAMAGE_INCREASE_FOR_FISTS + 1);
        // Same grade window, but the per-grade value is a percentage turned into a fraction. It
        // feeds the multiplied-base modifier below, so it scales base strength rather than adding
        // a flat amount.
        hardeningMulModifierValue = ConfigHelper.HARDENING_PERCENT_OF_BASE_STRENGTH_AS_DAMAGE_INCREASE_FOR_FISTS_PER_GRADE / 100d * MathHelper.clamp(hardeningGrade - ConfigHelper.FIRST_GRADE_FOR_PERCENT_OF_BASE_STRENGTH_AS_DAMAGE_INCREASE_FOR_FISTS + 1, 0, ConfigHelper.FINAL_GRADE_FOR_PERCENT_OF_BASE_STRENGTH_AS_DAMAGE_INCREASE_FOR_FISTS - ConfigHelper.FIRST_GRADE_FOR_PERCENT_OF_BASE_STRENGTH_AS_DAMAGE_INCREASE_FOR_FISTS + 1);
      } else if (hakiData.isActiveArmament(mainItemApplication, ArmamentForm.HARDENING)
          && !user.m_21205_().m_41619_()) {
        int hardeningGrade = hakiData.getActiveArmamentGrade(mainItemApplication, ArmamentForm.HARDENING);

        // A held item whose main-hand modifiers include Attributes.f_22281_ uses the weapon
        // settings; any other item uses the item settings. Held items get only the flat bonus, and
        // the multiplier stays zero.
        if (itemAttributeModifiers.containsKey(Attributes.f_22281_)) {
          hardeningAddModifierValue = ConfigHelper.HARDENING_DIRECT_DAMAGE_INCREASE_FOR_WEAPONS_PER_GRADE * MathHelper.clamp(hardeningGrade - ConfigHelper.FIRST_GRADE_FOR_DIRECT_DAMAGE_INCREASE_FOR_WEAPONS + 1, 0, ConfigHelper.FINAL_GRADE_FOR_DIRECT_DAMAGE_INCREASE_FOR_WEAPONS - ConfigHelper.FIRST_GRADE_FOR_DIRECT_DAMAGE_INCREASE_FOR_WEAPONS + 1);
        } else {
          hardeningAddModifierValue = ConfigHelper.HARDENING_DIRECT_DAMAGE_INCREASE_FOR_ITEMS_PER_GRADE * MathHelper.clamp(hardeningGrade - ConfigHelper.FIRST_GRADE_FOR_DIRECT_DAMAGE_INCREASE_FOR_ITEMS + 1, 0, ConfigHelper.FINAL_GRADE_FOR_DIRECT_DAMAGE_INCREASE_FOR_ITEMS - ConfigHelper.FIRST_GRADE_FOR_DIRECT_DAMAGE_INCREASE_FOR_ITEMS + 1);
        }
      }
    }

    // All six modifiers are written every tick, zero values included, because the values track the
    // current hand and grades.
    userMenu.getStatsController().addModifier(StatsController.Stats.PHYSICAL_STRENGTH,
        new StatsController.Modifier(ArmamentHakiEffect.HARDENING_ADD_MODIFIER, hardeningAddModifierValue,
            StatsController.Modifier.Operations.ADD_TO_ADDITIONAL));
    userMenu.getStatsController().addModifier(StatsController.Stats.PHYSICAL_STRENGTH,
        new StatsController.Modifier(ArmamentHakiEffect.HARDENING_MUL_MODIFIER, hardeningMulModifierValue,
            StatsController.Modifier.Operations.ADD_TO_ADDITIONAL_MULTIPLIED_BASE));

    // Zero defaults reset the aura modifiers whenever no aura is on the main arm or item.
    double auraProjectionAddModifierValue = 0d;
    double auraProjectionWeaponDamageAddModifierValue = 0d;
    double auraProjectionReachIncrease = 0d;

    if (isAuraOnMainArm || isAuraOnMainItem) {
      // Property and grade come from the item area when aura is on the item, otherwise from the
      // arm area.
      var activeAuraProperty = isAuraOnMainItem ? hakiData.getActiveAuraProperty(mainItemApplication)
          : hakiData.getActiveAuraProperty(mainArmApplication);

      int auraGrade = isAuraOnMainItem
          ? hakiData.getActiveArmamentGrade(mainItemApplication, ArmamentForm.AURA_PROJECTION)
          : hakiData.getActiveArmamentGrade(mainArmApplication, ArmamentForm.AURA_PROJECTION);

      // The property checks run in sequence on purpose. A property that doesn't suit the current
      // arm or item is rewritten to CONDENSED, and the last check then applies the condensed
      // values. Internal destruction works only on a bare arm and uses the full grade, with no
      // grade window.
      if (activeAuraProperty == AuraProjectionProperty.INTERNAL_DESTRUCTION) {
        if (isAuraOnMainArm) {
          auraProjectionAddModifierValue = ConfigHelper.INTERNAL_DESTRUCTION_AURA_DAMAGE_INCREASE_PER_GRADE * auraGrade;
          auraProjectionReachIncrease = ConfigHelper.INTERNAL_DESTRUCTION_AURA_RANGE_INCREASE;
        } else {
          activeAuraProperty = AuraProjectionProperty.CONDENSED;
        }
      }

      // Impact follows the same rule as internal destruction: bare arm only, grade times the
      // per-grade value, otherwise condensed.
      if (activeAuraProperty == AuraProjectionProperty.IMPACT) {
        if (isAuraOnMainArm) {
          auraProjectionAddModifierValue = ConfigHelper.IMPACT_AURA_DAMAGE_INCREASE_PER_GRADE * auraGrade;
          auraProjectionReachIncrease = ConfigHelper.IMPACT_AURA_RANGE_INCREASE;
        } else {
          activeAuraProperty = AuraProjectionProperty.CONDENSED;
        }
      }

      if (activeAuraProperty == AuraProjectionProperty.SHARPENING) {
        // Sharpening needs a held item with f_22281_ modifiers; a bare arm or a non-weapon item
        // falls back to condensed.
        if (isAuraOnMainItem && itemAttributeModifiers.containsKey(Attributes.f_22281_)) {
          float weaponDamage = 0f;

          var attackModifiers = itemAttributeModifiers.get(Attributes.f_22281_);
          // Sums the m_22218_ amounts of every f_22281_ modifier on the item as its weapon damage.
          for (var modifier : attackModifiers) {
            weaponDamage += modifier.m_22218_();
          }

          auraProjectionAddModifierValue = ConfigHelper.SHARPENING_AURA_DAMAGE_INCREASE_PER_GRADE * MathHelper.clamp(auraGrade - ConfigHelper.FIRST_GRADE_FOR_SHARPENING_AURA_DAMAGE_INCREASE + 1, 0, ConfigHelper.FINAL_GRADE_FOR_SHARPENING_AURA_DAMAGE_INCREASE - ConfigHelper.FIRST_GRADE_FOR_SHARPENING_AURA_DAMAGE_INCREASE + 1);
          // Extra damage as a percentage of weapon damage per grade in the window. For example, a
          // weapon total of 6, 10 percent per grade and 3 grades in the window give 6 * 0.1 * 3 =
          // 1.8.
          auraProjectionWeaponDamageAddModifierValue = weaponDamage * (ConfigHelper.SHARPENING_AURA_PERCENT_OF_WEAPON_DAMAGE_AS_DAMAGE_INCREASE_PER_GRADE / 100d) * MathHelper.clamp(auraGrade - ConfigHelper.FIRST_GRADE_FOR_SHARPENING_AURA_PERCENT_OF_WEAPON_DAMAGE_AS_DAMAGE_INCREASE + 1, 0, ConfigHelper.FINAL_GRADE_FOR_SHARPENING_AURA_PERCENT_OF_WEAPON_DAMAGE_AS_DAMAGE_INCREASE - ConfigHelper.FIRST_GRADE_FOR_SHARPENING_AURA_PERCENT_OF_WEAPON_DAMAGE_AS_DAMAGE_INCREASE + 1);
          auraProjectionReachIncrease = ConfigHelper.SHARPENING_AURA_RANGE_INCREASE;
        } else {
          activeAuraProperty = AuraProjectionProperty.CONDENSED;
        }
      }

      // Reached by a condensed property or by any of the fallbacks above. Arm and item get the
      // same flat bonus and reach.
      if (activeAuraProperty == AuraProjectionProperty.CONDENSED) {
        if (isAuraOnMainArm) {
          auraProjectionAddModifierValue = ConfigHelper.CONDENSED_AURA_PROJECTION_DAMAGE_INCREASE_PER_GRADE * MathHelper.clamp(auraGrade - ConfigHelper.FIRST_GRADE_FOR_CONDENSED_AURA_PROJECTION_DAMAGE_INCREASE + 1, 0, ConfigHelper.FINAL_GRADE_FOR_CONDENSED_AURA_PROJECTION_DAMAGE_INCREASE - ConfigHelper.FIRST_GRADE_FOR_CONDENSED_AURA_PROJECTION_DAMAGE_INCREASE + 1);
          auraProjectionReachIncrease = ConfigHelper.CONDENSED_AURA_RANGE_INCREASE;
        }

        if (isAuraOnMainItem) {
          auraProjectionAddModifierValue = ConfigHelper.CONDENSED_AURA_PROJECTION_DAMAGE_INCREASE_PER_GRADE * MathHelper.clamp(auraGrade - ConfigHelper.FIRST_GRADE_FOR_CONDENSED_AURA_PROJECTION_DAMAGE_INCREASE + 1, 0, ConfigHelper.FINAL_GRADE_FOR_CONDENSED_AURA_PROJECTION_DAMAGE_INCREASE - ConfigHelper.FIRST_GRADE_FOR_CONDENSED_AURA_PROJECTION_DAMAGE_INCREASE + 1);
          auraProjectionReachIncrease = ConfigHelper.CONDENSED_AURA_RANGE_INCREASE;

          // On an item, the weapon damage modifier becomes the negative sum of the item's f_22281_
          // amounts, offsetting the item's own damage contribution to strength.
          if (itemAttributeModifiers.containsKey(Attributes.f_22281_)) {
            var attackModifiers = itemAttributeModifiers.get(Attributes.f_22281_);
            for (var modifier : attackModifiers) {
              auraProjectionWeaponDamageAddModifierValue -= modifier.m_22218_();
            }
          }
        }
      }
    }

    userMenu.getStatsController().addModifier(StatsController.Stats.PHYSICAL_STRENGTH,
        new StatsController.Modifier(ArmamentHakiEffect.AURA_PROJECTION_ADD_MODIFIER,
            auraProjectionAddModifierValue, StatsController.Modifier.Operations.ADD_TO_ADDITIONAL));
    userMenu.getStatsController().addModifier(StatsController.Stats.PHYSICAL_STRENGTH,
        new StatsController.Modifier(ArmamentHakiEffect.AURA_PROJECTION_WEAPON_DAMAGE_ADD_MODIFIER,
            auraProjectionWeaponDamageAddModifierValue, StatsController.Modifier.Operations.ADD_TO_ADDITIONAL));
    // A single reach value feeds both entity and block reach.
    userMenu.getStatsController().addModifier(StatsController.Stats.ENTITY_REACH,
        new StatsController.Modifier(ArmamentHakiEffect.AURA_PROJECTION_ENTITY_REACH_ADD_MODIFIER,
            auraProjectionReachIncrease, StatsController.Modifier.Operations.ADD_TO_ADDITIONAL));
    userMenu.getStatsController().addModifier(StatsController.Stats.BLOCK_REACH,
        new StatsController.Modifier(ArmamentHakiEffect.AURA_PROJECTION_BLOCK_REACH_ADD_MODIFIER,
            auraProjectionReachIncrease, StatsController.Modifier.Operations.ADD_TO_ADDITIONAL));
  }

  /**
   * Absorbs damage with aura projection, pays for it in willpower, and returns what is left. A
   * source tagged BYPASSES_AURA_PROJECTION_ARMAMENT_HAKI or a missing haki data capability passes
   * the damage through unchanged. efficiencyFactorIn scales the grade cap, so an area that takes
   * half the hit also gets half the capacity.
   */
  public float auraDamageAbsorption(LivingEntity userIn, DamageSource damageSourceIn, float damageIn,
      float efficiencyFactorIn, int auraGradeIn, boolean overstrainedActiveIn) {
    if (damageSourceIn.m_269533_(DamageTypeTags.BYPASSES_AURA_PROJECTION_ARMAMENT_HAKI)) {
      return damageIn;
    }

    var hakiData = userIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);

    if (hakiData != null) {
      // The cap is the smaller of what the grade allows and what remaining willpower can pay for
      // at the consumption factor. For example, grade 2, 3 per grade and efficiency 0.5 give a
      // grade cap of 3; with willpower 10 and factor 2 the willpower cap is 5, so at most 3 is
      // absorbed and 6 willpower is spent.
      double maxAbsorption =
          Math.min(auraGradeIn * ConfigHelper.CONDENSED_AURA_MAX_ABSORPTION_PER_GRADE * efficiencyFactorIn, hakiData.getWillpower() / ConfigHelper.CONDENSED_AURA_ABSORPTION_CONSUMPTION_FACTOR);

      double remainingDamage = Math.max(0, damageIn - maxAbsorption);
      double absorbedDamage = damageIn - remainingDamage;

      hakiData.depleteWillpower(absorbedDamage * ConfigHelper.CONDENSED_AURA_ABSORPTION_CONSUMPTION_FACTOR);

      // Overstrained aura takes a second bite out of what is left. It uses the willpower remaining
      // after the first drain and its own factor, with no grade cap.
      if (overstrainedActiveIn) {
        double maxOverstrainedAbsorption = hakiData.getWillpower() / ConfigHelper.OVERSTRAINED_AURA_CONSUMPTION_FACTOR;

        double damageBeforeOverstrainedAbsorption = remainingDamage;
        remainingDamage = Math.max(0, damageBeforeOverstrainedAbsorption - maxOverstrainedAbsorption);

        double overstrainedAbsorbedDamage = damageBeforeOverstrainedAbsorption - remainingDamage;
        hakiData.depleteWillpower(overstrainedAbsorbedDamage * ConfigHelper.OVERSTRAINED_AURA_CONSUMPTION_FACTOR);
      }

      return (float)remainingDamage;
    }

    return damageIn;
  }

  /**
   * Absorbs damage with hardening and returns what gets through. A source tagged
   * BYPASSES_HARDENING_ARMAMENT_HAKI or a missing haki data capability returns the damage
   * unchanged.
   */
  public float hardeningDamageAbsorption(LivingEntity userIn, DamageSource damageSourceIn, float damageIn,
      int hardeningGradeIn) {
    if (damageSourceIn.m_269533_(DamageTypeTags.BYPASSES_HARDENING_ARMAMENT_HAKI)) {
      return damageIn;
    }

    var hakiData = userIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);

    if (hakiData != null) {
      // The grade threshold stops damage for free, and anything beyond it is taken from dynamic
      // resistance. For example, a threshold of 4, resistance 3 and damage 10 leave 3 damage and
      // deplete resistance by 6, while damage 3 leaves 0 and depletes nothing.
      float protectiveThreshold = hardeningGradeIn * ConfigHelper.PROTECTIVE_THRESHOLD_PER_GRADE;

      float absorptionCapacity = protectiveThreshold + hakiData.getDynamicResistance();

      float remainingDamage = Math.max(0, damageIn - absorptionCapacity);

      hakiData.depleteDynamicResistance(Math.max(0, damageIn - protectiveThreshold));

      return remainingDamage;
    }

    return damageIn;
  }

  /**
   * Handles a blocked hit. Only a source in front of the user is reduced, first by aura projection
   * on the blocking arm and then by hardening on whatever is left.
   */
  @Override
  public void onBlocking(BlockingEvent eventIn) {
    var user = eventIn.getEntity();

    var hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);

    if (hakiData == null) {
      return;
    }

    DamageSource damageSource = eventIn.getSource();

    boolean isInFront = false;
    // A source with no position from m_7270_ never counts as in front, so its hit is not reduced.
    var sourcePosition = damageSource.m_7270_();

    if (sourcePosition != null) {
      Vec3 interpolatedViewVector = user.m_20252_(1.0F);
      Vec3 directionToUser = sourcePosition.m_82505_(user.m_20182_()).m_82541_();
      // Drops the vertical part so only the horizontal direction is compared with the view vector;
      // a negative m_82526_ result marks the source as in front.
      directionToUser = new Vec3(directionToUser.f_82479_, 0.0D, directionToUser.f_82481_);
      if (directionToUser.m_82526_(interpolatedViewVector) < 0.0D) {
        isInFront = true;
      }
    }

    if (isInFront) {
      // The blocking arm is opposite the m_5737_ side, the same arm isBlocking checked.
      ApplicationArea offArm =
          user.m_5737_() == HumanoidArm.RIGHT ? ApplicationArea.LEFT_ARM : ApplicationArea.RIGHT_ARM;
      int hardeningGrade = hakiData.getActiveArmamentGrade(offArm, ArmamentForm.HARDENING);
      int auraGrade = hakiData.getActiveArmamentGrade(offArm, ArmamentForm.AURA_PROJECTION);
      boolean isAuraOverstrained = hakiData.isAuraOverstrainedActive(offArm);

      // A grade of zero means the form isn't active on the blocking arm, and its absorption step
      // is skipped.
      boolean isUsingHardeningToBlock = hardeningGrade > 0;
      boolean isUsingAuraToBlock = auraGrade > 0;

      float damageBeforeAuraAbsorption = eventIn.getAmount();
      float damageAfterAuraAbsorption;
      // Block absorption passes an efficiency factor of 1, so the blocking arm gets its full grade
      // cap, unlike the split shares in onAttack.
      if (isUsingAuraToBlock) {
        damageAfterAuraAbsorption = this.auraDamageAbsorption(user, damageSource,
            damageBeforeAuraAbsorption, 1f, auraGrade, isAuraOverstrained);
      } else {
        damageAfterAuraAbsorption = damageBeforeAuraAbsorption;
      }

      float damageBeforeHardeningAbsorption = damageAfterAuraAbsorption;
      float remainingDamage;
      if (isUsingHardeningToBlock) {
        remainingDamage = this.hardeningDamageAbsorption(user, damageSource,
            damageBeforeHardeningAbsorption, hardeningGrade);
      } else {
        remainingDamage = damageBeforeHardeningAbsorption;
      }

      eventIn.setAmount(remainingDamage);

      // Cooldown and sound apply only when m_9236_().f_46443_ is false. Absorption by either step
      // restarts the window in which onAttack and onDamage skip body protection, but only
      // hardening plays the blocking sound.
      if (!user.m_9236_().f_46443_) {
        if (damageBeforeAuraAbsorption > 0 && damageAfterAuraAbsorption < damageBeforeAuraAbsorption) {
          this.tickWithoutAbsorptionAfterBlocking = ConfigHelper.TICKS_WITHOUT_PROTECTION_AFTER_BLOCKING;
        }

        if (damageBeforeHardeningAbsorption > 0 && remainingDamage < damageBeforeHardeningAbsorption) {
          user.m_9236_()
              .m_6263_(null, user.m_20185_(), user.m_20186_(), user.m_20189_(),
                  SoundEventsRegistry.ARMAMENT_HAKI_HARDENING_BLOCKING.get(), SoundSource.PLAYERS, 0.1f,
                  0.8f + 0.2f * user.m_217043_().m_188501_());

          this.tickWithoutAbsorptionAfterBlocking = ConfigHelper.TICKS_WITHOUT_PROTECTION_AFTER_BLOCKING;
        }
      }
    }
  }

  /**
   * Ties this effect to armament haki.
   */
  @Override
  public HakiData.Haki getHaki() {
    return HakiData.Haki.ARMAMENT_HAKI;
  }

  /**
   * Body aura projection. It shares the hit among head and torso, legs and both arms by fixed
   * weights, lets the unprotected share through, and, if anything was absorbed, cancels the event
   * and deals the leftover again. Nothing happens during the post-block window.
   */
  @Override
  public void onAttack(LivingAttackEvent eventIn) {
    if (this.tickWithoutAbsorptionAfterBlocking > 0) {
      return;
    }

    var user = eventIn.getEntity();

    var hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);

    if (hakiData == null) {
      return;
    }

    // Skips the leftover damage re-applied below so it is not absorbed a second time
    if (user.m_19880_().contains("justBlockedWithAuraArmamentHaki")) {
      user.m_19880_().remove("justBlockedWithAuraArmamentHaki");

      return;
    }

    int headAndTorsoArmamentGrade = hakiData.getActiveArmamentGrade(ApplicationArea.HEAD_AND_TORSO,
        ArmamentForm.AURA_PROJECTION);
    int legsArmamentGrade = hakiData.getActiveArmamentGrade(ApplicationArea.LEGS,
        ArmamentForm.AURA_PROJECTION);
    int rightArmArmamentGrade = hakiData.getActiveArmamentGrade(ApplicationArea.RIGHT_ARM,
        ArmamentForm.AURA_PROJECTION);
    int leftArmArmamentGrade = hakiData.getActiveArmamentGrade(ApplicationArea.LEFT_ARM,
        ArmamentForm.AURA_PROJECTION);

    boolean overstrainedHeadAndTorso = hakiData.isAuraOverstrainedActive(ApplicationArea.HEAD_AND_TORSO);
    boolean overstrainedLegs = hakiData.isAuraOverstrainedActive(ApplicationArea.LEGS);
    boolean overstrainedRightArm = hakiData.isAuraOverstrainedActive(ApplicationArea.RIGHT_ARM);
    boolean overstrainedLeftArm = hakiData.isAuraOverstrainedActive(ApplicationArea.LEFT_ARM);

    // Only aura grades above zero count. With none active, or when m_9236_().f_46443_ is true, the
    // event is left alone.
    boolean isUsingAura = rightArmArmamentGrade > 0 || leftArmArmamentGrade > 0 || legsArmamentGrade > 0
        || headAndTorsoArmamentGrade > 0;

    if (isUsingAura && !user.m_9236_().f_46443_) {
      // Weights 0.5, 0.3, 0.1 and 0.1 sum to 1, so with all four areas active the whole hit is
      // shared out.
      float headAndTorsoEfficiencyFactor = headAndTorsoArmamentGrade > 0 ? 0.5f : 0f;
      float legsEfficiencyFactor = legsArmamentGrade > 0 ? 0.3f : 0f;
      float rightArmEfficiencyFactor = rightArmArmamentGrade > 0 ? 0.1f : 0f;
      float leftArmEfficiencyFactor = leftArmArmamentGrade > 0 ? 0.1f : 0f;

      float damageBeforeAuraAbsorption = eventIn.getAmount();

      float inefficiencyFactor =
          1f - headAndTorsoEfficiencyFactor - legsEfficiencyFactor - rightArmEfficiencyFactor - leftArmEfficiencyFactor;
      // Float subtraction of all four weights can leave a tiny nonzero remainder, so anything
      // under 0.01 is treated as zero.
      inefficiencyFactor = inefficiencyFactor < 0.01 ? 0f : inefficiencyFactor;

      // For example, damage 10 with only head and torso plus legs active gives an inefficiency of
      // 0.2. Then 2 passes straight through, 5 goes to head and torso at efficiency 0.5 and 3 to
      // legs at efficiency 0.3; inactive areas receive zero damage and add nothing.
      float remainingDamage = damageBeforeAuraAbsorption * inefficiencyFactor;
      remainingDamage += this.auraDamageAbsorption(user, eventIn.getSource(),
          damageBeforeAuraAbsorption * headAndTorsoEfficiencyFactor, headAndTorsoEfficiencyFactor,
          headAndTorsoArmamentGrade, overstrainedHeadAndTorso);
      remainingDamage += this.auraDamageAbsorption(user, eventIn.getSource(),
          damageBeforeAuraAbsorption * legsEfficiencyFactor, legsEfficiencyFactor, legsArmamentGrade,
          overstrainedLegs);
      remainingDamage += this.auraDamageAbsorption(user, eventIn.getSource(),
          damageBeforeAuraAbsorption * rightArmEfficiencyFactor, rightArmEfficiencyFactor,
          rightArmArmamentGrade, overstrainedRightArm);
      remainingDamage += this.auraDamageAbsorption(user, eventIn.getSource(),
          damageBeforeAuraAbsorption * leftArmEfficiencyFactor, leftArmEfficiencyFactor, leftArmArmamentGrade,
          overstrainedLeftArm);

      // Nothing changes unless some damage was actually absorbed. The tag must be added before
      // m_6469_ deals the leftover with the same source, since that call reaches onAttack again; a
      // leftover of zero just cancels the hit.
      if (damageBeforeAuraAbsorption > 0 && remainingDamage < damageBeforeAuraAbsorption) {
        eventIn.setCanceled(true);

        if (remainingDamage > 0) {
          user.m_19880_().add("justBlockedWithAuraArmamentHaki");

          user.m_6469_(eventIn.getSource(), remainingDamage);
        }
      }
    }
  }

  /**
   * Body hardening at the damage stage. The same area weights split the amount, each share goes
   * through hardeningDamageAbsorption, and the event amount is replaced by the sum. It is skipped
   * during the post-block window and, unlike onAttack, never cancels the event.
   */
  @Override
  public void onDamage(LivingDamageEvent eventIn) {
    if (this.tickWithoutAbsorptionAfterBlocking > 0) {
      return;
    }

    var user = eventIn.getEntity();

    var hakiData = user.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);

    if (hakiData == null) {
      return;
    }

    int headAndTorsoArmamentGrade = hakiData.getActiveArmamentGrade(ApplicationArea.HEAD_AND_TORSO,
        ArmamentForm.HARDENING);
    int legsArmamentGrade = hakiData.getActiveArmamentGrade(ApplicationArea.LEGS, ArmamentForm.HARDENING);
    int rightArmArmamentGrade = hakiData.getActiveArmamentGrade(ApplicationArea.RIGHT_ARM,
        ArmamentForm.HARDENING);
    int leftArmArmamentGrade = hakiData.getActiveArmamentGrade(ApplicationArea.LEFT_ARM, ArmamentForm.HARDENING);

    boolean isUsingHardening = rightArmArmamentGrade > 0 || leftArmArmamentGrade > 0 || legsArmamentGrade > 0
        || headAndTorsoArmamentGrade > 0;

    if (isUsingHardening) {
      float headAndTorsoEfficiencyFactor = headAndTorsoArmamentGrade > 0 ? 0.5f : 0f;
      float legsEfficiencyFactor = legsArmamentGrade > 0 ? 0.3f : 0f;
      float rightArmEfficiencyFactor = rightArmArmamentGrade > 0 ? 0.1f : 0f;
      float leftArmEfficiencyFactor = leftArmArmamentGrade > 0 ? 0.1f : 0f;

      // Runs only when f_46443_ is false. The sound plays whenever hardening took off any damage.
      if (!user.m_9236_().f_46443_) {
        float damageBeforeHardeningAbsorption = eventIn.getAmount();

        float inefficiencyFactor =
            1f - headAndTorsoEfficiencyFactor - legsEfficiencyFactor - rightArmEfficiencyFactor - leftArmEfficiencyFactor;
        inefficiencyFactor = inefficiencyFactor < 0.01 ? 0f : inefficiencyFactor;

        float remainingDamage = damageBeforeHardeningAbsorption * inefficiencyFactor;
        remainingDamage += this.hardeningDamageAbsorption(user, eventIn.getSource(),
            damageBeforeHardeningAbsorption * headAndTorsoEfficiencyFactor, headAndTorsoArmamentGrade);
        remainingDamage += this.hardeningDamageAbsorption(user, eventIn.getSource(),
            damageBeforeHardeningAbsorption * legsEfficiencyFactor, legsArmamentGrade);
        remainingDamage += this.hardeningDamageAbsorption(user, eventIn.getSource(),
            damageBeforeHardeningAbsorption * rightArmEfficiencyFactor, rightArmArmamentGrade);
        remainingDamage += this.hardeningDamageAbsorption(user, eventIn.getSource(),
            damageBeforeHardeningAbsorption * leftArmEfficiencyFactor, leftArmArmamentGrade);

        eventIn.setAmount(remainingDamage);

        if (damageBeforeHardeningAbsorption > 0 && remainingDamage < damageBeforeHardeningAbsorption) {
          user.m_9236_()
              .m_6263_(null, user.m_20185_(), user.m_20186_(), user.m_20189_(),
                  SoundEventsRegistry.ARMAMENT_HAKI_HARDENING_BLOCKING.get(), SoundSource.PLAYERS, 0.1f,
                  0.8f + 0.2f * user.m_217043_().m_188501_());
        }
      }
    }
  }

  /**
   * This effect needs no handling for these three events, so their bodies are empty.
   */
  @Override
  public void onFall(LivingFallEvent eventIn) {
  }

  @Override
  public void onHurt(LivingHurtEvent eventIn) {
  }

  @Override
  public void onKnockBack(LivingKnockBackEvent eventIn) {
  }

  /**
   * Willpower cost of every active armament grade across all ApplicationArea values, read from the
   * haki data; zero without the capability. Each hardening grade costs half a point and each aura
   * grade one point, both reduced by mastery / 11. For example, hardening grade 4 on two areas
   * costs 4 at mastery 0 and about 2.18 at mastery 5.
   */
  public static float getWillpowerConsumption(LivingEntity userIn) {
    float amount = 0f;

    HakiData hakiData = userIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);

    if (hakiData != null) {
      int hardeningMastery = hakiData.getMasteryLevel(HakiForm.ARMAMENT_HAKI_HARDENING);
      int auraMastery = hakiData.getMasteryLevel(HakiForm.ARMAMENT_HAKI_AURA);

      float hardeningGlobalCost = 0f;
      float auraGlobalCost = 0f;

      for (var area : ApplicationArea.getValues()) {
        int hardeningGrade = hakiData.getActiveArmamentGrade(area, ArmamentForm.HARDENING);
        int auraGrade = hakiData.getActiveArmamentGrade(area, ArmamentForm.AURA_PROJECTION);

        hardeningGlobalCost += hardeningGrade / 2f * (1 - (hardeningMastery / 11d));
        auraGlobalCost += auraGrade * (1 - (auraMastery / 11d));
      }

      amount = hardeningGlobalCost + auraGlobalCost;
    }

    return amount;
  }

  /**
   * Estimates the same cost from an ability's configuration instead of the grades currently
   * active. It multiplies the number of configured areas by the selected grade, which is the
   * selected sub-option index plus one if that form is listed as active, else zero. For example,
   * three hardening areas at sub-option index 1 (grade 2) and mastery 0 cost 3 * 1 * 1 = 3.
   */
  public static float getWillpowerConsumptionOfAbility(LivingEntity userIn, ArmamentHaki instanceIn,
      AbilityData abilityDataIn) {
    float amount = 0f;

    HakiData hakiData = userIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);

    if (hakiData != null) {
      int hardeningMastery = hakiData.getMasteryLevel(HakiForm.ARMAMENT_HAKI_HARDENING);
      int auraMastery = hakiData.getMasteryLevel(HakiForm.ARMAMENT_HAKI_AURA);

      int hardeningAreaCount =
          instanceIn.getConfiguration(abilityDataIn, ArmamentHaki.HARDENING_APPLICATIONS).size();
      int auraAreaCount =
          instanceIn.getConfiguration(abilityDataIn, ArmamentHaki.AURA_APPLICATIONS).size();

      int hardeningGrade = instanceIn.getConfiguration(abilityDataIn, ArmamentHaki.ACTIVE_ARMAMENT_HAKI)
          .contains(ArmamentHaki.HARDENING_ACTIVE_ARMAMENT_HAKI_INDEX)
              ? instanceIn.getSelectedSubOptionIndex(abilityDataIn, ArmamentHaki.HARDENING_GRADE) + 1
              : 0;
      int auraGrade = instanceIn.getConfiguration(abilityDataIn, ArmamentHaki.ACTIVE_ARMAMENT_HAKI)
          .contains(ArmamentHaki.AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI_INDEX)
              ? instanceIn.getSelectedSubOptionIndex(abilityDataIn, ArmamentHaki.AURA_GRADE) + 1
              : 0;

      float hardeningGlobalCost =
          (float)(hardeningAreaCount * (hardeningGrade / 2f) * (1 - (hardeningMastery / 11d)));
      float auraGlobalCost = (float)(auraAreaCount * auraGrade * (1 - (auraMastery / 11d)));

      amount = hardeningGlobalCost + auraGlobalCost;
    }

    return amount;
  }
}
