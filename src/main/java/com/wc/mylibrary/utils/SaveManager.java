package com.wc.mylibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wc.mylibrary.app.BaseApp;

/**
 * Key-value store in the SharedPreferences "save_manager" of BaseApp. Each value is kept as the
 * JSON {"class": its class name, "value": its Gson JSON}; null removes the key.
 */
public class SaveManager {

    private static final SaveManager INSTANCE = new SaveManager();
    private final Gson gson = new Gson();

    public static SaveManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return BaseApp.getInstance().getSharedPreferences("save_manager", Context.MODE_PRIVATE);
    }

    public void setObject(String key, Object value) {
        if (value == null) {
            preferences().edit().remove(key).apply();
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("class", value.getClass().getName());
        json.add("value", gson.toJsonTree(value));
        preferences().edit().putString(key, json.toString()).apply();
    }

    /**
     * Returns null when the key is unset or its class is gone.
     */
    public Object getObject(String key) {
        String text = preferences().getString(key, null);
        if (text == null) {
            return null;
        }
        JsonObject json = gson.fromJson(text, JsonObject.class);
        try {
            return gson.fromJson(json.get("value"), Class.forName(json.get("class").getAsString()));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
