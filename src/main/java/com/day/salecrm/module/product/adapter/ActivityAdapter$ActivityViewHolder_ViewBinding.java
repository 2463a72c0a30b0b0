/*
 * Looks up each required view of an activity row by id, checks it against the field's declared
 * type and stores it on the holder, then loads the add and minus drawables through the context's
 * resources and theme. The constructor must run before the holder's fields are read, and unbind
 * reverses the view assignments.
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

public class ActivityAdapter$ActivityViewHolder_ViewBinding<T extends ActivityAdapter.ActivityViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ActivityAdapter$ActivityViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // If the row layout lacks this id or holds another view type, the lookup throws, naming the
    // field from the description string.
    target.etActivityName = Utils.findRequiredViewAsType(source, R.id.et_activity_name, "field 'etActivityName'", EditText.class);
    target.etActivityContent = Utils.findRequiredViewAsType(source, R.id.et_activity_content, "field 'etActivityContent'", EditText.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_end_time, "field 'tvEndTime'", TextView.class);
    target.tvActivityTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_activity, "field 'tvActivityTitle'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // Drawables are resolved with the context's theme, so theme attributes inside them apply.
    target.picAdd = Utils.getDrawable(res, theme, R.drawable.con_icon_add_def);
    target.picMin = Utils.getDrawable(res, theme, R.drawable.con_icon_min_def);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etActivityName = null;
    target.etActivityContent = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvActivityTitle = null;

    // Only the five view fields are nulled above, and picAdd and picMin keep their drawables.
    // Dropping the target is what makes the check above fail on a later call.
    this.target = null;
  }
}
