/*
 * Connects LoginActivity's views to its fields and its click handling. The constructor finds each
 * view by id in the source view, stores most of them into fields of target, and routes clicks on
 * eight views to target.onViewClicked. unbind undoes both steps. Views that take clicks are also
 * kept in this object's own fields, so unbind can detach their listeners. Because every lookup
 * here is required, the binding must be created after LoginActivity's layout is inflated.
 */
package com.dralero.meituo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.meituo.R;
import com.dralero.meituo.view.MultipleStatusView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected.
   */
  private LoginActivity target;

  /**
   * Kept here, not in LoginActivity, so unbind can remove the listener; the same holds for the
   * other View fields below.
   */
  private View ivShowPwdView;

  private View tvZhView;

  private View tvEnView;

  private View agreement1View;

  private View agreement2View;

  private View tvSubmitView;

  private View tvWjmaView;

  private View tvLjzcView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw IllegalStateException when the id is absent, and the
    // cast throws when the view has another type. The quoted text only feeds those error messages.
    target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multipleStatusView, "field 'multipleStatusView'", MultipleStatusView.class);
    target.etLoginPhone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'etLoginPhone'", EditText.class);
    target.etLoginPwd = Utils.findRequiredViewAsType(source, R.id.et_login_pwd, "field 'etLoginPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'ivShowPwd' and method 'onViewClicked'");
    target.ivShowPwd = Utils.castView(view, R.id.iv_show_pwd, "field 'ivShowPwd'", ImageView.class);
    ivShowPwdView = view;
    // All eight listeners call the same onViewClicked, which has to tell the views apart by id.
    // ButterKnife's debouncing listener ignores a click that arrives before the previous click's
    // re-enable has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zh, "field 'tvZh' and method 'onViewClicked'");
    target.tvZh = Utils.castView(view, R.id.tv_zh, "field 'tvZh'", TextView.class);
    tvZhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_en, "field 'tvEn' and method 'onViewClicked'");
    target.tvEn = Utils.castView(view, R.id.tv_en, "field 'tvEn'", TextView.class);
    tvEnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement1, "field 'agreement1' and method 'onViewClicked'");
    target.agreement1 = Utils.castView(view, R.id.agreement1, "field 'agreement1'", TextView.class);
    agreement1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement2, "field 'agreement2' and method 'onViewClicked'");
    target.agreement2 = Utils.castView(view, R.id.agreement2, "field 'agreement2'", TextView.class);
    agreement2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
    target.agreementLayout = Utils.findRequiredViewAsType(source, R.id.agreementLayout, "field 'agreementLayout'", LinearLayout.class);
    // tv_submit, tv_wjma and tv_ljzc have no field in LoginActivity; they are bound only for their
    // clicks.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wjma, "method 'onViewClicked'");
    tvWjmaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ljzc, "method 'onViewClicked'");
    tvLjzcView = view;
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
    LoginActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, LoginActivity no longer holds these views, and any use of the fields gives a
    // NullPointerException.
    target.multipleStatusView = null;
    target.etLoginPhone = null;
    target.etLoginPwd = null;
    target.ivShowPwd = null;
    target.tvZh = null;
    target.tvEn = null;
    target.agreement1 = null;
    target.agreement2 = null;
    target.checkbox = null;
    target.agreementLayout = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // referencing the activity.
    ivShowPwdView.setOnClickListener(null);
    ivShowPwdView = null;
    tvZhView.setOnClickListener(null);
    tvZhView = null;
    tvEnView.setOnClickListener(null);
    tvEnView = null;
    agreement1View.setOnClickListener(null);
    agreement1View = null;
    agreement2View.setOnClickListener(null);
    agreement2View = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvWjmaView.setOnClickListener(null);
    tvWjmaView = null;
    tvLjzcView.setOnClickListener(null);
    tvLjzcView = null;
  }
}
