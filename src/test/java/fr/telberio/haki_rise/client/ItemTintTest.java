/*
 * Checks the colours the client's ItemColors returns for item stacks whose haki tags were written
 * or removed by ItemsHelper. Both tests share one ItemColors and one client player, set up once in
 * boot. That player's hue of 0.6 decides the enhanced colour.
 */
package fr.telberio.haki_rise.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.telberio.haki_rise.BootTest;
import fr.telberio.haki_rise.client.helpers.ItemsHelper;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiData.ArmamentColor;
import fr.telberio.haki_rise.common.capabilities.HakiData.ArmamentForm;

import java.awt.Color;

import launcher.Launcher;

import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Item tints as the client's ItemColors answers them after start-up; leather is vanilla's dyeable item (0xA06540 undyed). */
class ItemTintTest
{
    /**
     * Static, because boot fills both fields once for the whole class.
     */
    private static ItemColors itemColors;
    private static LocalPlayer user;

    @BeforeAll
    static void boot()
    {
        Launcher.boot(BootTest.GAME_DIR);
        itemColors = Launcher.minecraft.getItemColors();
        user = new LocalPlayer(Launcher.minecraft.f_91073_, "Alex");
        // This hue is what the enhanced stack's expected HSB colour is built from.
        ClientFrames.hakiData(user).setHakiHsvColorHue(0.6f);
    }

    @Test
    void aHardenedItemIsGreyAnEnhancedOneTakesTheUsersHueAndAnItemWithoutHakiKeepsItsEarlierColour()
    {
        ItemStack hardened = new ItemStack(Items.f_42415_);
        ItemsHelper.addHakiOnItemTag(user, hardened, ArmamentForm.HARDENING, ArmamentColor.BASIC);
        // Basic hardening gives a fixed dark grey, whatever the user's hue.
        assertEquals(0x212121, itemColors.getColor(hardened, 0));

        ItemStack enhanced = new ItemStack(Items.f_42415_);
        ItemsHelper.addHakiOnItemTag(user, enhanced, ArmamentForm.HARDENING, ArmamentColor.ENHANCED);
        // Hue 0.6, full saturation and brightness 0.2. Color.getRGB includes an opaque alpha byte,
        // so the tint is compared with alpha too.
        assertEquals(Color.getHSBColor(0.6f, 1f, 0.2f).getRGB(), itemColors.getColor(enhanced, 0));

        ItemStack dyed = new ItemStack(Items.LEATHER_CHESTPLATE);
        CompoundTag display = new CompoundTag();
        // A vanilla dye colour is stored as an int under "color" inside the "display" tag.
        display.m_128405_("color", 0x3366CC);
        dyed.m_41784_().m_128365_("display", display);
        assertEquals(0x3366CC, itemColors.getColor(dyed, 0));
        assertEquals(0xA06540, itemColors.getColor(new ItemStack(Items.LEATHER_CHESTPLATE), 0));
        // -1, all bits set, is the untinted value for an item with no haki and no dye.
        assertEquals(-1, itemColors.getColor(new ItemStack(Items.f_42415_), 0));
    }

    @Test
    void onlyHardeningOnTheFirstLayerTintsAndRemovingItBringsTheEarlierColourBack()
    {
        ItemStack aura = new ItemStack(Items.LEATHER_CHESTPLATE);
        ItemsHelper.addHakiOnItemTag(user, aura, ArmamentForm.AURA_PROJECTION, ArmamentColor.ENHANCED);
        // Aura projection alone does not tint, so the leather keeps its undyed colour.
        assertEquals(0xA06540, itemColors.getColor(aura, 0));

        ItemStack hardened = new ItemStack(Items.LEATHER_CHESTPLATE);
        ItemsHelper.addHakiOnItemTag(user, hardened, ArmamentForm.HARDENING, ArmamentColor.BASIC);
        // Layer 1 is left untinted even under hardening.
        assertEquals(-1, itemColors.getColor(hardened, 1));
        ItemsHelper.removeHakiOnItem(hardened, ArmamentForm.HARDENING, ArmamentColor.BASIC);
        assertEquals(0xA06540, itemColors.getColor(hardened, 0));

        // Hardening taken off an item that also has aura leaves the aura on it.
        ItemsHelper.addHakiOnItemTag(user, hardened, ArmamentForm.HARDENING, ArmamentColor.BASIC);
        ItemsHelper.addHakiOnItemTag(user, hardened, ArmamentForm.AURA_PROJECTION, ArmamentColor.BASIC);
        ItemsHelper.removeHakiOnItem(hardened, ArmamentForm.HARDENING, ArmamentColor.BASIC);
        // After the remove, the aura count in the haki tag is still 1.
        assertEquals(1, hardened.m_41783_().m_128469_(ItemsHelper.HAKI_ON_ITEM_TAG_KEY).m_128451_("auraCount"));
    }
}
