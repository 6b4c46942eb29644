/*
 * Shows the shipping options for the current cart. When its view is created, it collects the ids
 * of all cart products from DataBase and posts them with PostShipping; the answer fills an
 * expandable list through a ShippingAdapter that is handed this fragment. selectQuote writes a
 * quote's title and cost into the selected-quote text.
 */
package com.dordelio.eg.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dordelio.eg.R;
import com.dordelio.eg.adapters.ShippingAdapter;
import com.dordelio.eg.database.DataBase;
import com.dordelio.eg.models.Product;
import com.dordelio.eg.models.Quote;
import com.dordelio.eg.models.Shipping;
import com.dordelio.eg.services.PostShipping;

import java.util.ArrayList;

/**
 * The shipping methods that the shop quotes for the cart; a tapped quote becomes the chosen one.
 */
public class QuoteFragment extends Fragment implements PostShipping.OnPostShipping {
    /**
     * Kept so that the asynchronous answer and selectQuote can find views after onCreateView has
     * returned.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_quote, container, false);
        ArrayList<String> ids = new ArrayList<>();
        for (Product product : new DataBase(getActivity()).getAllProducts()) {
            ids.add(product.getId());
        }
        // The ids are joined with commas, so cart ids 12 and 40 become "12,40"; an empty cart
        // posts an empty products field.
        new PostShipping(this, TextUtils.join(",", ids)).execute(getResources().getString(R.string.link) + "android/shipping/quote");
        return view;
    }

    @Override
    public void setOnPostShipping(int status, ArrayList<Shipping> shippings) {
        // The answer may arrive after the fragment has left its activity; getActivity() is then
        // null and the result is dropped.
        if (getActivity() != null) {
            ((ExpandableListView) view.findViewById(R.id.shippings)).setAdapter(new ShippingAdapter(this, getActivity(), shippings));
        }
    }

    /**
     * Needs onCreateView to have run first, since view is only set there.
     */
    public void selectQuote(Quote quote, float total) {
        ((TextView) view.findViewById(R.id.selected_quote)).setText(getString(R.string.selected_quote, quote.getTitle(), quote.getCost()));
    }
}
