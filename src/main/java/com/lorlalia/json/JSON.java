/*
 * Converts between Java objects and JSON text through Gson. Serialising uses Gson's default
 * mapping. Parsing walks the parsed tree recursively in toJava, turning each node into a plain
 * map, list, string, boolean, number or null.
 */
package com.lorlalia.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * fastjson-style entry points over Gson.
 */
public class JSON {

    public static String toJSONString(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * Objects come back as Maps and arrays as Lists; numbers written without a fraction are
     * Integer (Long when too big for int), other numbers Double.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> parseObject(String text) {
        // The top level of the text must be a JSON object for this cast to hold.
        return (Map<String, Object>) toJava(new JsonParser().parse(text));
    }

    private static Object toJava(JsonElement element) {
        if (element.isJsonObject()) {
            // LinkedHashMap keeps the keys in the order they appear in the text.
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toJava(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toJava(item));
            }
            return list;
        }
        if (element.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            return primitive.getAsString();
        }
        BigDecimal number = primitive.getAsBigDecimal();
        // A scale of zero or less means no fractional digits, as in 42 or 1E3. 42 stays Integer,
        // while 3000000000 does not fit an int and is returned as Long.
        if (number.scale() <= 0) {
            long value = number.longValue();
            if (value == (int) value) {
                return (int) value;
            }
            return value;
        }
        // Any written fraction, even 2.0 with scale 1, becomes Double.
        return number.doubleValue();
    }
}
