/*
 * Shows server search results as a paged list, for the keyword passed in the launch intent's
 * "search" extra. initView attaches the adapter and registers this activity for load-more.
 * initData fetches the page in pageIndex, and onLoadMoreRequested advances pageIndex while it is
 * below totalPage, which each response recalculates. The activity is registered with EventBus from
 * onCreate until onDestroy.
 */
package com.dralero.meituo.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralero.meituo.R;
import com.dralero.meituo.adapter.SearchAdapter;
import com.dralero.meituo.api.ApiManager;
import com.dralero.meituo.api.MyHttpCallback;
import com.dralero.meituo.utils.ShareUtils;
import com.dralero.meituo.view.MultipleStatusView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SearchActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    SearchAdapter adapter;
    /**
     * Page count from the last response. It starts at 1, so a load-more before any response ends
     * paging.
     */
    private int totalPage = 1;
    /**
     * One-based page number sent as pageNum; a failed later page rolls it back.
     */
    private int pageIndex = 1;

    @BindView(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @BindView(R.id.rv_recycleview)
    RecyclerView rvRecycleview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initStatusBar(this, true);
        initToolBar(this, getResources().getString(R.string.search_result));
        showBack(this);
        initView();
        initData();
    }

    private void initView() {
        rvRecycleview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter(R.layout.activity_search_item);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.isFirstOnly(true);
        // Registers onLoadMoreRequested as the load-more callback for this RecyclerView.
        adapter.setOnLoadMoreListener(this, rvRecycleview);
        rvRecycleview.setAdapter(adapter);
    }

    @Override
    public void onLoadMoreRequested() {
        // pageIndex stops at totalPage; once it is reached, the adapter is told there is no more
        // data.
        if (pageIndex < totalPage) {
            pageIndex++;
            initData();
        } else {
            adapter.loadMoreEnd();
        }
    }

    public void initData() {
        multipleStatusView.showLoading();
        OkHttpUtils
                .get()
                .url(ApiManager.SEARCH_FILE)
                .addHeader("token", ShareUtils.getTOKEN())
                .addParams("keyWord", getIntent().getStringExtra("search"))
                .addParams("pageNum", pageIndex + "")
                .addParams("pageSize", "10")
                .build()
                .execute(new MyHttpCallback() {
                    @Override
                    public void onError(String msg) {
                        multipleStatusView.hideLoading();
                        showToast(msg);
                        // A failed later page is undone so that the next load-more retries the
                        // same page; a failed first page only shows the toast.
                        if (pageIndex > 1) {
                            pageIndex--;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        multipleStatusView.hideLoading();
                        try {
                            int total = jsonObject.getInt("total");
                            // Ceiling division by the page size, for example (25 + 9) / 10 = 3
                            // pages. A total of 0 gives 0 pages, which ends paging at once.
                            totalPage = (total + 9) / 10;
                            JSONArray rowsArray = jsonObject.getJSONArray("rows");
                            ArrayList<JSONObject> dataList = new ArrayList<>();
                            for (int i = 0; i < rowsArray.length(); i++) {
                                dataList.add(rowsArray.getJSONObject(i));
                            }
                            // The first page replaces the list; later pages append to it.
                            if (pageIndex == 1) {
                                adapter.setNewData(dataList);
                            } else {
                                adapter.addData(dataList);
                            }
                            adapter.loadMoreComplete();
                        } catch (JSONException e) {
                            // On a malformed response loadMoreComplete is skipped and pageIndex
                            // keeps its advanced value.
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Receives events posted with this tag; the handler body is empty, so they have no effect.
     */
    @Subscriber(tag = "search_refulsh")
    public void onRefulsh(String event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
