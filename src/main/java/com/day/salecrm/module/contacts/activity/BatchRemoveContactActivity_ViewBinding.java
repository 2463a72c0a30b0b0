/*
 * ButterKnife binding that fills the batch-remove activity's view fields and click handlers when
 * it is constructed. unbind undoes both and must be called only once, after the views are no
 * longer used.
 */
package com.day.salecrm.module.contacts.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.day.salecrm.R;

/**
 * Binds the title, search box, select-all and list, and routes clicks on select-all and the
 * top-right action to onViewClicked.
 */
public class BatchRemoveContactActivity_ViewBinding<T extends BatchRemoveContactActivity> implements Unbinder {
  protected T target;

  private View view_tvSelectAll;

  private View view_top_ref;

  @UiThread
  public BatchRemoveContactActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.refTitle = Utils.findRequiredViewAsType(source, R.id.ref_title, "field 'refTitle'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // Fetched as a plain View first, because the same view is both assigned to a field and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.tvSelectAll, "field 'tvSelectAll' and method 'onViewClicked'");
    target.tvSelectAll = Utils.castView(view, R.id.tvSelectAll, "field 'tvSelectAll'", TextView.class);
    view_tvSelectAll = view;
    // The debouncing listener drops a click that arrives before the previous click's re-enable has
    // run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both listeners call the same onViewClicked, which has to tell the views apart by the one
    // passed in.
    view = Utils.findRequiredView(source, R.id.top_ref, "field 'topRef' and method 'onViewClicked'");
    target.topRef = Utils.castView(view, R.id.top_ref, "field 'topRef'", LinearLayout.class);
    view_top_ref = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topTitle = null;
    target.refTitle = null;
    target.topRef = null;
    target.etSearch = null;
    target.tvSelectAll = null;
    target.listView = null;

    // Removing the listeners drops the references to the activity that the anonymous classes hold.
    view_tvSelectAll.setOnClickListener(null);
    view_tvSelectAll = null;
    view_top_ref.setOnClickListener(null);
    view_top_ref = null;

    this.target = null;
  }
}
