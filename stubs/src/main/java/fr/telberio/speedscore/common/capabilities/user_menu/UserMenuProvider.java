// Replacement of speedscore (stubs/), written from haki_rise's calls: the user-menu capability and the provider attached to each user.
package fr.telberio.speedscore.common.capabilities.user_menu;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class UserMenuProvider implements ICapabilitySerializable<CompoundTag> {
    public static Capability<UserMenuInterface> USER_MENU = CapabilityManager.get(new CapabilityToken<>() {});
    public static final ResourceLocation KEY = new ResourceLocation("speedscore", "user_menu");
    private final UserMenuInterface userMenu;
    private final LazyOptional<UserMenuInterface> optional;

    public UserMenuProvider(Entity owner) {
        userMenu = new UserMenu(owner);
        optional = LazyOptional.of(() -> userMenu);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == USER_MENU ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return userMenu.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        userMenu.deserializeNBT(tag);
    }
}
