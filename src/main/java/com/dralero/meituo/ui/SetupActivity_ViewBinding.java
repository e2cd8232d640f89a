/*
 * Connects each bound field of SetupActivity to its view in the layout, and clears those fields
 * again later. The constructor looks up every view by id under the given root and assigns it
 * directly to the activity's package-visible fields; unbind sets them all back to null. It
 * attaches no listeners, because SetupActivity adds its own check listener in initListener.
 */
package com.dralero.meituo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dralero.meituo.R;
import com.dralero.meituo.view.MultipleStatusView;

public class SetupActivity_ViewBinding implements Unbinder {
  private SetupActivity target;

  @UiThread
  public SetupActivity_ViewBinding(SetupActivity target) {
    // With only an activity given, the window's decor view is the search root, so the layout must
    // already be set; SetupActivity calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetupActivity_ViewBinding(SetupActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has a
    // different type, so a layout missing any of these seventeen ids fails at bind time rather
    // than later on a null.
    target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multipleStatusView, "field 'multipleStatusView'", MultipleStatusView.class);
    target.rbYpgsWav = Utils.findRequiredViewAsType(source, R.id.rb_ypgs_wav, "field 'rbYpgsWav'", RadioButton.class);
    target.rbYpgsMp3 = Utils.findRequiredViewAsType(source, R.id.rb_ypgs_mp3, "field 'rbYpgsMp3'", RadioButton.class);
    target.rbCyl0 = Utils.findRequiredViewAsType(source, R.id.rb_cyl_0, "field 'rbCyl0'", RadioButton.class);
    target.rbCyl1 = Utils.findRequiredViewAsType(source, R.id.rb_cyl_1, "field 'rbCyl1'", RadioButton.class);
    target.rbCyl2 = Utils.findRequiredViewAsType(source, R.id.rb_cyl_2, "field 'rbCyl2'", RadioButton.class);
    target.rbCyl3 = Utils.findRequiredViewAsType(source, R.id.rb_cyl_3, "field 'rbCyl3'", RadioButton.class);
    target.rbWs0 = Utils.findRequiredViewAsType(source, R.id.rb_ws_0, "field 'rbWs0'", RadioButton.class);
    target.rbWs1 = Utils.findRequiredViewAsType(source, R.id.rb_ws_1, "field 'rbWs1'", RadioButton.class);
    target.rbWs2 = Utils.findRequiredViewAsType(source, R.id.rb_ws_2, "field 'rbWs2'", RadioButton.class);
    target.rbTd0 = Utils.findRequiredViewAsType(source, R.id.rb_td_0, "field 'rbTd0'", RadioButton.class);
    target.rbTd1 = Utils.findRequiredViewAsType(source, R.id.rb_td_1, "field 'rbTd1'", RadioButton.class);
    target.rbJysz0 = Utils.findRequiredViewAsType(source, R.id.rb_jysz_0, "field 'rbJysz0'", RadioButton.class);
    target.rbJysz1 = Utils.findRequiredViewAsType(source, R.id.rb_jysz_1, "field 'rbJysz1'", RadioButton.class);
    target.rbJysz2 = Utils.findRequiredViewAsType(source, R.id.rb_jysz_2, "field 'rbJysz2'", RadioButton.class);
    target.rbJysz3 = Utils.findRequiredViewAsType(source, R.id.rb_jysz_3, "field 'rbJysz3'", RadioButton.class);
    target.rbJysz4 = Utils.findRequiredViewAsType(source, R.id.rb_jysz_4, "field 'rbJysz4'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupActivity target = this.target;
    // target is cleared before the fields, so a second unbind call hits this check and throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references means the activity no longer holds its views after unbinding.
    target.multipleStatusView = null;
    target.rbYpgsWav = null;
    target.rbYpgsMp3 = null;
    target.rbCyl0 = null;
    target.rbCyl1 = null;
    target.rbCyl2 = null;
    target.rbCyl3 = null;
    target.rbWs0 = null;
    target.rbWs1 = null;
    target.rbWs2 = null;
    target.rbTd0 = null;
    target.rbTd1 = null;
    target.rbJysz0 = null;
    target.rbJysz1 = null;
    target.rbJysz2 = null;
    target.rbJysz3 = null;
    target.rbJysz4 = null;
  }
}
