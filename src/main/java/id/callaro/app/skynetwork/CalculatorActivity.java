/*
 * Shows a summary of the products picked for one price region, as read from Model under the
 * "wilayah" extra. Each product with a count above zero gets an inflated card with its unit
 * prices, line totals, profit and PV, and the four grand totals are written into the fixed views
 * at the bottom. Two one-shot layout listeners then even out the widths of the price columns and
 * size the scroll area to fill the space above the totals block. The clear menu action resets
 * every product's count and status, saves the list back under the same region and closes the
 * screen.
 */
package id.callaro.app.skynetwork;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.text.DecimalFormat;
import java.util.List;

public class CalculatorActivity extends AppCompatActivity {
    /**
     * Products of the current region, loaded once in onCreate; the clear action changes and saves
     * this same list.
     */
    List<Product> list;
    /**
     * Region key from the intent; it picks both the stored list to read and the one that clear
     * writes back.
     */
    String wil;
    TextView totalAllHKText, totalAllHDText, totalAllProfitText, totalAllPVText;
    // deklarasi class
    Model model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        setTitle("Hitung Total");
        // inisialisasi wilayah harga
        wil = getIntent().getExtras().getString("wilayah");
        // inisialisasi class
        model = new Model(this);
        // inisialisasi list produk
        list = model.getList(wil);
        // inisialisasi atribut layout
        LinearLayout linearLayout = findViewById(R.id.linearLayout);
        // variable awal total hargaHK, hargaHD dan PV
        int totalHK = 0, totalHD = 0, totalPV = 0;
        // loop show item
        for (Product p : list) {
            // Products with a count of zero get no card and add nothing to any total.
            if (p.getCount() > 0) {
                // template layout
                CardView templeteLayout = (CardView) LayoutInflater.from(this).inflate(R.layout.card_view_item, null);
                // inisialisasi atribut layout
                TextView kode = templeteLayout.findViewById(R.id.kode);
                TextView nama_produk = templeteLayout.findViewById(R.id.nama_produk);
                TextView hargaHK = templeteLayout.findViewById(R.id.hargaHK);
                TextView jumlahHK = templeteLayout.findViewById(R.id.jumlahHK);
                TextView hargaTotalHK = templeteLayout.findViewById(R.id.hargaTotalHK);
                TextView hargaHD = templeteLayout.findViewById(R.id.hargaHD);
                TextView jumlahHD = templeteLayout.findViewById(R.id.jumlahHD);
                TextView hargaTotalHD = templeteLayout.findViewById(R.id.hargaTotalHD);
                TextView hargaTotalProfit = templeteLayout.findViewById(R.id.hargaTotalProfit);
                TextView textTotalPV = templeteLayout.findViewById(R.id.totalPV);
                // set text layout
                kode.setText(p.getKode());
                nama_produk.setText(p.getNama());
                hargaHK.setText(formatRupiah(p.getHk()));
                jumlahHK.setText("X " + p.getCount());
                hargaTotalHK.setText(formatRupiah(p.getHk() * p.getCount()));
                hargaHD.setText(formatRupiah(p.getHd()));
                jumlahHD.setText("X " + p.getCount());
                hargaTotalHD.setText(formatRupiah(p.getHd() * p.getCount()));
                // Profit per line is the unit margin times the count, e.g. hk 50000, hd 40000,
                // count 3 gives 30000, shown as "30.000,-".
                hargaTotalProfit.setText(formatRupiah((p.getHk() - p.getHd()) * p.getCount()));
                textTotalPV.setText(String.valueOf(p.getPv()*p.getCount()));
                // tambahkan layout
                linearLayout.addView(templeteLayout);
                // layout params untuk margin
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                // Margins are given in dp and turned into pixels, so cards keep the same spacing
                // on any screen density.
                layoutParams.setMargins(pxFromDp(8), pxFromDp(1), pxFromDp(8), pxFromDp(1));
                templeteLayout.setLayoutParams(layoutParams);
                // hitung total
                totalHK = totalHK + (p.getHk() * p.getCount());
                totalHD = totalHD + (p.getHd() * p.getCount());
                totalPV = totalPV + (p.getPv() * p.getCount());
                //perbaiki width
                final boolean[] changed = {false};
                // Each card gets its own listener and its own flag, so the HD and profit columns
                // of that card copy the width of its HK total once it has been measured.
                ViewTreeObserver vto = hargaTotalHK.getViewTreeObserver();
                if (vto.isAlive()) {
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Widths are only known after layout, which is why the copy waits for
                            // a global layout pass instead of running in onCreate.
                            if (!changed[0]) {
                                int width = hargaTotalHK.getWidth();
                                hargaTotalHD.setWidth(width);
                                hargaTotalProfit.setWidth(width);
                                // setWidth asks for another layout; the flag keeps this to one pass.
                                changed[0] = true;
                            }
                        }
                    });
                }
            }
        }
        // tampilkan total
        totalAllHKText = findViewById(R.id.totalHK);
        totalAllHKText.setText(formatRupiah(totalHK));
        totalAllHDText = findViewById(R.id.totalHD);
        totalAllHDText.setText(formatRupiah(totalHD));
        totalAllProfitText = findViewById(R.id.totalProfit);
        // The overall profit is derived from the two summed totals, giving the same result as
        // adding each card's profit.
        totalAllProfitText.setText(formatRupiah(totalHK - totalHD));
        totalAllPVText = findViewById(R.id.totalAllPV);
        totalAllPVText.setText(String.valueOf(totalPV));
        // view setup
        setupView();
    }

    /**
     * Sizes the scroll area so that it plus the totals block fill what the scroll view measured,
     * keeping the totals visible under the list.
     */
    private void setupView() {
        final boolean[] changed = {false};
        // scrollView
        ScrollView scrollView = findViewById(R.id.scrollView);
        // layoutTotal
        ConstraintLayout constraintLayout = findViewById(R.id.layoutTotal);
        ViewTreeObserver vto = constraintLayout.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!changed[0]) {
                        int screenHeight = scrollView.getHeight();
                        int screenWidth = scrollView.getWidth();
                        int heightTotalLayout = constraintLayout.getHeight();
                        // set layout params
                        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                        // For example, a scroll view measured at 1800 px and a totals block of 400
                        // px leaves 1400 px for the list.
                        layoutParams.height = screenHeight - heightTotalLayout;
                        layoutParams.width = screenWidth;
                        scrollView.setLayoutParams(layoutParams);
                        // Setting layout params triggers another layout pass; the flag stops the
                        // resize from being applied again on that pass.
                        changed[0] = true;

                        // perbaiki width textview biaya
                        int width = totalAllHKText.getWidth();
                        // The bottom totals use the same width trick as the cards, taking the
                        // width of the HK total.
                        totalAllHDText.setWidth(width);
                        totalAllProfitText.setWidth(width);
                    }
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflate menu
        getMenuInflater().inflate(R.menu.menu_calculator, menu);
        // action clear
        MenuItem actionClear = menu.findItem(R.id.actionClear);
        // Clearing zeroes count and status on every product, not only the shown ones, and saves
        // the whole list before finishing, so the next screen reading this region sees no
        // selection.
        actionClear.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                for (Product product : list) {
                    product.setCount(0);
                    product.setStatus(0);
                }
                model.saveList(wil, list);
                finish();
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Groups thousands and then swaps commas for dots, adding ",-"; with comma grouping, 1234567
     * becomes "1,234,567" and then "1.234.567,-".
     */
    private String formatRupiah(int angka) {
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String hargaRibuan = formatter.format(angka);
        return hargaRibuan.replace(',', '.') + ",-";
    }

    private int pxFromDp(int dp) {
        // Scales by the display density and rounds, e.g. 8 dp at density 2.75 gives 22 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
