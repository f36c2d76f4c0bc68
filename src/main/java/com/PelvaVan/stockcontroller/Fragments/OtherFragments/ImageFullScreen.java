/*
 * Shows one product photo full screen with the product name. newInstance(photo, name) stores both
 * in the fragment arguments, and onActivityCreated reads them back. It then sets the name and
 * either loads a local copy of the photo from external storage or loads it by URL and asks
 * Utilities to download it. A missing or non-matching photo name shows the platform gallery icon
 * instead.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;

import java.io.File;

public class ImageFullScreen extends BaseFragment {

    private static final String TAG = ImageFullScreen.class.getSimpleName();

    @InjectView(R.id.detail_name_textview)
    TextView nameText;

    @InjectView(R.id.detail_photo_imageview)
    ImageView photoView;

    private String prodPhoto;
    private String prodName;

    public static ImageFullScreen newInstance() { return new ImageFullScreen(); }

    /**
     * The keys "productPhoto" and "productName" must match those read in onActivityCreated. The
     * no-argument newInstance leaves both unset.
     */
    public static ImageFullScreen newInstance(String photo, String name) {
        ImageFullScreen fullScreenImageFragment = new ImageFullScreen();
        Bundle extras = new Bundle();
        extras.putString("productPhoto", photo);
        extras.putString("productName", name);
        fullScreenImageFragment.setArguments(extras);

        return fullScreenImageFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setThings();

        Bundle extras = getArguments();
        // The name is applied only when the photo key is present. A fragment made without
        // arguments shows neither photo nor name.
        if (extras != null && extras.containsKey("productPhoto")) {
            prodPhoto = extras.getString("productPhoto");
            setProdImage(prodPhoto);

            prodName = extras.getString("productName");
            setProdName(prodName);
        }

        setHasOptionsMenu(true);
        if (hasCustomToolbar()) hideActionBar();
    }

    private void setProdName(String prodName) {
        nameText.setText(prodName);
    }

    private void setProdImage(String photoName) {
        // Only names containing "photo_stock_" are loaded. Null, empty or other names fall through
        // to the gallery placeholder.
        if (photoName != null && !photoName.isEmpty() && photoName.contains("photo_stock_")) {
            try {
                // Example: the name "photo_stock_7.jpg" resolves to that file inside a fixed
                // folder under the external storage root.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller/";

                File file = new File(path + photoName);
                // A local copy is preferred. Otherwise the image is fetched from
                // Utilities.imageUrl, and downloadPhoto is called for the same name.
                if (file.exists()) {
                    try {
                        Glide.with(getActivity())
                                .load(new File(path + photoName))
                                .placeholder(android.R.drawable.ic_menu_gallery)
                                .into(photoView);
                    } catch (Exception e) {
                        // Load failures are only logged, so the view keeps whatever the
                        // placeholder or an earlier load left in it.
                        Logger.e(e, "message");
                    }
                } else {
                    try {
                        Glide.with(getActivity())
                                .load(Utilities.imageUrl(photoName))
                                .placeholder(android.R.drawable.ic_menu_gallery)
                                .into(photoView);

                        Utilities.downloadPhoto(getActivity(), photoName);
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                }
            } catch (Exception e) {
                // The outer catch covers failures while building the path or checking the file,
                // which the inner catches around the image loads do not reach.
                e.printStackTrace();
            }
        } else {
            photoView.setImageResource(android.R.drawable.ic_menu_gallery);
        }
    }

    private void setThings() { }

    @Override
    protected int getLayout() {
        return R.layout.fragment_full_screen_image;
    }

    @Override
    protected int getTitle() {
        return R.string.product_photo;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }
}
