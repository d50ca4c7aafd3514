/*
 * Lists the products of one price region, taken from the "wilayah" extra, in a RecyclerView backed
 * by PricelistAdapter. The list comes from the region's saved product list if one exists, or else
 * is built from the JSON string stored under "data" using that region's prices. The search box
 * filters through the adapter on each keystroke, and the clear action hands off to the adapter. A
 * flag set in onCreate lets the first onResume skip the refresh, while later resumes, such as
 * after the calculator screen, ask the adapter to refresh.
 */
package id.callaro.app.skynetwork;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PricelistActivity extends AppCompatActivity {
    private PricelistAdapter dataAdapter;
    private List<Product> list;

    private String wil;

    private Model model;

    /**
     * True only between onCreate and the first onResume, which clears it, so every later resume
     * does the refresh.
     */
    boolean firstCreated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricelist);
        setTitle("Daftar Harga");

        // inisialisasi class
        model = new Model(this);

        // ambil data wilayah
        wil = getIntent().getExtras().getString("wilayah");

        // inisialisasi data list
        setDataList();

        // inisialisasi recyclerView
        RecyclerView recyclerView = findViewById(R.id.price_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // inisialisasi adapter
        dataAdapter = new PricelistAdapter(this, list, model, wil);
        recyclerView.setAdapter(dataAdapter);

        firstCreated = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstCreated) {
            dataAdapter.refreshList();
        }
        firstCreated = false;
        // Runs on every resume, including the first one.
        dataAdapter.showSnackbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pricelist, menu);

        // action search
        MenuItem menuItem = menu.findItem(R.id.actionSearch);
        SearchView searchView = (SearchView) menuItem.getActionView();
        // change hint
        searchView.setQueryHint("Pencarian...");
        // attach listener
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing extra, because filtering already follows each text
                // change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each edit, including clearing the box, is passed straight to the adapter's
                // filter.
                dataAdapter.filter(newText);
                return false;
            }
        });

        // action clear
        MenuItem actionClear = menu.findItem(R.id.actionClear);
        actionClear.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                dataAdapter.clearSelected();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    private void setDataList() {
        List<Product> listProduct = model.getList(wil);
        // A saved, non-empty list wins, keeping earlier counts and statuses; only an empty or
        // missing list is rebuilt from the downloaded data.
        if (listProduct != null && !listProduct.isEmpty()) {
            list = listProduct;
        } else {
            list = new ArrayList<Product>();
            try {
                String dataStr = model.getString("data", null);
                JSONArray jsonArray = new JSONArray(dataStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject dataObj = jsonArray.getJSONObject(i);
                    Product product = new Product();
                    // The index is the product's position in the JSON array, so it stays the same
                    // between rebuilds of the same data.
                    product.setIndex(i);
                    product.setKode(dataObj.getString("kode"));
                    product.setNama(dataObj.getString("nama_produk"));
                    product.setIsi(dataObj.getString("isi"));
                    product.setPv(dataObj.getInt("pv"));
                    // Prices are picked by region suffix, e.g. region "wil1" reads "hd_wil1" and
                    // "hk_wil1"; a region whose keys are absent throws JSONException here.
                    product.setHd(dataObj.getInt("hd_" + wil));
                    product.setHk(dataObj.getInt("hk_" + wil));
                    product.setCount(0);
                    product.setStatus(0);
                    list.add(product);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
