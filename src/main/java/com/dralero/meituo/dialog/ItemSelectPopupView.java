/*
 * Shows a bottom popup with a non-cyclic wheel of strings and an optional title. Submit passes the
 * selected string to the ItemSelectResult and closes the popup. Cancel closes it without calling
 * back. The items must come from a constructor that takes a list, because onCreate hands
 * mOptionsItems to the wheel adapter. setResult must be called before submit is tapped, because
 * the submit handler calls result directly.
 */
package com.dralero.meituo.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.lxj.xpopup.core.BottomPopupView;
import com.dralero.meituo.R;
import com.dralero.meituo.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemSelectPopupView extends BottomPopupView {
    private List<String> mOptionsItems;
    private String title;
    private ItemSelectResult result;

    public ItemSelectPopupView(@NonNull Context context) {
        super(context);
    }

    public ItemSelectPopupView(@NonNull Context context, ArrayList<String> mOptionsItems) {
        super(context);
        this.mOptionsItems = mOptionsItems;
    }

    public ItemSelectPopupView(@NonNull Context context, String title, ArrayList<String> mOptionsItems) {
        super(context);
        this.title = title;
        this.mOptionsItems = mOptionsItems;
    }

    public ItemSelectPopupView setResult(ItemSelectResult result) {
        this.result = result;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        WheelView view = findViewById(R.id.wheelview);
        view.setTextSize(DimenUtils.px2dp(getContext(), 60.0F));
        view.setCyclic(false);
        view.setAdapter(new ArrayWheelAdapter<>(mOptionsItems));
        // A null or empty title leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(title))
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.iv_cancel).setOnClickListener(cancelView -> dismiss());
        findViewById(R.id.tv_submit).setOnClickListener(submitView -> {
            // getCurrentItem is an index into the same list the wheel displays, so it picks the
            // string the user sees.
            result.result(mOptionsItems.get(view.getCurrentItem()));
            dismiss();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_select_item;
    }

    public interface ItemSelectResult {
        void result(String item);
    }
}
