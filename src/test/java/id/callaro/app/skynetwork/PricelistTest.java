/*
 * Tests the price list and the calculator from a catalogue that storeCatalogue saves before each
 * test, opening each activity with a wilayah extra naming the region. The helpers build
 * activities, lay out the RecyclerView so its rows exist, and reach the toolbar menu. Counts set
 * on the price list are stored per region and read back by a second price list and by the
 * calculator, and clear resets them.
 */
package id.callaro.app.skynetwork;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 5 and 6: a region's price list and its calculator, from a catalogue stored as the home screen stores it. */
@RunWith(RobolectricTestRunner.class)
public class PricelistTest {
    private final Model model = new Model(RuntimeEnvironment.getApplication());

    @Before
    public void storeCatalogue() {
        // Each product carries its prices per region as hd_REGION and hk_REGION; these tests use
        // jawa and wil1.
        model.saveString("data", "[{\"kode\":\"MH01\",\"nama_produk\":\"Madu Hutan\",\"isi\":\"250 ml\",\"pv\":3,"
                + "\"hd_jawa\":40000,\"hk_jawa\":50000,\"hd_wil1\":42000,\"hk_wil1\":52000},"
                + "{\"kode\":\"KS02\",\"nama_produk\":\"Kapsul Sirih\",\"isi\":\"60 kapsul\",\"pv\":5,"
                + "\"hd_jawa\":100000,\"hk_jawa\":120000,\"hd_wil1\":104000,\"hk_wil1\":125000},"
                + "{\"kode\":\"TJ03\",\"nama_produk\":\"Teh Jahe\",\"isi\":\"20 sachet\",\"pv\":2,"
                + "\"hd_jawa\":25000,\"hk_jawa\":32000,\"hd_wil1\":26000,\"hk_wil1\":33000}]");
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type, String wilayah) {
        // wilayah picks the region whose prices show and names the stored list that model.getList
        // reads back.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("wilayah", wilayah)).setup();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Menu menu(Activity activity) {
        // The toolbar is the one AppCompat's action bar uses, found under its action_bar id.
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.price_list);
        // RecyclerView makes no rows until measured and laid out; 480 by 1600 fits all three rows,
        // and laying out again after a search shows the filtered rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(position);
    }

    @Test
    public void priceListShowsRegionPricesCountsSearchAndCalculator() {
        PricelistActivity activity = open(PricelistActivity.class, "wil1").get();
        View first = row(activity, 0);
        assertEquals("Madu Hutan", text(first, R.id.nama_produk));
        assertEquals("42.000", text(first, R.id.hd));
        assertEquals("52.000", text(first, R.id.hk));
        // Profit is hk minus hd for the region: 52000 - 42000 = 10000, shown with a dot as
        // thousands separator.
        assertEquals("10.000", text(first, R.id.profit));

        View detail = first.findViewById(R.id.layoutDetail);
        assertEquals(View.GONE, detail.getVisibility());
        // Tapping the row opens its detail; the detail button closes it.
        first.performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        first.findViewById(R.id.btnDetail).performClick();
        assertEquals(View.GONE, detail.getVisibility());

        first.findViewById(R.id.btnAdd).performClick();
        first.findViewById(R.id.btnAdd).performClick();
        first.findViewById(R.id.btnRemove).performClick();
        // Two adds and one remove leave 1.
        assertEquals("1", text(first, R.id.count));
        // The snackbar is posted to the main looper, so it shows only after idling.
        shadowOf(getMainLooper()).idle();
        assertEquals("1 item dipilih", text(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent calculator = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalculatorActivity.class.getName(), calculator.getComponent().getClassName());
        assertEquals("wil1", calculator.getStringExtra("wilayah"));

        // A fresh wil1 list shows the stored count while jawa hides it: counts are kept per
        // region.
        assertEquals("1", text(row(open(PricelistActivity.class, "wil1").get(), 0), R.id.count));
        assertEquals(View.GONE, row(open(PricelistActivity.class, "jawa").get(), 0).findViewById(R.id.count).getVisibility());

        SearchView search = (SearchView) menu(activity).findItem(R.id.actionSearch).getActionView();
        // Search ignores case in the name ("kapsul" finds Kapsul Sirih) and also matches the code
        // ("mh0" finds MH01).
        search.setQuery("kapsul", false);
        assertEquals("KS02", text(row(activity, 0), R.id.kode));
        search.setQuery("mh0", false);
        assertEquals("MH01", text(row(activity, 0), R.id.kode));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.price_list)).getAdapter().getItemCount());

        menu(activity).performIdentifierAction(R.id.actionClear, 0);
        // Clear resets the region's stored count to 0.
        assertEquals(0, model.getList("wil1").get(0).getCount());
    }

    @Test
    public void calculatorSumsCountedProductsAndClearResetsThePriceList() {
        ActivityController<PricelistActivity> priceList = open(PricelistActivity.class, "jawa");
        View first = row(priceList.get(), 0);
        // Three of the first product and one of the second; jawa prices are 40000/50000 and
        // 100000/120000, pv 3 and 5.
        for (int i = 0; i < 3; i++) {
            first.findViewById(R.id.btnAdd).performClick();
        }
        row(priceList.get(), 1).findViewById(R.id.btnAdd).performClick();
        priceList.pause().stop();

        ActivityController<CalculatorActivity> controller = open(CalculatorActivity.class, "jawa");
        CalculatorActivity calculator = controller.get();
        LinearLayout cards = calculator.findViewById(R.id.linearLayout);
        assertEquals(2, cards.getChildCount());
        View card = cards.getChildAt(0);
        assertEquals("X 3", text(card, R.id.jumlahHK));
        // 3 × 50000 = 150000 HK, 3 × 40000 = 120000 HD, profit 30000, PV 3 × 3 = 9; amounts end in
        // ",-".
        assertEquals("150.000,-", text(card, R.id.hargaTotalHK));
        assertEquals("120.000,-", text(card, R.id.hargaTotalHD));
        assertEquals("30.000,-", text(card, R.id.hargaTotalProfit));
        assertEquals("9", text(card, R.id.totalPV));
        // Totals add the second card: 150000 + 120000 = 270000 HK, 120000 + 100000 = 220000 HD,
        // profit 50000, PV 9 + 5 = 14.
        assertEquals("270.000,-", text(calculator.getWindow().getDecorView(), R.id.totalHK));
        assertEquals("220.000,-", text(calculator.getWindow().getDecorView(), R.id.totalHD));
        assertEquals("50.000,-", text(calculator.getWindow().getDecorView(), R.id.totalProfit));
        assertEquals("14", text(calculator.getWindow().getDecorView(), R.id.totalAllPV));

        menu(calculator).performIdentifierAction(R.id.actionClear, 0);
        // Clear in the calculator resets the stored counts and finishes it.
        assertTrue(calculator.isFinishing());
        assertEquals(0, model.getList("jawa").get(0).getCount());
        controller.pause().stop().destroy();
        // Once back in front, the price list must hide the cleared count.
        priceList.restart().start().resume();
        assertEquals(View.GONE, row(priceList.get(), 0).findViewById(R.id.count).getVisibility());
    }
}
