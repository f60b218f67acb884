// Stand-in for Forge (stubs/): base of objects carrying attached capabilities (Entity), gathered and saved per attach key.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private final Map<ResourceLocation, ICapabilityProvider> caps = new LinkedHashMap<>();
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) { this.baseClass = baseClass; }

    /** Posts AttachCapabilitiesEvent for this object on the Forge bus and keeps the attached providers. */
    @SuppressWarnings("unchecked")
    protected final void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        caps.putAll(event.getCapabilities());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!valid) return LazyOptional.empty();
        for (ICapabilityProvider p : caps.values()) {
            LazyOptional<T> r = p.getCapability(cap, side);
            if (r.isPresent()) return r;
        }
        return LazyOptional.empty();
    }

    @SuppressWarnings("rawtypes")
    protected final CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        caps.forEach((key, p) -> { if (p instanceof INBTSerializable s) tag.m_128365_(key.toString(), s.serializeNBT()); });
        return tag;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    protected final void deserializeCaps(CompoundTag tag) {
        caps.forEach((key, p) -> { if (p instanceof INBTSerializable s && tag.m_128441_(key.toString())) s.deserializeNBT(tag.get(key.toString())); });
    }

    /**
     * Forge's invalidateCaps also runs the invalidation listeners gathered from
     * AttachCapabilitiesEvent; this stub only clears the flag read by getCapability, so optionals
     * already handed out stay usable.
     */
    public void invalidateCaps() { valid = false; }
    public void reviveCaps() { valid = true; }
}
