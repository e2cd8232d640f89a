/*
 * Connects UserInfoActivity's fields to views in its layout and wires four clickable views to its
 * onClick. The constructor finds every view under the given root, assigning fields and attaching
 * listeners. It keeps the four clickable views in its own fields, because ll_sex and ll_age have
 * no field in the activity. unbind later uses those references to remove the listeners, and it
 * also clears every activity field.
 */
package com.dralero.meituo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.meituo.R;
import com.dralero.meituo.view.MultipleStatusView;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Held only so that unbind can detach the click listeners; the activity has no fields for the
   * sex and age rows.
   */
  private View civHeadView;

  private View tvNickView;

  private View llSexView;

  private View llAgeView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the search root, so setContentView must run before binding,
    // as it does in UserInfoActivity's onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ivToolbarLeft = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_left, "field 'ivToolbarLeft'", ImageView.class);
    target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multipleStatusView, "field 'multipleStatusView'", MultipleStatusView.class);
    // civ_head and tv_nick are both fields and click targets, so each is found once, cast to its
    // field type, and given a listener.
    view = Utils.findRequiredView(source, R.id.civ_head, "field 'civHead' and method 'onClick'");
    target.civHead = Utils.castView(view, R.id.civ_head, "field 'civHead'", CircleImageView.class);
    civHeadView = view;
    // Every listener forwards to the same target.onClick, which switches on the clicked view's id;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not open two popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nick, "field 'tvNick' and method 'onClick'");
    target.tvNick = Utils.castView(view, R.id.tv_nick, "field 'tvNick'", TextView.class);
    tvNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
    target.tvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQq'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.llWx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'llWx'", LinearLayout.class);
    target.llQq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
    // These two rows have no activity field, so only the listener is attached, and the view is
    // kept here.
    view = Utils.findRequiredView(source, R.id.ll_sex, "method 'onClick'");
    llSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_age, "method 'onClick'");
    llAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than repeat the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivToolbarLeft = null;
    target.multipleStatusView = null;
    target.civHead = null;
    target.tvNick = null;
    target.tvPhone = null;
    target.tvWx = null;
    target.tvQq = null;
    target.tvSex = null;
    target.tvAge = null;
    target.llWx = null;
    target.llQq = null;

    // The listeners are removed because each one holds the activity through target; after this,
    // the views keep no reference to it.
    civHeadView.setOnClickListener(null);
    civHeadView = null;
    tvNickView.setOnClickListener(null);
    tvNickView = null;
    llSexView.setOnClickListener(null);
    llSexView = null;
    llAgeView.setOnClickListener(null);
    llAgeView = null;
  }
}
