/*
 * Connects Tab2Fragment's annotated view fields and its onViewClicked handler to the views under a
 * given root. The constructor looks up each required id, casts it to the field's type and assigns
 * it, then attaches debounced click listeners to the toolbar icon and the submit button. unbind
 * reverses all of this by nulling the fields and listeners, and it works once per binding.
 */
package com.dralero.meituo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.meituo.R;

public class Tab2Fragment_ViewBinding implements Unbinder {
  private Tab2Fragment target;

  private View ivToolbarRightView;
  private View tvSubmitView;

  @UiThread
  public Tab2Fragment_ViewBinding(final Tab2Fragment target, View source) {
    this.target = target;

    View view;
    // The toolbar icon is both a field and a click target, so one lookup serves both. The view is
    // kept so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_right, "field 'ivToolbarRight' and method 'onViewClicked'");
    target.ivToolbarRight = Utils.castView(view, R.id.iv_toolbar_right, "field 'ivToolbarRight'", ImageView.class);
    ivToolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", FrameLayout.class);
    target.fileGroup = Utils.findRequiredViewAsType(source, R.id.fileGroup, "field 'fileGroup'", LinearLayout.class);
    // tv_submit is only a click target with no field on the fragment, so this binding holds the
    // reference itself.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Tab2Fragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivToolbarRight = null;
    target.etSearch = null;
    target.progress = null;
    target.num = null;
    target.progressLayout = null;
    target.fileGroup = null;

    ivToolbarRightView.setOnClickListener(null);
    ivToolbarRightView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
