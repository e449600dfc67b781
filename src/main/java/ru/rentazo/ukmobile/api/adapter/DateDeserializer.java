package ru.rentazo.ukmobile.api.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads dates in the formats the app itself sends: "yyyy-MM-dd HH:mm:ss" for moments,
 * "yyyy-MM-dd" for days and "HH:mm:ss" for times of day (on 1 January 1970), in the device's
 * time zone. Null and "" give null; any other text throws.
 */
public class DateDeserializer implements JsonDeserializer<Date> {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "HH:mm:ss"};

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull() || json.getAsString().isEmpty()) return null;
        String text = json.getAsString();
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text, position);
            if (date != null && position.getIndex() == text.length()) return date;
        }
        throw new JsonParseException(new ParseException("Неизвестный формат даты: " + text, 0));
    }
}
