/*
 * Wires RegisterActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each view by id and assigns it to the target's field. For the nine
 * clickable views it also installs a debouncing listener that forwards to target.onViewClicked,
 * and keeps those views in this object's fields. unbind reverses this: it nulls the target's view
 * fields, detaches every listener and drops the kept views. It can run only once.
 */
package com.dralero.meituo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.meituo.R;
import com.dralero.meituo.view.MultipleStatusView;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private RegisterActivity target;

  /**
   * Each of these fields keeps one clicked view so that unbind can remove its listener; the
   * constructor assigns them in a different order from their declaration.
   */
  private View view2131231131;

  private View view2131231143;

  private View view2131231110;

  private View view2131231093;

  private View view2131230899;

  private View view2131231144;

  private View view2131231104;

  private View view2131230895;

  private View view2131230894;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With no explicit root, the activity's window decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The findRequiredView variants throw if the id is missing from the layout, and the
    // description string names the field or method in the message.
    target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multipleStatusView, "field 'multipleStatusView'", MultipleStatusView.class);
    view = Utils.findRequiredView(source, R.id.tv_xingbie, "field 'tvXingbie' and method 'onViewClicked'");
    target.tvXingbie = Utils.castView(view, R.id.tv_xingbie, "field 'tvXingbie'", TextView.class);
    view2131231143 = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the re-enable it posts
    // to the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine listeners forward the raw view, and onViewClicked tells them apart by getId.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_guoji, "field 'tvGuoJi' and method 'onViewClicked'");
    target.tvGuoJi = Utils.castView(view, R.id.tv_guoji, "field 'tvGuoJi'", TextView.class);
    view2131231110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_age, "field 'tvAge' and method 'onViewClicked'");
    target.tvAge = Utils.castView(view, R.id.tv_age, "field 'tvAge'", TextView.class);
    view2131231093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four text inputs only need fields, so no view is kept for them here.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_zh, "field 'tvZh' and method 'onViewClicked'");
    target.tvZh = Utils.castView(view, R.id.tv_zh, "field 'tvZh'", TextView.class);
    view2131231144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_en, "field 'tvEn' and method 'onViewClicked'");
    target.tvEn = Utils.castView(view, R.id.tv_en, "field 'tvEn'", TextView.class);
    view2131231104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'ivShowPwd' and method 'onViewClicked'");
    target.ivShowPwd = Utils.castView(view, R.id.iv_show_pwd, "field 'ivShowPwd'", ImageView.class);
    view2131230895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_age, "field 'ivShowAge' and method 'onViewClicked'");
    target.ivShowAge = Utils.castView(view, R.id.iv_show_age, "field 'ivShowAge'", ImageView.class);
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Submit and toolbar back have a handler but no activity field, so only the kept views
    // reference them.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    view2131231131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_toolbar_left, "method 'onViewClicked'");
    view2131230899 = view;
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
    RegisterActivity target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the views once unbound.
    target.multipleStatusView = null;
    target.tvXingbie = null;
    target.tvGuoJi = null;
    target.tvAge = null;
    target.etName = null;
    target.etPhone = null;
    target.etEmail = null;
    target.etPwd = null;
    target.tvZh = null;
    target.tvEn = null;
    target.ivShowPwd = null;
    target.ivShowAge = null;

    // Each listener is removed before its kept view is dropped, so the views no longer hold
    // listeners that reference the activity.
    view2131231143.setOnClickListener(null);
    view2131231143 = null;
    view2131231110.setOnClickListener(null);
    view2131231110 = null;
    view2131231093.setOnClickListener(null);
    view2131231093 = null;
    view2131231144.setOnClickListener(null);
    view2131231144 = null;
    view2131231104.setOnClickListener(null);
    view2131231104 = null;
    view2131230895.setOnClickListener(null);
    view2131230895 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131231131.setOnClickListener(null);
    view2131231131 = null;
    view2131230899.setOnClickListener(null);
    view2131230899 = null;
  }
}
