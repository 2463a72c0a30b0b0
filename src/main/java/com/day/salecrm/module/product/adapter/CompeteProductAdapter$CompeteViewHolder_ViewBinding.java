/*
 * Binds the competitor row's three text inputs and its title by id onto the holder, checking each
 * view's type, and loads the add and minus icons with the context's theme. unbind nulls those four
 * view fields, leaves the drawables set, and throws if called a second time.
 */
package com.day.salecrm.module.product.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.day.salecrm.R;

public class CompeteProductAdapter$CompeteViewHolder_ViewBinding<T extends CompeteProductAdapter.CompeteViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CompeteProductAdapter$CompeteViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a wrong view type makes the lookup throw, naming the field from the
    // description string.
    target.etCompeteName = Utils.findRequiredViewAsType(source, R.id.et_compete_name, "field 'etCompeteName'", EditText.class);
    target.etGoodShort = Utils.findRequiredViewAsType(source, R.id.et_good_short, "field 'etGoodShort'", EditText.class);
    target.etLatestActivity = Utils.findRequiredViewAsType(source, R.id.et_latest_activity, "field 'etLatestActivity'", EditText.class);
    target.tvCompeteTitle = Utils.findRequiredViewAsType(source, R.id.tv_compete_title, "field 'tvCompeteTitle'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.picAdd = Utils.getDrawable(res, theme, R.drawable.con_icon_add_def);
    target.picMin = Utils.getDrawable(res, theme, R.drawable.con_icon_min_def);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check relies on the assignment at the end of this method, which marks the binding
    // as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etCompeteName = null;
    target.etGoodShort = null;
    target.etLatestActivity = null;
    target.tvCompeteTitle = null;

    this.target = null;
  }
}
