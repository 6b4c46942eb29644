/*
 * Shows one gallery image, taken either from a plain image URL or from a Banner parcelable, and
 * turns a tap on it into navigation. For a banner, the target is the first non-empty field in the
 * order category id, product id, URL, with SKUScannerActivity as the fallback. For a plain image,
 * a tap reopens ProductActivity only when a product name was passed. The activity captured in
 * onAttach starts the banner targets.
 */
package com.dordelio.eg.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dordelio.eg.R;
import com.dordelio.eg.imageloading.WebCachedImageView;
import com.dordelio.eg.models.Banner;
import com.dordelio.eg.views.CategoryActivity;
import com.dordelio.eg.views.DescribtionActivity;
import com.dordelio.eg.views.ProductActivity;
import com.dordelio.eg.views.SKUScannerActivity;

public class ImageFragment extends Fragment {
    public static final String IMAGE = "image";

    /**
     * Boolean argument key. A missing value reads as false, which selects the plain-image path.
     */
    public static final String IS_BANNER = "isBannerKey";
    /**
     * Argument key for the Banner parcelable. It is read only when IS_BANNER is true.
     */
    public static final String BANNER = "banner.key@mail.example";

    /**
     * Optional product arguments for the plain-image tap. PRODUCT_ID holds the id as a string and
     * is parsed to an int.
     */
    public static final String PRODUCT_NAME = "PRODUCT_NAME";
    public static final String PRODUCT_ID = "PRODUCT_id";
    public static final String PRODUCT_LINK = "PRODUCT_link";

    private WebCachedImageView image;
    private Activity activity;
    private Banner banner;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_gallery, container, false);

        image = view.findViewById(R.id.product_image);

        if (getArguments().getBoolean(IS_BANNER)) {
            banner = getArguments().getParcelable(BANNER);
            // Banner images are stretched to fill the view, and the root background is made
            // transparent.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageUrl(banner.getImage());
            image.getRootView().setBackgroundResource(android.R.color.transparent);

        } else {
            image.setImageUrl(getArguments().getString(IMAGE));
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getArguments().getBoolean(IS_BANNER)) {
                    // A non-empty category id wins over the product id and URL, even if those are
                    // also set.
                    if (!banner.getCategory_id().equals("")) {
                        Intent intent = new Intent(activity, CategoryActivity.class);
                        intent.putExtra("category", banner.getCategory_id());
                        intent.putExtra("category_name", banner.getName());
                        activity.startActivity(intent);
                    } else if (!banner.getProduct_id().equals("")) {
                        Intent intent = new Intent(activity, ProductActivity.class);
                        // The product id is stored as a string and must be numeric, or
                        // Integer.valueOf throws.
                        intent.putExtra("productid", Integer.valueOf(banner.getProduct_id()));
                        intent.putExtra("producttitle", banner.getName());
                        intent.putExtra("productlink", "");
                        activity.startActivity(intent);
                    } else if (!banner.getUrl().equals("")) {
                        // URLs containing this domain go to openFacebookUrl. Any other URL
                        // opens DescribtionActivity with the whole banner.
                        if (banner.getUrl().contains("facebook.com")) {
                            openFacebookUrl(activity.getApplicationContext(), banner.getUrl());
                        } else {
                            Intent intent = new Intent(activity, DescribtionActivity.class);
                            intent.putExtra("banner", banner);
                            activity.startActivity(intent);
                        }
                    } else {
                        // With no category, product or URL, the banner opens SKUScannerActivity.
                        Intent intent = new Intent(activity, SKUScannerActivity.class);
                        activity.startActivity(intent);
                    }

                } else {
                    if (getArguments().getString(PRODUCT_NAME) != null) {
                        // The current activity is finished before ProductActivity starts, so the
                        // product screen is not stacked on top of it.
                        getActivity().finish();
                        String name = getArguments().getString(PRODUCT_NAME), id = getArguments().getString(PRODUCT_ID), link = getArguments().getString(PRODUCT_LINK);
                        Intent intent = new Intent(getActivity(), ProductActivity.class);
                        intent.putExtra("productid", Integer.parseInt(id));
                        intent.putExtra("producttitle", name);
                        intent.putExtra("productlink", link);
                        startActivity(intent);
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so the banner click handler can start activities from the host.
        this.activity = activity;
    }

    /**
     * Looks up the app package named on the next line. If it is installed at or above the version
     * threshold, the URL is wrapped in its facewebmodal deep link. A lower version opens a fixed
     * page deep link instead. If the package is missing, NameNotFoundException leads to opening
     * the plain URL with ACTION_VIEW.
     */
    public void openFacebookUrl(Context context, String url) {
        try {
            int versionCode = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                Uri uri = Uri.parse("fb://facewebmodal/f?href=" + url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else { //older versions of fb app
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/123456789012345")));
            }
        } catch (PackageManager.NameNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))); //normal web url
        }
    }
}
