/*
 * Stores one TaskItemConfigs object as Gson JSON under a single key in the private "appInfoFile"
 * preferences. Save writes the JSON and clean stores null, which removes the key. Get returns null
 * when no JSON is stored. Otherwise it decodes the JSON and replaces oneLineField with a separate
 * boolean preference.
 */
package ru.rentazo.ukmobile.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import ru.rentazo.ukmobile.api.TaskItemConfigs

class TaskItemConfigsManager(context: Context) {

    private val sharedPreferences = context.getSharedPreferences(
            "appInfoFile", Context.MODE_PRIVATE
    );

    private val gson = Gson();

    fun saveTaskItemConfigs(configs: TaskItemConfigs) {
        val edit = sharedPreferences.edit();
        edit.putString(CONFIGS_FLAG, gson.toJson(configs))
        // apply commits asynchronously, but the in-memory preferences change at once, so a
        // following getTaskItemConfigs sees the new value.
        edit.apply();
    }

    fun cleanTaskItemConfigs() {
        val edit = sharedPreferences.edit();
        edit.putString(CONFIGS_FLAG, null)
        edit.apply();
    }

    fun getTaskItemConfigs(): TaskItemConfigs? {
        if (sharedPreferences.getString(CONFIGS_FLAG, null) != null) {
            val configs = gson.fromJson(sharedPreferences.getString(CONFIGS_FLAG, null),
                                        TaskItemConfigs::class.java);
            // This field comes from the "oneLineField" boolean key, which defaults to false, so
            // any value saved in the JSON is overwritten.
            configs.oneLineField = sharedPreferences.getBoolean("oneLineField", false)
            return configs;
        }
        return null;
    }

    companion object {
        private const val CONFIGS_FLAG = "task_item_configs";
    }
}
