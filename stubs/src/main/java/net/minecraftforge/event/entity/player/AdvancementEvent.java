// Stand-in for Forge (stubs/): advancement events of a player, and the criterion progress event.
package net.minecraftforge.event.entity.player;

import net.minecraft.advancements.Advancement;
import net.minecraft.world.entity.player.Player;

public class AdvancementEvent extends PlayerEvent {
    private final Advancement advancement;

    public AdvancementEvent(Player player, Advancement advancement) { super(player); this.advancement = advancement; }
    public Advancement getAdvancement() { return advancement; }

    /** Posted when a criterion of an advancement is granted or revoked. */
    public static class AdvancementProgressEvent extends AdvancementEvent {
        public enum ProgressType { GRANT, REVOKE }

        private final String criterionName;
        private final ProgressType progressType;

        public AdvancementProgressEvent(Player player, Advancement advancement, String criterionName, ProgressType progressType) {
            super(player, advancement);
            this.criterionName = criterionName;
            this.progressType = progressType;
        }
        public ProgressType getProgressType() { return progressType; }
    }
}
