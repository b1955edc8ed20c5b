package com.smart.system.advertisement.ActivityJump;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers for the activity-start hook: a declared field or method of a class or its supers,
 * made accessible, and setting a field's value.
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    public static Field getDeclaredField(Class<?> clazz, String name) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static void setFieldValue(Object target, String name, Object value) throws ReflectiveOperationException {
        getDeclaredField(target.getClass(), name).set(target, value);
    }

    public static Method getDeclaredMethod(Class<?> clazz, String name, Class<?>... parameterTypes)
            throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(name);
    }
}
