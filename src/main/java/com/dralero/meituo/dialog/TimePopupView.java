/*
 * Centered popup that runs a visible countdown. onCreate sends the starting count from
 * ShareUtils.getAudioJysz() to the handler. The handler shows each value with a zoom-in animation,
 * posts the next lower value one second later, and dismisses the popup on reaching zero.
 */
package com.dralero.meituo.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.dralero.meituo.R;
import com.dralero.meituo.utils.ShareUtils;

public class TimePopupView extends CenterPopupView {

    public TimePopupView(@NonNull Context context) {
        super(context);
    }

    TextView tvTime;


    @Override
    protected void onCreate() {
        super.onCreate();
        tvTime = findViewById(R.id.tv_time);

        handler.sendEmptyMessage(ShareUtils.getAudioJysz());
    }

    // Counts down once per second, showing each remaining value, and dismisses at zero
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                dismiss();
                return;
            }
            tvTime.setText(msg.what + "");

            // Shrinks from 2.5 times to normal size around the view's centre over 300 ms,
            // measuring the pivot from the view's size at each tick.
            ScaleAnimation animation = new ScaleAnimation(2.5f, 1.0f, 2.5f, 1.0f, Animation.ABSOLUTE, tvTime.getWidth() / 2.0f, Animation.ABSOLUTE, tvTime.getHeight() / 2.0f);
            animation.setDuration(300);
            animation.setFillAfter(true);
            tvTime.startAnimation(animation);
            // msg.what is decremented before posting. A start of 3 therefore shows 3, 2 and 1,
            // then dismisses about three seconds later; a start of 0 dismisses at once.
            handler.sendEmptyMessageDelayed(--msg.what, 1000);
        }
    };


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_time;
    }
}
