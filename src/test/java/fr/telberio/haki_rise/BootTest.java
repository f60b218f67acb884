/*
 * Boots the game once into a shared directory, then checks what that boot leaves in place: the
 * mod's entries in the Forge registries under their ids, server config values read from a file and
 * passed through ConfigHelper into a new player's haki data, and a player's haki data kept across
 * a save and load. The config test swaps in a temporary config directory and reloads the standard
 * one afterwards, so later tests see the usual values.
 */
package fr.telberio.haki_rise;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiData.HakiForm;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;
import fr.telberio.haki_rise.common.helpers.ConfigHelper;
import fr.telberio.haki_rise.common.items.HakiAbilityItem;
import fr.telberio.haki_rise.common.mob_effects.OverstrainedMobEffect;
import fr.telberio.haki_rise.common.registries.SoundEventsRegistry;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import launcher.Launcher;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.commons.lang3.Range;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class BootTest
{
    /**
     * The client test classes boot from this same directory, and the config test reloads its
     * serverconfig folder when it is done.
     */
    public static final Path GAME_DIR = Path.of("target/test-run");

    @BeforeAll
    static void boot()
    {
        Launcher.boot(GAME_DIR);
    }

    @Test
    void registriesHoldTheModEntriesUnderTheirIds()
    {
        // Counts the item keys whose m_135827_ part is haki_rise, so adding or removing a mod item
        // changes the expected 38.
        assertEquals(38, ForgeRegistries.ITEMS.getKeys().stream().filter(key -> key.m_135827_().equals("haki_rise")).count());
        assertInstanceOf(HakiAbilityItem.class, ForgeRegistries.ITEMS.getValue(new ResourceLocation("haki_rise", "armament_haki")));
        assertInstanceOf(OverstrainedMobEffect.class, ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("haki_rise", "overstrained")));
        // This uses assertSame, not equals, because the registry holder must give the very
        // instance registered under that id.
        assertSame(SoundEventsRegistry.ARMAMENT_HAKI_HARDENING_ACTIVATION.get(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("haki_rise", "armament_haki.hardening.activation")));
        assertSame(SoundEventsRegistry.ARMAMENT_HAKI_HARDENING_BLOCKING.get(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("haki_rise", "armament_haki.hardening.blocking")));
    }

    @Test
    void configFileValuesReachConfigHelperAndAMalformedRangeFallsBack(@TempDir Path configDir) throws IOException
    {
        // The range is written as a quoted single number rather than a range, which is the
        // malformed case. Willpower is a plain number that should be read as written.
        Files.writeString(configDir.resolve("haki_rise-server.toml"),
                "[Willpower]\ndefault_willpower_amount = 2500.0\noverstrained_on_willpower_exhaustion_range_in_ticks = \"1200\"\n");
        Launcher.loadServerConfigs(configDir);
        try {
            assertEquals(2500.0, ConfigHelper.DEFAULT_WILLPOWER_AMOUNT.get());
            // The malformed entry is not read as 1200 alone; the getter returns the range 1200 to
            // 6000 instead.
            assertEquals(Range.between(1200, 6000), ConfigHelper.OVERSTRAINED_ON_WILLPOWER_EXHAUSTION_RANGE_IN_TICKS.get());
            ServerPlayer newPlayer = new ServerPlayer(Launcher.server, Launcher.server.overworld(), "Alex");
            // A player made after the load starts with the configured 2500, which shows the
            // default willpower reaches new haki data.
            assertEquals(2500.0, newPlayer.getCapability(HakiDataProvider.HAKI_DATA).orElse(null).getWillpower());
        } finally {
            // Reloading the game directory's configs in finally keeps the 2500 from leaking into
            // later tests, even when an assertion above fails.
            Launcher.loadServerConfigs(GAME_DIR.resolve("serverconfig"));
        }
    }

    @Test
    void aNewPlayerCarriesHakiDataThatSurvivesSaveAndLoad()
    {
        ServerPlayer player = new ServerPlayer(Launcher.server, Launcher.server.overworld(), "Alex");
        HakiData hakiData = player.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        assertNotNull(hakiData);
        hakiData.setWillpower(321.0);
        hakiData.setHakiHsvColorHue(0.25f);
        hakiData.setMasteryLevel(HakiForm.OBSERVATION_HAKI, 3);

        // saveWithoutId writes the capability along with the rest of the player. Loading that tag
        // into a second player with the same name checks that the three values come back
        // unchanged.
        CompoundTag saved = player.saveWithoutId(new CompoundTag());
        ServerPlayer loaded = new ServerPlayer(Launcher.server, Launcher.server.overworld(), "Alex");
        loaded.load(saved);
        HakiData loadedData = loaded.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        assertEquals(321.0, loadedData.getWillpower());
        assertEquals(0.25f, loadedData.getHakiHsvColorHue());
        assertEquals(3, loadedData.getMasteryLevel(HakiForm.OBSERVATION_HAKI));

        // Only entities that can hold abilities get haki data.
        ItemEntity item = new ItemEntity(Launcher.server.overworld(), 0, 0, 0, new ItemStack(Items.f_42415_));
        assertFalse(item.getCapability(HakiDataProvider.HAKI_DATA).isPresent());
    }
}
