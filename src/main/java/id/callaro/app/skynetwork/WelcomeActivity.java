/*
 * Start screen that caches price data and article content through Model and fetches them over HTTP
 * with Volley when they are missing or when refresh is chosen. On create, cached prices are shown
 * at once with their stored update date; otherwise the grids are hidden and prices are requested,
 * while the article is requested only if it is not cached. Successful responses are stored as
 * strings: the price array JSON under "data" and the article text and image under their own keys,
 * each with a separate update date. Cards open portal pages in a browser, ArticleActivity, or
 * PricelistActivity for one of five region keys.
 */
package id.callaro.app.skynetwork;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends AppCompatActivity {

    Toolbar toolbar;
    CardView cardLoginMitra;
    CardView cardLoginStockist;
    CardView cardJenjangKarir;
    CardView cardWilJawa;
    CardView cardWil1;
    CardView cardWil2;
    CardView cardWil3;
    CardView cardWil4;
    TextView textLoading;
    TextView textDataLastUpdate;
    /**
     * Created once in onCreate and shared by both request methods.
     */
    private RequestQueue requestQueue;
    GridLayout grid1;
    GridLayout grid2;

    Model model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.inflateMenu(R.menu.menu_welcome);
        // The listener only uses requestQueue and model when clicked, which is after onCreate has
        // assigned them below.
        this.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.actionRefresh:
                        requestData();
                        requestArticle();
                        // Both requests are asynchronous, so this runs before either response
                        // arrives.
                        model.deleteAllList();
                        break;
                }
                return false;
            }
        });

        requestQueue = Volley.newRequestQueue(this);

        model = new Model(this);
        grid1 = findViewById(R.id.grid1);
        grid2 = findViewById(R.id.grid2);
        textLoading = findViewById(R.id.textLoading);
        textDataLastUpdate = findViewById(R.id.textDataLastUpdate);
        cardLoginMitra = findViewById(R.id.cardLoginMitra);
        cardLoginStockist = findViewById(R.id.cardLoginStockist);
        cardJenjangKarir = findViewById(R.id.cardJenjangKarir);

        cardLoginMitra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://members.partner-portal.example/"));
                startActivity(browserIntent);
            }
        });

        cardLoginStockist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sellers.partner-portal.example/"));
                startActivity(browserIntent);
            }
        });

        cardJenjangKarir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, ArticleActivity.class);
                startActivity(intent);
            }
        });

        // A null default separates never fetched from cached; the update date defaults to an empty
        // string so the label still shows.
        String data = model.getString("data", null);
        if (data == null) {
            requestData();
        } else {
            showData(true);
            String dataLastUpdate = model.getString("data_last_update", "");
            textDataLastUpdate.setText("Terakhir update data: " + dataLastUpdate);
        }

        String article = model.getString("article", null);
        if (article == null) {
            requestArticle();
        }

        defineCard();
    }

    private void showData(Boolean show) {
        if (show) {
            textLoading.setVisibility(View.GONE);
            grid1.setVisibility(View.VISIBLE);
            grid2.setVisibility(View.VISIBLE);
        } else {
            textLoading.setVisibility(View.VISIBLE);
            grid1.setVisibility(View.GONE);
            grid2.setVisibility(View.GONE);
        }
    }

    private void requestData() {
        // The grids are hidden and the date is cleared before the request. A response with status
        // "ok", a JSON error or a network or server error shows them again. A non-ok status leaves
        // the loading text on screen.
        showData(false);
        textDataLastUpdate.setText("");
        // GET with no body; the headers added below go with every price request.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, "https://app.catalog-service.example/api/price", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Data and last_update are both read before anything is saved, so a
                            // response missing either field throws before the cache is touched and
                            // nothing is stored.
                            if (response.getString("status").equals("ok")) {
                                JSONArray data = response.getJSONArray("data");
                                String lastUpdate = response.getString("last_update");
                                model.saveString("data", data.toString());
                                model.saveString("data_last_update", lastUpdate);
                                textDataLastUpdate.setText("Terakhir update data:  " + lastUpdate);
                                showData(true);
                            }
                        } catch (JSONException e) {
                            // After a parse failure the grids are shown again but the cached data
                            // and date are not rewritten.
                            e.printStackTrace();
                            showData(true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error restores the grids over whatever was cached,
                        // while the date label stays blank from the start of the request.
                        showData(true);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "YOUR_API_KEY");
                return params;
            }

        };
        requestQueue.add(postRequest);
    }

    private void requestArticle() {
        // The grids and the date are left as they are: only the price request hides and shows
        // them, so cached prices stay on screen while the article loads.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, "https://app.catalog-service.example/api/content", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // All three fields are read before any save, so an incomplete response
                            // leaves the previous article, image and date together.
                            if (response.getString("status").equals("ok")) {
                                String content = response.getString("content");
                                String image = response.getString("image");
                                String lastUpdate = response.getString("last_update");
                                model.saveString("article", content);
                                model.saveString("article_image", image);
                                model.saveString("article_last_update", lastUpdate);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=UTF-8");
                params.put("Authorization", "YOUR_API_KEY");
                return params;
            }

        };
        requestQueue.add(postRequest);
    }

    /**
     * Each of the five region cards passes a fixed key, "jawa" or "wil1" to "wil4", to
     * launchPricelist.
     */
    private void defineCard() {

        cardWilJawa = findViewById(R.id.cardWilJawa);
        cardWil1 = findViewById(R.id.cardWil1);
        cardWil2 = findViewById(R.id.cardWil2);
        cardWil3 = findViewById(R.id.cardWil3);
        cardWil4 = findViewById(R.id.cardWil4);

        cardWilJawa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPricelist("jawa");
            }
        });
        cardWil1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPricelist("wil1");
            }
        });
        cardWil2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPricelist("wil2");
            }
        });
        cardWil3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPricelist("wil3");
            }
        });
        cardWil4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPricelist("wil4");
            }
        });
    }

    /**
     * Passes the region under the "wilayah" extra, the same key the price list snackbar uses when
     * it opens CalculatorActivity.
     */
    private void launchPricelist(String wilayah) {
        Bundle b = new Bundle();
        b.putString("wilayah", wilayah);
        Intent intent = new Intent(WelcomeActivity.this, PricelistActivity.class);
        intent.putExtras(b);
        startActivity(intent);
    }
}
