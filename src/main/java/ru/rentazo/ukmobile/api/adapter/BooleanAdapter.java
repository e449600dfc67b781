package ru.rentazo.ukmobile.api.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * Reads a primitive boolean sent as true/false, as a number (0 is false, any other number true)
 * or as one of the strings "true", "false", "1", "0". A null value is false.
 */
public class BooleanAdapter implements JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) return false;
        if (!json.isJsonPrimitive()) throw new JsonParseException("Не логическое значение: " + json);
        JsonPrimitive value = json.getAsJsonPrimitive();
        if (value.isBoolean()) return value.getAsBoolean();
        if (value.isNumber()) return value.getAsDouble() != 0;
        switch (value.getAsString().trim().toLowerCase()) {
            case "true":
            case "1":
                return true;
            case "false":
            case "0":
                return false;
            default:
                throw new JsonParseException("Не логическое значение: " + value);
        }
    }
}
