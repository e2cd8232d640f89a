/*
 * Shows one numbered cell per audio record and marks the cell selected when that record has been
 * recorded. Tapping a recorded cell sends its list position over EventBus under the tag
 * check_refulsh and closes the host screen. Tapping an unrecorded cell only shows a toast.
 */
package com.dralero.meituo.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralero.meituo.R;
import com.dralero.meituo.orm.DBAudio;
import com.dralero.meituo.ui.AudioListActivity;
import com.dralero.meituo.utils.ToastUtils;

import org.simple.eventbus.EventBus;

public class AudioListAdapter extends BaseQuickAdapter<DBAudio, BaseViewHolder> {
    public AudioListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DBAudio item) {
        TextView tv = helper.getView(R.id.tv);
        tv.setSelected(item.getRecorded() == 1);//已经录音的点设置为选中
        // Labels are one-based: the cell at adapter position 0 shows 1.
        tv.setText(helper.getAdapterPosition() + 1 + "");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getRecorded() == 1) {
                    // The position is read at tap time. The cast requires the adapter's context to
                    // be an AudioListActivity.
                    EventBus.getDefault().post(helper.getAdapterPosition(), "check_refulsh");
                    ((AudioListActivity) mContext).finish();
                } else {
                    ToastUtils.showToast(mContext.getResources().getString(R.string.audio_dqjhwly), Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
