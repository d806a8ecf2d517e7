/*
 * Turns JSON text into objects with Gson, either one object of a given class or a list of it; each
 * call builds a new Gson instance with default settings.
 */
package com.utility;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson parsing into a given class, or into a list of it.
 */
public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    public static <T> List<T> parseList(String json, Class<T> cls) {
        // The parameterized List type tells Gson the element class, so elements become cls
        // instances rather than generic maps.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    /**
     * The type of a plain (not generic) class, for the Gson calls that take a Type.
     */
    public static class ClassToken<T> implements ParameterizedType {
        private final Class<T> cls;

        public ClassToken(Class<T> cls) {
            this.cls = cls;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[0];
        }

        @Override
        public Type getRawType() {
            return cls;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
