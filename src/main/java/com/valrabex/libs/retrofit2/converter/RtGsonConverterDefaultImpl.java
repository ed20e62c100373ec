package com.valrabex.libs.retrofit2.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Plain Gson conversion used by {@link RtGsonConverterFactory}; subclasses change the wire format
 * by overriding the three methods. When convertRequestBody returns null the factory sends the map
 * of convertFormData as a form instead.
 */
public class RtGsonConverterDefaultImpl {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    /**
     * The top-level members of the value's JSON as form fields.
     */
    public Map<String, String> convertFormData(Object obj, Gson gson, Annotation[] parameterAnnotations, Type type) {
        // LinkedHashMap keeps the JSON member order in the form.
        Map<String, String> map = new LinkedHashMap<>();
        // toJsonTree(null) yields JsonNull, so null, arrays and primitives give an empty map.
        JsonElement tree = gson.toJsonTree(obj);
        if (tree != null && tree.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                // Null members are left out rather than sent as the text "null".
                if (value == null || value.isJsonNull()) continue;
                // Primitives go as raw text (string "a" gives a, 3 gives 3); nested objects and
                // arrays go as JSON text, e.g. {"x":1}.
                map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return map;
    }

    /**
     * The value as a JSON body.
     */
    public RequestBody convertRequestBody(Gson gson, TypeAdapter<?> adapter, Annotation[] parameterAnnotations, Object value, Type type) throws IOException {
        // Serialized with the declared parameter type, not the runtime class.
        return RequestBody.create(MEDIA_TYPE, gson.toJson(value, type));
    }

    /**
     * The body read as JSON of the method's type.
     */
    public <T> T convertResponseData(Gson gson, TypeAdapter<T> adapter, Annotation[] methodAnnotations, ResponseBody value, Type type) throws IOException {
        // charStream decodes with the response charset, UTF-8 when none is given.
        return adapter.fromJson(value.charStream());
    }
}
