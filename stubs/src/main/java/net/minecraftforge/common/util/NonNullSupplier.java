// Stand-in for Forge (stubs/): a supplier that never returns null.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullSupplier<T> { T get(); }
