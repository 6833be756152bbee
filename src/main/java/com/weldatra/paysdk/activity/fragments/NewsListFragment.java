/*
 * Shows a paged news list for one category, loading page 1 when the view is created and later
 * pages on pull-up. Each request goes out through NewsListProcess with the current page and
 * category code, and its reply comes back as a message on mHandler (65 success, 66 failure). Rows
 * from a successful page are appended to packList, which the adapter shares. The handler also
 * stops the refresh or load-more spinner and turns the empty tip and the load-more footer on or
 * off. currentIndex is shared state: refresh resets it to 1, load-more raises it, and a failed
 * later page lowers it again.
 */
package com.weldatra.paysdk.activity.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.weldatra.paysdk.activity.NewsDetailActivity;
import com.weldatra.paysdk.adapter.NewsListAdapter;
import com.weldatra.paysdk.entity.GiftEntity;
import com.weldatra.paysdk.http.process.NewsListProcess;
import com.weldatra.paysdk.utils.CTInflaterUtils;
import com.weldatra.paysdk.utils.ToastUtil;
import com.weldatra.paysdk.view.CustomDialog;
import com.weldatra.paysdk.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends Fragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private String TAG = "NewsListFragment";

    RelativeLayout txtRecordTip;
    private XListView xListView;
    private NewsListAdapter recordAdapter;
    private CustomDialog progressDialog;
    /**
     * Category id sent with every page request; stays empty if the arguments carry no "code".
     */
    private String code = "";

    private final int PAGE_START_INDEX = 1;
    /**
     * Page now being requested. Every branch in the handler tests it against PAGE_START_INDEX to
     * tell a first-page reply from a load-more reply.
     */
    private int currentIndex;
    /**
     * The adapter is built on this same list, so appends and clears here show up after a notify
     * call.
     */
    private List<GiftEntity> packList = new ArrayList<>();


    public NewsListFragment() {

    }

    /**
     * The code is kept in the fragment's arguments rather than a field, so it is still there when
     * the system recreates the fragment.
     */
    public static NewsListFragment newInstance(String code) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reads the arguments without a null check, so the fragment expects to be made through
        // newInstance.
        if (getArguments().containsKey("code")) {
            code = getArguments().getString("code");
        }
        View view = inflater.inflate(CTInflaterUtils.getLayout(getActivity(), "fragment_news_list"), container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        txtRecordTip = view.findViewById(CTInflaterUtils.getControl(getActivity(), "txt_mch_redord_tip"));
        txtRecordTip.setVisibility(View.GONE);
        xListView = view.findViewById(CTInflaterUtils.getControl(getActivity(), "xlistview_news"));
        xListView.setVisibility(View.VISIBLE);
        recordAdapter = new NewsListAdapter(getActivity(), packList);
        xListView.setAdapter(recordAdapter);
        xListView.setHeaderTextColorDark();
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        // Starts the list in its refreshing state; the first-page reply from initData ends it with
        // stopRefresh.
        xListView.pullRefreshing();

        xListView.setDividerHeight(0);
        xListView.setOnItemClickListener(this);
    }

    private void initData() {
        currentIndex = PAGE_START_INDEX;
        getNewsList();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the fragment has left its activity has nothing to show.
            if (getActivity() == null) {
                return;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                // request failed
                case 66:
                    // A failed first page leaves nothing to list, so the list is swapped for the
                    // empty tip, with the server's message as the toast when one came.
                    if (currentIndex == PAGE_START_INDEX) {
                        if (xListView != null) {
                            xListView.stopRefresh();
                        }
                        String strTip = (String) msg.obj;
                        if (TextUtils.isEmpty(strTip)) {
                            ToastUtil.show(getActivity(), CTInflaterUtils.getString(getActivity(), "no_news"));
                        } else {
                            ToastUtil.show(getActivity(), strTip);
                        }

                        txtRecordTip.setVisibility(View.VISIBLE);
                        xListView.setVisibility(View.GONE);
                    } else {
                        if (xListView != null) {
                            xListView.stopLoadMore();
                        }
                        // The page is asked for again on the next load-more.
                        currentIndex--;
                        ToastUtil.show(getActivity(), CTInflaterUtils.getString(getActivity(), "no_more_news"));
                    }
                    break;
                // request succeeded
                case 65:
                    GiftEntity giftEntity = (GiftEntity) msg.obj;
                    handlerRecordList(giftEntity);
                    break;
            }
        }
    };

    private void getNewsList() {
        // Builds a fresh request each time; the reply reaches mHandler, so results are handled on
        // that handler's thread.
        NewsListProcess process = new NewsListProcess();
        process.setPage(currentIndex);
        process.setCategory_id(code);
        process.post(mHandler);
    }

    protected void handlerRecordList(final GiftEntity giftEntity) {
        // An empty first page shows the empty tip instead of the list and skips the footer logic
        // below.
        if (currentIndex == PAGE_START_INDEX && (giftEntity.getGiftEntityList() == null || giftEntity.getGiftEntityList().size() == 0)) {
            if (xListView != null) {
                xListView.stopRefresh();
            }
            txtRecordTip.setVisibility(View.VISIBLE);
            xListView.setVisibility(View.GONE);
            return;
        }

        if (xListView != null) {
            if (currentIndex == PAGE_START_INDEX) {
                xListView.stopRefresh();
            } else {
                xListView.stopLoadMore();
            }
        }

        if (giftEntity.getGiftEntityList() != null && giftEntity.getGiftEntityList().size() > 0) {
            // Pages accumulate. Only onRefresh clears the list, so page 2 is appended after the
            // rows of page 1.
            packList.addAll(giftEntity.getGiftEntityList());
            if (recordAdapter != null) {
                if (currentIndex == PAGE_START_INDEX) {
                    // The first page rebuilds the list views from scratch, while a later page only
                    // notifies that rows were added.
                    recordAdapter.notifyDataSetInvalidated();
                } else {
                    recordAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // A later page with no rows ends paging: the footer shows its no-more text, is hidden,
            // and load-more is turned off.
            ToastUtil.show(getActivity(), CTInflaterUtils.getString(getActivity(), "no_more_news"));
            xListView.setNoMoreText();
            xListView.hideFooterView();
            xListView.setPullLoadEnable(false);
            return;
        }
        // Runs for a page with rows only. With fewer than 10 rows in total, the footer is hidden
        // and load-more is off. With 10 or more it is on.
        if (packList != null && packList.size() >= 10) {
            xListView.showFooterView();
            xListView.setPullLoadEnable(true);
            xListView.setFooterTextColorDark();
        } else {
            xListView.hideFooterView();
            xListView.setPullLoadEnable(false);
        }
        // Posted so the selection runs after the list has laid out the new rows. With 10 old rows
        // and a new page of 10, packList holds 20 and the selection is 20 - 10 + 1 = 11, the first
        // new row, since list positions are one higher than packList indexes. A first page scrolls
        // to the top.
        xListView.post(new Runnable() {
            public void run() {
                if (packList.size() > 0 && currentIndex > PAGE_START_INDEX && giftEntity.getGiftEntityList() != null) {
                    xListView.setSelection(packList.size() - giftEntity.getGiftEntityList().size() + 1);
                }
                if (packList.size() > 0 && currentIndex == PAGE_START_INDEX) {
                    xListView.setSelection(0);
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // Starts paging over: the list is cleared and the adapter told before page 1 is asked for
        // again.
        currentIndex = PAGE_START_INDEX;
        packList.clear();
        recordAdapter.notifyDataSetChanged();
        getNewsList();
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page. The failure branch of the handler steps the index back, so a
        // retry asks for the same page.
        currentIndex++;
        getNewsList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (packList.size() > 0) {
            // List positions are one higher than packList indexes, so position 1 opens
            // packList[0]. The id, title and start time of that row go to the detail screen as
            // extras.
            int index = position - 1;
            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
            intent.putExtra("id", packList.get(index).getGift_id());
            intent.putExtra("title", packList.get(index).getGift_name());
            intent.putExtra("date", packList.get(index).getGift_start_time());
            startActivity(intent);
        }
    }

}
