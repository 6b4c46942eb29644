/*
 * Shows products as rows with image, name, price and a wish toggle, and routes taps three ways:
 * the view button and the row itself hand the product's id, name and link to the hosting activity
 * through OnItemClick, while the image opens GalleryActivity. Wish state lives in DataBase and is
 * read for every row drawn and again on each toggle. When the host is MainActivity, a toggle also
 * calls its updateCartWish.
 */
package com.dordelio.eg.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dordelio.eg.MainActivity;
import com.dordelio.eg.R;
import com.dordelio.eg.database.DataBase;
import com.dordelio.eg.fragments.ImageFragment;
import com.dordelio.eg.imageloading.WebCachedImageView;
import com.dordelio.eg.models.Product;
import com.dordelio.eg.views.GalleryActivity;

import java.util.ArrayList;

public class ProductListAdapter extends ArrayAdapter<Product> {
    private ArrayList<Product> products;
    private Context context;
    private final int textViewResourceId;
    private OnItemClick onItemClick;

    public ProductListAdapter(Activity context, int textViewResourceId, ArrayList<Product> products) {

        super(context, textViewResourceId, products);
        this.products = products;
        this.context = context;
        this.textViewResourceId = textViewResourceId;
        // The constructor casts the activity to OnItemClick, so an activity that does not
        // implement it fails with ClassCastException here.
        this.onItemClick= (OnItemClick) context;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout passed to the constructor, which must contain product_image,
        // product_name, product_price, add_to_wish and product_view.
        View convertView = inflater.inflate(textViewResourceId, parent, false);
        WebCachedImageView productImage = convertView.findViewById(R.id.product_image);
        TextView productName = convertView.findViewById(R.id.product_name);
        TextView productPrice = convertView.findViewById(R.id.product_price);
        final ImageButton addToWish = convertView.findViewById(R.id.add_to_wish);
        Button viewProduct = convertView.findViewById(R.id.product_view);
        productName.setText(products.get(position).getName());
        productPrice.setText(products.get(position).getPrice() + " EGP");
        productImage.setImageUrl(products.get(position).getImage());
        // A new DataBase helper queries the wish state on every getView, so the button background
        // follows storage rather than any cached row state.
        boolean isWish= new DataBase(context.getApplicationContext()).checkProductWish(products.get(position));
        if (isWish){
            addToWish.setBackgroundResource(R.drawable.edit_text_bg);
        }else {
            addToWish.setBackgroundResource(R.drawable.edit_text_bg_2);
        }
        addToWish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rechecked at click time instead of reusing the value read above, so repeated
                // taps keep toggling correctly.
                boolean isWish= new DataBase(context.getApplicationContext()).checkProductWish(products.get(position));
                if (isWish){
                    // Removal is by numeric id; a non-numeric product id throws
                    // NumberFormatException from parseInt.
                    new DataBase(context.getApplicationContext()).removeProductWish(Integer.parseInt(products.get(position).getId()));
                    addToWish.setBackgroundResource(R.drawable.edit_text_bg_2);
                }else {
                    new DataBase(context.getApplicationContext()).addProductWish(products.get(position));
                    addToWish.setBackgroundResource(R.drawable.edit_text_bg);
                }
                // Exact class-name match, so a subclass of MainActivity would not get
                // updateCartWish called.
                if (context.getClass().getName().equals(MainActivity.class.getName())) {
                    ((MainActivity) context).updateCartWish();
                }
            }
        });
        viewProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Product pro =products.get(position);
                // Integer.valueOf throws NumberFormatException on a non-numeric id before the
                // callback runs.
                int id =Integer.valueOf(pro.getId());
                onItemClick.setOnItemClick(id,pro.getName(), pro.getLink());
            }
        });
        productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GalleryActivity.class);
                // The product name, id and link go under ImageFragment's key constants; the images
                // go under the literal "images" key.
                intent.putExtra("images", products.get(position).getImages());
                intent.putExtra(ImageFragment.PRODUCT_NAME, products.get(position).getName());
                intent.putExtra(ImageFragment.PRODUCT_ID, products.get(position).getId());
                intent.putExtra(ImageFragment.PRODUCT_LINK, products.get(position).getLink());
                context.startActivity(intent);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Product pro =products.get(position);
                // Same callback and values as the view button, so a tap anywhere on the row
                // reports the product the same way.
                int id =Integer.valueOf(pro.getId());
                onItemClick.setOnItemClick(id,pro.getName(), pro.getLink());
            }});
        return convertView;
    }

    /**
     * Implemented by the activity passed to the constructor; receives the product's id parsed to
     * int along with its name and link.
     */
    public interface OnItemClick {
        void setOnItemClick(int product_id, String name, String link);
    }
}
