// Stand-in for BGABanner as GuideActivity uses it: a ViewPager of the given views, with the
// screen's enter view shown on the last page and its skip view on the others.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Only one ViewPager is wrapped, as the first child; the library's banner also auto-plays its
 * pages and draws page indicators, which this stub does not.
 */
public class BGABanner extends FrameLayout {
    private final ViewPager pager;
    private View enter;
    private View skip;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showEnterSkip();
            }
        });
    }

    public void setData(final List<View> views) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showEnterSkip();
    }

    public void setEnterSkipViewIdAndDelegate(int enterId, int skipId, final GuideDelegate delegate) {
        enter = getRootView().findViewById(enterId);
        skip = getRootView().findViewById(skipId);
        OnClickListener l = v -> delegate.onClickEnterOrSkip();
        enter.setOnClickListener(l);
        skip.setOnClickListener(l);
        showEnterSkip();
    }

    private void showEnterSkip() {
        if (enter == null) return;
        PagerAdapter a = pager.getAdapter();
        boolean last = a != null && pager.getCurrentItem() == a.getCount() - 1;
        enter.setVisibility(last ? VISIBLE : GONE);
        skip.setVisibility(last ? GONE : VISIBLE);
    }

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }
}
