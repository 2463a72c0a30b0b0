/*
 * Binds the views of the add-product screen to the fields of an AddProductActivity and sends
 * clicks on eight views to that activity's single onClick method. The constructor looks up each
 * view in source by id and stores it directly in the target's fields. Each click view is also kept
 * in a private field so that unbind can reach it again. The binding must be constructed after the
 * layout holding these ids is in place, and unbind can run only once: it clears the fields,
 * detaches every listener and then drops the target.
 */
package com.day.salecrm.module.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.day.salecrm.R;

/**
 * The type parameter lets a subclass of AddProductActivity be bound with the same code. The target
 * is held from construction until unbind.
 */
public class AddProductActivity_ViewBinding<T extends AddProductActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind. unbind treats a null value as the
   * sign that the bindings were already cleared.
   */
  protected T target;

  /**
   * Each of the eight View fields is assigned once in the constructor and read only in unbind,
   * which needs them to detach the click listeners.
   */
  private View view2131558720;

  private View view2131558605;

  private View view2131558567;

  private View view2131558570;

  private View view2131558573;

  private View view2131558715;

  private View view2131558717;

  private View view2131559053;

  @UiThread
  public AddProductActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused as scratch for each click view in turn before that view is stored in its own field.
    View view;
    // The quoted string names the field in the error reported when the id is absent or the view
    // has a different class. The lookups are made against source, not against the activity.
    target.mEtProductName = Utils.findRequiredViewAsType(source, R.id.et_product_name, "field 'mEtProductName'", EditText.class);
    target.mEtProductPrice = Utils.findRequiredViewAsType(source, R.id.et_product_price, "field 'mEtProductPrice'", EditText.class);
    target.mEtProductUnit = Utils.findRequiredViewAsType(source, R.id.et_product_unit, "field 'mEtProductUnit'", EditText.class);
    target.mEtProductNumbers = Utils.findRequiredViewAsType(source, R.id.et_product_numbers, "field 'mEtProductNumbers'", EditText.class);
    target.mEtProductGift = Utils.findRequiredViewAsType(source, R.id.et_product_gift, "field 'mEtProductGift'", EditText.class);
    target.mEtProductMark = Utils.findRequiredViewAsType(source, R.id.et_product_mark, "field 'mEtProductMark'", EditText.class);
    target.mRecyclerActivity = Utils.findRequiredViewAsType(source, R.id.recycler_product_activity, "field 'mRecyclerActivity'", RecyclerView.class);
    target.mRecyclerCompetePro = Utils.findRequiredViewAsType(source, R.id.recycler_compete_product, "field 'mRecyclerCompetePro'", RecyclerView.class);
    target.mLinearDel = Utils.findRequiredViewAsType(source, R.id.linear_del_product, "field 'mLinearDel'", LinearLayout.class);
    target.mLinearPics = Utils.findRequiredViewAsType(source, R.id.linear_pics, "field 'mLinearPics'", LinearLayout.class);
      // Three image slots, each a RelativeLayout wrapping an ImageView. Their cancel views get
      // click listeners further down.
      target.imgLayout1=Utils.findRequiredViewAsType(source, R.id.add_locus_imageView1_layout, "field 'imgLayout1'", RelativeLayout.class);
      target.imgLayout2=Utils.findRequiredViewAsType(source, R.id.add_locus_imageView2_layout, "field 'imgLayout2'", RelativeLayout.class);
      target.imgLayout3=Utils.findRequiredViewAsType(source, R.id.add_locus_imageView3_layout, "field 'imgLayout3'", RelativeLayout.class);
      target.imageView1=Utils.findRequiredViewAsType(source, R.id.add_locus_imageView1, "field 'imageView1'", ImageView.class);
      target.imageView2=Utils.findRequiredViewAsType(source, R.id.add_locus_imageView2, "field 'imageView2'", ImageView.class);
      target.imageView3=Utils.findRequiredViewAsType(source, R.id.add_locus_imageView3, "field 'imageView3'", ImageView.class);
    // Every click binding follows the same steps: look the view up, keep it, then wrap
    // target.onClick in a DebouncingOnClickListener, which filters out rapid repeated taps. All
    // eight share one onClick, so that method must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_del_product, "method 'onClick'");
    view2131558720 = view;
    // The anonymous listener captures the final constructor parameter, not the field. It keeps
    // working only until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera, "method 'onClick'");
    view2131558605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
      // The three cancel views, one for each image slot above.
      view = Utils.findRequiredView(source, R.id.add_locus_image1_cancel, "method 'onClick'");
    view2131558567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
      view = Utils.findRequiredView(source, R.id.add_locus_image2_cancel, "method 'onClick'");
      view2131558570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
      view = Utils.findRequiredView(source, R.id.add_locus_image3_cancel, "method 'onClick'");
      view2131558573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_activity, "method 'onClick'");
    view2131558715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_competor, "method 'onClick'");
    view2131558717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The top_ref view in the title bar also goes to onClick.
    view = Utils.findRequiredView(source, R.id.top_ref, "method 'onClick'");
    view2131559053 = view;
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
    // A second call to unbind arrives here with a null target and throws, instead of failing on
    // the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding the views after unbinding. Any later use
    // of these fields fails with a NullPointerException.
    target.mEtProductName = null;
    target.mEtProductPrice = null;
    target.mEtProductUnit = null;
    target.mEtProductNumbers = null;
    target.mEtProductGift = null;
    target.mEtProductMark = null;
    target.mRecyclerActivity = null;
    target.mRecyclerCompetePro = null;
    target.mLinearDel = null;
    target.mLinearPics = null;
      target.imgLayout1=null;
      target.imgLayout2=null;
      target.imgLayout3=null;
      target.imageView1=null;
      target.imageView2=null;
      target.imageView3=null;

    // The listener must be removed before the field is nulled, because after that the view can no
    // longer be reached from here.
    view2131558720.setOnClickListener(null);
    view2131558720 = null;
    view2131558605.setOnClickListener(null);
    view2131558605 = null;
    view2131558567.setOnClickListener(null);
    view2131558567 = null;
    view2131558570.setOnClickListener(null);
    view2131558570 = null;
    view2131558573.setOnClickListener(null);
    view2131558573 = null;
    view2131558715.setOnClickListener(null);
    view2131558715 = null;
    view2131558717.setOnClickListener(null);
    view2131558717 = null;
    view2131559053.setOnClickListener(null);
    view2131559053 = null;

    // Cleared last, once every field and listener is released, so the guard at the top trips on
    // the next call.
    this.target = null;
  }
}
