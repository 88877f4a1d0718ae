/* Stand-in for Firebase Realtime Database (not the real library): the value of one node of the
 * in-memory tree at one moment. Children come in Firebase's key order (keys that are 32-bit
 * integers first, by value, then the others as strings). getValue(Class) fills a bean from the
 * node's properties through its public setX setters or public fields, skipping properties it has
 * no place for. */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInt(a);
        Integer y = asInt(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        return x != null ? -1 : y != null ? 1 : a.compareTo(b);
    };

    private final String mKey;
    private final Object mValue;

    DataSnapshot(String key, Object value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mValue instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) mValue).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    /**
     * Failed conversions throw IllegalArgumentException in this stub, where the Firebase SDK
     * throws DatabaseException.
     */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(fromNode(mValue, valueType));
    }

    private static Object fromNode(Object node, Class<?> type) {
        if (node == null) {
            return null;
        }
        if (type == Object.class || (type.isInstance(node) && !(node instanceof Map))) {
            return node;
        }
        if (node instanceof Number) {
            Number n = (Number) node;
            // These narrowing casts truncate silently: a stored Long 4294967297 gives int 1 here,
            // while the Firebase SDK throws for a value outside the 32-bit range.
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == short.class || type == Short.class) return n.shortValue();
            if (type == byte.class || type == Byte.class) return n.byteValue();
        }
        if (node instanceof Boolean && type == boolean.class) {
            return node;
        }
        if (node instanceof String && type.isEnum()) {
            for (Object constant : type.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(node)) {
                    return constant;
                }
            }
        }
        if (!(node instanceof Map)) {
            throw new IllegalArgumentException("Cannot convert " + node.getClass().getName() + " to " + type.getName());
        }
        if (Map.class.isAssignableFrom(type)) {
            return node;
        }
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                String key = (String) entry.getKey();
                String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                Method method = null;
                for (Method candidate : type.getMethods()) {
                    if (candidate.getName().equals(setter) && candidate.getParameterTypes().length == 1) {
                        method = candidate;
                    }
                }
                if (method != null) {
                    method.invoke(bean, fromNode(entry.getValue(), method.getParameterTypes()[0]));
                } else {
                    // A property with neither a setter nor a public field is skipped here without
                    // a word, where the Firebase SDK skips it but logs a warning.
                    Field field = publicField(type, key);
                    if (field != null) {
                        field.set(bean, fromNode(entry.getValue(), field.getType()));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make a " + type.getName(), e);
        }
    }

    private static Field publicField(Class<?> type, String name) {
        try {
            return type.getField(name);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /** The key's value when it is a 32-bit integer written plainly (no sign +, no leading 0). */
    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value == (int) value ? (int) value : null;
    }
}
