// Stand-in for Forge (stubs/): reflective access to members by their (SRG) name, made accessible.
package net.minecraftforge.fml.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * findMethod and findField look the name up exactly as given, while Forge first remaps an SRG name
 * to the names used at runtime.
 */
public class ObfuscationReflectionHelper {
    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        try {
            Method m = clazz.getDeclaredMethod(methodName, parameterTypes);
            m.setAccessible(true);
            return m;
        } catch (Exception e) {
            throw new UnableToFindMethodException(e);
        }
    }

    public static <T> Field findField(Class<? super T> clazz, String fieldName) {
        try {
            Field f = clazz.getDeclaredField(fieldName);
            f.setAccessible(true);
            return f;
        } catch (Exception e) {
            throw new UnableToFindFieldException(e);
        }
    }

    public static <T, E> void setPrivateValue(Class<? super T> classToAccess, T instance, E value, String fieldName) {
        try {
            findField(classToAccess, fieldName).set(instance, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new UnableToAccessFieldException(e);
        }
    }

    public static class UnableToFindMethodException extends RuntimeException { UnableToFindMethodException(Exception e) { super(e); } }
    public static class UnableToFindFieldException extends RuntimeException { UnableToFindFieldException(Exception e) { super(e); } }
    public static class UnableToAccessFieldException extends RuntimeException { UnableToAccessFieldException(Exception e) { super(e); } }
}
