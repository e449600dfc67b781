/*
 * Turns a JSON API envelope into a BaseResponseApiForRetrofit for Gson when Retrofit parses a
 * response. deserialize reads the top-level status. On "success" it flattens the optional single
 * "item" and the "items" collection through format and formattedJsonArray, and copies the
 * pagination numbers. On any other status it joins message and errorsString into one error text.
 * format and formattedJsonArray call each other recursively, so nested relations are folded into
 * each entity's attributes object, and that object in the parsed tree is changed in place.
 */
package ru.rentazo.ukmobile.api.retofit;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Адаптер ответов API для Retrofit.
 */
public class BaseResponseAdapterForRetrofit implements JsonDeserializer<BaseResponseApiForRetrofit> {

    public static final String SER_ERROR_STRING = "errorsString";
    public static final String SER_MESSAGE = "message";

    private static final String SER_ITEMS = "items";
    private static final String SER_ITEM = "item";
    private static final String SER_METADATA = "metadata";
    private static final String SER_PAGINATION  = "pagination";
    private static final String SER_PAGE_COUNT = "pageCount";
    private static final String SER_PAGE  = "page";
    private static final String SER_RELATIONS  = "relations";

    private static final String SER_ERRORS_STRING = "errorsString";

    /**
     * Key under metadata whose value is copied into each flattened attributes object under the
     * same key.
     */
    private static final String SER_DATA_ITEM_METADATA_CLASS  = "class";

    //"attributes": {

    private static final String SER_ATTRIBUTES = "attributes";

    private static final String SER_STATUS_CONST_SUCCESS = "success";
    private static final String SER_STATUS_CONST_ERROR = "error";

    private static final String SER_STATUS = "status";

    /**
     * Fallback error text, used when neither message nor errorsString is present, when the root is
     * not an object, or when a JsonParseException is caught.
     */
    private static final String ERROR_RESPONSE = "BaseResponseAdapter: Ошибка ответа";

    @Override
    public BaseResponseApiForRetrofit deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        try {
            if (json.isJsonObject()) {
                JsonObject jsonObject = json.getAsJsonObject();

                String message = null;
                JsonArray jsonArray=null;
                // message is optional, and a JSON null leaves it null; it is read as a primitive,
                // so a present non-null message must be a string or number here.
                if ((jsonObject.has(SER_MESSAGE)) && !(jsonObject.get(SER_MESSAGE).isJsonNull())) {
                    message = jsonObject.getAsJsonPrimitive(SER_MESSAGE).getAsString();
                }
                // status is compared as an exact string, so any value other than "success" takes
                // the failure branch.
                JsonPrimitive status = jsonObject.getAsJsonPrimitive(SER_STATUS);
                if (status.getAsString().equals(SER_STATUS_CONST_SUCCESS)) {
                    JsonObject jsonObjectItems = null;
                    // item and items are independent: either, both or neither can be present, and
                    // a missing one stays null in the result.
                    if (jsonObject.has(SER_ITEM)) {
                        jsonObjectItems = format(jsonObject.get(SER_ITEM).getAsJsonObject());
                    }

                    if (jsonObject.has(SER_ITEMS)) {
                        jsonArray = formattedJsonArray(jsonObject.get(SER_ITEMS));
                    }
                    // Without a pagination object, or with a JSON null one, both values stay 0;
                    // when the object is present, both pageCount and page are read from it.
                    long pageCount = 0;
                    int page = 0;
                    if (jsonObject.has(SER_PAGINATION)) {
                        if ((!jsonObject.get(SER_PAGINATION).isJsonNull())) {
                            pageCount = jsonObject.getAsJsonObject(SER_PAGINATION).getAsJsonPrimitive(SER_PAGE_COUNT).getAsLong();
                            page = jsonObject.getAsJsonObject(SER_PAGINATION).getAsJsonPrimitive(SER_PAGE).getAsInt();
                        }
                    }
                    return BaseResponseApiForRetrofit.successResponse(jsonObjectItems,jsonArray,message,pageCount,page);
                } else {
                    // toString writes the JSON form, so string values keep their quotes: message
                    // "Bad" plus errorsString "x" give "Bad" "x" with quotes, and errorsString
                    // alone gives a leading space.
                    StringBuilder err = new StringBuilder();
                    if (jsonObject.has(SER_MESSAGE) && !jsonObject.get(SER_MESSAGE).isJsonNull()){
                        err.append(jsonObject.get(SER_MESSAGE).toString());
                    }
                    if (jsonObject.has(SER_ERRORS_STRING) && !jsonObject.get(SER_ERRORS_STRING).isJsonNull()){
                        JsonElement jsonMessage = jsonObject.get(SER_ERRORS_STRING);
                        err.append(" ");
                        err.append(jsonMessage.toString());
                    }
                    return BaseResponseApiForRetrofit.failResponse(err.length() > 0 ? err.toString() : ERROR_RESPONSE);
                }
            }

        } catch ( JsonParseException ex){
            ex.printStackTrace();
        }
        return BaseResponseApiForRetrofit.failResponse(ERROR_RESPONSE);
    }

    /**
     * Normalises items to a JsonArray of flattened entities. A single object becomes a one-element
     * array, an array is flattened element by element, and anything else yields an empty array.
     * Entities without attributes are dropped, because format returns null for them.
     */
    private JsonArray formattedJsonArray(JsonElement jsonElement){
        JsonArray jsonArray = new JsonArray();
        if (jsonElement.isJsonObject()){
            JsonObject jsonObject = format(jsonElement.getAsJsonObject());
            if (jsonObject !=null){
                jsonArray.add(jsonObject);
            }
        }
        else if (jsonElement.isJsonArray()){
            JsonArray items = jsonElement.getAsJsonArray();
            for (JsonElement item:items){
                // Each array element is taken as an object directly, with no type check first.
                JsonObject jsonObject = format(item.getAsJsonObject());
                if (jsonObject !=null){
                    jsonArray.add(jsonObject);
                }

            }
        }
        return jsonArray;
    }

    /**
     * Flattens one entity into its own attributes object, adding metadata.class and merging each
     * relation under the relation's key. It returns null when there is no attributes key. Example:
     * {attributes:{id:1}, metadata:{class:"A"}, relations:{owner:{attributes:{id:2},
     * metadata:{class:"B"}}}} becomes {id:1, class:"A", owner:{id:2, class:"B"}}.
     */
    private JsonObject format(JsonObject jsonObject){

        JsonObject result = null;
        if (jsonObject.has(SER_ATTRIBUTES)) {
            JsonObject attributes = jsonObject.getAsJsonObject(SER_ATTRIBUTES);
            // When attributes exist, a metadata object holding a class primitive is required; this
            // call reads both without checking.
            attributes.addProperty(SER_DATA_ITEM_METADATA_CLASS, jsonObject.getAsJsonObject(SER_METADATA).getAsJsonPrimitive(SER_DATA_ITEM_METADATA_CLASS).getAsString());
            if ((jsonObject.has(SER_RELATIONS))&&(jsonObject.get(SER_RELATIONS).isJsonObject())){
                JsonObject relations = jsonObject.getAsJsonObject(SER_RELATIONS);
                for (Map.Entry<String, JsonElement> entry: relations.entrySet()){
                    String name = entry.getKey();
                    // Null relations are skipped. An object relation is flattened recursively and
                    // left out if it has no attributes. An array relation becomes an array of
                    // flattened entities. Primitive relation values are ignored.
                    if ((entry.getValue()!=null)&&(!entry.getValue().isJsonNull())) {
                        if (entry.getValue().isJsonObject()) {
                            JsonObject item =  format(entry.getValue().getAsJsonObject());
                            if (item !=null) {
                                attributes.add(name, item);
                            }
                        }
                        if (entry.getValue().isJsonArray()) {
                            JsonArray jsonArray = formattedJsonArray(entry.getValue().getAsJsonArray());
                            if (jsonArray !=null) {
                                attributes.add(name, jsonArray);
                            }
                        }
                    }
                }
            }
            result = attributes;
        }
        return result;
    }
}
