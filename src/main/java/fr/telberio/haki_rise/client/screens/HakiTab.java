/*
 * Displays a player's unlocked haki in a tab of AbilityListScreen: a pannable skill tree for one
 * selected form, mastery and grade progress bars, and a willpower bar with hover tooltips.
 * initializeTab caches the client player, reads its HakiData capability and builds the unlocked
 * haki list and default selection. initializeWidgets then adds arrow and form buttons whose
 * callbacks change that selection, so it depends on initializeTab having filled unlockedHaki
 * first. The render methods read the selection and the drag offsets on every frame. The mouse
 * handlers update those offsets to scroll the tree.
 */
package fr.telberio.haki_rise.client.screens;

import com.mojang.blaze3d.systems.RenderSystem;

import fr.telberio.haki_rise.client.overlay.WillpowerBarWidget;
import fr.telberio.haki_rise.common.capabilities.HakiData;
import fr.telberio.haki_rise.common.capabilities.HakiData.Haki;
import fr.telberio.haki_rise.common.capabilities.HakiData.HakiForm;
import fr.telberio.haki_rise.common.capabilities.HakiData.SkillNode;
import fr.telberio.haki_rise.common.capabilities.HakiDataProvider;
import fr.telberio.speedscore.client.screens.AbilityListScreen;
import fr.telberio.speedscore.client.screens.widgets.Tab;
import fr.telberio.speedscore.common.abilities.active_abilities.interfaces.IEnergyConsuming;
import fr.telberio.speedscore.common.helpers.MathHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class HakiTab extends Tab {
    public static final ResourceLocation HAKI_TAB = new ResourceLocation("haki_rise", "textures/gui/haki_tab.png");
    
    /**
     * Set only in initializeTab and read by the render methods, so rendering before initializeTab
     * has run finds it null and skips every capability-based drawing.
     */
    private Player player;
    /**
     * Counts down once per getTabIcon call; it starts at 0, so the first call picks an icon at
     * once.
     */
    private int iconChangeCounter;
    /**
     * Cached icon returned between refreshes; holds ItemStack.f_41583_ until getTabIcon first
     * refreshes it.
     */
    private ItemStack icon = ItemStack.f_41583_;
    private Haki selectedHaki = Haki.OBSERVATION_HAKI;
    /**
     * Null means neither armament form is picked; the tree area then shows the no_selection
     * message while armament haki is selected.
     */
    private HakiForm selectedArmamentForm = null;
    /**
     * Filled in HakiForm.getValues order without duplicates; the arrow buttons cycle through this
     * order.
     */
    private List<Haki> unlockedHaki = new ArrayList<>();
    private List<HakiForm> unlockedHakiForm = new ArrayList<>();

    /**
     * Last mouse position seen by a click or drag step; onMouseDragged measures movement from here
     * rather than from its drag arguments.
     */
    private double xMouseLastPos;
    private double yMouseLastPos;
    /**
     * True only between a press inside the tree viewport and the next release, so drags that start
     * elsewhere do not pan the tree.
     */
    private boolean canMoveSkillTree;
    /**
     * Pixel shift added to every node position, kept in range by onMouseDragged and reset to 0
     * whenever the shown haki changes.
     */
    private double xOffset;
    private double yOffset;

    public HakiTab() {
    	super(Component.m_237115_("haki_rise.tabs.haki_title"), 352, 213, HAKI_TAB, 2);
    }

    @Override
    public void initializeTab(AbilityListScreen screenIn)
    {
        super.initializeTab(screenIn);
        screenIn.setImageDimension(200, 184);

        Minecraft minecraft = Minecraft.m_91087_();
        this.player = minecraft.f_91074_;

        // Resets panning and the armament form choice so that each opening of the tab starts from
        // the tree origin with no form picked.
        this.xOffset = 0;
        this.yOffset = 0;
        this.canMoveSkillTree = false;
        this.selectedArmamentForm = null;
        this.unlockedHaki.clear();

        // The player can be null here, and the capability can be absent; in both cases
        // unlockedHaki stays empty.
        HakiData hakiData = this.player == null ? null : this.player.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if(hakiData != null) {
            for(HakiForm hakiForm : HakiForm.getValues()) {
                if(hakiData.hasUnlockedHaki(hakiForm)) {
                    // Several forms can map to the same haki, as armament hardening and aura both
                    // do, so the contains check keeps each haki once.
                    if(!this.unlockedHaki.contains(hakiForm.getAssociatedHaki()))
                        this.unlockedHaki.add(hakiForm.getAssociatedHaki());
                    if(!this.unlockedHakiForm.contains(hakiForm))
                        this.unlockedHakiForm.add(hakiForm);
                }
            }
        }

        // Default selection prefers conqueror, then armament, then observation. Observation is
        // also the fallback when nothing is unlocked, so it can be shown even when it is absent
        // from unlockedHaki.
        if(this.unlockedHaki.contains(Haki.CONQUEROR_HAKI)) {
            this.selectedHaki = Haki.CONQUEROR_HAKI;
        } else if(this.unlockedHaki.contains(Haki.ARMAMENT_HAKI)) {
            this.selectedHaki = Haki.ARMAMENT_HAKI;
        } else {
            this.selectedHaki = Haki.OBSERVATION_HAKI;
        }
    }

    @Override
    public void initializeWidgets(AbilityListScreen screenIn)
    {
        super.initializeWidgets(screenIn);

        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        if(player != null) {
            // Arrows are only useful with at least two haki to switch between; with one or none,
            // the selection set by initializeTab stays fixed.
            if(this.unlockedHaki.size() > 1) {
                ImageButton leftArrow = new ImageButton(screenIn.getGuiLeft() + 3, screenIn.getGuiTop() + 52, 14, 22, 0, 191, 0, HAKI_TAB, this.imageWidth, this.imageHeight, button -> {
                    // Moves forward with wrap-around, e.g. size 3 at index 2 gives (2+1)%3 = 0. If
                    // selectedHaki is not in the list, indexOf gives -1 and the result is index 0.
                    int newSelectedHakiTypeIndex = (this.unlockedHaki.indexOf(this.selectedHaki) + 1) % this.unlockedHaki.size();
                    this.selectedHaki = this.unlockedHaki.get(newSelectedHakiTypeIndex);
                    // A new haki has a different tree, so panning is reset to the origin.
                    this.xOffset = 0;
                    this.yOffset = 0;
                });
                screenIn.m_142416_(leftArrow);

                ImageButton rightArrow = new ImageButton(screenIn.getGuiLeft() + 159, screenIn.getGuiTop() + 52, 14, 22, 15, 191, 0, HAKI_TAB, this.imageWidth, this.imageHeight, button -> {
                    // Moves backward with wrap-around, e.g. size 3 at index 0 gives 2. A missing
                    // selection (-1) also lands on the last entry, size - 1.
                    int newSelectedHakiTypeIndex = (this.unlockedHaki.indexOf(this.selectedHaki) - 1 < 0 ? this.unlockedHaki.size() - 1 : this.unlockedHaki.indexOf(this.selectedHaki) - 1) % this.unlockedHaki.size();
                    this.selectedHaki = this.unlockedHaki.get(newSelectedHakiTypeIndex);
                    this.xOffset = 0;
                    this.yOffset = 0;
                });
                screenIn.m_142416_(rightArrow);
            }

            // These form buttons are added whatever haki is selected, but selectedArmamentForm is
            // read only while armament haki is shown. Clicking the active form again clears it to
            // null, and clicking the other form switches to it.
            ImageButton hardeningButton = new ImageButton(screenIn.getGuiLeft() + 8, screenIn.getGuiTop() + 117, 74, 11, 8, 117, 0, HAKI_TAB, this.imageWidth, this.imageHeight, button -> {
                if(this.selectedArmamentForm == HakiForm.ARMAMENT_HAKI_HARDENING) {
                    this.selectedArmamentForm = null;
                } else {
                    this.selectedArmamentForm = HakiForm.ARMAMENT_HAKI_HARDENING;
                }
            });
            screenIn.m_142416_(hardeningButton);

            ImageButton auraButton = new ImageButton(screenIn.getGuiLeft() + 93, screenIn.getGuiTop() + 117, 74, 11, 93, 117, 0, HAKI_TAB, this.imageWidth, this.imageHeight, button -> {
                if(this.selectedArmamentForm == HakiForm.ARMAMENT_HAKI_AURA) {
                    this.selectedArmamentForm = null;
                } else {
                    this.selectedArmamentForm = HakiForm.ARMAMENT_HAKI_AURA;
                }
            });
            screenIn.m_142416_(auraButton);
        }
    }

    /**
     * Returns false for a null player or a missing capability, so the tab button only appears once
     * HakiData reports some haki unlocked.
     */
    public boolean shouldMakeTabButton(Player playerIn)
    {
        if(playerIn != null) {
            HakiData hakiData = playerIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
            if(hakiData != null) {
                return hakiData.hasUnlockedAnyHaki();
            }
        }
        return false;
    }
    
    @Override
    public ItemStack getTabIcon(Player playerIn) {
        // Between refreshes the cached icon is returned unchanged and the counter drops by one.
        ItemStack icon = this.icon;

        if(this.iconChangeCounter <= 0)
        {
            // The Tab default icon is the fallback when the player, capability or unlocked forms
            // are missing.
            icon = super.getTabIcon(playerIn);
            // After a refresh, the next 200 calls return the cache, so a new icon is chosen on
            // every 201st call.
            this.iconChangeCounter = 200;

            if(playerIn != null) {
                HakiData hakiData = playerIn.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
                if(hakiData != null && hakiData.hasUnlockedAnyHaki()) {
                    // Collects every unlocked form so that the icon can be picked at random among
                    // them.
                    List<HakiForm> unlockedHakiForms = Arrays.asList(HakiForm.getValues()).stream().filter((hakiForm) -> hakiData.hasUnlockedHaki(hakiForm)).toList();
                    if(!unlockedHakiForms.isEmpty()) {
                        int index = MathHelper.randomInt(0, unlockedHakiForms.size() - 1);
                        icon = unlockedHakiForms.get(index).getIcon();
                    }
                }
            }
            
            // The cache is written only on refresh calls, and the chosen icon is kept for the
            // countdown that follows.
            this.icon = icon;
        }
        else
        {
            --this.iconChangeCounter;
        }

        return icon;
    }

    @Override
    public void renderBackground(AbilityListScreen screenIn, GuiGraphics guiGraphicsIn, float partialTickIn, int xMouseIn, int yMouseIn)
    {
    	super.renderBackground(screenIn, guiGraphicsIn, partialTickIn, xMouseIn, yMouseIn);
    	
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1, 1, 1, 1);

        // Draws the 176x184 base panel from the top-left of HAKI_TAB, at the screen's gui origin.
        guiGraphicsIn.m_280163_(HAKI_TAB, screenIn.getGuiLeft(), screenIn.getGuiTop(), 0, 0, 176, 184, this.imageWidth, this.imageHeight);
        
        // Armament haki shows two forms side by side, so an extra 170x32 region from texture (182,
        // 181) is laid over the panel at offset (3, 121).
        if(this.selectedHaki == Haki.ARMAMENT_HAKI) {
            guiGraphicsIn.m_280168_().m_85836_();
            guiGraphicsIn.m_280168_().m_252880_(0, 0, 2100);
            guiGraphicsIn.m_280163_(HAKI_TAB, screenIn.getGuiLeft() + 3, screenIn.getGuiTop() + 121, 182, 181, 170, 32, this.imageWidth, this.imageHeight);
            guiGraphicsIn.m_280168_().m_85849_();
        }
    }
    
    @Override
    public void renderLabels(AbilityListScreen screenIn, GuiGraphics guiGraphicsIn, int xMouseIn, int yMouseIn)
    {
        // Label coordinates here are not offset by getGuiLeft or getGuiTop, unlike the drawing in
        // renderAdditionalBeforeTooltip.
        super.renderLabels(screenIn, guiGraphicsIn, xMouseIn, yMouseIn);

        // Nothing is labelled while the player or its capability is missing.
        HakiData hakiData = this.player == null ? null : this.player.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if(hakiData != null) {
            if(this.selectedHaki == Haki.ARMAMENT_HAKI) {
                Component hardeningMasteryLevelComponent = Component.m_237110_("haki_rise.tabs.mastery", hakiData.getMasteryLevel(HakiForm.ARMAMENT_HAKI_HARDENING)).m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_GRAY);
                Component auraMasteryLevelComponent = Component.m_237110_("haki_rise.tabs.mastery", hakiData.getMasteryLevel(HakiForm.ARMAMENT_HAKI_AURA)).m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_GRAY);
                int gradeLevel = hakiData.getGradeLevel(this.selectedHaki);

                guiGraphicsIn.m_280168_().m_85836_();
                guiGraphicsIn.m_280168_().m_252880_(0, 0, 2100);

                // A form label is struck through while the other form is selected, dark aqua while
                // it is itself selected, and aqua while neither is.
                guiGraphicsIn.m_280653_(screenIn.getFont(), Component.m_237115_("haki_rise.armament_haki.hardening").m_130944_(ChatFormatting.BOLD, this.selectedArmamentForm == HakiForm.ARMAMENT_HAKI_AURA ? ChatFormatting.STRIKETHROUGH : (this.selectedArmamentForm == HakiForm.ARMAMENT_HAKI_HARDENING ? ChatFormatting.DARK_AQUA : ChatFormatting.AQUA)), 45, 118, 4210752);
                guiGraphicsIn.m_280653_(screenIn.getFont(), Component.m_237115_("haki_rise.armament_haki.aura").m_130944_(ChatFormatting.BOLD, this.selectedArmamentForm == HakiForm.ARMAMENT_HAKI_HARDENING ? ChatFormatting.STRIKETHROUGH : (this.selectedArmamentForm == HakiForm.ARMAMENT_HAKI_AURA ? ChatFormatting.DARK_AQUA : ChatFormatting.AQUA)), 130, 118, 4210752);
                guiGraphicsIn.m_280653_(screenIn.getFont(), hardeningMasteryLevelComponent, 45, 132, 4210752);
                guiGraphicsIn.m_280653_(screenIn.getFont(), auraMasteryLevelComponent, 130, 132, 4210752);

                guiGraphicsIn.m_280653_(screenIn.getFont(), this.selectedHaki.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), 88, 5, 4210752);
                guiGraphicsIn.m_280653_(screenIn.getFont(), Component.m_237110_("haki_rise.tabs.grade", gradeLevel).m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_GRAY), 88, 157, 4210752);
                guiGraphicsIn.m_280168_().m_85849_();
            } else {
                // Non-armament haki take their mastery from their first associated form, so
                // getAssociatedHakiForms must not be empty for them.
                int masteryLevel = hakiData.getMasteryLevel(this.selectedHaki.getAssociatedHakiForms().get(0));
                int gradeLevel = hakiData.getGradeLevel(this.selectedHaki);

                guiGraphicsIn.m_280168_().m_85836_();
                guiGraphicsIn.m_280168_().m_252880_(0, 0, 2100);

                guiGraphicsIn.m_280653_(screenIn.getFont(), this.selectedHaki.getName().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), 88, 5, 4210752);
                guiGraphicsIn.m_280653_(screenIn.getFont(), Component.m_237110_("haki_rise.tabs.mastery", masteryLevel).m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_GRAY), 88, 125, 4210752);
                guiGraphicsIn.m_280653_(screenIn.getFont(), Component.m_237110_("haki_rise.tabs.grade", gradeLevel).m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_GRAY), 88, 157, 4210752);
                guiGraphicsIn.m_280168_().m_85849_();
            }
        }
    }
    
    @Override
	public void renderAdditionalBeforeTooltip(AbilityListScreen screenIn, GuiGraphics guiGraphicsIn,
			int xMouseIn, int yMouseIn, float partialTickIn) {
		super.renderAdditionalBeforeTooltip(screenIn, guiGraphicsIn, xMouseIn, yMouseIn, partialTickIn);
		
		HakiData hakiData = this.player == null ? null : this.player.getCapability(HakiDataProvider.HAKI_DATA).orElse(null);
        if(hakiData != null) {
        	// Scales the willpower-to-max ratio onto the 90-pixel bar height.
        	int offset = (int) (90.0 * (hakiData.getWillpower() / hakiData.getMaxWillpower()));
        	guiGraphicsIn.m_280168_().m_85836_();
        	guiGraphicsIn.m_280168_().m_252880_(0, 0, 2050);
        	guiGraphicsIn.m_280163_(WillpowerBarWidget.HAKI_WIDGETS, screenIn.getGuiLeft() - 18, screenIn.getGuiTop(), 0, 64, 22, 102, this.imageWidth, this.imageHeight);
        	// Fills from the bottom: both the screen y and the texture v move down by (90 -
        	// offset). For example, offset 30 draws 30 pixels at top + 66, taken from v = 130.
        	guiGraphicsIn.m_280163_(WillpowerBarWidget.HAKI_WIDGETS, screenIn.getGuiLeft() - 18 + 4, screenIn.getGuiTop() + 6 + (90 - offset), 22, 70 + (90 - offset), 14, offset, this.imageWidth, this.imageHeight);
        	guiGraphicsIn.m_280168_().m_85849_();
        	// The hover zone is the full 14x90 bar area, whether or not it is filled, so the
        	// tooltip also shows at zero willpower.
        	if(xMouseIn >= screenIn.getGuiLeft() - 18 + 4 && xMouseIn < screenIn.getGuiLeft() - 18 + 4 + 14
        			&& yMouseIn >= screenIn.getGuiTop() + 6 && yMouseIn < screenIn.getGuiTop() + 6 + 90) {
        		guiGraphicsIn.m_280168_().m_85836_();
        		guiGraphicsIn.m_280168_().m_252880_(0, 0, 2000);
        		Minecraft minecraft = Minecraft.m_91087_();
        		guiGraphicsIn.m_280557_(minecraft.f_91062_, Component.m_237110_("haki_rise.tabs.willpower_bar", IEnergyConsuming.DECIMAL_FORMAT.format(hakiData.getWillpower()), IEnergyConsuming.DECIMAL_FORMAT.format(hakiData.getMaxWillpower())).m_130944_(ChatFormatting.BLUE, ChatFormatting.BOLD), xMouseIn, yMouseIn);
        		guiGraphicsIn.m_280168_().m_85849_();
        	}
        	
        	// Skill tree viewport: a 136x94 rectangle starting 20 pixels into the panel. Nodes,
        	// connectors and hover checks are all limited to it.
        	int xStartBorder = screenIn.getGuiLeft() + 20;
            int yStartBorder = screenIn.getGuiTop() + 20;
            int xEndBorder = xStartBorder + 136;
            int yEndBorder = yStartBorder + 94;
            
            // Nodes sit on a 30-pixel grid shifted by the drag offsets; column 2 with xOffset 0
            // gives x = guiLeft + 80.
            Function<Integer, Integer> computeX = (column) -> (int) (this.xOffset + xStartBorder + column * 30);
            Function<Integer, Integer> computeY = (line) -> (int) (this.yOffset + yStartBorder + line * 30);
            
        	HakiForm selectedHakiForm;
            // Armament haki uses the form picked with the hardening and aura buttons, which may be
            // null. Every other haki uses its first associated form.
            if(this.selectedHaki == Haki.ARMAMENT_HAKI) {
            	selectedHakiForm = this.selectedArmamentForm;
            } else {
            	selectedHakiForm = this.selectedHaki.getAssociatedHakiForms().get(0);
            }
            
            if(selectedHakiForm == null) {
            	guiGraphicsIn.m_280653_(screenIn.getFont(), Component.m_237115_("haki_rise.tabs.no_selection").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_GRAY), screenIn.getGuiLeft() + 88, screenIn.getGuiTop() + 60, 4210752);
            } else {
            	int nodeIndex = 0;
        		// nodeIndex follows the order of getSkillTree, so that order sets each node's
        		// place in the layout.
        		for(SkillNode skill : hakiData.getSkillTree(selectedHakiForm)) {
        			int column = 0;
    				int line = 0;
        			
    				// Nodes come in groups of three (center, then left and right one row up), each group two rows above the previous one
    				int columnIndexModulo = nodeIndex % 3;
        			switch(columnIndexModulo) {
        				case 0: column = 2; break;
        				case 1: column = 1; break;
        				case 2: column = 3; break;
        				default: break;
        			}
        			
        			int lineOffset = -(nodeIndex / 3) * 2;
        			int lineIndexModulo = nodeIndex % 3;
        			switch(lineIndexModulo) {
        				case 0: line = 2; break;
        				case 1: line = 1; break;
        				case 2: line = 1; break;
        				default: break;
        			}
        			line += lineOffset;
        			
        			int xPos = computeX.apply(column);
        			int yPos = computeY.apply(line);
        			// Connector lines are anchored at the centre of the 20x20 node box.
        			int xCenterPos = xPos + 10;
        			int yCenterPos = yPos + 10;
        			// The last node draws no connector, since there is no next node to join. The
        			// tree is fetched again here on every iteration to read its size.
        			if(nodeIndex < hakiData.getSkillTree(selectedHakiForm).size() - 1) {
            			switch(columnIndexModulo) {
        				// Centre node: a line runs left 30 pixels to the centre of column 1 and
        				// then up 30 pixels, reaching the left node of the next index, one line
        				// up. Each connector is a white line between two black lines one pixel to
        				// either side. The black ends are shortened or lengthened by 2 at the
        				// elbow.
        				case 0:
        					int xRightToLeftStartingPos = xCenterPos - 30;
    	        			int xRightToLeftEndingPos = xCenterPos;
        					drawHorizontalLine(guiGraphicsIn, xRightToLeftStartingPos, xRightToLeftEndingPos - 2, yCenterPos + 1, xStartBorder, xEndBorder, yStartBorder, yEndBorder, 0xFF000000);
    	        			drawHorizontalLine(guiGraphicsIn, xRightToLeftStartingPos, xRightToLeftEndingPos, yCenterPos, xStartBorder, xEndBorder, yStartBorder, yEndBorder, 0xFFFFFFFF);
    	        			drawHorizontalLine(guiGraphicsIn, xRightToLeftStartingPos, xRightToLeftEndingPos, yCenterPos - 1, xStartBorder, xEndBorder, yStartBorder, yEndBorder, 0xFF000000);
    	        			drawVerticalLine(guiGraphicsIn, yCenterPos - 30, yCenterPos, xRightToLeftStartingPos + 1, xStartBorder, xEndBorder, yStartBorder, yEndBorder, 0xFF000000);
    	        			drawVerticalLine(guiGraphicsIn, yCenterPos - 30, yCenterPos, xRightToLeftStartingPos, xStartBorder, xEndBorder, yStartBorder, yEndBorder, 0xFFFFFFFF);
    	        			drawVerticalLine(guiGraphicsIn, yCenterPos - 30, yCenterPos + 2, xRightToLeftStartingPos - 1, xStartBorder, xEndBorder, yStartBorder, yEndBorder, 0xFF000000);
        					break;
        				// Left node: a straight 60-pixel line to the right node on the same line,
        				// two columns over.
        				case 1:
        					drawHorizontalLine(guiGraphicsIn, xCenterPos, xCenterPos + 60, yCenterPos + 1, xStartBorder, xEndBorder, yStartBorder, yEndBorder, 0xFF000000);
    	        			drawHorizontalLine(guiGraphicsIn, xCenterPos, xCenterPos + 60, yCenterPos, xStartBorder, xEndBorder, yStartBorder, yEndBorder, 0xFFFFFFFF);
    	        			drawHorizontalLine(guiGraphicsIn, xCenterPos, xCenterPos + 60, yCenterPos - 1, xStartBorder, xEndBorder, yStartBorder, yEndBorder, 0xFF000000);
        					break;
        				// Right node: a line rises 30 pixels from column 3 and turns left 30
        				// pixels into the next group's centre node, which is one line higher in
        				// column 2.
        				case 2:
        					drawVerticalLine(guiGraphicsIn, yCenterPos - 30 - 2, yCenterPos, xCenterPos + 1, xStartBorder, xEndBorder, yStartBorder, yEndBorder, 0xFF000000);
    	        			drawVerticalLine(guiGraphicsIn, yCenterPos - 30 - 2, yCenterPos, xCenterPos, xStartBorder, xEndBorder, yStartBorder, yEndBorder, 0xFFFFFFFF);
    	        			drawVerticalLine(guiGraphicsIn, yCenterPos - 30 - 2, yCenterPos, xCenterPos - 1, xStartBorder, xEndBorder, yStartBorder, yEndBorder, 0xFF000000);
    	        			int xLeftToRightStartingPos = xCenterPos - 30;
    	        			int xLeftToRightEndingPos = xCenterPos;
        					drawHorizontalLine(guiGraphicsIn, xLeftToRightStartingPos, xLeftToRightEndingPos - 2, yCenterPos - 30 + 1, xStartBorder, xEndBorder, yStartBorder, yEndBorder, 0xFF000000);
    	        			drawHorizontalLine(guiGraphicsIn, xLeftToRightStartingPos, xLeftToRightEndingPos, yCenterPos - 30, xStartBorder, xEndBorder, yStartBorder, yEndBorder, 0xFFFFFFFF);
    	        			drawHorizontalLine(guiGraphicsIn, xLeftToRightStartingPos, xLeftToRightEndingPos, yCenterPos - 30 - 1, xStartBorder, xEndBorder, yStartBorder, yEndBorder, 0xFF000000);
        					break;
        				default: break;
        			}
            		}
        			
        			// A node is drawn only if its 20x20 box overlaps the viewport at all. Partly
        			// visible nodes are still drawn whole.
        			if(xPos + 20 > xStartBorder && xPos < xEndBorder && yPos + 20 > yStartBorder && yPos < yEndBorder) {
            			if(skill.isUnlocked(this.player)) {
            				guiGraphicsIn.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
                    		guiGraphicsIn.m_280163_(HAKI_TAB, xPos , yPos, 176, 134, 20, 20 , this.imageWidth, this.imageHeight);
            			} else {
            				// Locked nodes use the adjacent texture cell (196, 134) and a 0.4 grey
            				// tint. The tint is reset to white after the icon so later drawing is
            				// not darkened.
            				guiGraphicsIn.m_280246_(0.4F, 0.4F, 0.4F, 1.0F);
                    		guiGraphicsIn.m_280163_(HAKI_TAB, xPos , yPos, 176 + 20, 134, 20, 20 , this.imageWidth, this.imageHeight);
            			}
            			guiGraphicsIn.m_280203_(skill.getIcon(), xPos + 2, yPos + 2);
            			guiGraphicsIn.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
            		}
            		
            		// Both checks are needed: the mouse must be inside the viewport and inside the
            		// node box, so nodes panned outside the viewport show no hover frame or
            		// tooltip.
            		if(xMouseIn >= xStartBorder && xMouseIn < xEndBorder && yMouseIn >= yStartBorder && yMouseIn < yEndBorder) {
                		if(xMouseIn >= xPos && xMouseIn < xPos + 20 && yMouseIn >= yPos && yMouseIn < yPos + 20) {
                			// A 24x24 highlight is drawn 2 pixels out on each side of the 20x20
                			// node.
                			guiGraphicsIn.m_280163_(HAKI_TAB, xPos - 2 , yPos - 2, 176, 154, 24, 24 , this.imageWidth, this.imageHeight);
                			guiGraphicsIn.m_280168_().m_85836_();
                    		guiGraphicsIn.m_280168_().m_252880_(0, 0, 2000);
                    		Minecraft minecraft = Minecraft.m_91087_();
                    		List<Component> text = new ArrayList<>();
                    		// The tooltip has two lines, the skill name and then its description
                    		// for this player.
                    		text.add(skill.getName());
                    		text.add(skill.getDescription(this.player));
                    		guiGraphicsIn.m_280666_(minecraft.f_91062_, text, xMouseIn, yMouseIn);
                    		guiGraphicsIn.m_280168_().m_85849_();
                		}
            		}
        			
        			nodeIndex++;
        		}
            }
            
            if(this.selectedHaki == Haki.ARMAMENT_HAKI) {
            	guiGraphicsIn.m_280168_().m_85836_();
                guiGraphicsIn.m_280168_().m_252880_(0, 0, 2100);
                int hardeningMasteryLevel = hakiData.getMasteryLevel(HakiForm.ARMAMENT_HAKI_HARDENING);
    			// Experience within the current level is total experience minus the cumulative
    			// amount from level 0 to this level. For example, a total of 150 with 100 needed
    			// to reach level 2, and 100 more for level 3, gives 50/100, which fills 36 of 72
    			// pixels.
    			int hardeningMasteryExperience = hakiData.getMasteryExperience(HakiForm.ARMAMENT_HAKI_HARDENING) - hakiData.getMasteryExperienceBetweenLevels(HakiForm.ARMAMENT_HAKI_HARDENING, 0, hardeningMasteryLevel);
    			int hardeningNeededMasteryExperience = hakiData.getMasteryExperienceBetweenLevels(HakiForm.ARMAMENT_HAKI_HARDENING, hardeningMasteryLevel, hardeningMasteryLevel + 1);
    			float hardeningMasteryExperienceRatio = (float)hardeningMasteryExperience / (float)hardeningNeededMasteryExperience;
    			// At max level, the ratio is forced to 1 and the bar is tinted magenta. The tint
    			// is reset to white right after the bar is drawn.
    			if(hardeningMasteryLevel == HakiForm.ARMAMENT_HAKI_HARDENING.getMaxMasteryLevel()) {
    				guiGraphicsIn.m_280246_(1.0F, 0.0F, 1.0F, 1.0F);
    				hardeningMasteryExperienceRatio = 1.0F;
    			}
    			guiGraphicsIn.m_280163_(HAKI_TAB, screenIn.getGuiLeft() + 9, screenIn.getGuiTop() + 146, 0 + 216, (0 + 5) + 129 , (int)(72F * hardeningMasteryExperienceRatio), 5 , this.imageWidth, this.imageHeight);
    			guiGraphicsIn.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
    			int auraMasteryLevel = hakiData.getMasteryLevel(HakiForm.ARMAMENT_HAKI_AURA);
    			int auraMasteryExperience = hakiData.getMasteryExperience(HakiForm.ARMAMENT_HAKI_AURA) - hakiData.getMasteryExperienceBetweenLevels(HakiForm.ARMAMENT_HAKI_AURA, 0, auraMasteryLevel);
    			int auraNeededMasteryExperience = hakiData.getMasteryExperienceBetweenLevels(HakiForm.ARMAMENT_HAKI_AURA, auraMasteryLevel, auraMasteryLevel + 1);
    			float auraMasteryExperienceRatio = (float)auraMasteryExperience / (float)auraNeededMasteryExperience;
    			if(auraMasteryLevel == HakiForm.ARMAMENT_HAKI_AURA.getMaxMasteryLevel()) {
    				guiGraphicsIn.m_280246_(1.0F, 0.0F, 1.0F, 1.0F);
    				auraMasteryExperienceRatio = 1.0F;
    			}
    			guiGraphicsIn.m_280163_(HAKI_TAB, screenIn.getGuiLeft() + 94, screenIn.getGuiTop() + 146, 0 + 216, (0 + 5) + 129 , (int)(72F * auraMasteryExperienceRatio), 5 , this.imageWidth, this.imageHeight);
    			guiGraphicsIn.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
    			int gradeLevel = hakiData.getGradeLevel(this.selectedHaki);
    			// Grade experience counts from grade 1, not 0, unlike the mastery sums above.
    			int gradeExperience = hakiData.getGradeExperience(this.selectedHaki) - hakiData.getGradeExperienceBetweenLevels(this.selectedHaki, 1, gradeLevel);
    			int neededGradeExperience = hakiData.getGradeExperienceBetweenLevels(this.selectedHaki, gradeLevel, gradeLevel + 1);
    			float gradeExperienceRatio = (float)gradeExperience / (float)neededGradeExperience;
    			if(gradeLevel == this.selectedHaki.getMaxGrade()) {
    				guiGraphicsIn.m_280246_(1.0F, 0.0F, 1.0F, 1.0F);
    				gradeExperienceRatio = 1.0F;
    			}
                // The grade bar is 161 pixels wide; the full bar is drawn with the same magenta
                // tint once max grade is reached.
                guiGraphicsIn.m_280163_(HAKI_TAB, screenIn.getGuiLeft() + 7, screenIn.getGuiTop() + 172, 0, 185, (int)(161F * gradeExperienceRatio), 5, this.imageWidth, this.imageHeight);
                guiGraphicsIn.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
                
                // Each hover zone matches the bar's position and full width, so it responds even
                // when the bar is empty.
                if(xMouseIn >= screenIn.getGuiLeft() + 9 && xMouseIn < screenIn.getGuiLeft() + 9 + 72 && yMouseIn >= screenIn.getGuiTop() + 146 && yMouseIn < screenIn.getGuiTop() + 146 + 5) {
                	Component masteryExperienceComponent;
    	        	// At max level the tooltip says mastered instead of showing current and needed
    	        	// experience.
    	        	if(hardeningMasteryLevel == HakiForm.ARMAMENT_HAKI_HARDENING.getMaxMasteryLevel()) {
    	        		masteryExperienceComponent = Component.m_237115_("haki_rise.tabs.mastered").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE);
    	        	} else {
    	        		masteryExperienceComponent = Component.m_237110_("haki_rise.tabs.experience", hardeningMasteryExperience, hardeningNeededMasteryExperience).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
    	        	}
    	        	Minecraft minecraft = Minecraft.m_91087_();
    	        	guiGraphicsIn.m_280557_(minecraft.f_91062_, masteryExperienceComponent, xMouseIn, yMouseIn);
                }
                if(xMouseIn >= screenIn.getGuiLeft() + 94 && xMouseIn < screenIn.getGuiLeft() + 94 + 72&& yMouseIn >= screenIn.getGuiTop() + 146 && yMouseIn < screenIn.getGuiTop() + 146 + 5) {
                	Component masteryExperienceComponent;
    	        	if(auraMasteryLevel == HakiForm.ARMAMENT_HAKI_AURA.getMaxMasteryLevel()) {
    	        		masteryExperienceComponent = Component.m_237115_("haki_rise.tabs.mastered").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE);
    	        	} else {
    	        		masteryExperienceComponent = Component.m_237110_("haki_rise.tabs.experience", auraMasteryExperience, auraNeededMasteryExperience).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
    	        	}
    	        	Minecraft minecraft = Minecraft.m_91087_();
    	        	guiGraphicsIn.m_280557_(minecraft.f_91062_, masteryExperienceComponent, xMouseIn, yMouseIn);
                }
                if(xMouseIn >= screenIn.getGuiLeft() + 7 && xMouseIn < screenIn.getGuiLeft() + 7 + 161 && yMouseIn >= screenIn.getGuiTop() + 172 && yMouseIn < screenIn.getGuiTop() + 172  + 5) {
                	Component gradeExperienceComponent;
    	        	if(gradeLevel == this.selectedHaki.getMaxGrade()) {
    	        		gradeExperienceComponent = Component.m_237115_("haki_rise.tabs.mastered").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE);
    	        	} else {
    	        		gradeExperienceComponent = Component.m_237110_("haki_rise.tabs.experience", gradeExperience, neededGradeExperience).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
    	        	}
    	        	Minecraft minecraft = Minecraft.m_91087_();
    	        	guiGraphicsIn.m_280557_(minecraft.f_91062_, gradeExperienceComponent, xMouseIn, yMouseIn);
                }
            	
                guiGraphicsIn.m_280168_().m_85849_();
            } else {
            	// Non-armament haki have a single mastery bar at the 161-pixel width and y + 140,
            	// in place of the two 72-pixel bars.
            	guiGraphicsIn.m_280168_().m_85836_();
                guiGraphicsIn.m_280168_().m_252880_(0, 0, 2000);
                HakiForm hakiForm = this.selectedHaki.getAssociatedHakiForms().get(0);
                int masteryLevel = hakiData.getMasteryLevel(hakiForm);
                // Same per-level experience computation as the armament bars, here for the haki's
                // first associated form.
                int masteryExperience = hakiData.getMasteryExperience(hakiForm) - hakiData.getMasteryExperienceBetweenLevels(hakiForm, 0, masteryLevel);
    			int neededMasteryExperience = hakiData.getMasteryExperienceBetweenLevels(hakiForm, masteryLevel, masteryLevel + 1);
    			float masteryExperienceRatio = (float)masteryExperience / (float)neededMasteryExperience;
    			if(masteryLevel == hakiForm.getMaxMasteryLevel()) {
    				guiGraphicsIn.m_280246_(1.0F, 0.0F, 1.0F, 1.0F);
    				masteryExperienceRatio = 1.0F;
    			}
    			guiGraphicsIn.m_280163_(HAKI_TAB, screenIn.getGuiLeft() + 7, screenIn.getGuiTop() + 140, 0, 185, (int)(161F * masteryExperienceRatio), 5, this.imageWidth, this.imageHeight);
    			guiGraphicsIn.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
                int gradeLevel = hakiData.getGradeLevel(this.selectedHaki);
                int gradeExperience = hakiData.getGradeExperience(this.selectedHaki) - hakiData.getGradeExperienceBetweenLevels(this.selectedHaki, 1, gradeLevel);
                int neededGradeExperience = hakiData.getGradeExperienceBetweenLevels(this.selectedHaki, gradeLevel, gradeLevel + 1);
                float gradeExperienceRatio = (float)gradeExperience / (float)neededGradeExperience;
                if(gradeLevel == this.selectedHaki.getMaxGrade()) {
                	guiGraphicsIn.m_280246_(1.0F, 0.0F, 1.0F, 1.0F);
                	gradeExperienceRatio = 1.0F;
                }
                guiGraphicsIn.m_280163_(HAKI_TAB, screenIn.getGuiLeft() + 7, screenIn.getGuiTop() + 172, 0, 185, (int)(161F * gradeExperienceRatio), 5, this.imageWidth, this.imageHeight);
                guiGraphicsIn.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
                
                // The mastery and grade hover zones share x and width and differ only in y, 140
                // against 172.
                if(xMouseIn >= screenIn.getGuiLeft() + 7 && xMouseIn < screenIn.getGuiLeft() + 7 + 161 && yMouseIn >= screenIn.getGuiTop() + 140 && yMouseIn < screenIn.getGuiTop() + 140 + 5) {
                	Component masteryExperienceComponent;
    	        	if(masteryLevel == hakiForm.getMaxMasteryLevel()) {
    	        		masteryExperienceComponent = Component.m_237115_("haki_rise.tabs.mastered").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE);
    	        	} else {
    	        		masteryExperienceComponent = Component.m_237110_("haki_rise.tabs.experience", masteryExperience, neededMasteryExperience).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
    	        	}
    	        	Minecraft minecraft = Minecraft.m_91087_();
    	        	guiGraphicsIn.m_280557_(minecraft.f_91062_, masteryExperienceComponent, xMouseIn, yMouseIn);
                }
                if(xMouseIn >= screenIn.getGuiLeft() + 7 && xMouseIn < screenIn.getGuiLeft() + 7 + 161 && yMouseIn >= screenIn.getGuiTop() + 172 && yMouseIn < screenIn.getGuiTop() + 172  + 5) {
                	Component gradeExperienceComponent;
    	        	if(gradeLevel == this.selectedHaki.getMaxGrade()) {
    	        		gradeExperienceComponent = Component.m_237115_("haki_rise.tabs.mastered").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE);
    	        	} else {
    	        		gradeExperienceComponent = Component.m_237110_("haki_rise.tabs.experience", gradeExperience, neededGradeExperience).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
    	        	}
    	        	Minecraft minecraft = Minecraft.m_91087_();
    	        	guiGraphicsIn.m_280557_(minecraft.f_91062_, gradeExperienceComponent, xMouseIn, yMouseIn);
                }
            	
            	guiGraphicsIn.m_280168_().m_85849_();
            }
        }
        
        guiGraphicsIn.m_280168_().m_85836_();
        guiGraphicsIn.m_280168_().m_252880_(0, 0, 2000);
        // This 176x134 region from texture (176, 0) is drawn after the tree nodes, so where they
        // overlap it covers them.
        guiGraphicsIn.m_280163_(HAKI_TAB, screenIn.getGuiLeft(), screenIn.getGuiTop(), 176, 0, 176, 134, this.imageWidth, this.imageHeight);
        guiGraphicsIn.m_280168_().m_85849_();
        
        guiGraphicsIn.m_280168_().m_85836_();
        guiGraphicsIn.m_280168_().m_252880_(0, 0, 2000);
        // The ABILITY_TAB piece is placed 29 pixels lower for each tab index. Its last two
        // arguments give that texture's own 213x204 size instead of this tab's image size.
        guiGraphicsIn.m_280411_(AbilityListScreen.ABILITY_TAB, screenIn.getGuiLeft() + 169, screenIn.getGuiTop() + 29 * screenIn.getCurrentTabIndex(), 7, 28, 0 + 177, (0 + 0) , 7, 28, 213, 204);
        guiGraphicsIn.m_280168_().m_85849_();
        
        // The arrow images are drawn again here with the same texture coordinates as the buttons,
        // and only under the same more-than-one-haki condition.
        if(this.unlockedHaki.size() > 1) {
        	guiGraphicsIn.m_280168_().m_85836_();
    		guiGraphicsIn.m_280168_().m_252880_(0, 0, 2000);
    		guiGraphicsIn.m_280411_(HAKI_TAB, screenIn.getGuiLeft() + 3, screenIn.getGuiTop() + 52, 14, 22, 0 + 0, (0 + 191) , 14, 22 , this.imageWidth, this.imageHeight);
    		guiGraphicsIn.m_280411_(HAKI_TAB, screenIn.getGuiLeft() + 159, screenIn.getGuiTop() + 52, 14, 22, 0 + 15, (0 + 191) , 14, 22 , this.imageWidth, this.imageHeight);
        	guiGraphicsIn.m_280168_().m_85849_();
        }
    }

    /**
     * Draws nothing if x falls outside [xMin, xMax). Otherwise both y ends are clamped to [yMin -
     * 1, yMax]; with yMin 20 and yMax 114, a start of -5 becomes 19.
     */
    public void drawVerticalLine(GuiGraphics guiGraphicsIn, int yStartingPosIn, int yEndingPosIn, int xPosIn, int xMinBoundIn, int xMaxBoundIn, int yMinBoundIn, int yMaxBoundIn, int colorIn) {
    	if(xPosIn >= xMinBoundIn && xPosIn < xMaxBoundIn) {
        	int yStartPos = MathHelper.clamp(yStartingPosIn, yMinBoundIn - 1, yMaxBoundIn);
        	int yEndPos = MathHelper.clamp(yEndingPosIn, yMinBoundIn - 1, yMaxBoundIn);
        	guiGraphicsIn.m_280315_(xPosIn, yStartPos, yEndPos, colorIn);
    	}
	}
    
    /**
     * Horizontal twin of drawVerticalLine: skipped when y falls outside [yMin, yMax), with x ends
     * clamped to [xMin - 1, xMax].
     */
    public void drawHorizontalLine(GuiGraphics guiGraphicsIn, int xStartingPosIn, int xEndingPosIn, int yPosIn, int xMinBoundIn, int xMaxBoundIn, int yMinBoundIn, int yMaxBoundIn, int colorIn) {
    	if(yPosIn >= yMinBoundIn && yPosIn < yMaxBoundIn) {
        	int xStartPos = MathHelper.clamp(xStartingPosIn, xMinBoundIn - 1, xMaxBoundIn);
        	int xEndPos = MathHelper.clamp(xEndingPosIn, xMinBoundIn - 1, xMaxBoundIn);
        	guiGraphicsIn.m_280656_(xStartPos, xEndPos, yPosIn, colorIn);
    	}
	}

    @Override
    public void onMouseClicked(AbilityListScreen screenIn, double xMouseIn, double yMouseIn, int buttonIn) {
    	super.onMouseClicked(screenIn, xMouseIn, yMouseIn, buttonIn);
    	// The last position is recorded on every click, so that the first drag step measures from
    	// the press point.
    	this.xMouseLastPos = xMouseIn;
		this.yMouseLastPos = yMouseIn;
		int xStartBorder = screenIn.getGuiLeft() + 20;
        int yStartBorder = screenIn.getGuiTop() + 20;
        int xEndBorder = xStartBorder + 136;
        int yEndBorder = yStartBorder + 94;
		// Panning is enabled only for presses inside the same viewport rectangle used for drawing.
		// Presses outside leave the flag as it was, and releases clear it.
		if(xMouseIn >= xStartBorder && xMouseIn < xEndBorder && yMouseIn >= yStartBorder && yMouseIn < yEndBorder) {
    		this.canMoveSkillTree = true;
    	}
	}
    
    @Override
	public void onMouseReleased(AbilityListScreen screenIn, double xMouseIn, double yMouseIn,
			int buttonIn) {
		super.onMouseReleased(screenIn, xMouseIn, yMouseIn, buttonIn);
		// Any release ends panning, whichever button it came from.
		this.canMoveSkillTree = false;
	}

    @Override
	public void onMouseDragged(AbilityListScreen screenIn, double xMouseIn, double yMouseIn,
			int buttonIn, double xDragIn, double yDragIn) {
		super.onMouseDragged(screenIn, xMouseIn, yMouseIn, buttonIn, xDragIn, yDragIn);
		if(this.canMoveSkillTree) {
			int xMinOffset = -50;
			int xMaxOffset = 50;
			int yMinOffset = -10;
			int yMaxOffset = 195;
			// Movement is measured from the stored last position, which is then moved forward, so
			// each drag event adds only its own change.
			double xMouseOffset = xMouseIn - this.xMouseLastPos;
			double yMouseOffset = yMouseIn - this.yMouseLastPos;
			this.xMouseLastPos = xMouseIn;
			this.yMouseLastPos = yMouseIn;
			this.xOffset += xMouseOffset;
			this.yOffset += yMouseOffset;
			// Offsets are clamped after each step, e.g. a yOffset of 190 dragged by +10 becomes
			// 200 and is held at 195, and x stays within ±50.
			this.xOffset = MathHelper.clamp(this.xOffset, xMinOffset, xMaxOffset);
			this.yOffset = MathHelper.clamp(this.yOffset, yMinOffset, yMaxOffset);
		}
	}

}
