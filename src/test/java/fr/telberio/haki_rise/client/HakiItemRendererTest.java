package fr.telberio.haki_rise.client;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import fr.telberio.haki_rise.BootTest;
import fr.telberio.haki_rise.client.helpers.HakiOnItemRenderer;

import launcher.Launcher;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HakiItemRendererTest
{
    @BeforeAll
    static void boot()
    {
        Launcher.boot(BootTest.GAME_DIR);
    }

    @Test
    void theTridentAndTheShieldCarryTheHakiItemRendererAfterClientSetup()
    {
        assertSame(HakiOnItemRenderer.INSTANCE, IClientItemExtensions.of(new ItemStack(Items.f_42713_)).getCustomRenderer());
        assertSame(HakiOnItemRenderer.INSTANCE, IClientItemExtensions.of(new ItemStack(Items.f_42740_)).getCustomRenderer());
        assertNotSame(HakiOnItemRenderer.INSTANCE, IClientItemExtensions.of(new ItemStack(Items.f_42415_)).getCustomRenderer());
        // Registered as a reload listener, it made its shield model on the client's first resource load.
        assertNotNull(HakiOnItemRenderer.INSTANCE.f_108823_);
    }
}
