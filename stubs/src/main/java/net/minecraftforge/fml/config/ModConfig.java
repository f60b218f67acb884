// Stand-in for Forge (stubs/): a registered config: its type, spec and file name.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

import java.util.Locale;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;

    /**
     * Takes a mod id rather than Forge's ModContainer; file names such as abc-common.toml match
     * Forge's.
     */
    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        fileName = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }
    public Type getType() { return type; }
    public ForgeConfigSpec getSpec() { return spec; }
    public String getFileName() { return fileName; }
}
