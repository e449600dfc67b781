/*
 * Turns push data carried by an Intent into an FcmApi holding a class type, a guid, a title and a
 * body. handleIntentFromSystemTray returns an FcmApi already stored under "ARG_FCM_API" when there
 * is one. Otherwise it needs the item, title and body extras, parses the item as JSON and passes
 * it to createFcmApi. createFcmApi reads metadata.class to choose the type, then takes the guid
 * from attributes for tasks and shutdowns or from relations.parent.attributes for comments.
 * Missing or mistyped JSON fields give a null guid or the OTHER class.
 */
package ru.rentazo.ukmobile.utils;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import ru.rentazo.ukmobile.api.FcmApi;

public class NotificationUtils {

    public static final String TITLE = "title";
    public static final String BODY = "body";
    public static final String ITEM = "item";

    private static final String SER_METADATA = "metadata";
    private static final String SER_METADATA_CLASS = "class";

    private static final String SER_ATTRIBUTES = "attributes";
    private static final String SER_ATTRIBUTES_GUID = "guid";
    private static final String SER_ATTRIBUTES_PAID = "isPaid";

    /** converts push data to FcmApi from intent when it has intent's extra data
     * data from extra Intent contains notification (all title,  body and  additional (FCM_API)
     * are already divided into key from fcm sender
     * @param intent Intent
     * @return FcmApi built from the push notification data
     */
    public static FcmApi handleIntentFromSystemTray(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {

            // A ready FcmApi is used before the separate title, body and item extras.
            if (bundle.containsKey("ARG_FCM_API")) {
                return intent.getParcelableExtra("ARG_FCM_API");
            }

            String item = null;
            String title = null;
            String body = null;

            if (bundle.containsKey(ITEM)) {
                item = bundle.getString(ITEM);
            }

            if(bundle.containsKey(TITLE)) {
                // A title key holding null gets the fixed fallback text, but an absent key leaves
                // the title null, and the method then returns null.
                title = checkTitle(bundle.getString(TITLE));
            }

            if (bundle.containsKey(BODY))
                body = bundle.getString(BODY);

            // All three values are required; if any is missing the method returns null.
            if (item != null && title != null && body != null) {
                final JsonElement elementItem = JsonParser.parseString(item);
                if (elementItem == null) {
                    return null;
                }
                return createFcmApi(elementItem, title, body);
            }
        }

        return null;
    }

    /** converts dataset from push field into FcmApi
     * @param elementItem dataset from ITEM key
     * @param title title
     * @param body body
     * @return FcmApi
     */
    public static FcmApi createFcmApi(JsonElement elementItem, String title, String body) {
        final String className = getClassItem(elementItem);
        // When metadata.class is missing or not a primitive, getClassItem returns OTHER's class
        // name, and such an item makes this method return null.
        final ru.rentazo.ukmobile.api.FcmApi.NotifyClassName classType = FcmApi.NotifyClassName.Companion.convertStringTypeToEnum(className);

        String guid = null;
        // Example: {"metadata":{"class":X},"attributes":{"guid":"g1"}}, with X the task class
        // name, gives guid "g1"; a comment item instead takes the guid of its parent in relations.
        switch (classType) {
            case CLASS_COMMENT:
                guid = getGuidForComment(elementItem.getAsJsonObject());
                break;
            case CLASS_TASK:
            case CLASS_SHUTDOWN:
                // The type argument does not change the lookup: task and shutdown items both read
                // attributes.guid, and missing attributes give a null guid.
                guid = takeItemGuid(classType, getAttrObject(elementItem));
                break;
            case OTHER:
                return null;
        }
        // The guid may still be null here when the expected field is absent, and the FcmApi is
        // then built with it.
        return new FcmApi(classType, guid, title, body);
    }

    /**
     * Returns metadata.class only when the item and metadata are both JSON objects and class is a
     * primitive.
     */
    private static String getClassItem(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject elementJsonObject = element.getAsJsonObject();
            if (elementJsonObject.has(SER_METADATA)
                    && elementJsonObject.get(SER_METADATA).isJsonObject()) {
                JsonObject metadataJsonNode = elementJsonObject.getAsJsonObject(SER_METADATA);
                if (metadataJsonNode.has(SER_METADATA_CLASS)
                        && metadataJsonNode.get(SER_METADATA_CLASS).isJsonPrimitive()) {
                    return metadataJsonNode.get(SER_METADATA_CLASS).getAsString();
                }
            }
        }
        return FcmApi.NotifyClassName.OTHER.getClassName();
    }

    /**get the attributeObject from jsonElement
     * @param element full  jsonElement (firstly filtered in the prev steps)
     * @return jsonObject of type attribute
     *
     * the element look e.g. like this:
     *  {
     *      "metadata": {
     *          "class": "..."
     *      },
     *      "attributes": {
     *          ...
     *      }
     *      "relations": { ....}
     *  } */
    @Nullable
    public static JsonObject getAttrObject(JsonElement element) {
        // A non-object element, missing attributes, or attributes that are not an object all give
        // null.
        if (element.isJsonObject()) {
            JsonObject mainObject = element.getAsJsonObject();
            if (mainObject.has(SER_ATTRIBUTES) &&
                    mainObject.get(SER_ATTRIBUTES).isJsonObject()) {
                return mainObject.get(SER_ATTRIBUTES).getAsJsonObject();
            }
        }
        return null;
    }

    private static String takeItemGuid(ru.rentazo.ukmobile.api.FcmApi.NotifyClassName type, JsonObject object) {
        String guid = null;
        if(object != null) {
            guid = getAttribute(object, SER_ATTRIBUTES_GUID);
        }

        return guid;
    }

    private static String getAttribute(JsonObject attrObject, String nameAttr) {
        String attrField = null;
        // Only a primitive is read: objects, arrays and JSON null give null, while numbers and
        // booleans come back in their string form.
        if (attrObject.has(nameAttr) && attrObject.get(nameAttr).isJsonPrimitive()
                && !attrObject.get(nameAttr).isJsonNull()) {
            attrField = attrObject.get(nameAttr).getAsString();
        }
        return attrField;
    }

    /**
     * Walks relations, then parent, then attributes, then guid; any missing or non-object step
     * gives null, and a parse exception is printed and also gives null.
     */
    private static String getGuidForComment(JsonObject jsonObject) {
        try {
            if (jsonObject.has("relations")
                    && jsonObject.get("relations").isJsonObject()) {
                JsonObject relations = jsonObject.getAsJsonObject("relations");
                if (relations.has("parent") &&
                        relations.get("parent").isJsonObject()) {
                    JsonObject parent = relations.getAsJsonObject("parent");
                    if (parent.has(SER_ATTRIBUTES) &&
                            parent.get(SER_ATTRIBUTES).isJsonObject()) {
                        JsonObject attributes = parent.getAsJsonObject(SER_ATTRIBUTES);
                        if (attributes.has(SER_ATTRIBUTES_GUID) &&
                                attributes.get(SER_ATTRIBUTES_GUID).isJsonPrimitive()
                                && !attributes.get(SER_ATTRIBUTES_GUID).isJsonNull()) {
                            return attributes.get(SER_ATTRIBUTES_GUID).getAsString();
                        }
                    }
                }
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return  null;
    }

    private static String checkTitle(String title) {
        // Only null is replaced; an empty title is kept as it is.
        if (title == null)
            title = "Что-то пришло";

        return title;
    }
}
