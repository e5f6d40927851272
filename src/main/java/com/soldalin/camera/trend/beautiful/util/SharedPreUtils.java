/*
 * Gives typed access to one private preference file, plus lists of strings kept as JSON text.
 * getParam and setParam pick the preference type from the runtime class of the default or the
 * value, so a key must be read back with a default of the same class it was written with. Each
 * call fetches the preferences again through the app context, and writes use apply, which updates
 * memory at once and the disk later.
 */
package com.soldalin.camera.trend.beautiful.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SharedPreUtils {
    private static final String FILE_NAME = "share_data";
    /**
     * Eager singleton that holds no state of its own, since every call fetches the preferences
     * anew.
     */
    private static final SharedPreUtils INSTANCE = new SharedPreUtils();

    public static SharedPreUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The value's type follows the default's class: Integer, Long, Boolean, Float or String.
     */
    public Object getParam(String key, Object defaultObject) {
        SharedPreferences sp = sp();
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // Any other default, including null, reaches getString; a default of another class, such
        // as a Double, throws ClassCastException at this cast.
        return sp.getString(key, (String) defaultObject);
    }

    public void setParam(String key, Object object) {
        SharedPreferences.Editor editor = sp().edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Anything that is not Integer, Long, Boolean or Float is cast to String, so a Double
            // value throws ClassCastException before anything is written.
            editor.putString(key, (String) object);
        }
        editor.apply();
    }

    /**
     * A mutable list, empty when nothing was stored.
     */
    public List<String> getDataList(String key) {
        // A null default tells a missing key apart from a stored empty list, which is saved as
        // "[]".
        String json = sp().getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // The TypeToken keeps the ArrayList<String> element type that erasure would lose; for
        // example ["a","b"] comes back as a two-element ArrayList.
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public void setDataList(String key, List<String> list) {
        sp().edit().putString(key, new Gson().toJson(list)).apply();
    }

    public void clearAllData() {
        // Removes every key in share_data, and only in that file.
        sp().edit().clear().apply();
    }
}
