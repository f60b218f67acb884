/*
 * Attaches one HakiData instance to its holder through Forge's capability system and saves or
 * loads it as a compound tag. getCapability returns a lazy optional over that instance for
 * HAKI_DATA and an empty optional otherwise. Serialization delegates to the same instance, so
 * saved data and queried data never diverge.
 */
package fr.telberio.haki_rise.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HakiDataProvider implements ICapabilitySerializable<CompoundTag> {
    /**
     * The capability is resolved from the token's generic type, so providers and callers compare
     * against the same capability object.
     */
    public static Capability<HakiData> HAKI_DATA = CapabilityManager.get(new CapabilityToken<>() {});

    private HakiData hakiData = new HakiDataImplementation();
    /**
     * The supplier reads the field when first resolved, so callers get the instance created above.
     */
    private final LazyOptional<HakiData> hakiDataOptional = LazyOptional.of(() -> hakiData);

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> capIn, @Nullable Direction sideIn)
    {
        if (capIn == HAKI_DATA)
        {
            return this.hakiDataOptional.cast();
        }
        // The side argument is ignored, and only the capability decides the result.
        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT()
    {
        return this.hakiData.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbtIn)
    {
        this.hakiData.deserializeNBT(nbtIn);
    }
}
