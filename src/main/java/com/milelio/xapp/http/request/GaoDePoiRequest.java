/*
 * Builds a point-of-interest search query as a string-to-string map. Each setter puts one named
 * entry, converting int values with String.valueOf; for example, setRadius(1000) stores "1000"
 * under radius. Setting a key again overwrites the earlier value, and keys that are never set are
 * absent from the map.
 */
package com.milelio.xapp.http.request;

import java.util.HashMap;

public class GaoDePoiRequest extends HashMap<String, String> {
    private String key;
    private String location;
    private String keywords;
    private String types;
    private String city;
    private int radius;
    private int offset;
    private int page;


    public void setKey(String key) {
        put("key", key);
    }

    public void setLocation(String location) {
        put("location", location);
    }

    public void setKeywords(String keywords) {
        put("keywords", keywords);
    }

    public void setTypes(String types) {
        put("types", types);
    }

    public void setCity(String city) {
        put("city", city);
    }

    public void setRadius(int radius) {
        put("radius", String.valueOf(radius));
    }

    public void setOffset(int offset) {
        put("offset", String.valueOf(offset));
    }

    public void setPage(int page) {
        put("page", String.valueOf(page));
    }
}
