/*
 * Binds four views from the given root view into the fields of an AddContactActivity, and clears
 * them again on unbind. The constructor fails at once if any required id is missing or has the
 * wrong view type.
 */
package com.day.salecrm.module.contacts.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.day.salecrm.R;

public class AddContactActivity_ViewBinding<T extends AddContactActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AddContactActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is absent or is not of the given class; the
        // quoted field name appears in that error message.
        target.mTvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'mTvGroup'", TextView.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.add_ratingbar, "field 'mRatingBar'", RatingBar.class);
        target.mTvIndustry = Utils.findRequiredViewAsType(source, R.id.tv_industry, "field 'mTvIndustry'", TextView.class);
        target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvGroup = null;
        target.mRatingBar = null;
        target.mTvIndustry = null;
        target.mCheckbox = null;

        // Releasing the reference here marks the binding as used and stops it from holding the
        // activity.
        this.target = null;
    }
}
