/*
 * Shows a region's products as cards in a RecyclerView, with prices grouped by dots, a profit of
 * hk minus hd, a per-product count and an expand/collapse state. Two lists are kept: list is the
 * full set and filteredList is what is displayed, and getItem maps each displayed row back into
 * list by index. Every count or status change is written onto the product in list, and the whole
 * list is then saved through model under wilayah. A snackbar totals the counts across all of list,
 * not just the filtered rows, and its action opens CalculatorActivity for the same wilayah.
 */
package id.callaro.app.skynetwork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PricelistAdapter extends RecyclerView.Adapter<PricelistAdapter.DataVh> {

    /**
     * Must be an AppCompatActivity whose layout contains price_list, because showSnackbar casts it
     * and looks the view up there; it is also used for inflation density in pxFromDp.
     */
    Context context;
    /**
     * Rows currently shown; getItemCount and the last-row margin check use it, so it must stay in
     * step with notifyDataSetChanged calls.
     */
    List<Product> filteredList;
    Model model;
    String wilayah;
    /**
     * Full product set that holds the counts and statuses that are saved; it starts as the same
     * object as filteredList until filter builds a new one.
     */
    List<Product> list;
    /**
     * Holds only the most recent snackbar so a later call with a zero total can dismiss it.
     */
    Snackbar snackbar;

    public PricelistAdapter(Context context, List<Product> list, Model model, String wilayah) {
        this.context = context;
        this.filteredList = list;
        this.model = model;
        this.wilayah = wilayah;

        this.list = list;
        // Saves the incoming list right away, so the region's entry exists in model before any
        // count or status is changed.
        model.saveList(wilayah, list);

        // Shows the bar at once if the supplied products already carry counts, for example two
        // items with counts 1 and 3 give "4 item dipilih".
        showSnackbar();
    }

    @Override
    public DataVh onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_view_price, viewGroup, false);
        return new DataVh(itemView);
    }

    @Override
    public void onBindViewHolder(final DataVh holder, int position) {
        // Binds from the matching object in list rather than the filtered one, so edits land on
        // the objects that are saved.
        final Product product = getItem(position);

        holder.kode.setText(product.getKode());
        holder.hd.setText(formatRupiah(product.getHd()));
        holder.hk.setText(formatRupiah(product.getHk()));
        holder.pv.setText(String.valueOf(product.getPv()));
        // Profit is computed per unit as hk minus hd, for example 55000 - 50000 gives 5000 shown
        // as "5.000"; a negative difference keeps its minus sign.
        holder.profit.setText(formatRupiah((product.getHk() - product.getHd())));
        holder.nama.setText(product.getNama());
        holder.isi.setText(product.getIsi());
        holder.labelIsi.setText("ISI: ");
        holder.labelPV.setText("PV: ");
        holder.labelProvit.setText("PROFIT: ");
        setHolderDetailView(holder, product.getStatus());
        holder.count.setText(String.valueOf(product.getCount()));
        setHolderCountVisibility(holder, product.getCount());

        // Extra bottom margin on the last card so it is not covered by the snackbar
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both branches set margins because card views are recycled: without the zero-margin
        // branch a view that was once the last card would keep its 100dp bottom gap in the middle
        // of the list.
        if (position == filteredList.size()-1) {
            params.setMargins(pxFromDp(8), pxFromDp(1), pxFromDp(8), pxFromDp(100));
            holder.cardView.setLayoutParams(params);
        } else {
            params.setMargins(pxFromDp(8), pxFromDp(1), pxFromDp(8), pxFromDp(0));
            holder.cardView.setLayoutParams(params);
        }

        // Forwards to the card's click so the icon and the card share one toggle path.
        holder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.cardView.performClick();
            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any status other than 0 collapses to 0, and 0 expands to 1; saveStatus updates
                // the product so the next click reads the new value.
                int newStatus = 0;
                if (product.getStatus() == 0) {
                    newStatus = 1;
                }
                setHolderDetailView(holder, newStatus);
                saveStatus(wilayah, product, newStatus);
            }
        });

        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed text is taken as the current count, so the TextView and product
                // count must agree; the order is update text, persist, refresh the total bar, then
                // show or hide the controls.
                int i = Integer.parseInt(holder.count.getText().toString()) + 1;
                holder.count.setText(String.valueOf(i));
                saveCount(wilayah, product, i);
                showSnackbar();
                setHolderCountVisibility(holder, i);
            }
        });

        // Remove is only visible while the count is above zero, so a click here starts from at
        // least 1 and the lowest reachable count is 0.
        holder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = Integer.parseInt(holder.count.getText().toString()) - 1;
                holder.count.setText(String.valueOf(i));
                saveCount(wilayah, product, i);
                showSnackbar();
                setHolderCountVisibility(holder, i);
            }
        });
    }

    /**
     * Hides both the count and the remove button at zero so a card with nothing selected shows
     * only the add button.
     */
    private void setHolderCountVisibility(DataVh holder, int count) {
        if (count > 0) {
            holder.count.setVisibility(View.VISIBLE);
            holder.btnRemove.setVisibility(View.VISIBLE);
        } else {
            holder.count.setVisibility(View.GONE);
            holder.btnRemove.setVisibility(View.GONE);
        }
    }

    private void setHolderDetailView(DataVh holder, int status) {
        if (status == 0) {
            holder.layoutDetail.setVisibility(View.GONE);
            holder.btnDetail.setImageResource(R.drawable.icon_detail);
        } else {
            holder.layoutDetail.setVisibility(View.VISIBLE);
            holder.btnDetail.setImageResource(R.drawable.icon_less);
        }
    }

    /**
     * Groups thousands with commas and then swaps them for dots, so 1234567 becomes "1.234.567".
     */
    private String formatRupiah(int price) {
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        return formatter.format(price).replace(',', '.');
    }

    /**
     * Sums over list, not filteredList, so hidden rows still count toward the snackbar total.
     */
    private int getCountSelected() {
        int countSelected = 0;
        for (Product p : this.list) {
            countSelected += p.getCount();
        }
        return countSelected;
    }

    public void showSnackbar() {
        int countSelected = getCountSelected();
        if (countSelected > 0) {
            // Anchors the snackbar to the activity's price_list view; a new indefinite snackbar is
            // made and shown on every call with a positive total.
            RecyclerView recyclerView = ((AppCompatActivity)context).findViewById(R.id.price_list);
            snackbar = Snackbar
                    .make(recyclerView, String.valueOf(countSelected) + " item dipilih", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Hitung!", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle b = new Bundle();
                            b.putString("wilayah", wilayah);
                            Intent intent = new Intent(context, CalculatorActivity.class);
                            intent.putExtras(b);
                            context.startActivity(intent);
                        }
                    });

            snackbar.show();
        } else {
            // Snackbar is null until the first positive total, hence the check before dismissing.
            if (snackbar != null) {
                snackbar.dismiss();
            }
        }
    }

    /**
     * The status is set on the shared product and the whole list is saved under the adapter's own
     * wilayah field.
     */
    private void saveStatus(String wilayah, Product p, int status) {
        p.setStatus(status);
        model.saveList(this.wilayah, this.list);
    }

    private void saveCount(String wilayah, Product p, int count) {
        p.setCount(count);
        model.saveList(this.wilayah, this.list);
    }

    /**
     * Resets every product, saves once, rebinds all rows so counts and detail panels collapse,
     * then hides the bar since the total is now zero.
     */
    public void clearSelected() {
        for (Product p : this.list) {
            p.setCount(0);
            p.setStatus(0);
        }
        model.saveList(this.wilayah, this.list);
        notifyDataSetChanged();
        showSnackbar();
    }

    /**
     * Case-insensitive substring match on nama or kode; an empty text matches every product. Only
     * filteredList is replaced, list is untouched.
     */
    public void filter(String text) {
        //new array list that will hold the filtered data
        filteredList = new ArrayList<>();

        for (Product p : this.list){
            if (p.getNama().toLowerCase().contains(text.toLowerCase()) ||
                    p.getKode().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(p);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Replaces list with the stored one; filteredList may still hold older objects, and getItem's
     * index lookup maps them onto the new ones.
     */
    public void refreshList() {
        list = model.getList(wilayah);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reports zero rather than failing if filteredList is null.
        return filteredList == null ? 0 : filteredList.size();
    }

    /**
     * Matches by getIndex, not by identity, so a filtered row still resolves after refreshList
     * swaps in new objects; returns null if no product in list shares the index.
     */
    public Product getItem(int position) {
        Product item = filteredList.get(position);
        for (Product i : list) {
            if(item.getIndex() == i.getIndex()) {
                return i;
            }
        }
        return null;
    }

    /**
     * Caches the card's child views once per inflation so binding does not repeat findViewById.
     */
    public static class DataVh extends RecyclerView.ViewHolder {
        ConstraintLayout parentLayout;
        ConstraintLayout layoutDetail;
        TextView kode;
        TextView hd;
        TextView hk;
        TextView nama;
        TextView isi;
        TextView pv;
        TextView profit;
        TextView labelIsi;
        TextView labelPV;
        TextView labelProvit;
        TextView count;
        ImageButton btnAdd;
        ImageButton btnRemove;
        ImageButton btnDetail;
        CardView cardView;

        public DataVh(View itemView) {
            super(itemView);
            kode = itemView.findViewById(R.id.kode);
            hd = itemView.findViewById(R.id.hd);
            hk = itemView.findViewById(R.id.hk);
            nama = itemView.findViewById(R.id.nama_produk);
            isi = itemView.findViewById(R.id.isi);
            pv = itemView.findViewById(R.id.pv);
            profit = itemView.findViewById(R.id.profit);
            labelIsi = itemView.findViewById(R.id.labelIsi);
            labelPV = itemView.findViewById(R.id.labelPV);
            labelProvit = itemView.findViewById(R.id.labelProfit);
            btnDetail = itemView.findViewById(R.id.btnDetail);
            layoutDetail = itemView.findViewById(R.id.layoutDetail);
            parentLayout = itemView.findViewById(R.id.parentLayout);
            cardView = itemView.findViewById(R.id.cardView);
            btnAdd = itemView.findViewById(R.id.btnAdd);
            btnRemove = itemView.findViewById(R.id.btnRemove);
            count = itemView.findViewById(R.id.count);
        }
    }

    /**
     * Converts dp to pixels with the screen density and rounds, so at density 1.5 the 1dp top
     * margin becomes 2px and 100dp becomes 150px.
     */
    private int pxFromDp(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
