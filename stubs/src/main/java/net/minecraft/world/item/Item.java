// Stand-in for Minecraft 1.20.1 with Forge's patch (stubs/): an item kind, with its client extensions.
package net.minecraft.world.item;

import java.util.Collection;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    /** Forge: the IClientItemExtensions handed over by initializeClient. */
    private Object renderProperties;

    public Item(Properties properties) {
        initializeClient(extensions -> {
            if (extensions == this) throw new IllegalStateException("Don't extend IClientItemExtensions in your item, use an anonymous class instead.");
            renderProperties = extensions;
        });
    }

    /** Forge: called once by the constructor; an item hands its client extensions to the consumer. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    public Object getRenderPropertiesInternal() { return renderProperties; }

    @Override public Item asItem() { return this; }

    /** "item.<namespace>.<path>" from the item's registry id. */
    public String getDescriptionId() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return "item." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
    }

    /** getDefaultInstance */
    public ItemStack m_7968_() { return new ItemStack(this); }

    /** Ticks the item can be used (held right click) for; 0 when it can't. */
    public int getUseDuration(ItemStack stack) { return 0; }

    /** The attribute modifiers the item gives in that slot (vanilla returns a multimap). */
    public Map<Attribute, Collection<AttributeModifier>> getDefaultAttributeModifiers(EquipmentSlot slot) { return Map.of(); }

    @Override public String toString() {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(this);
        return key == null ? super.toString() : key.m_135815_();
    }

    public static class Properties {}
}
