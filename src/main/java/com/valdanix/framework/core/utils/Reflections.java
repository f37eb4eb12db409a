/*
 * Reads and writes fields by name, including private ones, through reflection. Both public methods
 * share one lookup that starts at the object's runtime class and walks up toward Object.
 */
package com.valdanix.framework.core.utils;

import java.lang.reflect.Field;

/**
 * 反射工具类，读写对象的私有属性（含父类中声明的属性）
 */
public class Reflections {

    public static Object getFieldValue(Object obj, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        return getAccessibleField(obj, fieldName).get(obj);
    }

    public static void setFieldValue(Object obj, String fieldName, Object value) throws IllegalAccessException, NoSuchFieldException {
        getAccessibleField(obj, fieldName).set(obj, value);
    }

    private static Field getAccessibleField(Object obj, String fieldName) throws NoSuchFieldException {
        // Stops before Object, and the nearest declaring class wins: a subclass field hides a
        // superclass field with the same name. A null obj fails here with a NullPointerException.
        for (Class<?> clazz = obj.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // 继续在父类中查找
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(fieldName);
    }
}
