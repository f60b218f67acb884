// Stand-in for Forge (stubs/): base of events about a level, and its load, save and unload events.
package net.minecraftforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.Event;

public class LevelEvent extends Event {
    private final LevelAccessor level;

    public LevelEvent(LevelAccessor level) { this.level = level; }
    public LevelAccessor getLevel() { return level; }

    /** Posted when a level is loaded: the server's at its start, the client's when it joins. */
    public static class Load extends LevelEvent {
        public Load(LevelAccessor level) { super(level); }
    }

    /** Posted when the server saves a level (its autosave and its stop). */
    public static class Save extends LevelEvent {
        public Save(LevelAccessor level) { super(level); }
    }

    /** Posted when the server stops, for each of its levels. */
    public static class Unload extends LevelEvent {
        public Unload(LevelAccessor level) { super(level); }
    }
}
