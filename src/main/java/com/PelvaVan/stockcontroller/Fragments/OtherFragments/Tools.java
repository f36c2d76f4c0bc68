package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.AboutActivity;
import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Models.ToolsLinks;

import java.util.ArrayList;
import java.util.List;

/**
 * List of tool cards (card_tools, as on Experimental), one per screen that has no other way in.
 * Each card's button opens its screen; keys follow the order of toolList.
 */
public class Tools extends BaseFragment {

    private final List<ToolsLinks> toolList = new ArrayList<>();
    private final List<String> keys = new ArrayList<>();

    public static Tools newInstance() {
        return new Tools();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setThings();
        if (hasCustomToolbar()) hideActionBar();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_tools;
    }

    @Override
    protected int getTitle() {
        return R.string.tools;
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    private void add(int name, int description, String key) {
        toolList.add(new ToolsLinks(getResources().getString(name), getResources().getString(description)));
        keys.add(key);
    }

    private void setThings() {
        toolList.clear();
        keys.clear();
        add(R.string.point_of_sale, R.string.tools_point_of_sale_text, "point_of_sale");
        add(R.string.place_order, R.string.tools_place_order_text, "place_order");
        add(R.string.inventory_by_expiry, R.string.tools_inventories_expiry_text, "inventories_expiry");
        add(R.string.expiration_alerts, R.string.tools_alerts_expiry_text, "alerts_expiry");
        add(R.string.sync_data, R.string.tools_sync_text, "sync");
        // Multiple users is a paid add-on and an administrator task.
        if (Utilities.canCreateUsers(getActivity()) && Utilities.getUserType(getActivity()).equals("0")) {
            add(R.string.manage_users_account, R.string.tools_manage_users_text, "manage_users");
        }
        add(R.string.web_portal, R.string.web_portal_access_text, "web_portal");
        add(R.string.report_bug, R.string.tools_report_bug_text, "report_bug");
        add(R.string.contact_us, R.string.tools_contact_us_text, "contact_us");
        add(R.string.about_you, R.string.tools_about_you_text, "about_you");
        add(R.string.new_on_this_version, R.string.see_whats_new, "whats_new");
        add(R.string.about_app, R.string.tools_about_text, "about");

        LinearLayout container = (LinearLayout) ButterKnife.findById(getView(), R.id.tools_container);
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < toolList.size(); i++) {
            View view = inflater.inflate(R.layout.card_tools, container, false);
            ((TextView) view.findViewById(R.id.iab_title)).setText(toolList.get(i).getName());
            ((TextView) view.findViewById(R.id.iab_description)).setText(toolList.get(i).getDescription());
            view.findViewById(R.id.iab_price).setVisibility(View.GONE);
            view.findViewById(R.id.iab_change).setVisibility(View.GONE);
            Button open = (Button) view.findViewById(R.id.iab_purchase);
            open.setText(getResources().getString(R.string.open));
            final String key = keys.get(i);
            open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(key);
                }
            });
            container.addView(view);
        }
    }

    private void open(String key) {
        Fragment fragment;
        switch (key) {
            case "point_of_sale":
                if (Utilities.getUserType(getActivity()).equals("3")) {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                    return;
                }
                fragment = Point_of_Sale.newInstance();
                break;
            case "place_order":
                fragment = PlaceOrder.newInstance();
                break;
            case "inventories_expiry":
                fragment = Inventories_expiry.newInstance();
                break;
            case "alerts_expiry":
                fragment = Alerts_expiry.newInstance();
                break;
            case "sync":
                fragment = SyncProblems.newInstance();
                break;
            case "manage_users":
                fragment = ManageUsers.newInstance();
                break;
            case "web_portal":
                fragment = WebPortal.newInstance();
                break;
            case "report_bug":
                fragment = BugReport.newInstance();
                break;
            case "contact_us":
                fragment = ContactUs.newInstance();
                break;
            case "about_you":
                fragment = AboutYou.newInstance();
                break;
            case "whats_new":
                fragment = Whats_New.newInstance();
                break;
            default:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                return;
        }
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, "OTHER").addToBackStack("OTHER").commit();
    }
}
