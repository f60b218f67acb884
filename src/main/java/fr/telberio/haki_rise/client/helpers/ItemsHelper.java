package fr.telberio.haki_rise.client.helpers;

import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

//J'ai besoin d'un helper pour appliquer la couleur d'un item quand on active le haki sur lui.
//Cette liste garde les couleurs de base des items pour les appliquer quand l'item n'est pas hakilisé.

public class ItemsHelper {

    /**
     * Base colors keyed by registry holder, filled elsewhere. The lookup in applyHakiCustomColor must use the same
     * holder for an item or it returns null.
     */
    public static final Map<Holder.Reference<Item>, ItemColor> DEFAULT_ITEM_COLORS = new HashMap<>();

    public static String HAKI_ON_ITEM_TAG_KEY = "haki_rise:haki_on_item";

    /**
     * Only tint index 0 and only hardening change the color. Aura counts never do. Enhanced
     * hardening uses the stored hue at full saturation and 20% brightness. Plain hardening is
     * fixed grey (33, 33, 33). Anything else falls back to the registered default, or -1 when none
     * is registered.
     */
    public static int applyHakiCustomColor(ItemStack stackIn, int tintIndexIn)
    {
        if(tintIndexIn == 0) {
            if (stackIn.m_41782_()) {

                CompoundTag tag = stackIn.m_41783_();
                if (tag.m_128441_(HAKI_ON_ITEM_TAG_KEY)) {
                    CompoundTag hakiTag = tag.m_128469_(HAKI_ON_ITEM_TAG_KEY);
                    int hardeningCount = hakiTag.m_128441_("hardeningCount") ? hakiTag.m_128451_("hardeningCount") : 0;
                    int enhancedHardeningCount = hakiTag.m_128441_("enhancedHardeningCount") ? hakiTag.m_128451_("enhancedHardeningCount") : 0;

                    if (hardeningCount > 0) {
                        if (enhancedHardeningCount > 0) {
                            float hardeningHueColor = hakiTag.m_128457_("hardeningHueColor");
                            return Color.getHSBColor(hardeningHueColor, 1f, 0.2f).getRGB();
                        } else
                            return 0x212121; //33 grey

                    }
                }

            }
        }

        //Return la couleur par default quand item not activate haki
        ItemColor itemColor = DEFAULT_ITEM_COLORS.get(ForgeRegistries.ITEMS.getDelegateOrThrow(stackIn.m_41720_()));
        // -1 has every bit set, meaning white with full alpha.
        return itemColor == null ? -1 : itemColor.m_92671_(stackIn, tintIndexIn);
    }

    //Ajoute le tag haki a l'item
    public static void addHakiOnItemTag(LivingEntity hakiUserIn, ItemStack stackIn, HakiData.ArmamentForm armamentFormIn, HakiData.ArmamentColor colorIn) {
        CompoundTag tag;
        if (stackIn.m_41782_()) {
            //On vérifie si il y a pas déjà un tag
            if (stackIn.m_41783_().m_128441_(HAKI_ON_ITEM_TAG_KEY)) {
                tag = stackIn.m_41783_().m_128469_(HAKI_ON_ITEM_TAG_KEY);
            } else {
                tag = new CompoundTag();
                tag.m_128379_("hasTag", true);
                tag.m_128379_("wasUnbreakable", stackIn.m_41783_().m_128441_("Unbreakable"));
                stackIn.m_41783_().m_128365_(HAKI_ON_ITEM_TAG_KEY, tag);
            }
        } else {
            //L'item n'a pas de tag : on en crée un et on retient qu'il n'en avait pas
            tag = new CompoundTag();
            tag.m_128379_("hasTag", false);
            // The tag was just created, so "Unbreakable" cannot be there and this always stores
            // false.
            tag.m_128379_("wasUnbreakable", stackIn.m_41784_().m_128441_("Unbreakable"));
            stackIn.m_41784_().m_128365_(HAKI_ON_ITEM_TAG_KEY, tag);
        }


        //Mais je n'oublis pas qu'il faut que je mette en indestructible
        stackIn.m_41783_().m_128379_("Unbreakable", true);

        if (armamentFormIn == HakiData.ArmamentForm.HARDENING) {
            int hardeningCount = tag.m_128441_("hardeningCount") ? tag.m_128451_("hardeningCount") + 1 : 1;
            tag.m_128405_("hardeningCount", hardeningCount);
            if (colorIn != HakiData.ArmamentColor.BASIC) {
                // Without the capability, the plain count still rises but the enhanced count does
                // not, so the item shows grey.
                HakiData hakiData = hakiUserIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                if (hakiData != null) {
                    int enhancedHardeningCount = tag.m_128441_("enhancedHardeningCount") ? tag.m_128451_("enhancedHardeningCount") + 1 : 1;
                    tag.m_128405_("enhancedHardeningCount", enhancedHardeningCount);
                    // Overwritten on each enhanced call, so the latest user's hue wins.
                    tag.m_128350_("hardeningHueColor", hakiData.getHakiHsvColorHue());
                }
            }
        } else { //Donc aura
            int auraCount = tag.m_128441_("auraCount") ? tag.m_128451_("auraCount") + 1 : 1;
            tag.m_128405_("auraCount", auraCount);
            if (colorIn != HakiData.ArmamentColor.BASIC) {
                HakiData hakiData = hakiUserIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                if (hakiData != null) {
                    int enhancedAuraCount = tag.m_128441_("enhancedAuraCount") ? tag.m_128451_("enhancedAuraCount") + 1 : 1;
                    tag.m_128405_("enhancedAuraCount", enhancedAuraCount);
                    tag.m_128350_("auraHueColor", hakiData.getHakiHsvColorHue());
                }
            }
        }
    }

    //Enleve le tag haki en entier de l'item
    public static void removeAllHakiOnItem(ItemStack stackIn) {

        if (stackIn.m_41782_() && stackIn.m_41783_().m_128441_(HAKI_ON_ITEM_TAG_KEY)) {
            CompoundTag hakiTag = stackIn.m_41783_().m_128469_(HAKI_ON_ITEM_TAG_KEY);
            stackIn.m_41783_().m_128473_(HAKI_ON_ITEM_TAG_KEY);
            // "Unbreakable" is removed only if it was recorded as absent, so items that were
            // already unbreakable stay so.
            if (hakiTag.m_128441_("wasUnbreakable") && !hakiTag.m_128471_("wasUnbreakable")) {
                stackIn.m_41783_().m_128473_("Unbreakable");   //On supprime le tag Unbreakable
            }
            if (hakiTag.m_128441_("hasTag") && !hakiTag.m_128471_("hasTag")) {
                // The item had no tag before haki, so the whole tag is dropped. Any data added to
                // it since is lost too.
                stackIn.m_41751_(null); //On supprime tout les tag
            }
        }

    }

    //Enleve un niveau de haki de l'item
    public static void removeHakiOnItem(ItemStack stackIn, HakiData.ArmamentForm armamentFormIn, HakiData.ArmamentColor colorIn) {

        if (stackIn.m_41782_() && stackIn.m_41783_().m_128441_(HAKI_ON_ITEM_TAG_KEY)) {
            CompoundTag hakiTag = stackIn.m_41783_().m_128469_(HAKI_ON_ITEM_TAG_KEY);
            // Only the count of the form passed drops by one, when positive; any form other than
            // hardening is aura, as in addHakiOnItemTag.
            int hardeningCount = hakiTag.m_128441_("hardeningCount") ? hakiTag.m_128451_("hardeningCount") : 0;
            int enhancedHardeningCount = hakiTag.m_128441_("enhancedHardeningCount") ? hakiTag.m_128451_("enhancedHardeningCount") : 0;
            if (armamentFormIn == HakiData.ArmamentForm.HARDENING && hardeningCount > 0) {
                hardeningCount--;
                hakiTag.m_128405_("hardeningCount", hardeningCount);
                if (colorIn != HakiData.ArmamentColor.BASIC) {
                    enhancedHardeningCount--;
                    // Clamped so a missing enhanced count stays at 0. Example: enhanced 0 becomes
                    // -1 and is stored as 0.
                    hakiTag.m_128405_("enhancedHardeningCount", Math.max(0, enhancedHardeningCount));
                }
            }

            int auraCount = hakiTag.m_128441_("auraCount") ? hakiTag.m_128451_("auraCount") : 0;
            int enhancedAuraCount = hakiTag.m_128441_("enhancedAuraCount") ? hakiTag.m_128451_("enhancedAuraCount") : 0;
            if (armamentFormIn != HakiData.ArmamentForm.HARDENING && auraCount > 0) {
                auraCount--;
                hakiTag.m_128405_("auraCount", auraCount);
                if (colorIn != HakiData.ArmamentColor.BASIC) {
                    enhancedAuraCount--;
                    hakiTag.m_128405_("enhancedAuraCount", Math.max(0, enhancedAuraCount));
                }
            }

            if (auraCount <= 0 && hardeningCount <= 0) {
                // hakiTag is still held locally, so the recorded flags below stay readable after
                // it is detached from the item.
                stackIn.m_41783_().m_128473_(HAKI_ON_ITEM_TAG_KEY);
                if (hakiTag.m_128441_("wasUnbreakable") && !hakiTag.m_128471_("wasUnbreakable")) {
                    stackIn.m_41783_().m_128473_("Unbreakable");   //On supprime le tag Unbreakable
                }
                if (hakiTag.m_128441_("hasTag") && !hakiTag.m_128471_("hasTag")) {
                    stackIn.m_41751_(null); //On supprime tout les tag
                }
            }
        }

    }

}
