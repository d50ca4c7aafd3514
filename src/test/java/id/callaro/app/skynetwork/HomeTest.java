/*
 * Tests the home screen, the portal cards and the article screen, starting a local HTTPS catalogue
 * server with the app's API key where the app fetches. Each test seeds or reads stored values
 * through Model, builds the activity with Robolectric, and, where network answers are needed, uses
 * waitFor to give the app's threads real time while the paused main looper is advanced.
 */
package id.callaro.app.skynetwork;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import catalog.CatalogServer;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpsServer;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 2, 3 and 4: the home screen, its portal cards and the article, against the catalogue stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Built on the test application, which Robolectric makes fresh per test; the tests rely on the
     * activities reading what it saves.
     */
    private final Model model = new Model(RuntimeEnvironment.getApplication());

    /** Lets the app's network threads answer and the main looper deliver, until done or 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about 10 s; the condition is checked first, so one already
        // true returns at once.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Advancing the paused looper delivers callbacks that network threads post to the main
            // thread.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Fails here when time runs out, rather than on a half-loaded screen later.
        assertTrue(done.getAsBoolean());
    }

    /** The host's part: Robolectric doesn't create the provider that the manifest declares. */
    static void startPicasso() {
        // Picasso takes its context from this provider, so it must be set up before an activity
        // that loads images is built.
        Robolectric.setupContentProvider(PicassoProvider.class, "id.callaro.app.skynetwork.com.squareup.picasso");
    }

    /** The page that the article's WebView was given, as the WebView reads it. */
    static String loadedHtml(ArticleActivity activity) {
        // The assertion fixes that the page was passed base64-encoded, which the decode below
        // relies on.
        ShadowWebView.LoadData data = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadData();
        assertEquals("base64", data.encoding);
        return new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @Test
    public void homeFetchesAndStoresCatalogueWhenNothingIsCached() throws Exception {
        // The server reads stubs/ relative to the working directory, so tests must run from the
        // project root.
        HttpsServer server = CatalogServer.start(Config.API_KEY);
        try {
            WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            View grid1 = activity.findViewById(R.id.grid1);
            // With nothing cached, the loading text shows and the grid stays hidden until the
            // fetch completes.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.textLoading).getVisibility());
            assertEquals(View.GONE, grid1.getVisibility());

            // Waits for both the grid and the stored article, since the grid can show before the
            // article is stored.
            waitFor(() -> grid1.getVisibility() == View.VISIBLE && model.getString("article", null) != null);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.grid2).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.textLoading).getVisibility());
            String lastUpdate = model.getString("data_last_update", null);
            // Two spaces after the colon here but one in the cached case below; the assertion
            // holds the screen to each exact text.
            assertEquals("Terakhir update data:  " + lastUpdate,
                    ((TextView) activity.findViewById(R.id.textDataLastUpdate)).getText().toString());
            // data holds the served product array, whose first product has code MH01.
            assertEquals("MH01", new JSONArray(model.getString("data", null)).getJSONObject(0).getString("kode"));
            // Only the image's file name is stored, not a full address.
            assertEquals("article.png", model.getString("article_image", null));
        } finally {
            // stop(0) closes the server at once so the next test can bind the same port.
            server.stop(0);
        }
    }

    @Test
    public void cachedPricesShowAtOnceAndRefreshDeletesRegionLists() {
        // A stored data string, even an empty array, counts as cached, so the screen shows at once
        // with no server running.
        model.saveString("data", "[]");
        model.saveString("data_last_update", "2026-12-01 08:00:00");
        model.saveList("jawa", new ArrayList<>(Collections.singletonList(new Product())));
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grid1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textLoading).getVisibility());
        assertEquals("Terakhir update data: 2026-12-01 08:00:00",
                ((TextView) activity.findViewById(R.id.textDataLastUpdate)).getText().toString());

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.actionRefresh, 0);
        // Refresh deletes the stored region list and shows the loading text again; only these
        // immediate effects are checked.
        assertTrue(model.getList("jawa").isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textLoading).getVisibility());
    }

    @Test
    public void portalCardsOpenTheBrowser() {
        // Storing data and an article lets the screen build with no server running.
        model.saveString("data", "[]");
        model.saveString("article", "");
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        activity.findViewById(R.id.cardLoginMitra).performClick();
        // getNextStartedActivity returns started intents in order and removes each, so the next
        // call sees the second card's intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://members.partner-portal.example/", intent.getDataString());
        activity.findViewById(R.id.cardLoginStockist).performClick();
        assertEquals("https://sellers.partner-portal.example/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void articleShowsStoredHtmlImageAndDate() throws Exception {
        // The article's own inline colour must survive unchanged inside the body.
        model.saveString("article", "<p style=\"color:#2E7D32\">Jenjang 10%</p>");
        model.saveString("article_image", "article.png");
        model.saveString("article_last_update", "2026-12-01 08:00:00");
        startPicasso();
        HttpsServer server = CatalogServer.start(Config.API_KEY);
        try {
            ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class).setup().get();
            assertEquals("Terakhir update artikel:  2026-12-01 08:00:00",
                    ((TextView) activity.findViewById(R.id.textArticleLastUpdate)).getText().toString());
            String html = loadedHtml(activity);
            // Outside night mode the page must not force white text.
            assertTrue(html.contains("<body><p style=\"color:#2E7D32\">Jenjang 10%</p></body>") && !html.contains("color:white"));
            ImageView image = activity.findViewById(R.id.imageView);
            // Picasso decodes off the main thread, so the drawable is set only after waitFor lets
            // its thread and the looper run.
            waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
            assertEquals(240, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        } finally {
            server.stop(0);
        }
    }

    /**
     * The night qualifier puts the resources in night mode, where the article page must set white
     * text; no article or server is needed for that.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "night")
    public void articleTextIsWhiteInNightMode() {
        startPicasso();
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        assertTrue(loadedHtml(activity).contains("color:white"));
    }
}
