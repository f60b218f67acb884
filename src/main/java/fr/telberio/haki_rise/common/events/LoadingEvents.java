/*
 * Hooks the haki mod into loading on two buses. The mod-bus half adjusts the attack damage
 * attribute during registration. During common setup, it ties each haki ability class to its item,
 * registers the effect classes, and registers network messages. The Forge-bus half attaches
 * HakiData to every entity that can hold abilities and registers the mod's commands.
 */
package fr.telberio.haki_rise.common.events;

import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki;
import fr.telberio.haki_rise.common.abilities.active_abilities.ConquerorHaki;
import fr.telberio.haki_rise.common.abilities.active_abilities.ObservationHaki;
import fr.telberio.haki_rise.common.abilities.effect_abilities.ArmamentHakiEffect;
import fr.telberio.haki_rise.common.abilities.effect_abilities.ObservationHakiEffect;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;
import fr.telberio.haki_rise.common.network.HakiRiseNetwork;
import fr.telberio.haki_rise.common.registries.ItemsRegistry;
import fr.telberio.haki_rise.server.commands.HakiRiseCommands;
import fr.telberio.speedscore.common.abilities.active_abilities.AbstractActiveAbility;
import fr.telberio.speedscore.common.abilities.effect_abilities.AbstractEffectAbility;
import fr.telberio.speedscore.common.helpers.AbilityHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Two subscribers: one on the mod bus for registration and setup, one on the Forge bus for
 * capabilities and commands.
 */
public final class LoadingEvents {

    /**
     * Listens on the mod bus, where registration and setup lifecycle events are posted.
     */
    @Mod.EventBusSubscriber(modid = "haki_rise", bus = Mod.EventBusSubscriber.Bus.MOD)
    public class ModLoadingEvents {

        public static ResourceLocation ATTACK_DAMAGE_REGISTRY_KEY = new ResourceLocation("generic.attack_damage");

        /**
         * Runs for every RegisterEvent without checking which registry is being filled, so the
         * m_22084_ call repeats once per registry.
         */
        @SubscribeEvent
        public static void onRegisterEvent(RegisterEvent eventIn) {

            Attribute attackDamageAttribute = ForgeRegistries.ATTRIBUTES.getValue(ATTACK_DAMAGE_REGISTRY_KEY);
            attackDamageAttribute.m_22084_(true);
        }
        @SubscribeEvent
        public static void onFMLCommonSetupEvent(FMLCommonSetupEvent eventIn) {

            // enqueueWork defers these registrations to the main thread after parallel setup. Each
            // active ability is registered before its effect, and the conqueror ability has no
            // effect class.
            eventIn.enqueueWork(() -> {
                AbstractActiveAbility.registerActiveAbility(ObservationHaki.class, ItemsRegistry.OBSERVATION_HAKI_ABILITY.get());
                AbstractEffectAbility.registerAbilityEffect(ObservationHakiEffect.class);

                AbstractActiveAbility.registerActiveAbility(ArmamentHaki.class, ItemsRegistry.ARMAMENT_HAKI_ABILITY.get());
                AbstractEffectAbility.registerAbilityEffect(ArmamentHakiEffect.class);

                AbstractActiveAbility.registerActiveAbility(ConquerorHaki.class, ItemsRegistry.CONQUEROR_HAKI_ABILITY.get());
            });

            // Runs right away inside the setup handler, not in the deferred queue above.
            HakiRiseNetwork.registerNetworkMessages();
        }
    }

    /**
     * Listens on the default Forge bus, where capability attachment and command registration are
     * posted.
     */
    @Mod.EventBusSubscriber(modid = "haki_rise")
    public class ForgeLoadingEvents {

        @SubscribeEvent
        public static void onAttachCapabilitiesToEntitiesEvent(AttachCapabilitiesEvent<Entity> eventIn) {

            Entity entity = eventIn.getObject();
            // The isPresent check stops a second HakiData being attached under the
            // haki_rise:haki_data key when the entity already has one.
            if (AbilityHelper.canEntityPossessAbilities(entity) && !entity.getCapability(HakiDataProvider.HAKI_DATA).isPresent()) {
                eventIn.addCapability(new ResourceLocation("haki_rise", "haki_data"), new HakiDataProvider());
            }
        }

        @SubscribeEvent
        public static void onRegisterCommandsEvent(RegisterCommandsEvent eventIn) {

            HakiRiseCommands.registerCommands(eventIn.getDispatcher());
        }
    }
}
