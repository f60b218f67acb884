// Stand-in for Minecraft 1.20.1 (stubs/): an entity kind (category, size, factory), registered in ForgeRegistries.ENTITY_TYPES under its vanilla id.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", null, MobCategory.MISC, 0.6F, 1.8F);
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Creeper> CREEPER = register("creeper", Creeper::new, MobCategory.MONSTER, 0.6F, 1.7F);
    public static final EntityType<Piglin> PIGLIN = register("piglin", Piglin::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final EntityType<Warden> WARDEN = register("warden", Warden::new, MobCategory.MONSTER, 0.9F, 2.9F);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F);
    /** ARROW */
    public static final EntityType<Arrow> f_20548_ = register("arrow", Arrow::new, MobCategory.MISC, 0.5F, 0.5F);
    /** FIREBALL */
    public static final EntityType<?> f_20463_ = register("fireball", null, MobCategory.MISC, 1.0F, 1.0F);
    /** SMALL_FIREBALL */
    public static final EntityType<SmallFireball> f_20527_ = register("small_fireball", SmallFireball::new, MobCategory.MISC, 0.3125F, 0.3125F);
    /** DRAGON_FIREBALL */
    public static final EntityType<?> f_20561_ = register("dragon_fireball", null, MobCategory.MISC, 1.0F, 1.0F);
    /** WITHER_SKULL */
    public static final EntityType<?> f_20498_ = register("wither_skull", null, MobCategory.MISC, 0.3125F, 0.3125F);
    /** SNOWBALL */
    public static final EntityType<?> f_20477_ = register("snowball", null, MobCategory.MISC, 0.25F, 0.25F);
    /** EGG */
    public static final EntityType<?> f_20483_ = register("egg", null, MobCategory.MISC, 0.25F, 0.25F);
    /** ENDER_PEARL */
    public static final EntityType<ThrownEnderpearl> f_20484_ = register("ender_pearl", ThrownEnderpearl::new, MobCategory.MISC, 0.25F, 0.25F);
    /** POTION */
    public static final EntityType<?> f_20486_ = register("potion", null, MobCategory.MISC, 0.25F, 0.25F);
    /** EXPERIENCE_BOTTLE */
    public static final EntityType<?> f_20485_ = register("experience_bottle", null, MobCategory.MISC, 0.25F, 0.25F);
    /** IRON_GOLEM */
    public static final EntityType<?> f_20460_ = register("iron_golem", null, MobCategory.MISC, 1.4F, 2.7F);
    /** ENDERMAN */
    public static final EntityType<?> f_20566_ = register("enderman", null, MobCategory.MONSTER, 0.6F, 2.9F);
    /** POLAR_BEAR */
    public static final EntityType<?> f_20514_ = register("polar_bear", null, MobCategory.CREATURE, 1.4F, 1.4F);
    /** ZOMBIFIED_PIGLIN */
    public static final EntityType<?> f_20531_ = register("zombified_piglin", null, MobCategory.MONSTER, 0.6F, 1.95F);

    private final String descriptionId;
    @Nullable private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;

    private EntityType(String descriptionId, @Nullable EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.descriptionId = descriptionId;
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    /**
     * A null factory makes create return null; vanilla only does that for kinds like the player,
     * while fireball, dragon fireball, wither skull, snowball, egg, potion, experience bottle,
     * iron golem, enderman, polar bear and zombified piglin, all registered here with null, build
     * real entities there.
     */
    private static <T extends Entity> EntityType<T> register(String id, @Nullable EntityFactory<T> factory, MobCategory category, float width, float height) {
        EntityType<T> type = new EntityType<>("entity.minecraft." + id, factory, category, width, height);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), type);
        return type;
    }

    /** getCategory */
    public MobCategory m_20674_() { return category; }

    public String getDescriptionId() { return descriptionId; }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    /** A new entity of this type in the level, or null when the stand-in has no class for it. */
    @Nullable public T create(Level level) { return factory == null ? null : factory.create(this, level); }

    @Override public String toString() { return descriptionId; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
