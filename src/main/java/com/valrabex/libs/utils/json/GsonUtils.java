/*
 * Wraps one shared Gson, held through a soft reference and rebuilt when cleared, to turn JSON into
 * objects or lists and objects into JSON. Most helpers catch errors, print them and return null,
 * or an empty string in toString. toObjectException lets Gson's exceptions reach the caller
 * instead.
 */
package com.valrabex.libs.utils.json;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.SoftReference;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.List;

public class GsonUtils {
    private static SoftReference<Gson> instance;

    public static Gson getInstance() {
        if (instance == null || instance.get() == null) {
            Gson gson;
            // On API 23 and up, final, transient and static fields are all skipped. Older versions
            // use plain Gson, which skips only transient and static fields.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).create();
            } else {
                gson = new Gson();
            }
            instance = new SoftReference<Gson>(gson);
        }
        return instance.get();
    }

    public static <T> T toObject(String jsonStr, Class<T> t) {
        T temp = null;
        try {
            temp = getInstance().fromJson(jsonStr, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    public static <T> T toObject(String jsonStr, Type type) {
        T temp = null;
        try {
            temp = getInstance().fromJson(jsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    public static <T> T toObjectException(String jsonStr, Type type) {
        return getInstance().fromJson(jsonStr, type);
    }

    public static <T> List<T> toList(String jsonStr, Class<T> t) {
        List<T> list = null;
        try {
            // T is erased at run time, so the list type is built from t itself and the elements
            // come back as instances of t.
            Type type = TypeToken.getParameterized(List.class, t).getType();
            list = getInstance().fromJson(jsonStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> List<T> toList(String jsonStr) {
        List<T> list = null;
        // Only text starting with '[' reaches Gson. Null, empty or other text returns null.
        if (!TextUtils.isEmpty(jsonStr) && jsonStr.startsWith("[")) {
            try {
                // Because T is erased here, elements are not converted to any caller class, and
                // JSON objects come back as Gson's own map type.
                Type type = new TypeToken<List<T>>() {
                }.getType();
                list = getInstance().fromJson(jsonStr, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static String toString(Object obj) {
        // If serialization throws, the empty string is returned.
        String temp = "";
        try {
            temp = getInstance().toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
}
