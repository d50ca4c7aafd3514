package id.callaro.app.skynetwork.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

/**
 * Keeps lists of objects in the default SharedPreferences, each list as one JSON array.
 */
public class TinyDB {
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * The objects stored under key, each read as mClass; an empty list when none are stored.
     */
    public ArrayList<Object> getListObject(String key, Class<?> mClass) {
        ArrayList<Object> objects = new ArrayList<>();
        // The "[]" default makes a missing key an empty list. A stored value that is not a JSON
        // array makes getAsJsonArray throw IllegalStateException.
        for (JsonElement element : JsonParser.parseString(preferences.getString(key, "[]")).getAsJsonArray()) {
            // Each element is read as mClass on its own, because the list was written as plain
            // Objects and carries no element type.
            objects.add(gson.fromJson(element, mClass));
        }
        return objects;
    }

    public void putListObject(String key, ArrayList<Object> objArray) {
        // apply() writes to disk in the background, but reads from these preferences see the new
        // value at once.
        preferences.edit().putString(key, gson.toJson(objArray)).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
