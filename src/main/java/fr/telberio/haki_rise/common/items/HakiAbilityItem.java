/*
 * Gives an AbilityItem subclass a client-side custom renderer: it registers an
 * IClientItemExtensions whose getCustomRenderer always returns the shared
 * HakiAbilityItemSpecialRenderer instance.
 */
package fr.telberio.haki_rise.common.items;

import fr.telberio.haki_rise.client.helpers.HakiAbilityItemSpecialRenderer;
import fr.telberio.speedscore.common.items.AbilityItem;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class HakiAbilityItem extends AbilityItem {
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumerIn) {
        // The anonymous extension holds no state, and every HakiAbilityItem stack is drawn by the
        // same single INSTANCE.
        consumerIn.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return HakiAbilityItemSpecialRenderer.INSTANCE;
            }
        });
    }
}
