/*
 * Immutable holder of a parsed API response: a success flag, an optional message, the flattened
 * single entity, the flattened entity list and pagination numbers, usually built through
 * failResponse or successResponse.
 */
package ru.rentazo.ukmobile.api.retofit;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.Serializable;

public class BaseResponseApiForRetrofit implements Serializable {

    //status
    //success
    //message
    //item{}                attributes, relations

    //"pagination": {
    //        "pageCount": 1,
    //        "page": 1
    //},

    private final JsonElement jsonElement; // один элемент - содержимое attributes
    private final boolean success;
    private final String message;


    private final JsonArray jsonArray; // массив может быть простых JsonObject а внутри attributes, либо JsonArray , также внутри attributes
    /**
     * Both pagination values are 0 on every failure and whenever the response had no pagination
     * object.
     */
    private final long pageCount;
    private final int page;

    public BaseResponseApiForRetrofit(JsonElement jsonElement, boolean success, String message,JsonArray jsonArray,  long pageCount, int page) {
        this.jsonElement = jsonElement;
        this.success = success;
        this.message = message;
        this.jsonArray = jsonArray;
        this.pageCount = pageCount;
        this.page = page;
    }

    /**
     * A failure carries only the message; both JSON payloads are null and pagination is 0, so
     * callers need to check isSuccess before reading the payloads.
     */
    public static BaseResponseApiForRetrofit failResponse(String message) {
        return new BaseResponseApiForRetrofit(null, false, message,null,0,0);
    }

    /**
     * jsonElement and jsonArray may each be null, when the response lacked item or items
     * respectively.
     */
    public static BaseResponseApiForRetrofit successResponse(JsonElement jsonElement,JsonArray jsonArray,String message, long pageCount,int page) {
        return new BaseResponseApiForRetrofit(jsonElement, true, message,jsonArray,pageCount,page);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getPage() {
        return page;
    }

    public JsonElement getJsonElement() {
        return jsonElement;
    }

    public JsonArray getJsonArray() {
        return jsonArray;
    }
    public long getPageCount() {
        return pageCount;
    }

    @Override
    public String toString() {
        return "BaseResponseApiForRetrofit{" +
                "success=" + success +
                ", message='" + message + '\'' +
                ", jsonObject=" + jsonElement +
                ", jsonArray=" + jsonArray +
                ", pageCount=" + pageCount +
                ", page=" + page +
                '}';
    }
}
