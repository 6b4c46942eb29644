/*
 * Shows a product grid whose source is picked from the fragment arguments: a ready product list, a
 * search query, a category id or a slider page. onCreateView sets up the grid and a spinning
 * loader, then starts the first request. PostSearch, PostCategory and GetSlider report back
 * through the matching set… callbacks, which fill or extend the adapter, or show the no-result or
 * no-connection panel. Search and category paging share static fields on SearchResultsActivity and
 * CategoryActivity. loadingState lets only one next page load at a time and is set back to true in
 * each of those two callbacks, while limit, sort and order shape those requests. Tapping a product
 * opens ProductActivity.
 */
package com.dordelio.eg.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordelio.eg.R;
import com.dordelio.eg.adapters.SingleSliderAdapter;
import com.dordelio.eg.database.DataBase;
import com.dordelio.eg.models.Product;
import com.dordelio.eg.services.GetSlider;
import com.dordelio.eg.services.PostCategory;
import com.dordelio.eg.services.PostSearch;
import com.dordelio.eg.settings.Settings;
import com.dordelio.eg.views.CategoryActivity;
import com.dordelio.eg.views.ProductActivity;
import com.dordelio.eg.views.SearchResultsActivity;

import java.util.ArrayList;

public class HomeSlideFragment extends Fragment implements SingleSliderAdapter.OnItemClick, PostSearch.OnPostSearch, PostCategory.OnPostCategory, GetSlider.OnGetSlider {
    /**
     * Argument key for a parcelable product list that is shown as it is, with no network request
     * and no paging.
     */
    public static final String PRODUCTS = "products";

    private RecyclerView listView;
    private ImageView loading;
    private ImageView loadingSmall;
    private LinearLayout loadingLin;
    /**
     * Backs the adapter: replaced by a first page, appended to by later pages, and its size is the
     * start offset of the next search or category page.
     */
    private ArrayList<Product> products;
    private GridLayoutManager mLayoutManager;
    private View view;
    /**
     * Kept from the QUERY argument for next-page searches and the no-result message.
     */
    private String query;
    private SingleSliderAdapter singleSliderAdapter;

    /**
     * Grid metrics rewritten on every scroll event and used only there to detect the last row.
     */
    int pastVisibleItems, visibleItemCount, totalItemCount;

    /**
     * Argument key for a search term; when present, search results fill the grid.
     */
    public static final String QUERY = "query";
    /**
     * Argument key for a category id; when present, category products fill the grid.
     */
    public static final String CATEGORY = "category";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated root is kept in a field because the callbacks look up the no_result and
        // no_internet_connection panels through it later.
        view = inflater.inflate(R.layout.fragment_grid, container, false);
        loading = view.findViewById(R.id.loading);
        loadingSmall = view.findViewById(R.id.loading_small);
        loadingLin = view.findViewById(R.id.loadingLin);

        // Spins the loader once around its own centre every 1000 ms and repeats until
        // clearAnimation is called in a callback.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loading.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        loading.setAnimation(rotate);
        loading.setVisibility(View.VISIBLE);

        listView = view.findViewById(R.id.product_list);
        listView.setHasFixedSize(true);
        // The column count comes from a resource integer, so it can differ by screen
        // configuration.
        mLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_view_numbers));
        listView.setLayoutManager(mLayoutManager);
        // The grid stays hidden until a first page arrives. Only the PRODUCTS branch makes it
        // visible right away.
        listView.setVisibility(View.INVISIBLE);


        // Arguments must be set before the view is created. PRODUCTS wins over QUERY, which wins
        // over CATEGORY, which wins over a slider "page".
        if (getArguments().getParcelableArrayList(PRODUCTS) != null) {
            // A ready list needs no request, so the loader is stopped at once.
            loading.clearAnimation();
            loading.setVisibility(View.INVISIBLE);
            products = getArguments().getParcelableArrayList(PRODUCTS);
            singleSliderAdapter = new SingleSliderAdapter(getActivity(), this, R.layout.adapter_list_product, products, 0);
            listView.setAdapter(singleSliderAdapter);
            view.findViewById(R.id.no_result).setVisibility(View.GONE);
            view.findViewById(R.id.no_internet_connection).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else if (getArguments().getString(QUERY) != null) {
            query = getArguments().getString(QUERY);
            // First search page: start "0", with the URL built from the link string resource plus
            // the search path.
            new PostSearch(null, this, getArguments().getString(QUERY), SearchResultsActivity.limit, "0", SearchResultsActivity.sort, SearchResultsActivity.order).execute(getResources().getString(R.string.link) + "android/search/get");
            view.findViewById(R.id.no_result).setVisibility(View.GONE);
            view.findViewById(R.id.no_internet_connection).setVisibility(View.GONE);
        } else if (getArguments().getString(CATEGORY) != null) {
            // First category page, using CategoryActivity's shared limit, sort and order.
            new PostCategory(this, getArguments().getString(CATEGORY), CategoryActivity.limit, "0", CategoryActivity.sort, CategoryActivity.order).execute(getResources().getString(R.string.link) + "android/product/category");
            view.findViewById(R.id.no_result).setVisibility(View.GONE);
            view.findViewById(R.id.no_internet_connection).setVisibility(View.GONE);
        } else if (getArguments().getString("page") != null) {
            // Slider pages load once. The scroll listener below never asks for more of them.
            new GetSlider(this, getArguments().getString("page")).execute(getResources().getString(R.string.link) + "android/home/slider");
        }

        // When the last row comes into view, a search or category grid asks for the page that
        // follows the products shown, unless a page is already loading.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: 4 children on screen, first visible position 16, 20 items in total. 4 +
                // 16 is not below 20, so a downward scroll goes on to request the next page.
                visibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                // Upward scrolls and zero movement (dy <= 0) never trigger paging.
                if (dy <= 0 || visibleItemCount + pastVisibleItems < totalItemCount) {
                    return;
                }
                // loadingState is cleared before the request, so further scroll events at the
                // bottom start no second page until the callback sets it back to true.
                if (getArguments().getString(QUERY) != null && SearchResultsActivity.loadingState) {
                    SearchResultsActivity.loadingState = false;
                    loadingLin.setVisibility(View.VISIBLE);
                    // The start offset is the count already held. For example, 20 products send
                    // start "20".
                    new PostSearch(null, HomeSlideFragment.this, query, SearchResultsActivity.limit, String.valueOf(products.size()), SearchResultsActivity.sort, SearchResultsActivity.order).execute(getResources().getString(R.string.link) + "android/search/get");
                } else if (getArguments().getString(CATEGORY) != null && CategoryActivity.loadingState) {
                    CategoryActivity.loadingState = false;
                    loadingLin.setVisibility(View.VISIBLE);
                    new PostCategory(HomeSlideFragment.this, getArguments().getString(CATEGORY), CategoryActivity.limit, String.valueOf(products.size()), CategoryActivity.sort, CategoryActivity.order).execute(getResources().getString(R.string.link) + "android/product/category");
                }
            }
        });

        // The footer loader stays hidden until a next page is requested.
        loadingLin.setVisibility(View.GONE);

        return view;
    }

    /**
     * When focus is true, the grid's parent views are asked not to intercept its touch events.
     * When false, they may again.
     */
    public void setFocus(boolean focus) {
        listView.requestDisallowInterceptTouchEvent(focus);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    //---------------------------------------------------
    // Callbacks
    //---------------------------------------------------

    //  post search callback
    @Override
    public void setOnPostSearch(int status, final ArrayList<Product> responseProductsArray, final String start, final String search_url) {
        // A result that comes back after the fragment has left its activity is dropped, and the
        // shared limit is not updated.
        if (getActivity() != null) {
            // Host classes are compared by name, so only the current host's loadingState is reset,
            // which lets scrolling request pages again.
            if (getActivity().getClass().getName().equals(CategoryActivity.class.getName())) {
                CategoryActivity.loadingState = true;
            }
            if (getActivity().getClass().getName().equals(SearchResultsActivity.class.getName())) {
                SearchResultsActivity.loadingState = true;
            }
            if (getActivity() != null) {
                ((SearchResultsActivity) getActivity()).setControl(true);
                // The loader is stopped whatever the status turns out to be.
                loading.clearAnimation();
                loading.setVisibility(View.INVISIBLE);
                // When the fragment is not visible, the else branch below shows the no-connection
                // panel with a retry, even after a successful status.
                if (isVisible()) {
                    // Only statuses 1 and 2 count as success. Any other status shows the
                    // no-internet panel with a retry armed.
                    if (status == 1 || status == 2) {
                        ((SearchResultsActivity) getActivity()).setShare(search_url);
                        if (responseProductsArray.size() != 0) {
                            // Start null or 0 means a first page: the list is replaced and a new
                            // adapter is set. Any other start, for example "20", appends to the
                            // list and refreshes the existing adapter.
                            if (start == null || Integer.valueOf(start) == 0) {
                                products = responseProductsArray;
                                listView.setVisibility(View.VISIBLE);
                                singleSliderAdapter = new SingleSliderAdapter(getActivity(), this, R.layout.adapter_list_product, products, 0);
                                listView.setAdapter(singleSliderAdapter);
                            } else {
                                loadingLin.setVisibility(View.GONE);
                                products.addAll(responseProductsArray);
                                singleSliderAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page shows the no-result panel. An empty later page
                            // only hides the footer loader and leaves the list as it was.
                            if (start == null || Integer.valueOf(start) == 0) {
                                view.findViewById(R.id.no_internet_connection).setVisibility(View.GONE);
                                view.findViewById(R.id.no_result).setVisibility(View.VISIBLE);
                                // Touching the no-result panel only hides the no-connection panel.
                                // It returns false, so the touch is not consumed.
                                view.findViewById(R.id.no_result).setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        view.findViewById(R.id.no_internet_connection).setVisibility(View.GONE);
                                        return false;
                                    }
                                });
                                view.findViewById(R.id.no_result).setVisibility(View.VISIBLE);
                                TextView tv = view.findViewById(R.id.no_result).findViewById(R.id.no_result_tv);
                                // The message is the no-result string, two spaces, then the query
                                // in single quotes.
                                tv.setText(getResources().getString(R.string.error_no_result) + "  '" + query + "'");
                            } else {
                                loadingLin.setVisibility(View.GONE);
                                singleSliderAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        view.findViewById(R.id.no_internet_connection).setVisibility(View.VISIBLE);
                        // The retry restarts the first page with the QUERY argument, spins the
                        // loader again and hides both panels. It returns false, so the touch is
                        // not consumed.
                        view.findViewById(R.id.no_internet_connection).setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                new PostSearch(null, HomeSlideFragment.this, getArguments().getString(QUERY), SearchResultsActivity.limit, "0", SearchResultsActivity.sort, SearchResultsActivity.order).execute(getResources().getString(R.string.link) + "android/search/get");
                                loading.setVisibility(View.VISIBLE);
                                final RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                loading.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                rotate.setDuration(1000);
                                rotate.setRepeatCount(Animation.INFINITE);
                                loading.setAnimation(rotate);
                                view.findViewById(R.id.no_internet_connection).setVisibility(View.GONE);
                                view.findViewById(R.id.no_result).setVisibility(View.GONE);
                                return false;
                            }
                        });
                    }

                } else {
                    // Same retry as for a failed status, armed here because the fragment was not
                    // visible.
                    view.findViewById(R.id.no_internet_connection).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.no_internet_connection).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            new PostSearch(null, HomeSlideFragment.this, getArguments().getString(QUERY), SearchResultsActivity.limit, "0", SearchResultsActivity.sort, SearchResultsActivity.order).execute(getResources().getString(R.string.link) + "android/search/get");
                            loading.setVisibility(View.VISIBLE);
                            final RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            loading.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            rotate.setDuration(1000);
                            rotate.setRepeatCount(Animation.INFINITE);
                            loading.setAnimation(rotate);
                            view.findViewById(R.id.no_internet_connection).setVisibility(View.GONE);
                            view.findViewById(R.id.no_result).setVisibility(View.GONE);
                            return false;
                        }
                    });
                }
            }
            // After each callback, the shared limit becomes the number of products now held. For
            // example, two pages of 20 set it to "40", which sizes the next request.
            if(products != null)
                SearchResultsActivity.limit = String.valueOf(products.size());
        }
    }

    //  post category callback
    @Override
    public void setOnPostCategory(int status, final ArrayList<Product> responseCatArray, final String startNum) {
        // Follows the same gating, loader and first-page or append rules as setOnPostSearch, but
        // for category results.
        if (getActivity() != null) {
            if (getActivity().getClass().getName().equals(CategoryActivity.class.getName())) {
                CategoryActivity.loadingState = true;
            }
            if (getActivity().getClass().getName().equals(SearchResultsActivity.class.getName())) {
                SearchResultsActivity.loadingState = true;
            }

            if (getActivity() != null) {
                ((CategoryActivity) getActivity()).setControl(true);
                loading.clearAnimation();
                loading.setVisibility(View.INVISIBLE);
                if (isVisible()) {
                    // Only statuses 1 and 2 count as success. Any other status shows the
                    // no-connection panel with a retry armed.
                    if (status == 1 || status == 2) {
                        if (responseCatArray.size() != 0) {
                            // Start null or 0 replaces the list with a new adapter. A later offset
                            // appends to the list and refreshes the adapter.
                            if (startNum == null || Integer.valueOf(startNum) == 0) {
                                products = responseCatArray;
                                listView.setVisibility(View.VISIBLE);
                                singleSliderAdapter = new SingleSliderAdapter(getActivity(), this, R.layout.adapter_list_product, products, 0);
                                listView.setAdapter(singleSliderAdapter);
                            } else {
                                loadingLin.setVisibility(View.GONE);
                                products.addAll(responseCatArray);
                                singleSliderAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // An empty first page quotes the category_name argument, not the
                            // category id, in the no-result message.
                            if (startNum == null || Integer.valueOf(startNum) == 0) {
                                view.findViewById(R.id.no_internet_connection).setVisibility(View.GONE);
                                view.findViewById(R.id.no_result).setVisibility(View.VISIBLE);
                                TextView tv = view.findViewById(R.id.no_result).findViewById(R.id.no_result_tv);
                                tv.setText(getResources().getString(R.string.error_no_result) + "  '" + getArguments().getString("category_name") + "'");
                            } else {
                                loadingLin.setVisibility(View.GONE);
                                singleSliderAdapter.notifyDataSetChanged();
                            }
                        }
                        // After any success, touching the no-result panel re-enables nothing on
                        // the host (setControl(false)), spins the loader and refetches the first
                        // category page from start "0".
                        view.findViewById(R.id.no_result).setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                ((CategoryActivity) getActivity()).setControl(false);
                                loading.setVisibility(View.VISIBLE);
                                final RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                loading.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                rotate.setDuration(1000);
                                rotate.setRepeatCount(Animation.INFINITE);
                                loading.setAnimation(rotate);
                                new PostCategory(HomeSlideFragment.this, getArguments().getString(CATEGORY), CategoryActivity.limit, "0", CategoryActivity.sort, CategoryActivity.order).execute(getResources().getString(R.string.link) + "android/product/category");
                                view.findViewById(R.id.no_result).setVisibility(View.GONE);
                                view.findViewById(R.id.no_internet_connection).setVisibility(View.GONE);
                                return false;
                            }
                        });
                    } else {
                        // On failure, the no-result panel is hidden and the no-connection panel
                        // arms the same first-page category retry.
                        view.findViewById(R.id.no_result).setVisibility(View.GONE);
                        view.findViewById(R.id.no_internet_connection).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.no_internet_connection).setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                ((CategoryActivity) getActivity()).setControl(false);
                                loading.setVisibility(View.VISIBLE);
                                final RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                loading.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                rotate.setDuration(1000);
                                rotate.setRepeatCount(Animation.INFINITE);
                                loading.setAnimation(rotate);
                                new PostCategory(HomeSlideFragment.this, getArguments().getString(CATEGORY), CategoryActivity.limit, "0", CategoryActivity.sort, CategoryActivity.order).execute(getResources().getString(R.string.link) + "android/product/category");
                                view.findViewById(R.id.no_result).setVisibility(View.GONE);
                                view.findViewById(R.id.no_internet_connection).setVisibility(View.GONE);
                                return false;
                            }
                        });
                    }
                } else {
                    // When the fragment is not visible, the no-connection panel and its retry are
                    // shown whatever the status.
                    view.findViewById(R.id.no_result).setVisibility(View.GONE);
                    view.findViewById(R.id.no_internet_connection).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.no_internet_connection).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            ((CategoryActivity) getActivity()).setControl(false);
                            loading.setVisibility(View.VISIBLE);
                            final RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            loading.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            rotate.setDuration(1000);
                            rotate.setRepeatCount(Animation.INFINITE);
                            loading.setAnimation(rotate);
                            new PostCategory(HomeSlideFragment.this, getArguments().getString(CATEGORY), CategoryActivity.limit, "0", CategoryActivity.sort, CategoryActivity.order).execute(getResources().getString(R.string.link) + "android/product/category");
                            view.findViewById(R.id.no_result).setVisibility(View.GONE);
                            view.findViewById(R.id.no_internet_connection).setVisibility(View.GONE);
                            return false;
                        }
                    });
                }
            }
            // The shared category limit becomes the current product count, as in the search
            // callback.
            if(products != null)
                CategoryActivity.limit = String.valueOf(products.size());
        }
    }

    /**
     * Opens ProductActivity with the same productid, producttitle and productlink extra keys that
     * ImageFragment uses.
     */
    @Override
    public void setOnItemClick(int productID, String productTitle, String productLink) {
        Intent intent = new Intent(getActivity(), ProductActivity.class);
        intent.putExtra("productid", productID);
        intent.putExtra("producttitle", productTitle);
        intent.putExtra("productlink", productLink);
        getActivity().startActivity(intent);
    }

    @Override
    public void setOnRemoveClick(int productID) {
        // Removal runs only when the first user-info entry is an empty string. Otherwise the tap
        // does nothing.
        String loginCheck = (String) new Settings(getActivity()).getUserInfo().get(0);
        if (loginCheck.equals("")) {
            DataBase dataBase = new DataBase(getActivity());
            dataBase.deleteProduct(productID);
            // After the delete, the whole grid is rebuilt from every product in the local
            // database, replacing whatever list was shown.
            products = new DataBase(getActivity()).getAllProducts();
            singleSliderAdapter = new SingleSliderAdapter(getActivity(), this, R.layout.adapter_list_product, products, 0);
            listView.setAdapter(singleSliderAdapter);
        }
    }

    @Override
    public void setOnRemoveWishList() {

    }

    /**
     * Runs only while the fragment is visible. A status other than 1 or 2 leaves the view
     * unchanged, and the loader keeps spinning.
     */
    @Override
    public void setOnGetSlider(int status, final ArrayList<Product> responseProductsArray) {
        if (isVisible()) {
            if (status == 1 || status == 2) {
                if (responseProductsArray.size() != 0) {
                    products = responseProductsArray;
                    listView.setVisibility(View.VISIBLE);
                    singleSliderAdapter = new SingleSliderAdapter(getActivity(), this, R.layout.adapter_list_product, products, 0);
                    listView.setAdapter(singleSliderAdapter);
                    view.findViewById(R.id.no_result).setVisibility(View.GONE);
                    view.findViewById(R.id.no_internet_connection).setVisibility(View.GONE);
                    // The loader is stopped only when slider products arrive. An empty result
                    // leaves it spinning behind the no-result panel.
                    loading.clearAnimation();
                    loading.setVisibility(View.INVISIBLE);
                } else {
                    view.findViewById(R.id.no_internet_connection).setVisibility(View.GONE);
                    view.findViewById(R.id.no_result).setVisibility(View.VISIBLE);
                    TextView tv = view.findViewById(R.id.no_result).findViewById(R.id.no_result_tv);
                    // The no-result message quotes the category_name argument, even for slider
                    // pages.
                    tv.setText(getResources().getString(R.string.error_no_result) + "  '" + getArguments().getString("category_name") + "'");
                }

                // Touching the no-result panel refetches the same slider page and spins the loader
                // again.
                view.findViewById(R.id.no_result).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        loading.setVisibility(View.VISIBLE);
                        final RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        loading.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        rotate.setDuration(1000);
                        rotate.setRepeatCount(Animation.INFINITE);
                        loading.setAnimation(rotate);
                        new GetSlider(HomeSlideFragment.this, getArguments().getString("page")).execute(getResources().getString(R.string.link) + "android/home/slider");
                        view.findViewById(R.id.no_result).setVisibility(View.GONE);
                        view.findViewById(R.id.no_internet_connection).setVisibility(View.GONE);
                        return false;
                    }
                });
            }

        }
    }
}
