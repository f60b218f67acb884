// Stand-in for Forge (stubs/): a capability handle, one per capability type, compared by identity.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    private final String name;

    Capability(String name) { this.name = name; }
    @Override public String toString() { return "Capability[" + name + "]"; }
}
