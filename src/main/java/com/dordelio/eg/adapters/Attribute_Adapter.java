/*
 * Lists attribute name and text pairs, filling a freshly inflated product detail row for each
 * position with that entry's name and text.
 */
package com.dordelio.eg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dordelio.eg.R;
import com.dordelio.eg.models.AttributeInfo;

import java.util.List;

public class Attribute_Adapter extends ArrayAdapter<AttributeInfo> {
    private Context context;
    private List<AttributeInfo> attributeInfos;

    /**
     * Instantiates a new Attribute adapter.
     *
     * @param context            the context
     * @param textViewResourceId the text view resource id
     * @param attributeInfos     the attribute infos
     */
    public Attribute_Adapter(Context context, int textViewResourceId, List<AttributeInfo> attributeInfos) {
        // textViewResourceId only reaches the superclass; getView always inflates
        // product_item_details, which must contain the name and text ids.
        super(context, textViewResourceId, attributeInfos);
        // Kept to read entries by position in getView; it is the same list reference handed to the
        // superclass.
        this.attributeInfos = attributeInfos;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so each row shows the
        // list's current entry at that position.
        View row = vi.inflate(R.layout.product_item_details, parent, false);
        TextView name = row.findViewById(R.id.name);
        TextView text = row.findViewById(R.id.text);
        name.setText(attributeInfos.get(position).getName());
        text.setText(attributeInfos.get(position).getText());
        return row;
    }
}
