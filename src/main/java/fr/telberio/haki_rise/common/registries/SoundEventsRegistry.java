/*
 * Registers the mod's two sound events, both built from haki_rise resource locations by the shared
 * create helper.
 */
package fr.telberio.haki_rise.common.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SoundEventsRegistry
{
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "haki_rise");
    
	public static final RegistryObject<SoundEvent> ARMAMENT_HAKI_HARDENING_ACTIVATION = create("armament_haki.hardening.activation");
	public static final RegistryObject<SoundEvent> ARMAMENT_HAKI_HARDENING_BLOCKING = create("armament_haki.hardening.blocking");

    private static RegistryObject<SoundEvent> create(String nameIn)
    {
        // nameIn is used both as the registry name and as the path given to SoundEvent.m_262824_.
        // The id is therefore, for example, haki_rise:armament_haki.hardening.activation, and a
        // sounds.json entry must use that same dotted path.
        return SOUND_EVENTS.register(nameIn, () -> SoundEvent.m_262824_(new ResourceLocation("haki_rise", nameIn)));
    }
}
