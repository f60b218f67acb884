// Stand-in for Minecraft 1.20.1 with Forge's hooks (stubs/): a level (no blocks): its side, game time, entities by id (joining through EntityJoinLevelEvent) and the sounds played.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, new ResourceLocation("overworld"));

    /** isClientSide */
    public final boolean f_46443_;
    public final RandomSource random = RandomSource.create();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;
    /** Every sound played in this level, in order. */
    public final List<PlayedSound> playedSounds = new ArrayList<>();

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}

    protected Level(boolean isClientSide) { this.f_46443_ = isClientSide; }

    /** isClientSide */
    public boolean m_5776_() { return f_46443_; }

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return OVERWORLD; }

    public DamageSources damageSources() { return damageSources; }

    /** Adds the entity under its id, unless Forge's EntityJoinLevelEvent is cancelled. */
    public boolean addFreshEntity(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    /** Takes the entity out of the level (Entity.discard); false when it was not in it. */
    public boolean removeEntity(Entity entity) { return entities.values().remove(entity); }

    /** getEntity(id) */
    @Nullable public Entity m_6815_(int id) { return entities.get(id); }

    /** All the level's entities, in the order they were added. */
    public Collection<Entity> getEntities() { return entities.values(); }

    /** getEntities(except, box, predicate): the entities whose box meets the box */
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities.values()) if (e != except && e.m_20191_().intersects(box) && predicate.test(e)) found.add(e);
        return found;
    }

    /** clip: there are no blocks, so the ray always misses at its end */
    public BlockHitResult m_45547_(ClipContext context) { return BlockHitResult.miss(context.getTo()); }

    /** playSound(except, x, y, z, sound, source, volume, pitch): heard by the players around */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch));
    }

    /** playLocalSound: heard only on the client */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        playedSounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch));
    }

    /** One tick: the game time advances, then each entity ticks. */
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities.values())) {
            if (entities.get(e.m_19879_()) != e) continue;  // removed earlier in this tick
            e.f_19797_++;
            e.tick();
        }
    }
}
