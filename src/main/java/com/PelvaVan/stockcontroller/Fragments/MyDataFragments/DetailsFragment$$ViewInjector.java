/*
 * Binds the views of a product details fragment to its fields and later releases them. inject
 * looks up each of 19 ids in source through the Finder, casts each view to the field's type and
 * assigns it to target. reset sets the same 19 fields back to null. inject must run once the
 * layout exists and before the fields are used. After reset, the fields must not be used until
 * inject runs again.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

/**
 * T is bounded by DetailsFragment so the fields can be assigned directly; those fields must
 * therefore be visible from this package.
 */
public class DetailsFragment$$ViewInjector<T extends com.PelvaVan.stockcontroller.Fragments.MyDataFragments.DetailsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it holds the found view only between the find and the cast.
    View view;
    // Each binding is a find followed by a cast. findRequiredView fails when the id is missing
    // from source, and castView fails when the view is of another type. Both name the field
    // through the description string.
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
    target.mCollapsingToolbar = (CollapsingToolbarLayout) finder.castView(view, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbar'");
    view = finder.findRequiredView(source, R.id.orange_bar, "field 'orangeBar'");
    target.orangeBar = (LinearLayout) finder.castView(view, R.id.orange_bar, "field 'orangeBar'");
    view = finder.findRequiredView(source, R.id.delete_product, "field 'deleteBtn'");
    target.deleteBtn = (LinearLayout) finder.castView(view, R.id.delete_product, "field 'deleteBtn'");
    view = finder.findRequiredView(source, R.id.txt_inventory, "field 'inventoryTxt'");
    target.inventoryTxt = (TextView) finder.castView(view, R.id.txt_inventory, "field 'inventoryTxt'");
    view = finder.findRequiredView(source, R.id.txt_transactions, "field 'transactionTxt'");
    target.transactionTxt = (TextView) finder.castView(view, R.id.txt_transactions, "field 'transactionTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_code, "field 'codeTxt'");
    target.codeTxt = (TextView) finder.castView(view, R.id.txt_product_code, "field 'codeTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_name, "field 'nameTxt'");
    target.nameTxt = (TextView) finder.castView(view, R.id.txt_product_name, "field 'nameTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_description, "field 'descriptionTxt'");
    target.descriptionTxt = (TextView) finder.castView(view, R.id.txt_product_description, "field 'descriptionTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_created_at, "field 'created_atTxt'");
    target.created_atTxt = (TextView) finder.castView(view, R.id.txt_product_created_at, "field 'created_atTxt'");
    view = finder.findRequiredView(source, R.id.txt_product_updated_at, "field 'updated_atTxt'");
    target.updated_atTxt = (TextView) finder.castView(view, R.id.txt_product_updated_at, "field 'updated_atTxt'");
    // Code, name and description each bind a trio: an edit image, a save image and the EditText
    // used to change that value.
    view = finder.findRequiredView(source, R.id.edit_code, "field 'editCode'");
    target.editCode = (ImageView) finder.castView(view, R.id.edit_code, "field 'editCode'");
    view = finder.findRequiredView(source, R.id.save_code, "field 'saveCode'");
    target.saveCode = (ImageView) finder.castView(view, R.id.save_code, "field 'saveCode'");
    view = finder.findRequiredView(source, R.id.detail_code_textview, "field 'editCodeText'");
    target.editCodeText = (EditText) finder.castView(view, R.id.detail_code_textview, "field 'editCodeText'");
    view = finder.findRequiredView(source, R.id.edit_name, "field 'editName'");
    target.editName = (ImageView) finder.castView(view, R.id.edit_name, "field 'editName'");
    view = finder.findRequiredView(source, R.id.save_name, "field 'saveName'");
    target.saveName = (ImageView) finder.castView(view, R.id.save_name, "field 'saveName'");
    view = finder.findRequiredView(source, R.id.detail_name_textview, "field 'editNameText'");
    target.editNameText = (EditText) finder.castView(view, R.id.detail_name_textview, "field 'editNameText'");
    view = finder.findRequiredView(source, R.id.edit_description, "field 'editDescription'");
    target.editDescription = (ImageView) finder.castView(view, R.id.edit_description, "field 'editDescription'");
    view = finder.findRequiredView(source, R.id.save_description, "field 'saveDescription'");
    target.saveDescription = (ImageView) finder.castView(view, R.id.save_description, "field 'saveDescription'");
    view = finder.findRequiredView(source, R.id.detail_description_textview, "field 'editDescriptionText'");
    target.editDescriptionText = (EditText) finder.castView(view, R.id.detail_description_textview, "field 'editDescriptionText'");
  }

  /**
   * Nulls every field that inject set, so the fragment no longer holds its views. A field added to
   * inject must also be cleared here.
   */
  @Override public void reset(T target) {
    target.mCollapsingToolbar = null;
    target.orangeBar = null;
    target.deleteBtn = null;
    target.inventoryTxt = null;
    target.transactionTxt = null;
    target.codeTxt = null;
    target.nameTxt = null;
    target.descriptionTxt = null;
    target.created_atTxt = null;
    target.updated_atTxt = null;
    target.editCode = null;
    target.saveCode = null;
    target.editCodeText = null;
    target.editName = null;
    target.saveName = null;
    target.editNameText = null;
    target.editDescription = null;
    target.saveDescription = null;
    target.editDescriptionText = null;
  }
}
