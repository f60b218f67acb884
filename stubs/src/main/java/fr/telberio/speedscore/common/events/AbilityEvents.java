// Replacement of speedscore (stubs/), written from haki_rise's calls: each living tick runs the active abilities, the effects and the stats; the victim's hurt events reach its effects.
package fr.telberio.speedscore.common.events;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import fr.telberio.speedscore.common.abilities.active_abilities.AbstractActiveAbility;
import fr.telberio.speedscore.common.abilities.active_abilities.interfaces.IPassive;
import fr.telberio.speedscore.common.abilities.effect_abilities.AbstractEffectAbility;
import fr.telberio.speedscore.common.abilities.effect_abilities.interfaces.IBlockingEffect;
import fr.telberio.speedscore.common.abilities.effect_abilities.interfaces.IHurtEffect;
import fr.telberio.speedscore.common.abilities.effect_abilities.interfaces.ITickEffect;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuInterface;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuProvider;
import fr.telberio.speedscore.common.events.custom.BlockingEvent;
import fr.telberio.speedscore.common.items.AbilityItem.AbilityData;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "speedscore")
public final class AbilityEvents {
    /** Users whose hit is being handled here: a hit re-applied from inside (reduced by a block or by onAttack) is not blocked again. */
    private static final Set<LivingEntity> HITS_IN_PROGRESS = Collections.newSetFromMap(new IdentityHashMap<>());

    private AbilityEvents() {
    }

    /** Both sides: onPassiveActivation of each active passive ability, then each effect's onTick while canTakePlace holds, then the stats on the attributes. */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity user = event.getEntity();
        UserMenuInterface menu = user.getCapability(UserMenuProvider.USER_MENU).orElse(null);
        if (menu == null) return;
        for (int slot : List.copyOf(menu.getActiveAbilities())) {
            ItemStack stack = menu.getStackInSlot(slot);
            if (menu.getActiveAbilities().contains(slot) && AbstractActiveAbility.getAbilityInstance(stack.m_41720_()) instanceof IPassive passive)
                passive.onPassiveActivation(user, AbilityData.getAbilityData(stack));
        }
        for (AbstractEffectAbility effect : List.copyOf(menu.getEffectAbilities().values()))
            if (effect.canTakePlace(user) && effect instanceof ITickEffect tick) tick.onTick(event);
        menu.getStatsController().applyToAttributes(user);
    }

    /** First of all listeners: a blocking user's effects meet the hit (BlockingEvent) before any absorption; a reduced hit is cancelled and
     *  re-applied with the amount left. Then onAttack; an effect that cancels the hit ends it. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity user = event.getEntity();
        UserMenuInterface menu = user.getCapability(UserMenuProvider.USER_MENU).orElse(null);
        if (menu == null) return;
        boolean outermost = HITS_IN_PROGRESS.add(user);
        try {
            if (outermost) {
                BlockingEvent blocking = new BlockingEvent(user, event.getSource(), event.getAmount());
                for (AbstractEffectAbility effect : List.copyOf(menu.getEffectAbilities().values()))
                    if (effect instanceof IBlockingEffect blockingEffect && effect.canTakePlace(user) && blockingEffect.isBlocking(user)) blockingEffect.onBlocking(blocking);
                if (blocking.getAmount() < event.getAmount()) {
                    event.setCanceled(true);
                    if (blocking.getAmount() > 0) user.m_6469_(event.getSource(), blocking.getAmount());
                    return;
                }
            }
            forHurtEffects(user, effect -> { if (!event.isCanceled()) effect.onAttack(event); });
        } finally {
            if (outermost) HITS_IN_PROGRESS.remove(user);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) { forHurtEffects(event.getEntity(), effect -> effect.onHurt(event)); }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) { forHurtEffects(event.getEntity(), effect -> effect.onDamage(event)); }

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) { forHurtEffects(event.getEntity(), effect -> effect.onFall(event)); }

    @SubscribeEvent
    public static void onLivingKnockBack(LivingKnockBackEvent event) { forHurtEffects(event.getEntity(), effect -> effect.onKnockBack(event)); }

    /** The victim's hurt effects whose canTakePlace holds. */
    private static void forHurtEffects(LivingEntity user, Consumer<IHurtEffect> hook) {
        UserMenuInterface menu = user.getCapability(UserMenuProvider.USER_MENU).orElse(null);
        if (menu == null) return;
        for (AbstractEffectAbility effect : List.copyOf(menu.getEffectAbilities().values()))
            if (effect instanceof IHurtEffect hurtEffect && effect.canTakePlace(user)) hook.accept(hurtEffect);
    }
}
