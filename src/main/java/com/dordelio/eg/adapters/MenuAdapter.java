/*
 * Builds a two-level category menu in which each top-level category row expands to exactly one
 * child: a nested ExpandableListView whose groups are that category's subcategories and whose
 * children are their own subcategories. Subcategories that have children are expanded when the
 * nested list is built. Expanding a subcategory with no children, or tapping a child's name,
 * starts CategoryActivity with the "category", "category_name" and "category_url" extras. Heights
 * are set by hand from item counts multiplied by the m40 and m50 dimensions, and the inner adapter
 * recomputes the row height on each expand and collapse.
 */
package com.dordelio.eg.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dordelio.eg.R;
import com.dordelio.eg.imageloading.WebCachedImageView;
import com.dordelio.eg.models.Category;
import com.dordelio.eg.models.SubCategory;
import com.dordelio.eg.views.CategoryActivity;

import java.util.ArrayList;

public class MenuAdapter extends BaseExpandableListAdapter {
    private ArrayList<Category> categories;
    private Context context;
    private final Activity activity;

    public MenuAdapter(Activity activity, Context context, ArrayList<Category> categories) {
        this.categories = categories;
        this.context = context;
        this.activity = activity;
    }

    /**
     * Returns the whole Category for the group and ignores childPosition, matching the single
     * nested-list child each group has.
     */
    @Override
    public Category getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new child view and a new inner adapter are built on every call; convertView is not
        // reused.
        final View view = inflater.inflate(R.layout.category_group_listview, parent, false);
        final ExpandableListView listView = view.findViewById(R.id.categories);
        // Initial height is one m40 slot per subcategory; for example 3 subcategories at 40px each
        // give 120px, before any sub-group is expanded.
        int theSizeIWant =categories.get(groupPosition).getSubCategories().size()
                * context.getResources().getDimensionPixelSize(R.dimen.m40);
        listView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, theSizeIWant));
        // The inner adapter receives the inflated row and the nested list so its expand and
        // collapse hooks can check the list and resize that row.
        MenuLevelThreeAdapter arrayAdapter = new MenuLevelThreeAdapter(activity, context, categories.get(groupPosition).getSubCategories(), view,
                categories.get(groupPosition).getSubCategories().size(), listView);
        listView.setAdapter(arrayAdapter);
        // Only subcategories that have children are expanded, so the inner adapter's expand hook
        // resizes the row here instead of starting CategoryActivity.
        for (int i = 0; i<categories.get(groupPosition).getSubCategories().size(); i++){
            if (categories.get(groupPosition).getSubCategories().get(i).getSubCategories().size()!=0){
                listView.expandGroup(i);
            }
        }
        // keep only one sub-group expanded at a time
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // -1 means no group has been expanded through this listener yet.
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    listView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per category: the nested list built in getChildView.
        return 1;
    }

    @Override
    public String getGroup(int groupPosition) {
        return categories.get(groupPosition).getName();
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout's root layout attributes are not applied to
        // the header row.
        convertView = inflater.inflate(R.layout.category_group_details, null);
        TextView name = convertView.findViewById(R.id.group_name);
        name.setText(Html.fromHtml(categories.get(groupPosition).getName()));
        return convertView;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; taps inside the nested list are handled by its own
        // listeners.
        return false;
    }


    /**
     * Adapter for the nested list: its groups are one category's subcategories and its children
     * are their subcategories. It holds the row view containing the nested list and resizes that
     * row as groups open and close.
     */
    public class MenuLevelThreeAdapter extends BaseExpandableListAdapter {
        private ArrayList<SubCategory> categoriesSub;
        private Context context;
        private final Activity activity;
        /**
         * The outer row inflated in MenuAdapter.getChildView, distinct from the convertView
         * parameter of this class's own view methods.
         */
        private final View convertView;
        private final int sizeParent;
        /**
         * The nested list this adapter feeds, queried for which groups are currently expanded.
         */
        private final ExpandableListView listView;

        public MenuLevelThreeAdapter(Activity activity, Context context, ArrayList<SubCategory> categoriesSub, View convertView, int sizeParent, ExpandableListView listView) {
            this.categoriesSub = categoriesSub;
            this.context = context;
            this.activity = activity;
            this.convertView = convertView;
            this.sizeParent = sizeParent;
            this.listView = listView;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
            // A subcategory with no children acts as a link: expanding it opens CategoryActivity
            // for that subcategory instead of revealing rows.
            if (categoriesSub.get(groupPosition).getSubCategories().size() == 0) {
                Intent intent = new Intent(activity, CategoryActivity.class);
                intent.putExtra("category", categoriesSub.get(groupPosition).getCategory_id());
                intent.putExtra("category_name", categoriesSub.get(groupPosition).getName());
                intent.putExtra("category_url", categoriesSub.get(groupPosition).getUrl());
                context.startActivity(intent);
            } else {
                // resize the parent row to fit all group headers plus the children of expanded groups
                int theSizeIWant = 0;
                for (int i =0; i<categoriesSub.size(); i++){
                    if ( listView.isGroupExpanded(i)){
                        theSizeIWant+=(categoriesSub.get(i).getSubCategories().size() * context.getResources().getDimensionPixelSize(R.dimen.m40));
                    }
                }
                theSizeIWant += categoriesSub.size() * context.getResources().getDimensionPixelSize(R.dimen.m50);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, theSizeIWant));
            }
        }

        @Override
        public SubCategory getChild(int groupPosition, int childPosition) {
            // Child lookup is two levels deep: the subcategory at groupPosition, then its own
            // subcategory at childPosition.
            return categoriesSub.get(groupPosition).getSubCategories().get(childPosition);
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            // Same sizing as onGroupExpanded, counting whichever groups the list reports expanded
            // when this hook runs; keep both formulas in step.
            super.onGroupCollapsed(groupPosition);
            int theSizeIWant = 0;
            for (int i =0; i<categoriesSub.size(); i++){
                if ( listView.isGroupExpanded(i)){
                    theSizeIWant+=(categoriesSub.get(i).getSubCategories().size() * context.getResources().getDimensionPixelSize(R.dimen.m40));
                }
            }
            theSizeIWant += categoriesSub.size() * context.getResources().getDimensionPixelSize(R.dimen.m50);
          convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, theSizeIWant));
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.category_list_details, parent, false);
            TextView name = convertView.findViewById(R.id.name);
            WebCachedImageView image = convertView.findViewById(R.id.image);
            image.setImageUrl(categoriesSub.get(groupPosition).getSubCategories().get(childPosition).getImage());
            // SRC_ATOP paints the bar_theme_2 color over the image's visible pixels, tinting every
            // child icon with that color.
            image.setColorFilter(context.getResources().getColor(R.color.bar_theme_2), PorterDuff.Mode.SRC_ATOP);
            name.setText(Html.fromHtml(categoriesSub.get(groupPosition).getSubCategories().get(childPosition).getName()));
            // Only the name text starts CategoryActivity; taps elsewhere on the row do nothing
            // here since children are not selectable.
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same three extras as the childless-subcategory case in onGroupExpanded, here
                    // taken from the tapped child.
                    Intent intent = new Intent(activity, CategoryActivity.class);
                    intent.putExtra("category", categoriesSub.get(groupPosition).getSubCategories().get(childPosition).getCategory_id());
                    intent.putExtra("category_name", categoriesSub.get(groupPosition).getSubCategories().get(childPosition).getName());
                    intent.putExtra("category_url", categoriesSub.get(groupPosition).getSubCategories().get(childPosition).getUrl());
                    context.startActivity(intent);
                }
            });
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Counts the children of the subcategory at that position, the same list getChild
            // indexes into.
            return this.categoriesSub.get(groupPosition).getSubCategories().size();
        }

        @Override
        public String getGroup(int groupPosition) {
            return this.categoriesSub.get(groupPosition).getName();
        }

        @Override
        public int getGroupCount() {
            return this.categoriesSub.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Nested group headers use category_group_details_2, a different layout from the
            // top-level headers.
            convertView = inflater.inflate(R.layout.category_group_details_2, null);
            TextView name = convertView.findViewById(R.id.group_name);
            name.setText(Html.fromHtml(categoriesSub.get(groupPosition).getName()));
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }


    }
}
