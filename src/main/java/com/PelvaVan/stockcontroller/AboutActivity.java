package com.PelvaVan.stockcontroller;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;

import com.orhanobut.logger.Logger;

import java.util.Calendar;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class AboutActivity extends BaseActivity {

    /**
     * Stays null if the package lookup below fails, because it is only assigned when packageInfo
     * is non-null.
     */
    private String version;

    @Override
   protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Flag 0 requests no extra package details; only versionName is read from the result.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e,"message");
        }
        if(packageInfo != null) {
            version = packageInfo.versionName;
        }

        View aboutPage = new AboutPage(this)
                        .isRTL(false)
                        .setImage(R.drawable.logo_new_sc_blue)
                        .addItem(new Element().setTitle("Version " + version))
                        .setDescription("Stock Controller is developed by Acme Soft. We work hard to meet your expectations, if you miss any features please use the contact option below to let us know")
                        .addEmail("support@acme-soft.example")
                        .addWebsite("https://www.acme-soft.example/")
                        .addFacebook("AcmeSoft")
                        .addPlayStore("com.PelvaVan.stockcontroller")
                        .addItem(getCopyRightsElement())
                        .create();
        // The built view replaces a layout resource, so the toolbar lookup below must come after
        // this call or the view would not be in place yet.
        setContentView(aboutPage);

        // Initializing Toolbar and setting it as the actionbar
        if (toolbar == null) {
            // Only called when the inherited toolbar field is still null, so a toolbar set up
            // earlier is reused rather than looked up again.
            getActionBarToolbar();
        }

        // Initializing Drawer
        setDrawer();

    }


    /**
     * Copy Right Element
     * @return Element
     */
    private Element getCopyRightsElement() {
        Element copyRightsElement = new Element();
        // The copy_right resource is used as a format string, and the current year from the device
        // calendar is passed as its only argument, so the year shown follows the device clock.
        final String copyRights = String.format(getString(R.string.copy_right), Calendar.getInstance().get(Calendar.YEAR));
        copyRightsElement.setTitle(copyRights);
        // The icon tint is read through ContextCompat, so the color resource resolves the same way
        // on older platform levels.
        copyRightsElement.setIconTint(ContextCompat.getColor(this, R.color.about_item_icon_color));
        copyRightsElement.setGravity(Gravity.CENTER);
        return copyRightsElement;
    }
}
