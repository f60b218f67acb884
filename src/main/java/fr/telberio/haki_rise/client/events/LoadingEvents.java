/*
 * Client-only mod-bus hooks that wire haki visuals into the game. At color registration the
 * existing item tints are copied into ItemsHelper.DEFAULT_ITEM_COLORS before every item's tint is
 * replaced. On resource reload the two armament layers reset their textures and HakiOnItemRenderer
 * reloads. Client setup adds a screen tab, an overlay widget and a custom item renderer for two
 * vanilla items. Renderer layer setup attaches haki layers to every living-entity renderer and to
 * each player skin renderer. The Forge-bus subscriber has no handlers.
 */
package fr.telberio.haki_rise.client.events;

import fr.telberio.haki_rise.HakiRise;
import fr.telberio.haki_rise.client.helpers.HakiOnItemRenderer;
import fr.telberio.haki_rise.client.helpers.ItemsHelper;
import fr.telberio.haki_rise.client.layers.AuraProjectionArmamentHakiLayer;
import fr.telberio.haki_rise.client.layers.HakiHumanoidArmorLayer;
import fr.telberio.haki_rise.client.layers.HardeningArmamentHakiLayer;
import fr.telberio.haki_rise.client.overlay.WillpowerBarWidget;
import fr.telberio.haki_rise.client.screens.HakiTab;
import fr.telberio.speedscore.client.overlays.OverlayManager;
import fr.telberio.speedscore.client.screens.AbilityListScreen;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.Holder;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;
import net.minecraftforge.registries.ForgeRegistries;

public class LoadingEvents
{
    @Mod.EventBusSubscriber(modid = HakiRise.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public class ModLoadingEvents
    {
        /**
         * LOWEST priority makes this run after other handlers of the event, so the copy also holds
         * tints they registered just before they are all overwritten.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void onRegisterItemColorHandlersEvent(RegisterColorHandlersEvent.Item eventIn)
        {
            // The map is private to ItemColors, so it is read through reflection.
            Field itemColorsField = ObfuscationReflectionHelper.findField(ItemColors.class, "f_92674_"); //Map<Holder.Reference<Item>, ItemColor> itemColors
            try
            {
                Map<Holder.Reference<Item>, ItemColor> itemColors = (Map<Holder.Reference<Item>, ItemColor>)itemColorsField.get(eventIn.getItemColors());
                // Entries are copied one by one into the shared map, and an existing key there is
                // overwritten. The copy is what keeps the previous tints reachable after the
                // registration below replaces them.
                for (Holder.Reference<Item> itemRef : itemColors.keySet())
                {
                    ItemsHelper.DEFAULT_ITEM_COLORS.put(itemRef, itemColors.get(itemRef));
                }
            }
            catch (IllegalArgumentException | IllegalAccessException e)
            {
                // If reading fails, only a stack trace is printed and the copy may be empty or
                // partial. The haki tint handler is still registered.
                e.printStackTrace();
            }

            // A single lambda is registered for every item currently in the registry, which
            // replaces whatever tint each item had.
            eventIn.register((stack, tintIndex) -> ItemsHelper.applyHakiCustomColor(stack, tintIndex), ForgeRegistries.ITEMS.getValues().toArray(Item[]::new));
        }

        @SubscribeEvent
        public static void onAddReloadListenerEvent(RegisterClientReloadListenersEvent eventIn)
        {
            // On every client resource reload, both armament layer classes reset their textures.
            eventIn.registerReloadListener(new ResourceManagerReloadListener()
            {
                @Override
                public void m_6213_(ResourceManager resourceManagerIn)
                {
                    HardeningArmamentHakiLayer.resetTextures();
                    AuraProjectionArmamentHakiLayer.resetTextures();
                }
            });
        }

        @SubscribeEvent
        public static void onFMLClientSetupEvent(FMLClientSetupEvent eventIn)
        {
            // enqueueWork runs this block on the main thread instead of in the parallel setup
            // phase.
            eventIn.enqueueWork(()->
            {
                AbilityListScreen.addTab(new HakiTab());

                OverlayManager.OVERLAY_MANAGER.addWidget(new WillpowerBarWidget());

                // One extensions object is shared by both items, and its custom renderer is always
                // the single HakiOnItemRenderer instance.
                IClientItemExtensions renderProperties = new IClientItemExtensions()
                {
                    @Override
                    public BlockEntityWithoutLevelRenderer getCustomRenderer()
                    {
                        return HakiOnItemRenderer.INSTANCE;
                    }
                };
                // The private renderProperties field of Items.f_42713_ and Items.f_42740_ is set
                // through reflection, so these two items use the renderer above.
                ObfuscationReflectionHelper.setPrivateValue(Item.class, Items.f_42713_, renderProperties, "renderProperties");
                ObfuscationReflectionHelper.setPrivateValue(Item.class, Items.f_42740_, renderProperties, "renderProperties");
            });
        }

        @SubscribeEvent
        public static void onRegisterClientReloadListenersEvent(RegisterClientReloadListenersEvent eventIn)
        {
            // The same renderer instance is also a reload listener, so it is refreshed on each
            // resource reload.
            eventIn.registerReloadListener(HakiOnItemRenderer.INSTANCE);
        }

        @SubscribeEvent
        public static void onLivingEntityRenderersAddLayersEvent(EntityRenderersEvent.AddLayers eventIn)
        {
            // Every registered entity type is tried. Types with no renderer come back null and are
            // skipped.
            for (EntityType<?> entityType : ForgeRegistries.ENTITY_TYPES.getValues())
            {
                try
                {
                    // The generic cast is unchecked. A renderer that is not a LivingEntityRenderer
                    // throws ClassCastException here, and the catch below skips that type.
                    LivingEntityRenderer<LivingEntity, EntityModel<LivingEntity>> renderer = eventIn.getRenderer((EntityType<LivingEntity>)entityType);
                    if (renderer != null)
                    {
                        renderer.m_115326_(new HardeningArmamentHakiLayer<LivingEntity>(renderer));
                        renderer.m_115326_(new AuraProjectionArmamentHakiLayer<LivingEntity>(renderer));
                    }
                }
                catch (ClassCastException e) {}
            }
            // Player renderers are looked up by skin name rather than by entity type, so they get
            // their layers in a separate loop.
            for (String skinType : eventIn.getSkins())
            {
                LivingEntityRenderer<Player, EntityModel<Player>> playerRenderer = (LivingEntityRenderer<Player, EntityModel<Player>>)eventIn.getSkin(skinType);
                if (playerRenderer != null)
                {
                    // For example, the skin "slim" sets this to true, which selects the first
                    // constant of each model-layer pair below.
                    boolean useSlimModel = skinType.equals("slim");
                    playerRenderer.m_115326_(new HardeningArmamentHakiLayer<Player>(playerRenderer));
                    playerRenderer.m_115326_(new AuraProjectionArmamentHakiLayer<Player>(playerRenderer));
                    // Only player renderers get the armor layer. It uses two armor models baked
                    // from the chosen layers, plus the context's m_266367_ value.
                    playerRenderer.m_115326_(new HakiHumanoidArmorLayer<>(playerRenderer, new HumanoidArmorModel<>(eventIn.getContext().m_174023_(useSlimModel ? ModelLayers.f_171167_ : ModelLayers.f_171164_)), new HumanoidArmorModel<>(eventIn.getContext().m_174023_(useSlimModel ? ModelLayers.f_171168_ : ModelLayers.f_171165_)), eventIn.getContext().m_266367_()));
                }
            }
        }
    }

    /**
     * Registered on the Forge event bus, but there are no handlers yet.
     */
    @Mod.EventBusSubscriber(modid = HakiRise.MOD_ID)
    public class ForgeLoadingEvents
    {

    }
}
