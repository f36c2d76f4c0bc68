/*
 * Presents two tool cards in a swipeable pager. The first card opens the automatic-exports screen;
 * the second turns the app PIN lock on or off. CardPagerAdapter fills the shared toolList and
 * inflates one card per entry, and ShadowTransformer receives both the pager and the adapter.
 * Enabling the PIN starts CustomPinActivity for a result, and onActivityResult records the lock
 * preference when that activity succeeds.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.CustomPinActivity;
import com.PelvaVan.stockcontroller.Utils.IAB.CardAdapter;
import com.PelvaVan.stockcontroller.Utils.IAB.ShadowTransformer;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Models.ToolsLinks;

import java.util.ArrayList;
import java.util.List;

public class Experimental extends BaseFragment {

    private static final String TAG = Experimental.class.getSimpleName();

    @InjectView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Shared between the fragment and its inner adapter. The adapter's constructor clears and
     * refills it, and getCount reads its size.
     */
    private List<ToolsLinks> toolList = new ArrayList<>();
    /**
     * Passed to startActivityForResult when enabling the PIN, and matched again in
     * onActivityResult to recognise that reply.
     */
    private static final int REQUEST_CODE_ENABLE = 11;

    public static Experimental newInstance() {
        return new Experimental();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setThings();
        if (hasCustomToolbar()) hideActionBar();
    }

    private void setThings() {
        // The adapter must be created before the transformer, because the transformer is
        // constructed with it.
        CardPagerAdapter mCardAdapter = new CardPagerAdapter();

        ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);

        mCardShadowTransformer.enableScaling(true);

        mViewPager.setAdapter(mCardAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // A limit of three pages on each side exceeds the two cards, so neither card view is
        // destroyed while swiping.
        mViewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The flag is stored only when the PIN activity reports success.
        switch (requestCode) {
            case REQUEST_CODE_ENABLE:
                if (resultCode != Activity.RESULT_OK) break;
                // Any other request code passes through the switch without effect.
                Toast.makeText(getActivity(), R.string.pin_code_enabled, Toast.LENGTH_LONG).show();
                prefs.edit().putBoolean("ShowPinLock", true).apply();
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_experimental;
    }

    @Override
    protected int getTitle() {
        return R.string.experimental;
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Inflates one card per toolList entry and tracks the live CardView at each position in
     * mViews. getCardViewAt returns null for a position that is not currently instantiated.
     */
    public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

        private List<CardView> mViews;
        /**
         * Zero until the first card is inflated; after that it holds that card's elevation.
         */
        private float mBaseElevation;

        public CardPagerAdapter() {
            mViews = new ArrayList<>();

            // Clearing first keeps the list at exactly two entries if a new adapter is built, for
            // example when setThings runs again.
            toolList.clear();
            ToolsLinks toolsLinks = new ToolsLinks(getResources().getString(R.string.automatic_exports), getResources().getString(R.string.automatic_exports_text));
            toolList.add(toolsLinks);
            ToolsLinks toolsLinks2 = new ToolsLinks(getResources().getString(R.string.app_pin), getResources().getString(R.string.app_pin_text));
            toolList.add(toolsLinks2);

            // Filling mViews with two nulls gives instantiateItem and destroyItem a slot for each
            // card. ArrayList.set throws on an index at or past the list's size.
            for (int i = 0; i < 2; i++) {
                mViews.add(null);
            }
        }

        public float getBaseElevation() {
            return mBaseElevation;
        }

        public CardView getCardViewAt(int position) {
            return mViews.get(position);
        }

        @Override
        public int getCount() {
            return toolList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.card_tools, container, false);
            // The inflated card is added to the container, and the same view is returned as the
            // page key, which isViewFromObject compares by identity.
            container.addView(view);

            final CardView cardView = (CardView) view.findViewById(R.id.cardView);

            final ToolsLinks toolsLinks = toolList.get(position);

            TextView title = (TextView) view.findViewById(R.id.iab_title);
            title.setText(toolsLinks.getName());

            final TextView price = (TextView) view.findViewById(R.id.iab_price);
            // Tool cards have no price, so that field is always hidden.
            price.setVisibility(View.GONE);

            final TextView description = (TextView) view.findViewById(R.id.iab_description);
            description.setText(toolsLinks.getDescription());

            final Button changePin = (Button) view.findViewById(R.id.iab_change);
            changePin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CustomPinActivity.class);
                    // The same activity is opened with ENABLE from the enable path below.
                    intent.putExtra("type", CustomPinActivity.CHANGE);
                    // This uses startActivity, not startActivityForResult, so changing the PIN
                    // never reaches onActivityResult.
                    startActivity(intent);
                }
            });

            final Button purchaseBtn = (Button) view.findViewById(R.id.iab_purchase);
            purchaseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 replaces the frame container with the exports screen and adds it
                    // to the back stack under "OTHER", so Back returns to this pager.
                    if (position == 0) {
                        AutomaticExports mPurchaseFragment = AutomaticExports.newInstance();

                        FragmentTransaction trans = getFragmentManager().beginTransaction();
                        trans.replace(R.id.frame_container, mPurchaseFragment, "OTHER");
                        trans.addToBackStack("OTHER");
                        trans.commit();
                    } else if (position == 1) {
                        // If the lock is on, it is removed at once and the card switches to its
                        // Enable state. Otherwise the PIN activity is started, and the card shows
                        // Disable and the change button immediately, before any result comes back.
                        if (Utilities.showPinLock(getActivity())) {
                            getDrawerActivity().removePin();
                            changePin.setVisibility(View.GONE);
                            purchaseBtn.setText(getResources().getString(R.string.enable));
                        } else {
                            Intent intent = new Intent(getActivity(), CustomPinActivity.class);
                            intent.putExtra("type", CustomPinActivity.ENABLE);
                            startActivityForResult(intent, REQUEST_CODE_ENABLE);
                            changePin.setVisibility(View.VISIBLE);
                            purchaseBtn.setText(getResources().getString(R.string.disable));
                        }
                    }
                }
            });

            // The second card's initial state follows the stored preference each time it is
            // inflated. Lock on shows the change button and "disable"; lock off hides the button
            // and shows "enable".
            if (position == 1 && Utilities.showPinLock(getActivity())) {
                changePin.setVisibility(View.VISIBLE);
                purchaseBtn.setText(getResources().getString(R.string.disable));
            } else if (position == 1 && Utilities.showPinLock(getActivity()) == false) {
                changePin.setVisibility(View.GONE);
                purchaseBtn.setText(getResources().getString(R.string.enable));
            }

            // The base elevation is captured only once, from the first card that is inflated.
            // Example: a base of 2 sets each card's maximum elevation to 16.
            if (mBaseElevation == 0) {
                mBaseElevation = cardView.getCardElevation();
            }

            cardView.setMaxCardElevation(mBaseElevation * 8.0F);
            mViews.set(position, cardView);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Clearing the slot instead of removing it keeps the list size at two, so later set
            // calls for either position stay valid.
            mViews.set(position, null);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
