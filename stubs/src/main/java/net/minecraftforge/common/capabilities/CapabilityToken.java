// Stand-in for Forge (stubs/): captures a capability's type through an anonymous subclass `new CapabilityToken<>(){}`.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    /** The name of the type argument's class, read from the subclass's generic superclass. */
    protected final String getType() {
        if (getClass().getGenericSuperclass() instanceof ParameterizedType p) {
            Type arg = p.getActualTypeArguments()[0];
            if (arg instanceof ParameterizedType a) arg = a.getRawType();
            if (arg instanceof Class<?> c) return c.getName();
        }
        throw new IllegalStateException("CapabilityToken must be an anonymous subclass with a concrete type: " + getClass());
    }
}
