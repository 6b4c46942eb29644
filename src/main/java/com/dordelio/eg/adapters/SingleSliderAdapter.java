/*
 * Binds a list of Product objects to RecyclerView cells inflated from a layout the caller chooses.
 * Each cell shows the image, name and price, plus a wish toggle and a remove button. The wish
 * state is read from and written to the local DataBase on every bind and every click, so a cell's
 * background follows the stored state rather than any field in the adapter. Item taps, remove taps
 * and wish removals are reported to the OnItemClick listener; the adapter itself never changes the
 * products list.
 */
package com.dordelio.eg.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dordelio.eg.R;
import com.dordelio.eg.database.DataBase;
import com.dordelio.eg.imageloading.WebCachedImageView;
import com.dordelio.eg.models.Product;

import java.util.ArrayList;

/**
 * Product cells of a grid, with a wishlist toggle and a remove button.
 */
public class SingleSliderAdapter extends RecyclerView.Adapter<SingleSliderAdapter.ViewHolder> {
    private final Activity activity;
    private final OnItemClick onItemClick;
    /**
     * The layout resource inflated for every cell; it must contain the five ids that ViewHolder
     * looks up.
     */
    private final int layout;
    private final ArrayList<Product> products;

    public SingleSliderAdapter(Activity activity, OnItemClick onItemClick, int layout, ArrayList<Product> products, int type) {
        this.activity = activity;
        this.onItemClick = onItemClick;
        this.layout = layout;
        this.products = products;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Product product = products.get(position);
        // One DataBase is created per bind, and the wish click listener below reuses it.
        final DataBase dataBase = new DataBase(activity.getApplicationContext());
        holder.image.setImageUrl(product.getImage());
        // Names are rendered as HTML, so entities and tags in a product name show as formatted
        // text.
        holder.name.setText(Html.fromHtml(product.getName()));
        holder.price.setText(product.getPrice() + " EGP");
        // The edit_text_bg background marks a product already on the wish list; edit_text_bg_2
        // marks one that isn't.
        holder.wish.setBackgroundResource(dataBase.checkProductWish(product) ? R.drawable.edit_text_bg : R.drawable.edit_text_bg_2);
        holder.wish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored state is checked again at click time instead of trusting the
                // background. A cell whose product was changed elsewhere therefore still toggles
                // the right way.
                if (dataBase.checkProductWish(product)) {
                    dataBase.removeProductWish(Integer.parseInt(product.getId()));
                    holder.wish.setBackgroundResource(R.drawable.edit_text_bg_2);
                    // Only removals are reported to the listener, so a screen showing the wish
                    // list can react; adding stays silent.
                    onItemClick.setOnRemoveWishList();
                } else {
                    dataBase.addProductWish(product);
                    holder.wish.setBackgroundResource(R.drawable.edit_text_bg);
                }
            }
        });
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Product ids arrive as strings from JSON and are parsed here; a non-numeric id
                // throws NumberFormatException on the tap.
                onItemClick.setOnRemoveClick(Integer.parseInt(product.getId()));
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.setOnItemClick(Integer.parseInt(product.getId()), product.getName(), product.getLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Holds the views found once per inflated cell, so binding doesn't search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final WebCachedImageView image;
        final TextView name, price;
        final ImageButton wish;
        final Button remove;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.product_image);
            name = view.findViewById(R.id.product_name);
            price = view.findViewById(R.id.product_price);
            wish = view.findViewById(R.id.add_to_wish);
            remove = view.findViewById(R.id.remove_product);
        }
    }

    public interface OnItemClick {
        void setOnItemClick(int product_id, String name, String link);

        void setOnRemoveClick(int product_id);

        void setOnRemoveWishList();
    }
}
