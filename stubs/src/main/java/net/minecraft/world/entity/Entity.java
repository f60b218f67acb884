// Stand-in for Minecraft 1.20.1 (stubs/): an entity's id, UUID, position, rotation, motion, fall, level, tags and capabilities.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    /** xRotO */
    public float f_19860_;
    public float yRotO;
    /** tickCount */
    public int f_19797_;
    /** hurtMarked: the motion must be resent to the client */
    public boolean f_19864_;
    /** How far the entity has fallen since it last stood (no physics here: set by whoever drops it). */
    public float fallDistance;
    /** Entities stand unless set otherwise (no physics here). */
    private boolean onGround = true;
    private final Set<String> tags = new HashSet<>();
    protected final RandomSource random = RandomSource.create();
    protected float eyeHeight;
    private boolean invisible;
    private Pose pose = Pose.STANDING;
    @Nullable private Component customName;

    public Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.uuid = UUID.randomUUID();
        this.eyeHeight = type.getHeight() * 0.85F;
        gatherCapabilities();
    }

    /** level */
    public Level m_9236_() { return level; }

    /** getId */
    public int m_19879_() { return id; }

    public void setId(int id) { this.id = id; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    /** getUUID */
    public UUID m_20148_() { return uuid; }

    /** getStringUUID */
    public String m_20149_() { return uuid.toString(); }

    /** getType */
    public EntityType<?> m_6095_() { return type; }

    /** position */
    public Vec3 m_20182_() { return position; }

    /** getX */
    public double m_20185_() { return position.f_82479_; }

    /** getY */
    public double m_20186_() { return position.f_82480_; }

    /** getZ */
    public double m_20189_() { return position.f_82481_; }

    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }

    public boolean onGround() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    /** getEyePosition */
    public Vec3 m_146892_() { return position.m_82520_(0.0D, eyeHeight, 0.0D); }

    /** getXRot */
    public float m_146909_() { return xRot; }

    /** setXRot */
    public void m_146926_(float xRot) { this.xRot = xRot; }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    /** getViewVector: the look direction, interpolated between last tick's and this tick's rotation */
    public Vec3 m_20252_(float partialTick) {
        float x = partialTick == 1.0F ? xRot : f_19860_ + partialTick * (xRot - f_19860_);
        float y = partialTick == 1.0F ? yRot : yRotO + partialTick * (yRot - yRotO);
        double pitch = Math.toRadians(x), yaw = Math.toRadians(-y);
        // Uses exact Math sine and cosine; Minecraft reads these from Mth's table, so results may
        // differ in the last digits.
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** getLookAngle */
    public Vec3 m_20154_() { return m_20252_(1.0F); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }

    /** getBbWidth */
    public float m_20205_() { return type.getWidth(); }

    /** getBbHeight */
    public float m_20206_() { return type.getHeight(); }

    /** getBoundingBox */
    public AABB m_20191_() {
        double w = m_20205_() / 2.0D;
        return new AABB(m_20185_() - w, m_20186_(), m_20189_() - w, m_20185_() + w, m_20186_() + m_20206_(), m_20189_() + w);
    }

    /** distanceToSqr(Entity) */
    public double m_20280_(Entity other) { return position.m_82557_(other.position); }

    /** isInvisible */
    public boolean m_20145_() { return invisible; }

    /** setInvisible */
    public void m_6842_(boolean invisible) { this.invisible = invisible; }

    /** getPose */
    public Pose m_20089_() { return pose; }

    /** setPose */
    public void m_20124_(Pose pose) { this.pose = pose; }

    /** getRandom */
    public RandomSource m_217043_() { return random; }

    /** getTags: the live set of scoreboard tags */
    public Set<String> m_19880_() { return tags; }

    /** hasCustomName */
    public boolean m_8077_() { return customName != null; }

    public Component getName() { return customName != null ? customName : Component.m_237115_(type.getDescriptionId()); }

    /** getDisplayName */
    public Component m_5446_() { return getName(); }

    /** getAllSlots: hands then armour (none for a plain entity) */
    public Iterable<ItemStack> m_20158_() { return List.of(); }

    /** hurt: a plain entity takes no damage */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** Removes the entity from its level. */
    public void discard() { level.removeEntity(this); }

    /** One tick of the entity (the level counts tickCount). */
    public void tick() {
        // Only the previous rotation is kept; Minecraft's baseTick also handles fire, water, lava,
        // portals and falling below the world.
        f_19860_ = xRot;
        yRotO = yRot;
    }

    /** Writes the entity's data (and its capabilities under "ForgeCaps") into the tag. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Only position, motion, rotation, UUID, invisibility, tags and capabilities are written;
        // Minecraft also saves FallDistance, OnGround, Fire, Air and CustomName, among others.
        tag.m_128365_("Pos", doubles(m_20185_(), m_20186_(), m_20189_()));
        tag.m_128365_("Motion", doubles(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(yRot));
        rotation.add(FloatTag.valueOf(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128356_("UUIDMost", uuid.getMostSignificantBits());
        tag.m_128356_("UUIDLeast", uuid.getLeastSignificantBits());
        tag.m_128379_("Invisible", invisible);
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String s : tags) list.add(StringTag.valueOf(s));
            tag.m_128365_("Tags", list);
        }
        tag.m_128365_("ForgeCaps", serializeCaps());
        addAdditionalSaveData(tag);
        return tag;
    }

    /** Reads back what saveWithoutId wrote. */
    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE), motion = tag.getList("Motion", Tag.TAG_DOUBLE), rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
        // The position is taken as stored; Minecraft clamps x and z to the world's horizontal
        // limit.
        if (pos.size() == 3) setPos(num(pos, 0), num(pos, 1), num(pos, 2));
        // Motion is taken as stored; Minecraft zeroes any component larger than 10 in size.
        if (motion.size() == 3) deltaMovement = new Vec3(num(motion, 0), num(motion, 1), num(motion, 2));
        if (rotation.size() == 2) { yRot = yRotO = (float) num(rotation, 0); xRot = f_19860_ = (float) num(rotation, 1); }
        // Reads the two longs written by saveWithoutId; Minecraft stores the UUID as an int array
        // under "UUID", so neither format reads the other.
        if (tag.m_128441_("UUIDMost")) uuid = new UUID(tag.m_128454_("UUIDMost"), tag.m_128454_("UUIDLeast"));
        invisible = tag.m_128471_("Invisible");
        tags.clear();
        ListTag list = tag.getList("Tags", Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) tags.add(list.getString(i));
        if (tag.m_128441_("ForgeCaps")) deserializeCaps(tag.m_128469_("ForgeCaps"));
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {}

    protected void readAdditionalSaveData(CompoundTag tag) {}

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double v : values) list.add(DoubleTag.valueOf(v));
        return list;
    }

    private static double num(ListTag list, int i) { return ((NumericTag) list.get(i)).getAsDouble(); }

    @Override public String toString() { return getClass().getSimpleName() + "[id=" + id + ", " + position + "]"; }
}
