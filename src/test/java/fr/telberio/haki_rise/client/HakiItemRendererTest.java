/*
 * Checks the client side of haki on items: which items get HakiOnItemRenderer as their custom
 * renderer, how a held shield under hardening is tinted in a first-person frame, and which layer
 * items the ability icons in the user menu are built from and with what pose. The shield test
 * replaces the client's player with a client copy of a server player. The copy field and leave()
 * undo that after each test, so later tests draw with the usual player.
 */
package fr.telberio.haki_rise.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;

import fr.telberio.haki_rise.BootTest;
import fr.telberio.haki_rise.client.helpers.HakiOnItemRenderer;
import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki;
import fr.telberio.haki_rise.common.abilities.active_abilities.ObservationHaki;
import fr.telberio.haki_rise.common.capabilities.HakiData.Skill;
import fr.telberio.haki_rise.common.registries.ItemsRegistry;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuControls;

import java.util.List;

import launcher.Launcher;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HakiItemRendererTest
{
    /**
     * Only the shield test sets this field, so in the other tests it stays null, which leave()
     * checks before discarding.
     */
    private LocalPlayer copy;

    @BeforeAll
    static void boot()
    {
        Launcher.boot(BootTest.GAME_DIR);
    }

    @AfterEach
    void leave()
    {
        if (copy != null) copy.discard();
        // Puts the launcher's own player back as the client's player and closes any screen,
        // because the shield test swapped the player.
        ClientFrames.restore();
    }

    @Test
    void theTridentAndTheShieldCarryTheHakiItemRendererAfterClientSetup()
    {
        // The same singleton is expected on both items the test name gives, and a different
        // renderer on a third item.
        assertSame(HakiOnItemRenderer.INSTANCE, IClientItemExtensions.of(new ItemStack(Items.f_42713_)).getCustomRenderer());
        assertSame(HakiOnItemRenderer.INSTANCE, IClientItemExtensions.of(new ItemStack(Items.f_42740_)).getCustomRenderer());
        assertNotSame(HakiOnItemRenderer.INSTANCE, IClientItemExtensions.of(new ItemStack(Items.f_42415_)).getCustomRenderer());
        // Registered as a reload listener, it made its shield model on the client's first resource load.
        assertNotNull(HakiOnItemRenderer.INSTANCE.f_108823_);
    }

    @Test
    void aShieldHeldWithHardeningOnTheRightItemIsDrawnInFirstPersonWithTheHardeningGrey()
    {
        ServerPlayer user = new ServerPlayer(Launcher.server, Launcher.server.overworld(), "Shield");
        ClientFrames.hakiData(user).unlockSkill(Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI);
        ClientFrames.hakiData(user).unlockSkill(Skill.HARM_RIGHT_ITEM_HARDENING_APPLICATION);
        // The client copy gets the user's id, position and haki data but not its equipment, which
        // is why the shield is given to both below.
        copy = ClientFrames.clientCopy(user);
        // The copy is made the client's player so that the level frame draws its held shield in
        // first person.
        Launcher.minecraft.f_91074_ = copy;
        user.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42740_));
        copy.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42740_));
        // The ability goes in menu slot 0, and the option choices and the start below all address
        // that slot.
        assertTrue(UserMenuControls.putAbility(user, 0, ItemsRegistry.ARMAMENT_HAKI_ABILITY.get().m_7968_()));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.ACTIVE_ARMAMENT_HAKI, 0));
        // Option 4 of the hardening applications is the pick the grey-shield assertion below
        // relies on, together with the right-item skill unlocked above.
        assertTrue(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.HARDENING_APPLICATIONS, 4));
        assertTrue(UserMenuControls.startAbility(user, 0));

        // Handle and plate, from the shield sheet, each in 0x212121.
        List<BufferBuilder.Draw> shield = ClientFrames.draws(ClientFrames.renderLevel(), new ResourceLocation("textures/atlas/shield_patterns.png"));
        assertEquals(List.of("handle", "plate"), ClientFrames.parts(shield));
        // Each colour channel must be 0x21 / 255, about 0.129, with full alpha; a draw in any
        // other tint fails here.
        for (BufferBuilder.Draw draw : shield)
            assertEquals(List.of(0x21 / 255f, 0x21 / 255f, 0x21 / 255f, 1f), List.of(draw.r(), draw.g(), draw.b(), draw.a()));
    }

    @Test
    void theAbilityIconsAreDrawnFromTheLayerItemsTheirConfigurationSelects()
    {
        ServerPlayer user = new ServerPlayer(Launcher.server, Launcher.server.overworld(), "Icons");
        for (Skill skill : List.of(Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI, Skill.HARM_RIGHT_ARM_HARDENING_APPLICATION, Skill.AARM_AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI,
                Skill.AARM_TORSO_AND_HEAD_AURA_APPLICATION, Skill.AARM_IMPACT_AURA_PROPERTY, Skill.OBS_PRESENCE_1, Skill.OBS_EMOTIONS_1, Skill.OBS_STRENGTH_1))
            ClientFrames.hakiData(user).unlockSkill(skill);
        assertTrue(UserMenuControls.putAbility(user, 0, ItemsRegistry.ARMAMENT_HAKI_ABILITY.get().m_7968_()));
        // Both active forms are chosen, so hardening layers and aura layers can both appear in the
        // expected list below.
        assertTrue(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.ACTIVE_ARMAMENT_HAKI, 0, 1));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.HARDENING_APPLICATIONS, 0));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.AURA_APPLICATIONS, 3));
        assertTrue(UserMenuControls.chooseOptions(user, 0, ArmamentHaki.AURA_PROPERTY, 2));
        assertTrue(UserMenuControls.putAbility(user, 1, ItemsRegistry.OBSERVATION_HAKI_ABILITY.get().m_7968_()));
        assertTrue(UserMenuControls.chooseOptions(user, 1, ObservationHaki.SENSING_OPTIONS, 1, 0, 2));

        // Hardening and impact aura, hardening on the right arm and aura on torso and head, over the base layers.
        assertEquals(List.of("observation_haki_base", "armament_haki_background", "armament_haki_application_areas", "armament_haki_hardening",
                "armament_haki_impact_aura", "armament_haki_hardening_right_arm", "armament_haki_aura_torso_and_head"), layersDrawn(UserMenuControls.menu(user).getStackInSlot(0)));
        // Presence, strength and emotions, in that order.
        assertEquals(List.of("observation_haki_base", "observation_haki_presence", "observation_haki_strength", "observation_haki_emotions"),
                layersDrawn(UserMenuControls.menu(user).getStackInSlot(1)));
        // Drawn in a slot, each layer gets the pose that a plain item gets in that slot, and the GUI's pose stack is left as found.
        Matrix4f plainPose = itemsDrawn(new GuiGraphics(), new ItemStack(Items.f_42415_)).get(0).pose();
        // Slots 0 and 1 hold the two abilities. Each of their layers must share the plain item's
        // pose, and the pose stack must be back at its base after drawing.
        for (int slot : List.of(0, 1))
        {
            GuiGraphics graphics = new GuiGraphics();
            for (RenderSystem.Call layer : itemsDrawn(graphics, UserMenuControls.menu(user).getStackInSlot(slot)))
                assertEquals(plainPose, layer.pose());
            // clear() is true only when the pose stack is back to its base entry, so a push
            // without its matching pop fails here.
            assertTrue(graphics.m_280168_().clear());
        }
    }

    /** The items drawn when the GUI draws that stack. */
    private static List<String> layersDrawn(ItemStack stack)
    {
        // The first argument of each renderItem call is the stack drawn, and its item's registry
        // path names the layer, in draw order.
        return itemsDrawn(new GuiGraphics(), stack).stream()
                .map(call -> ForgeRegistries.ITEMS.getKey(((ItemStack) call.args().get(0)).m_41720_()).m_135815_()).toList();
    }

    /** The item renderer's draws when the GUI draws that stack in the slot at (40, 60). */
    private static List<RenderSystem.Call> itemsDrawn(GuiGraphics graphicsIn, ItemStack stack)
    {
        // Recorded calls pile up across draws, so clearing first keeps only the calls from this
        // one draw.
        RenderSystem.calls.clear();
        // Every call uses the same position, so poses from different stacks can be compared
        // directly.
        graphicsIn.m_280203_(stack, 40, 60);
        return RenderSystem.calls.stream().filter(call -> call.name().equals("renderItem")).toList();
    }
}
