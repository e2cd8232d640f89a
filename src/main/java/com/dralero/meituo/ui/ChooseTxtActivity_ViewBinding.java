/*
 * Connects ChooseTxtActivity's annotated fields to the views in its layout. Clicks on the toolbar
 * icon, tv_bdwj and tv_submit are routed to onViewClicked. The constructor looks up each view, and
 * a view missing from the layout makes the lookup throw. Clickable views are kept so that unbind
 * can detach their listeners and null the activity's fields. unbind may be called only once per
 * binding.
 */
package com.dralero.meituo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralero.meituo.R;
import com.dralero.meituo.view.MultipleStatusView;

public class ChooseTxtActivity_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind; a null value marks this binding as released.
     */
    private ChooseTxtActivity target;

    /**
     * Holds the tv_submit view only so unbind can remove its click listener.
     */
    private View view2131231131;

    /**
     * Holds the tv_bdwj view only so unbind can remove its click listener.
     */
    private View view2131231094;

    /**
     * Holds the iv_toolbar_right view only so unbind can remove its click listener.
     */
    private View view2131230900;

    @UiThread
    public ChooseTxtActivity_ViewBinding(ChooseTxtActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        // ChooseTxtActivity calls setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseTxtActivity_ViewBinding(final ChooseTxtActivity target, View source) {
        this.target = target;

        View view;
        target.multipleStatusView = Utils.findRequiredViewAsType(source, R.id.multipleStatusView, "field 'multipleStatusView'", MultipleStatusView.class);
        view = Utils.findRequiredView(source, R.id.iv_toolbar_right, "field 'ivToolbarRight' and method 'onViewClicked'");
        target.ivToolbarRight = Utils.castView(view, R.id.iv_toolbar_right, "field 'ivToolbarRight'", ImageView.class);
        view2131230900 = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvRecycleview = Utils.findRequiredViewAsType(source, R.id.rv_recycleview, "field 'rvRecycleview'", RecyclerView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);

        view = Utils.findRequiredView(source, R.id.tv_bdwj, "field 'tv_bdwj' and method 'onViewClicked'");
        target.tv_bdwj = Utils.castView(view, R.id.tv_bdwj, "field 'tv_bdwj'", TextView.class);
        view2131231094 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_submit has no field in the activity; only its click is bound.
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        view2131231131 = view;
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
        ChooseTxtActivity target = this.target;
        // A second call throws here instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.multipleStatusView = null;
        target.ivToolbarRight = null;
        target.rvRecycleview = null;
        target.etSearch = null;
        target.tv_bdwj = null;

        view2131230900.setOnClickListener(null);
        view2131230900 = null;
        view2131231094.setOnClickListener(null);
        view2131231094 = null;
        view2131231131.setOnClickListener(null);
        view2131231131 = null;
    }
}
