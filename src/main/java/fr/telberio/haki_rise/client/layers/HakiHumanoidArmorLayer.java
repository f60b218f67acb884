package fr.telberio.haki_rise.client.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import fr.telberio.haki_rise.client.helpers.ItemsHelper;
import fr.telberio.haki_rise.common.abilities.active_abilities.ArmamentHaki.ApplicationArea;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiData.ArmamentForm;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;

import java.awt.Color;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

/**
 * Redraws, over vanilla's armour pass, each worn armour piece whose area carries hardening, tinted
 * as ItemsHelper.applyHakiCustomColor computes for the stack. Vanilla's armour layer ignores item
 * colours, so without this pass hardened armour would look untouched.
 */
public class HakiHumanoidArmorLayer<T extends LivingEntity, A extends HumanoidModel<T>> extends RenderLayer<T, EntityModel<T>>
{
	private static final List<ApplicationArea> ARMOR_AREAS = List.of(ApplicationArea.HELMET, ApplicationArea.CHESTPLATE, ApplicationArea.LEGGINGS, ApplicationArea.SHOES);

	private final EntityModel<T> model;
	private final A innerModel;
	private final A outerModel;

	/**
	 * The model manager is taken to match vanilla's armour layer; armour trims are not redrawn, so
	 * it is not kept.
	 */
	public HakiHumanoidArmorLayer(RenderLayerParent<T, EntityModel<T>> rendererIn, A innerModelIn, A outerModelIn, ModelManager modelManagerIn)
	{
		super(rendererIn);
		this.model = rendererIn.m_7200_();
		this.innerModel = innerModelIn;
		this.outerModel = outerModelIn;
	}

	@Override
	public void m_6494_(PoseStack poseStackIn, MultiBufferSource bufferIn, int packedLightIn, T entityIn, float limbSwingIn, float limbSwingAmountIn, float partialTickIn, float ageInTicksIn, float netHeadYawIn, float headPitchIn)
	{
		HakiData hakiData = entityIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);

		if (hakiData != null)
			for (ApplicationArea application : ARMOR_AREAS) {
				EquipmentSlot slot = application.getEquipmentSlot(entityIn);
				ItemStack stack = entityIn.m_6844_(slot);
				if (hakiData.isActiveArmament(application, ArmamentForm.HARDENING) && stack.m_41720_() instanceof ArmorItem armorItem && armorItem.m_40402_() == slot)
				{
					// Leggings sit on the inner model, as in vanilla's armour pass. The parent is a
					// player model at run time, so its pose can be copied as a humanoid one.
					A armorModel = slot == EquipmentSlot.LEGS ? this.innerModel : this.outerModel;
					((HumanoidModel<T>) this.model).m_102872_(armorModel);
					setPartVisibility(armorModel, slot);

					ResourceLocation texture = new ResourceLocation("textures/models/armor/" + armorItem.m_40401_().m_6082_() + "_layer_" + (slot == EquipmentSlot.LEGS ? 2 : 1) + ".png");
					Color hakiColor = new Color(ItemsHelper.applyHakiCustomColor(stack, 0));
					armorModel.m_7695_(poseStackIn, bufferIn.m_6299_(RenderType.m_110431_(texture)), packedLightIn, OverlayTexture.f_118083_,
							hakiColor.getRed() / 255f, hakiColor.getGreen() / 255f, hakiColor.getBlue() / 255f, 1.0F);
				}
			}
	}

	private static void setPartVisibility(HumanoidModel<?> modelIn, EquipmentSlot slotIn)
	{
		modelIn.m_8009_(false);
		switch (slotIn) {
			case HEAD -> {
				modelIn.f_102808_.f_104207_ = true;
				modelIn.f_102809_.f_104207_ = true;
			}
			case CHEST -> {
				modelIn.f_102810_.f_104207_ = true;
				modelIn.f_102811_.f_104207_ = true;
				modelIn.f_102812_.f_104207_ = true;
			}
			case LEGS -> {
				modelIn.f_102810_.f_104207_ = true;
				modelIn.f_102813_.f_104207_ = true;
				modelIn.f_102814_.f_104207_ = true;
			}
			default -> {
				modelIn.f_102813_.f_104207_ = true;
				modelIn.f_102814_.f_104207_ = true;
			}
		}
	}
}
