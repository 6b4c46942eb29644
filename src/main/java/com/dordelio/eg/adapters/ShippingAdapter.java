/*
 * Shows shipping methods as expandable groups whose children are their quotes, each child line
 * joining a quote's title, cost and text as HTML. Tapping a quote row passes that Quote to the
 * owning fragment's selectQuote with 0.0f as the second argument, so the fragment must be a
 * QuoteFragment.
 */
package com.dordelio.eg.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dordelio.eg.R;
import com.dordelio.eg.fragments.QuoteFragment;
import com.dordelio.eg.models.Quote;
import com.dordelio.eg.models.Shipping;

import java.util.ArrayList;

public class ShippingAdapter extends BaseExpandableListAdapter {
    private ArrayList<Shipping> shippings;
    private Context context;
    private final Fragment fragment;

    public ShippingAdapter(Fragment fragment,Context context, ArrayList<Shipping> shippings) {
        this.shippings = shippings;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public Quote getChild(int groupPosition, int childPosition) {
        // Indexes the group's quote list directly; valid positions come from getChildrenCount.
        return shippings.get(groupPosition).getQuotes().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Declared final so the click listener below captures this exact quote.
        final Quote quote=shippings.get(groupPosition).getQuotes().get(childPosition);

        convertView = inflater.inflate(R.layout.quote_list_details, parent, false);

        TextView name = convertView.findViewById(R.id.name);
        // Title, cost and text are joined with " &nbsp " separators and parsed as HTML, so markup
        // in any of the three fields is rendered.
        name.setText(Html.fromHtml(shippings.get(groupPosition).getQuotes().get(childPosition).getTitle()+" &nbsp "+
                shippings.get(groupPosition).getQuotes().get(childPosition).getCost()+" &nbsp "+
                shippings.get(groupPosition).getQuotes().get(childPosition).getText()));
        // The cast to QuoteFragment runs on each tap, so a fragment of another type fails with
        // ClassCastException only when a quote is tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((QuoteFragment)fragment).selectQuote(quote,0.0f);
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return shippings.get(groupPosition).getQuotes().size();
    }

    @Override
    public String getGroup(int groupPosition) {
        // The group title is the shipping method's title, also parsed as HTML in getGroupView.
        return shippings.get(groupPosition).getTitle();
    }

    @Override
    public int getGroupCount() {
        return shippings.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reuses the category_group_details header layout, inflated with no parent like the menu's
        // headers.
        convertView = inflater.inflate(R.layout.category_group_details, null);
        TextView name = convertView.findViewById(R.id.group_name);
        name.setText(Html.fromHtml(shippings.get(groupPosition).getTitle()));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable; quote selection goes through the row click listener
        // set in getChildView.
        return false;
    }
}
