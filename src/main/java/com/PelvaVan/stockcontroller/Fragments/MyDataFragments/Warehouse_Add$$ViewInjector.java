/*
 * Binds the five widgets of the warehouse-entry layout to the package-visible fields of a
 * Warehouse_Add in inject, and sets them all back to null in reset. Both methods must list the
 * same fields as the @InjectView annotations in Warehouse_Add.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.PelvaVan.stockcontroller.R;

public class Warehouse_Add$$ViewInjector<T extends Warehouse_Add>
        implements ButterKnife.Injector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source)
    {
        // A missing id or a view of the wrong type fails at this point, with the quoted field name
        // in the message, instead of surfacing later as a null field.
        target.editCodeText= ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.detail_code_textview, "field 'editCodeText'"), R.id.detail_code_textview, "field 'editCodeText'"));
        target.editDescriptionText= ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.detail_description_textview, "field 'editDescriptionText'"), R.id.detail_description_textview, "field 'editDescriptionText'"));
        target.editNameText= ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.detail_name_textview, "field 'editNameText'"), R.id.detail_name_textview, "field 'editNameText'"));
        target.editLocationText= ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.detail_location_textview, "field 'editLocationText'"), R.id.detail_location_textview, "field 'editLocationText'"));
        target.saveBtn= ((Button)finder.castView((View)finder.findRequiredView(source, R.id.detail_save_button, "field 'saveBtn'"), R.id.detail_save_button, "field 'saveBtn'"));
    }

    @Override
    public void reset(T target)
    {
        // After reset, the save handler would hit null fields until inject runs again.
        target.editCodeText= null;
        target.editDescriptionText= null;
        target.editNameText= null;
        target.editLocationText= null;
        target.saveBtn= null;
    }
}
