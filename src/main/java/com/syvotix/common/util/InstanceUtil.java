/*
 * Reflection helper that creates an object of the class named as first type argument in a
 * superclass declaration.
 */
package com.syvotix.common.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Builds objects from generic type arguments.
 */
public class InstanceUtil {
    /**
     * A new instance (no-argument constructor) of the first type argument of the nearest generic
     * superclass of o, or null when there is none or it can't be built.
     */
    public static Object instanceBy1stTypeparam(Object o) {
        // Walks up from o's own class; the first parameterized superclass whose first argument is
        // a plain class decides the result. Example: Sub extends Mid and Mid extends Base<Foo>
        // gives a new Foo.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            Type superclass = c.getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                Type first = ((ParameterizedType) superclass).getActualTypeArguments()[0];
                if (first instanceof Class) {
                    try {
                        // Needs an accessible no-argument constructor; on failure the search stops
                        // here with null instead of trying further superclasses.
                        return ((Class<?>) first).newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
