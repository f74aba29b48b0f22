/*
 * Gson type token that keeps the Map<Object, Object> generic type available at runtime for
 * deserialization.
 */
package net.dravator.miniprogram;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<Object, Object>> {
    public MapTypeToken() {
    }
}
