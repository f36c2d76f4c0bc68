/*
 * First-run walkthrough built on MaterialIntroActivity. onCreate reads the app version, sets the
 * next button to fade in, and adds seven slides in display order. Several slides have a message
 * button that opens a web page or a dialog. One slide declares camera and storage permissions for
 * the library to handle. When the intro is completed, onFinish opens MainActivity and closes this
 * activity.
 */
package com.PelvaVan.stockcontroller;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import agency.tango.materialintroscreen.MessageButtonBehaviour;
import agency.tango.materialintroscreen.SlideFragmentBuilder;
import agency.tango.materialintroscreen.animations.IViewTranslation;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.logger.Logger;

public class IntroActivity extends MaterialIntroActivity {

    /**
     * Read only by the first slide's title. It stays null if the package lookup fails.
     */
    private String version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the last slide fade out when the user leaves it.
        enableLastSlideAlphaExitTransition(true);

        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks for basic package info; only versionName is used.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e,"message");
        }
        if(packageInfo != null) {
            version = packageInfo.versionName;
        }

        //Fade the next button in while a slide enters
        getNextButtonTranslationWrapper()
                .setEnterTranslation(new IViewTranslation() {
                    @Override
                    public void translate(View view, @FloatRange(from = 0, to = 1.0) float percentage) {
                        // percentage runs from 0 to 1 as the slide enters, so the button is fully
                        // transparent at the start, half visible at 0.5 and opaque once the slide
                        // is in place.
                        view.setAlpha(percentage);
                    }
                });

        // Slides appear in the order addSlide is called. This first one titles the app name joined
        // to the version by a spaced dash.
        addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.md_blue_700)
                        .buttonsColor(R.color.md_green_500)
                        .image(R.drawable.logo_new_sc_no_fill_border)
                        .title(getResources().getString(R.string.app_name)+ " - " + version)
                        .description(getResources().getString(R.string.inventories_easy))
                        .build()
        );

        // Policy notice slide. Its message button opens the policy page in whatever app handles an
        // ACTION_VIEW intent for that address.
        addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.md_blue_700)
                        .buttonsColor(R.color.md_green_500)
                        .image(R.drawable.gdpr_2)
                        .title("Privacy Policy updated!")
                        .description("We have updated our Privacy Policy to match GDPR requirements. By continuing using this app you accept binding to the policy.")
                        .build(),
                new MessageButtonBehaviour(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.iubenda.com/privacy-policy/478453"));
                        startActivity(browserIntent);
                    }
                },"We encourage you to review the Privacy Policy here")
        );

        // The message button on this slide opens a dialog with the what's-new text. Pressing OK
        // only dismisses the dialog, leaving the user on the same slide.
        addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.md_blue_700)
                        .buttonsColor(R.color.md_green_500)
                        .image(R.drawable.logo_intro_2)
                        .title(getResources().getString(R.string.new_on_this_version))
                        .build(),
                new MessageButtonBehaviour(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new MaterialDialog.Builder(IntroActivity.this)
                                .title(getResources().getString(R.string.new_on_this_version))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .titleColor(getResources().getColor(R.color.md_blue_700))
                                .contentColor(getResources().getColor(R.color.colorPrimaryDark))
                                .content(getString(R.string.whats_new_text))
                                .positiveText(getResources().getString(android.R.string.ok))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                },getString(R.string.see_whats_new))
        );

        // The library asks for the needed list before the user can move past this slide. It treats
        // the possible list as optional, so storage is required and camera is not.
        addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.third_slide_background)
                        .buttonsColor(R.color.third_slide_buttons)
                        .image(R.drawable.logo_intro_2)
                        .title(getString(R.string.permissions_needed))
                        .possiblePermissions(new String[]{"android.permission.CAMERA"})
                        .neededPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                        .build(),
                new MessageButtonBehaviour(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The rationale dialog joins the storage and camera explanations with a
                        // newline. It only informs; the permission requests themselves come from
                        // the slide.
                        new MaterialDialog.Builder(IntroActivity.this)
                                .title(getResources().getString(R.string.grant_permissions))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(getResources().getString(R.string.permission_sdcard_rationale) + "\n" + getResources().getString(R.string.permission_camera_rationale))
                                .titleColor(getResources().getColor(R.color.colorPrimaryDark))
                                .contentColor(getResources().getColor(R.color.colorPrimaryDark))
                                .positiveText(getResources().getString(android.R.string.ok))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                },getString(R.string.why_this_permissions))
        );

        // Tutorials slide. Its button opens the tutorials page through an ACTION_VIEW intent, in
        // the same way as the policy slide.
        addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.md_blue_700)
                        .buttonsColor(R.color.md_green_500)
                        .image(R.drawable.logo_intro_2)
                        .title(getResources().getString(R.string.tutorials))
                        .build(),
                new MessageButtonBehaviour(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.acme-soft.example/sc_tutorials/"));
                        startActivity(browserIntent);
                    }
                },getString(R.string.see_tutorials))
        );

        // Reminder slide with no message button. Its description is a preferences string followed
        // by a fixed add-ons hint, each ending in a newline.
        addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.md_blue_700)
                        .buttonsColor(R.color.md_green_500)
                        .image(R.drawable.logo_intro_2)
                        .title(getString(R.string.dont_forget))
                        .description(getString(R.string.define_preferences) + "\n" +
                                "Check additional features (add-ons) in the 'Add functionalities' page" + "\n")
                        .build());


        // The last slide, which the alpha exit transition enabled above applies to.
        addSlide(new SlideFragmentBuilder()
                        .backgroundColor(R.color.md_blue_700)
                        .buttonsColor(R.color.md_green_500)
                        .image(R.drawable.logo_intro_2)
                        .title(getString(R.string.thats_it))
                        .description(getString(R.string.enjoy))
                        .build()
        );
    }

    /**
     * The library calls this when the walkthrough is completed. finish removes the intro from the
     * back stack, so Back from MainActivity does not return to it.
     */
    @Override
    public void onFinish() {
        Intent main = new Intent(IntroActivity.this, MainActivity.class);
        startActivity(main);
        finish();
    }
}
