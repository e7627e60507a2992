/*
 * Wraps one shared Gson instance for converting objects to JSON and JSON back into a given Type.
 */
package com.example.lishan.counterfeit.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil {

    private static Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
