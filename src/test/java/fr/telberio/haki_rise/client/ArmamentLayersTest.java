package fr.telberio.haki_rise.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.BufferBuilder;

import fr.telberio.haki_rise.BootTest;
import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki;
import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki.ApplicationArea;
import fr.telberio.haki_rise.common.capabilities.HakiData.ArmamentForm;
import fr.telberio.haki_rise.common.capabilities.HakiData.HakiForm;
import fr.telberio.haki_rise.common.capabilities.HakiData.Skill;
import fr.telberio.haki_rise.common.registries.ItemsRegistry;
import fr.telberio.speedscore.common.capabilities.user_menu.UserMenuControls;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import launcher.Launcher;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Armament haki on a player as the client draws it: the coatings composed by the hardening and aura layers, the armour redrawn by
 * HakiHumanoidArmorLayer, and the first-person arms. Each test's player is a server player run through the library's controls,
 * and its copy in the client's level (3 blocks in front of the client's player, or the client's player itself).
 */
class ArmamentLayersTest
{
    private static final ResourceLocation ALEX = new ResourceLocation("textures/entity/player/slim/alex.png");
    private final List<Entity> spawned = new ArrayList<>();

    @BeforeAll
    static void boot()
    {
        Launcher.boot(BootTest.GAME_DIR);
    }

    @AfterEach
    void leave()
    {
        spawned.forEach(Entity::discard);
        ClientFrames.restore();
    }

    @Test
    void hardeningAndAuraOnTheRightArmCoatItFromTheMappingsBoxesTintedByTheirColoursUntilAReloadRebuildsThem()
    {
        ServerPlayer user = user(Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI, Skill.HARM_RIGHT_ARM_HARDENING_APPLICATION, Skill.AARM_AURA_PROJECTION_ACTIVE_ARMAMENT_HAKI,
                Skill.AARM_RIGHT_ARM_AURA_APPLICATION, Skill.AARM_ENHANCED_AURA_PROJECTION);
        ClientFrames.hakiData(user).setHakiHsvColorHue(0.6f);
        LocalPlayer copy = copy(user);
        choose(user, ArmamentHaki.ACTIVE_ARMAMENT_HAKI, 0, 1);
        choose(user, ArmamentHaki.HARDENING_APPLICATIONS, 0);
        choose(user, ArmamentHaki.AURA_APPLICATIONS, 0);
        choose(user, ArmamentHaki.ENHANCED_HAKI_AURA, 1);
        assertTrue(UserMenuControls.startAbility(user, 0));

        // Basic hardening keeps the coating's colours (white); enhanced aura is tinted by the hue at brightness 0.8.
        List<BufferBuilder> frame = ClientFrames.renderLevel();
        ResourceLocation hardening = coating(frame, copy, Color.WHITE);
        ResourceLocation aura = coating(frame, copy, Color.getHSBColor(0.6f, 1f, 0.8f));
        for (ResourceLocation texture : List.of(hardening, aura))
        {
            // Over the whole player model.
            assertEquals(List.of("head", "body", "right_arm", "left_arm", "right_leg", "left_leg", "hat", "left_pants", "right_pants", "left_sleeve",
                    "right_sleeve", "jacket"), ClientFrames.parts(ClientFrames.draws(frame, texture)));
            // Composed over the 64x64 skin: the coating's pixels in the right arm's box (arm and sleeve), nothing elsewhere.
            NativeImage image = Launcher.minecraft.m_91097_().getTexture(texture).getPixels();
            assertEquals(64, image.m_84982_());
            assertEquals(0xFFFFFFFF, image.m_84985_(44, 20));
            assertEquals(0xFFFFFFFF, image.m_84985_(55, 47));
            assertEquals(0, image.m_84985_(39, 20));
            assertEquals(0, image.m_84985_(20, 20));
            assertEquals(0, image.m_84985_(36, 52));
        }

        // Kept while the resources stay; a reload drops them and the next frame composes them again.
        assertEquals(hardening, coating(ClientFrames.renderLevel(), copy, Color.WHITE));
        Launcher.minecraft.reloadResourcePacks();
        ResourceLocation rebuilt = coating(ClientFrames.renderLevel(), copy, Color.WHITE);
        assertNotEquals(hardening, rebuilt);
        assertEquals(0xFFFFFFFF, Launcher.minecraft.m_91097_().getTexture(rebuilt).getPixels().m_84985_(44, 20));
    }

    @Test
    void wornArmourOnAHardenedSlotIsRedrawnTintedAndArmourOnAnotherSlotIsNot()
    {
        ServerPlayer user = user(Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI, Skill.HARM_SHOES_HARDENING_APPLICATION);
        LocalPlayer copy = copy(user);
        for (LivingEntity wearer : List.of(user, copy))
        {
            wearer.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42475_));
            wearer.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.LEATHER_CHESTPLATE));
        }
        choose(user, ArmamentHaki.ACTIVE_ARMAMENT_HAKI, 0);
        choose(user, ArmamentHaki.HARDENING_APPLICATIONS, 9);
        assertTrue(UserMenuControls.startAbility(user, 0));

        // The boots on the legs of the outer armour model, in the hardening grey 0x212121.
        List<BufferBuilder> frame = ClientFrames.renderLevel();
        List<BufferBuilder.Draw> boots = ClientFrames.draws(frame, new ResourceLocation("textures/models/armor/diamond_layer_1.png"));
        assertEquals(List.of("right_leg", "left_leg"), ClientFrames.parts(boots));
        for (BufferBuilder.Draw draw : boots)
            assertEquals(List.of(0x21 / 255f, 0x21 / 255f, 0x21 / 255f, 1f), List.of(draw.r(), draw.g(), draw.b(), draw.a()));
        assertEquals(List.of(), ClientFrames.draws(frame, new ResourceLocation("textures/models/armor/leather_layer_1.png")));
    }

    @Test
    void inFirstPersonTheCoatedArmReplacesVanillasArmAndTheOffArmIsDrawnCoatedWhileBlocking()
    {
        ServerPlayer user = user();
        ClientFrames.hakiData(user).setMasteryLevel(HakiForm.ARMAMENT_HAKI_HARDENING, 2);
        for (Skill skill : List.of(Skill.HARM_HARDENING_ACTIVE_ARMAMENT_HAKI, Skill.HARM_RIGHT_ARM_HARDENING_APPLICATION, Skill.HARM_LEFT_ARM_HARDENING_APPLICATION))
            ClientFrames.hakiData(user).unlockSkill(skill);
        LocalPlayer copy = copy(user);
        copy.modelName = "slim";
        copy.skinTexture = ALEX;
        Launcher.minecraft.f_91074_ = copy;

        // Without haki: vanilla's bare main arm, arm and sleeve in the skin.
        assertEquals(List.of("right_arm", "right_sleeve"), ClientFrames.parts(ClientFrames.draws(ClientFrames.renderLevel(), ALEX)));

        choose(user, ArmamentHaki.ACTIVE_ARMAMENT_HAKI, 0);
        choose(user, ArmamentHaki.HARDENING_APPLICATIONS, 0, 1);
        assertTrue(UserMenuControls.startAbility(user, 0));
        // The bare arm once (vanilla's is cancelled), then its coating in the same place.
        List<BufferBuilder> frame = ClientFrames.renderLevel();
        List<BufferBuilder.Draw> bare = ClientFrames.draws(frame, ALEX);
        List<BufferBuilder.Draw> coated = coatings(frame, copy);
        assertEquals(List.of("right_arm", "right_sleeve"), ClientFrames.parts(bare));
        assertEquals(List.of("right_arm", "right_sleeve"), ClientFrames.parts(coated));
        assertEquals(bare.get(0).pose(), coated.get(0).pose());

        // Holding right click with the left (off) arm hardened blocks: the raised left arm, bare then coated, after the main arm.
        UserMenuControls.holdRightClick(user, true);
        frame = ClientFrames.renderLevel();
        bare = ClientFrames.draws(frame, ALEX);
        coated = coatings(frame, copy);
        assertEquals(List.of("right_arm", "right_sleeve", "left_arm", "left_sleeve"), ClientFrames.parts(bare));
        assertEquals(List.of("right_arm", "right_sleeve", "left_arm", "left_sleeve"), ClientFrames.parts(coated));
        assertEquals(bare.get(2).pose(), coated.get(2).pose());
        assertNotEquals(bare.get(0).pose(), bare.get(2).pose());
        // The left arm's coating follows the slim mapping: the 14-pixel arm and sleeve boxes, not the gap between them.
        NativeImage leftArm = Launcher.minecraft.m_91097_().getTexture(coatingOf(frame, copy, "left_arm")).getPixels();
        assertEquals(0xFFFFFFFF, leftArm.m_84985_(45, 50));
        assertEquals(0, leftArm.m_84985_(46, 50));
        assertEquals(0xFFFFFFFF, leftArm.m_84985_(48, 50));
    }

    @Test
    void aZombieUnderConquerorHakiIsDrawnWithNoCoatingWhereNoneIsMappedForZombies()
    {
        // In the server's level 3 blocks in front of the client's player; its copy in the client's level starts the ability too.
        Zombie zombie = new Zombie(Launcher.server.overworld());
        zombie.setPos(0, 0, 3);
        Launcher.server.overworld().addFreshEntity(zombie);
        spawned.add(zombie);
        assertTrue(UserMenuControls.putAbility(zombie, 0, ItemsRegistry.CONQUEROR_HAKI_ABILITY.get().m_7968_()));
        assertTrue(UserMenuControls.startAbility(zombie, 0));
        Entity copy = Launcher.minecraft.f_91073_.m_6815_(zombie.m_19879_());
        assertTrue(ClientFrames.hakiData(copy).isActiveArmament(ApplicationArea.HEAD_AND_TORSO, ArmamentForm.AURA_PROJECTION));

        // The frame is drawn, the coatings' layers reading the zombie's skin from its renderer.
        List<BufferBuilder> frame = ClientFrames.renderLevel();
        assertTrue(frame.stream().noneMatch(buffer -> isCoating(buffer, copy)));
    }

    /** A server player (outside the server's level) with these skills unlocked. */
    private ServerPlayer user(Skill... skills)
    {
        ServerPlayer user = new ServerPlayer(Launcher.server, Launcher.server.overworld(), "Haki" + spawned.size());
        user.setPos(0, 0, 3);
        for (Skill skill : skills) ClientFrames.hakiData(user).unlockSkill(skill);
        return user;
    }

    /** The user's copy in the client's level, then the armament ability put in the user's slot 0 (the copy's follows). */
    private LocalPlayer copy(ServerPlayer user)
    {
        LocalPlayer copy = ClientFrames.clientCopy(user);
        spawned.add(copy);
        assertTrue(UserMenuControls.putAbility(user, 0, ItemsRegistry.ARMAMENT_HAKI_ABILITY.get().m_7968_()));
        return copy;
    }

    private static void choose(ServerPlayer user, ResourceLocation mainOption, Integer... options)
    {
        assertTrue(UserMenuControls.chooseOptions(user, 0, mainOption, options));
    }

    /** An entity's coating textures are dynamic textures named after its UUID. */
    private static boolean isCoating(BufferBuilder buffer, Entity copy)
    {
        return ClientFrames.texture(buffer).map(texture -> texture.m_135815_().startsWith("dynamic/" + copy.m_20149_())).orElse(false);
    }

    /** What was drawn with the player's coatings, in order. */
    private static List<BufferBuilder.Draw> coatings(List<BufferBuilder> frame, LocalPlayer copy)
    {
        return frame.stream().filter(buffer -> isCoating(buffer, copy)).flatMap(buffer -> buffer.draws.stream()).toList();
    }

    /** The coating texture a part of the player was drawn with. */
    private static ResourceLocation coatingOf(List<BufferBuilder> frame, LocalPlayer copy, String part)
    {
        return frame.stream().filter(buffer -> isCoating(buffer, copy) && ClientFrames.parts(buffer.draws).contains(part))
                .map(buffer -> ClientFrames.texture(buffer).orElseThrow()).findFirst().orElseThrow();
    }

    /** The one coating texture the player was drawn with in that colour. */
    private static ResourceLocation coating(List<BufferBuilder> frame, LocalPlayer copy, Color color)
    {
        List<ResourceLocation> textures = frame.stream().filter(buffer -> isCoating(buffer, copy))
                .filter(buffer -> buffer.draws.stream().allMatch(draw -> draw.r() == color.getRed() / 255f && draw.g() == color.getGreen() / 255f
                        && draw.b() == color.getBlue() / 255f && draw.a() == 1f))
                .map(buffer -> ClientFrames.texture(buffer).orElseThrow()).distinct().toList();
        assertEquals(1, textures.size(), "coatings in " + color + ": " + textures);
        return textures.get(0);
    }
}
