// Stand-in for Forge (stubs/): a lazily resolved, invalidatable optional value (capability answers).
package net.minecraftforge.common.util;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final NonNullSupplier<T> supplier;
    private T value;
    private boolean resolved, valid = true;

    private LazyOptional(NonNullSupplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }
    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    private T resolve() {
        if (!valid || supplier == null) return null;
        if (!resolved) {
            value = supplier.get();
            if (value == null) throw new IllegalStateException("Supplier of a LazyOptional returned null");
            resolved = true;
        }
        return value;
    }

    /**
     * Forge's isPresent only checks for a supplier and validity; this stub calls the supplier
     * here, and throws if it returns null.
     */
    public boolean isPresent() { return resolve() != null; }
    public T orElse(T other) { T v = resolve(); return v != null ? v : other; }
    public void ifPresent(NonNullConsumer<? super T> consumer) { T v = resolve(); if (v != null) consumer.accept(v); }
}
