/*
 * Bottom popup with three wheels for a birth year, month and day, which returns the resulting age
 * in whole years rather than the date. onCreate fills each wheel from a list of strings. On
 * submit, the selected entries are parsed back to integers, passed to getAge, and the result goes
 * to the callback set by setResult. Cancel only dismisses.
 */
package com.dralero.meituo.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.lxj.xpopup.core.BottomPopupView;
import com.dralero.meituo.R;
import com.dralero.meituo.utils.DimenUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeSelectPopupView extends BottomPopupView {

    public TimeSelectPopupView(@NonNull Context context) {
        super(context);
    }

    private TimeSelectResult result;

    /**
     * Chainable. It must be set before submit is tapped, because the submit listener calls result
     * without a null check.
     */
    public TimeSelectPopupView setResult(TimeSelectResult result) {
        this.result = result;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        Calendar instance = Calendar.getInstance();

        List<String> arr1 = new ArrayList<String>();
        // Years run from 1950 up to and including the current year, so no future year is offered.
        for (int i = 1950; i <= instance.get(Calendar.YEAR); i++) {
            arr1.add(i + "");
        }
        WheelView wheelview1 = findViewById(R.id.wheelview1);
        wheelview1.setTextSize(DimenUtils.px2dp(getContext(), 60));
        wheelview1.setAdapter(new ArrayWheelAdapter<String>(arr1));
        // Starts the year wheel at the middle of the list.
        wheelview1.setCurrentItem(arr1.size() / 2);

        List<String> arr2 = new ArrayList<String>();
        for (int i = 1; i <= 12; i++) {
            // Zero-pads single digits so the wheels show 01 to 12. Integer.parseInt on submit
            // removes the padding again.
            if (i < 10)
                arr2.add("0" + i);
            else
                arr2.add("" + i);
        }
        WheelView wheelview2 = findViewById(R.id.wheelview2);
        wheelview2.setTextSize(DimenUtils.px2dp(getContext(), 60));
        wheelview2.setAdapter(new ArrayWheelAdapter<String>(arr2));

        List<String> arr3 = new ArrayList<String>();
        for (int i = 1; i <= 31; i++) {
            if (i < 10)
                arr3.add("0" + i);
            else
                arr3.add("" + i);
        }
        WheelView wheelview3 = findViewById(R.id.wheelview3);
        wheelview3.setTextSize(DimenUtils.px2dp(getContext(), 60));
        wheelview3.setAdapter(new ArrayWheelAdapter<String>(arr3));


        findViewById(R.id.iv_cancel).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            result.result(getAge(Integer.parseInt(arr1.get(wheelview1.getCurrentItem())), Integer.parseInt(arr2.get(wheelview2.getCurrentItem())), Integer.parseInt(arr3.get(wheelview3.getCurrentItem()))));
            dismiss();
        });
    }

    /**
     * 获取年龄
     */
    private String getAge(int bornYear, int bornMonth, int bornDay) {
        // Subtracts the birth year from the current year, then takes one off if this year's
        // birthday is still ahead. It checks the month first and the day only when the months
        // match. Example: a year difference of 30 in the same month, with birth day 15 and today's
        // day 10, gives ageD -5 and the result "29". A year difference of zero or less returns
        // "0".
        String strAge = "";

        Calendar c = Calendar.getInstance();
        int nowYear = c.get(Calendar.YEAR);
        int nowMonth = c.get(Calendar.MONTH) + 1;
        int nowDay = c.get(Calendar.DATE);

        int ageY = (nowYear - bornYear);
        int ageM = (nowMonth - bornMonth);
        int ageD = (nowDay - bornDay);

        if (ageY > 0) {
            if (ageM < 0)
            {
                ageY = ageY - 1;
                strAge = String.valueOf(ageY);
            }
            else if(ageM == 0){
                if(ageD < 0){
                    ageY = ageY - 1;
                    strAge = String.valueOf(ageY);
                }
                else{
                    strAge = String.valueOf(ageY);
                }
            }else{
                strAge = String.valueOf(ageY);
            }

        } else {
            strAge = String.valueOf(0);//没出生(或刚出生)
        }
        return strAge;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_select_time;
    }

    public interface TimeSelectResult {
        void result(String time);
    }

}
