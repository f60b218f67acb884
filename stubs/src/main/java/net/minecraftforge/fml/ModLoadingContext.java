// Stand-in for Forge (stubs/): the loading mod's context; keeps the configs mods register.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();
    private String activeNamespace = "minecraft";

    public static ModLoadingContext get() { return INSTANCE; }

    /** The launcher sets the id of the mod being constructed. */
    public void setActiveNamespace(String modId) { activeNamespace = modId; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { configs.add(new ModConfig(type, spec, activeNamespace)); }
    public List<ModConfig> getConfigs() { return Collections.unmodifiableList(configs); }
}
