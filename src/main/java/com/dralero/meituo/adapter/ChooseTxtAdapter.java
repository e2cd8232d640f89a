/*
 * Lists text files by name, each with a switch icon. At most one switch is shown on: the one in
 * the row whose adapter position equals the stored index.
 */
package com.dralero.meituo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralero.meituo.R;
import com.dralero.meituo.orm.DBFiles;

public class ChooseTxtAdapter extends BaseQuickAdapter<DBFiles, BaseViewHolder> {
    /**
     * -1 matches no position, so every switch starts off.
     */
    private int switchIndex = -1;

    public ChooseTxtAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, DBFiles item) {
        TextView tvname = holder.getView(R.id.tv_fileName);
        tvname.setText(item.getFilename());
        ImageView iv_switch = holder.getView(R.id.iv_switch);
        if (switchIndex == holder.getAdapterPosition()) {
            iv_switch.setImageResource(R.mipmap.switch_on);
        } else {
            iv_switch.setImageResource(R.mipmap.switch_off);
        }
    }

    public int getSwitchIndex() {
        return switchIndex;
    }

    /**
     * Rebinds every row, so the previously selected row turns off and the new one turns on.
     */
    public void setSwitchIndex(int switchIndex) {
        this.switchIndex = switchIndex;
        notifyDataSetChanged();
    }
}
