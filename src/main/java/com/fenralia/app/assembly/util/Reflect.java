/*
 * Wraps either a class, for static access, or an instance, and chains reflective reads, writes,
 * calls and constructions, each result wrapped again in a Reflect. Lookups walk from the wrapped
 * type up through its superclasses and make what they find accessible. Arguments may themselves be
 * Reflect wrappers; they are unwrapped before use, and their runtime classes serve as the types
 * for matching. Any reflective failure surfaces as the unchecked ReflectException holding the
 * cause.
 */
package com.fenralia.app.assembly.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fluent reflection on an object or a class: fields read and written by name (also private ones
 * of superclasses), methods called by name with the arguments' types.
 */
public class Reflect {
    private final Object object;
    /**
     * True when object is a Class used for static members; then null is passed as the receiver to
     * fields and methods.
     */
    private final boolean isClass;

    private Reflect(Class<?> type) {
        this.object = type;
        this.isClass = true;
    }

    private Reflect(Object object) {
        this.object = object;
        this.isClass = false;
    }

    public static Reflect on(String className) {
        try {
            return new Reflect(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    public static Reflect on(Class<?> clazz) {
        return new Reflect(clazz);
    }

    public static Reflect on(Object object) {
        return new Reflect(object);
    }

    /** The wrapped object (or class). */
    @SuppressWarnings("unchecked")
    public <T> T get() {
        // An unchecked cast; a wrong target type shows up as ClassCastException where the caller
        // assigns the result.
        return (T) object;
    }

    /** The value of the named field. */
    public <T> T get(String name) {
        return field(name).<T>get();
    }

    /** The value of the named field, wrapped. */
    public Reflect field(String name) {
        try {
            Field field = findField(name);
            // The field's value is wrapped again so calls can go on chaining from it.
            return on(field.get(isClass ? null : object));
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    public Reflect set(String name, Object value) {
        try {
            Field field = findField(name);
            // The value is unwrapped first, so passing a Reflect stores the object it holds.
            field.set(isClass ? null : object, unwrap(value));
            return this;
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /** Calls the method whose parameter types match the arguments exactly. */
    public Reflect call(String name, Object... args) {
        Class<?>[] types = types(args);
        // Exact match by runtime classes: an int parameter is not found this way because boxed
        // arguments give Integer, so such calls fall through to callBest.
        for (Class<?> t = type(); t != null; t = t.getSuperclass()) {
            try {
                Method method = t.getDeclaredMethod(name, types);
                return invoke(method, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        return callBest(name, args);
    }

    /** Calls the first method of that name whose parameters accept the arguments. */
    public Reflect callBest(String name, Object... args) {
        Class<?>[] types = types(args);
        for (Class<?> t = type(); t != null; t = t.getSuperclass()) {
            for (Method method : t.getDeclaredMethods()) {
                // First match wins, in getDeclaredMethods order, searching the subclass before its
                // superclasses; overloads are not ranked by how closely they fit.
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), types)) {
                    return invoke(method, args);
                }
            }
        }
        throw new ReflectException(new NoSuchMethodException(name + " on " + type()));
    }

    /** A new instance of the wrapped class made with a constructor that accepts the arguments. */
    public Reflect create(Object... args) {
        Class<?>[] types = types(args);
        // The wrapped type's own constructors are tried, and the first that accepts the arguments
        // is used.
        for (Constructor<?> constructor : type().getDeclaredConstructors()) {
            if (accepts(constructor.getParameterTypes(), types)) {
                try {
                    accessible(constructor);
                    return on(constructor.newInstance(unwrap(args)));
                } catch (Exception e) {
                    throw new ReflectException(e);
                }
            }
        }
        throw new ReflectException(new NoSuchMethodException("constructor of " + type()));
    }

    public Class<?> type() {
        return isClass ? (Class<?>) object : object.getClass();
    }

    private Reflect invoke(Method method, Object[] args) {
        try {
            accessible(method);
            Object result = method.invoke(isClass ? null : object, unwrap(args));
            // A void method returns this wrapper so chaining stays on the same target; any other
            // result is wrapped.
            return method.getReturnType() == void.class ? this : on(result);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    private Field findField(String name) throws NoSuchFieldException {
        for (Class<?> t = type(); t != null; t = t.getSuperclass()) {
            try {
                // The nearest declaration wins, so a subclass field hides a same-named field of a
                // superclass.
                return accessible(t.getDeclaredField(name));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static <T extends AccessibleObject> T accessible(T accessible) {
        if (!accessible.isAccessible()) accessible.setAccessible(true);
        return accessible;
    }

    private static Class<?>[] types(Object[] args) {
        Class<?>[] types = new Class<?>[args == null ? 0 : args.length];
        for (int i = 0; i < types.length; i++) {
            Object arg = unwrap(args[i]);
            // A null argument has no class; accepts treats it as fitting any non-primitive
            // parameter.
            types[i] = arg == null ? null : arg.getClass();
        }
        return types;
    }

    private static boolean accepts(Class<?>[] declared, Class<?>[] actual) {
        if (declared.length != actual.length) return false;
        for (int i = 0; i < declared.length; i++) {
            if (actual[i] == null) {
                if (declared[i].isPrimitive()) return false;
                continue;
            }
            // Both sides are boxed so a primitive parameter accepts its wrapper: an Integer
            // argument fits an int parameter, while a Long does not.
            if (!wrapper(declared[i]).isAssignableFrom(wrapper(actual[i]))) return false;
        }
        return true;
    }

    private static Class<?> wrapper(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        // Among primitive types only void is left by this point.
        return Void.class;
    }

    private static Object unwrap(Object value) {
        return value instanceof Reflect ? ((Reflect) value).object : value;
    }

    private static Object[] unwrap(Object[] args) {
        Object[] result = new Object[args == null ? 0 : args.length];
        for (int i = 0; i < result.length; i++) result[i] = unwrap(args[i]);
        return result;
    }

    public static class ReflectException extends RuntimeException {
        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
