/*
 * Wraps the default shared preferences for single booleans and strings, and TinyDB for product
 * lists stored per region under the key "product_" plus the region name. Activities each create
 * their own Model, so state passes between screens only through these stores.
 */
package id.callaro.app.skynetwork;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import id.callaro.app.skynetwork.lib.TinyDB;

import java.util.ArrayList;
import java.util.List;

public class Model {

    private Context context;
    SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private TinyDB tinyDB;

    public Model(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor is kept for all writes; each save calls apply, which commits in memory at
        // once and writes to disk in the background.
        editor = prefs.edit();
        tinyDB = new TinyDB(context);
    }

    // boolean
    public void saveBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public Boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    // string
    public void saveString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    // product list
    public List<Product> getList(String wilayah) {
        // Every stored object is read back as Product and cast, so a region never saved still goes
        // through TinyDB's handling of a missing key.
        ArrayList<Object> list = tinyDB.getListObject("product_" + wilayah, Product.class);
        ArrayList<Product> finalList = new ArrayList<>();
        for (Object obj : list) {
            finalList.add((Product) obj);
        }
        return finalList;
    }

    public void saveList(String wilayah, List<Product> list) {
        ArrayList<Object> saveList = new ArrayList<>();
        for (Product product : list) {
            saveList.add(product);
        }
        tinyDB.putListObject("product_" + wilayah, saveList);
    }

    /**
     * Only these five region keys are removed; a list saved under any other region name is left in
     * place.
     */
    public void deleteAllList() {
        tinyDB.remove("product_jawa");
        tinyDB.remove("product_wil1");
        tinyDB.remove("product_wil2");
        tinyDB.remove("product_wil3");
        tinyDB.remove("product_wil4");
    }
}
