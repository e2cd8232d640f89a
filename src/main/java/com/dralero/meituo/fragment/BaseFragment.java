/*
 * Base fragment with helpers for subclasses: it sets a toolbar title inside a given view and
 * starts activities from the hosting activity, with an option to clear that activity's task.
 */
package com.dralero.meituo.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dralero.meituo.R;

public class BaseFragment extends Fragment {

    /**
     * The view must contain a TextView with id tv_toolbar_title; if it doesn't, findViewById
     * returns null and setText throws.
     */
    public void initToolBar(View view, String title) {
        ((TextView) view.findViewById(R.id.tv_toolbar_title)).setText(title);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivityClear(Class<?> cls) {
        // NEW_TASK together with CLEAR_TASK finishes every activity in the task before cls starts,
        // so the back button cannot return to them.
        startActivity(new Intent(getActivity(), cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
