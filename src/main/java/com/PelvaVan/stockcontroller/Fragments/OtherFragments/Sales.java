/*
 * Shows the add-on products as a pager of cards, each with a name, description, stored price and a
 * buy button. Once the activity exists, setThings builds a CardPagerAdapter, which fills the
 * shared iabList with four products, and attaches it to the injected view pager with a shadow and
 * scaling page transformer. Each card is created on demand in instantiateItem, which also reads
 * the ownership flags from prefs and wires its button. Pressing the button starts a purchase of
 * that card's SKU only when the device is online and the user is logged in; otherwise it shows a
 * snackbar explaining why.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.IAB.CardAdapter;
import com.PelvaVan.stockcontroller.Utils.IAB.ShadowTransformer;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Models.IABLinks;

import java.util.ArrayList;
import java.util.List;

public class Sales extends BaseFragment {

    private static final String TAG = "Sales";

    // In-app billing product SKUs
    private static final String SKU_PREMIUM = "stock_premium";
    private static final String SKU_FULL_PRODUCTS = "stock_full_products";
    private static final String SKU_USERS_CREATE = "stock_users_create";
    private static final String SKU_WEB_ACCESS = "stock_web_access";
    private static final String SKU_NO_ADS = "stock_sem_publicidade";

    /**
     * These flags are only ever set to true, from either the old or the new preference key, and
     * never go back to false while the fragment exists.
     */
    private boolean alreadyBought_ads = false;
    private boolean alreadyBought_unlimitedprods = false;
    private boolean alreadyBought_createusers = false;
    private boolean alreadyBought_webportal = false;
    private boolean alreadyBought_premium = false;

    @InjectView(R.id.viewPager)
    ViewPager mViewPager;
    /**
     * Filled by the adapter's constructor; its size is the pager's page count.
     */
    private List<IABLinks> iabList = new ArrayList<IABLinks>();

    public static Sales newInstance() {
        Sales fragment = new Sales();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setThings uses mViewPager, so the view must already be bound when onActivityCreated
        // runs.
        setThings();

        if (hasCustomToolbar()) hideActionBar();

    }

    private void setThings() {

        CardPagerAdapter mCardAdapter = new CardPagerAdapter();
        ShadowTransformer mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);

        mCardShadowTransformer.enableScaling(true);

        mViewPager.setAdapter(mCardAdapter);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        // With four cards, a limit of 3 keeps every card alive: from position 0, pages 1 to 3 are
        // all kept beside it.
        mViewPager.setOffscreenPageLimit(3);

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_sales;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    @Override
    protected int getTitle() {
        return R.string.add_ons;
    }

    public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

        private List<CardView> mViews;
        private float mBaseElevation;

        public CardPagerAdapter() {
            mViews = new ArrayList<>();

            // Clearing first means building a new adapter replaces the products instead of adding
            // a second set.
            iabList.clear();

            IABLinks premium = new IABLinks(getResources().getString(R.string.premium),
                    getResources().getString(R.string.premium_text),
                    prefs.getString("price_stock_premium", "N/A"),
                    SKU_PREMIUM);

            iabList.add(premium);

            IABLinks unlimitedProds = new IABLinks(getResources().getString(R.string.unlimited_products),
                    getResources().getString(R.string.unlimited_products_text),
                    prefs.getString("price_stock_full_products", "N/A"),
                    SKU_FULL_PRODUCTS);

            iabList.add(unlimitedProds);

            IABLinks webAccess = new IABLinks(getResources().getString(R.string.web_portal_access),
                    getResources().getString(R.string.web_portal_access_text),
                    prefs.getString("price_stock_web_access", "N/A"),
                    SKU_WEB_ACCESS);

            iabList.add(webAccess);

            IABLinks createUsers = new IABLinks(getResources().getString(R.string.add_multiple_users),
                    getResources().getString(R.string.add_multiple_users_text),
                    prefs.getString("price_stock_users_create", "N/A"),
                    SKU_USERS_CREATE);

            iabList.add(createUsers);

            // Five null slots cover the four cards, so the set calls in instantiateItem and
            // destroyItem stay within bounds for positions 0 to 3.
            for (int i = 0; i < 5; i++) {
                mViews.add(null);
            }

        }

        @Override
        public int getCount() {
            return iabList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.card_iab, container, false);
            container.addView(view);
            CardView cardView = (CardView) view.findViewById(R.id.cardView);
            final IABLinks link = iabList.get(position);
            RelativeLayout internalLayout = (RelativeLayout) view.findViewById(R.id.internal_card);
            TextView name = (TextView) view.findViewById(R.id.iab_title);
            name.setText(link.getName());

            TextView price = (TextView) view.findViewById(R.id.iab_price);
            price.setText(link.getPrice());

            TextView description = (TextView) view.findViewById(R.id.iab_description);
            description.setText(link.getDescription());

            Button iab_buy = (Button) view.findViewById(R.id.iab_purchase);

            //checking old system
            if (prefs.getBoolean("ownPremium", false)) {
                alreadyBought_premium = true;
            }

            if (prefs.getBoolean("ownAds", false)) {
                alreadyBought_ads = true;
            }

            if (prefs.getBoolean("ownCanPutMore50", false)) {
                alreadyBought_unlimitedprods = true;
            }

            if (prefs.getBoolean("ownWebAcess", false)) {
                alreadyBought_webportal = true;
            }

            if (prefs.getBoolean("ownCreateUsers", false)) {
                alreadyBought_createusers = true;
            }

            //checking new system
            if (prefs.getBoolean("internalOwnPremium", false)) {
                alreadyBought_premium = true;
            }

            if (prefs.getBoolean("internalOwnAds", false)) {
                alreadyBought_ads = true;
            }

            if (prefs.getBoolean("internalOwnCanPutMore50", false)) {
                alreadyBought_unlimitedprods = true;
            }

            if (prefs.getBoolean("internalOwnWebAcess", false)) {
                alreadyBought_webportal = true;
            }

            if (prefs.getBoolean("internalOwnCreateUsers", false)) {
                alreadyBought_createusers = true;
            }

            iab_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Online is checked before login, so an offline user sees the connection
                    // message even when not logged in.
                    if (Utilities.isOnline(getActivity())) {
                        if (Utilities.isLogged(getActivity())) {
                            getMainActivity().proceedPurchase(link.getSKU());
                        } else {
                            Utilities.showSnackBar(getActivity(),
                                    getDrawerActivity().findViewById(R.id.frame_container),
                                    getString(R.string.login_create_addons), true);
                        }
                    } else {
                        Utilities.showSnackBar(getActivity(),
                                getDrawerActivity().findViewById(R.id.frame_container),
                                getString(R.string.connect_internet), true);
                    }
                }
            });

            // The base elevation is taken from the first card created and kept, so later cards
            // scale from the same base; e.g. 2 gives a maximum of 16.
            if (mBaseElevation == 0) {
                mBaseElevation = cardView.getCardElevation();
            }

            cardView.setMaxCardElevation(mBaseElevation * 8.0F);
            // Storing the card lets the shadow transformer reach it through getCardViewAt while
            // its page exists.
            mViews.set(position, cardView);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // The slot returns to null once the page is removed, so getCardViewAt gives null for a
            // destroyed page.
            mViews.set(position, null);
        }

        @Override
        public float getBaseElevation() {
            return mBaseElevation;
        }

        @Override
        public CardView getCardViewAt(int position) {
            return mViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // A page's key object is its view, so a view matches only its own page.
            return view == o;
        }
    }
}
