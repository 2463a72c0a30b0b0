/*
 * Binds three views to SetUpActivity's package-visible fields: the constructor finds each required
 * view in source by id and assigns it, and unbind clears them along with the target reference.
 */
package com.day.salecrm.module.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.day.salecrm.R;
import com.kyleduo.switchbutton.SwitchButton;

public class SetUpActivity_ViewBinding<T extends SetUpActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SetUpActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is missing or has the wrong type; the quoted field name appears in that
    // error.
    target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUsername'", TextView.class);
    target.mSwitchBtn = Utils.findRequiredViewAsType(source, R.id.sb_wifi_onoff, "field 'mSwitchBtn'", SwitchButton.class);
    target.mLinearContactUs = Utils.findRequiredViewAsType(source, R.id.linear_contact_us, "field 'mLinearContactUs'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first unbind sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvUsername = null;
    target.mSwitchBtn = null;
    target.mLinearContactUs = null;

    this.target = null;
  }
}
