/*
 * Connects MultiSelectContactsActivity's annotated fields to views in its layout and sends taps on
 * the save icon to its onClick. The constructor looks up the title, list and icon by id and fails
 * at once if any is missing or of the wrong type. It keeps the icon view so that unbind can detach
 * its click listener later. unbind clears every field and the stored view; a second call throws.
 */
package com.day.salecrm.module.contacts.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.day.salecrm.R;

public class MultiSelectContactsActivity_ViewBinding<T extends MultiSelectContactsActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the click listener it sets.
   */
  private View view2131559540;

  @UiThread
  public MultiSelectContactsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_contacts, "field 'mRecyclerView'", RecyclerView.class);
    // Looked up once and used both as the mIvTopRight field and as the click source, so the error
    // text names both.
    View view = Utils.findRequiredView(source, R.id.infor_scimage, "field 'mIvTopRight' and method 'onClick'");
    target.mIvTopRight = Utils.castView(view, R.id.infor_scimage, "field 'mIvTopRight'", ImageView.class);
    view2131559540 = view;
    // ButterKnife's debouncing listener ignores extra taps that arrive in quick succession, then
    // passes the tapped view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end, so a null here means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mRecyclerView = null;
    target.mIvTopRight = null;

    view2131559540.setOnClickListener(null);
    view2131559540 = null;

    this.target = null;
  }
}
