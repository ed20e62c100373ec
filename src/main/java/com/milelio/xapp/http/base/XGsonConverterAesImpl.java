/*
 * Converter used by the main Retrofit client. Outgoing objects are turned into Gson JSON,
 * encrypted with AesUtils and sent as a single APIDATA form field. An incoming body is decrypted
 * when its content type is absent or its subtype is "text" or "plain". It is then parsed straight
 * into an XResponse type, or wrapped by hand into an XResponse whose data the given adapter
 * parses. Any failure while reading a response is rethrown as an IOException.
 */
package com.milelio.xapp.http.base;

import com.valrabex.libs.a.AesUtils;
import com.valrabex.libs.retrofit2.converter.RtGsonConverterDefaultImpl;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class XGsonConverterAesImpl extends RtGsonConverterDefaultImpl {


    @Override
    public Map<String, String> convertFormData(Object obj, Gson gson, Annotation[] parameterAnnotations, Type type) {
        Map<String, String> map = new HashMap<>();
        try {
            // If encryption fails, the map comes back empty and the request carries no APIDATA
            // field.
            String dataEncode = AesUtils.encryptDES(gson.toJson(obj));
            map.put("APIDATA", dataEncode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
    private Map<String, String> toMap(Map obj) {
        Map map = new HashMap<>();
        Iterator it = obj.entrySet().iterator();
        Map.Entry entry;
        while (it.hasNext()) {
            entry = (Map.Entry) it.next();
            if (entry.getValue() != null)
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    @Override
    public RequestBody convertRequestBody(Gson gson, TypeAdapter adapter, Annotation[] parameterAnnotations, Object value, Type type) throws IOException {
        return null;
    }

    @Override
    public <T> T convertResponseData(Gson gson, TypeAdapter<T> adapter, Annotation[] methodAnnotations, ResponseBody value, Type type) throws IOException {
        try {
            // value.string() reads and consumes the body stream, so every later step works on this
            // one string.
            String msg = value.string();
            // 是否采用aes加密
            if(value.contentType()!=null && !"text".equals(value.contentType().subtype()) &&
                    !"plain".equals(value.contentType().subtype())) {
                if("json".equals(value.contentType().subtype())) {
                }
            } else {
                // aes加密
                msg = AesUtils.decryptDES(msg);
            }
            if (type instanceof ParameterizedType) {
                Type paramType = ((ParameterizedType) type).getRawType();
                // When the declared raw type is XResponse or a subclass (e.g.
                // XResponse<List<PostBean>>), the adapter parses the whole envelope and the manual
                // wrapping below is skipped.
                if (paramType instanceof Class && XResponse.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())) {
                    return adapter.fromJson(msg);
                }
            }

            // Otherwise the type describes only the payload. result and msg are copied from the
            // envelope and data is parsed on its own, so a DynamicBean type yields an XResponse
            // holding a DynamicBean, cast to T.
            XResponse xResponse = new XResponse();
            JsonObject data = null;
            try {
                data = new JsonParser().parse(msg).getAsJsonObject();
            } catch (Exception e) {
                // Text that is not a JSON object is decrypted once more and parsed again; a second
                // failure leaves through printException.
                String decrypt = AesUtils.decryptDES(msg);
                data = new JsonParser().parse(decrypt).getAsJsonObject();
            }
            if (data.has("result")) {
                xResponse.setResult(asString(data.get("result")));
            }
            if (data.has("msg")) {
                xResponse.setMsg(asString(data.get("msg")));
            }
            if (data.has("data")) {
                // For String, the JSON text of data is kept as it is, quotes included for a string
                // value, and the adapter is not used.
                if(type == String.class) {
                    xResponse.setData(data.get("data").toString());
                } else {
                    xResponse.setData(adapter.fromJson(data.get("data").toString()));
                }
            }
            return (T) xResponse;
        } catch (Exception e) {
            printException(e);
            return null;
        }
    }
    /**
     * A primitive's own text (a JSON string without its quotes), null for JSON null.
     */
    private static String asString(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * Always throws: a JsonParseException becomes "json parse exception" and anything else becomes
     * "unKnow exception".
     */
    private void printException(Exception e) throws IOException {
        e.printStackTrace();
        if (e instanceof JsonParseException) {
            throw new IOException("json parse exception");
        } else {
            throw new IOException("unKnow exception");
        }
    }
}
