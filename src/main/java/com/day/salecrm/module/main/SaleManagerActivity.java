/*
 * Shows one timeline that merges message records loaded from the local database with sales
 * articles fetched from the server. onCreate starts the article request and reads all stored
 * messages. When the request succeeds or fails, the subscriber stores the article list, which is
 * empty on failure, and builds the recycler view from both lists sorted by MsgComparator. A
 * top-right menu then filters the view to messages only or articles only, reusing the same
 * adapter. Tapping an article opens its detail screen with the article carried in the intent.
 */
package com.day.salecrm.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.MsgCenter;
import com.day.salecrm.common.entity.SaleManagerMsg;
import com.day.salecrm.common.entity.SelinfomationreturnData;
import com.day.salecrm.common.util.MsgComparator;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.dao.db.operation.MsgCenterOperation;
import com.day.salecrm.http.BaseSubscriber;
import com.day.salecrm.http.RetrofitApi;
import com.day.salecrm.http.domain.Result;
import com.day.salecrm.module.main.adpter.MsgAdapter;
import com.day.salecrm.module.user.SaleArticleDetailActivity;
import com.day.salecrm.view.ShowRoundProcessDialog;
import com.day.salecrm.view.TopMenuPopWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SaleManagerActivity extends BaseActivity {

    @BindView(R.id.recycler_msg)
    RecyclerView mRecyclerView;
    @BindView(R.id.ref_title)
    TextView mIvRight;
    @BindView(R.id.top_title)
    TextView mTvTitle;

    List<MsgCenter> msgList;
    List<SelinfomationreturnData> articleList;

    TopMenuPopWindow mTopPopWindow;
    MsgAdapter msgAdapter;
    Context mContext;
    private ShowRoundProcessDialog processDialog;

    /**
     * Zero-based here; getArticleData adds 1, so the only request asks for page 1.
     */
    private int pageIndex = 0;
    /**
     * Large enough to fetch all articles in one request; no later page is ever requested.
     */
    private int pageSize = 10000;
    MsgCenterOperation msgCenterOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_manager);
        ButterKnife.bind(this);
        mTvTitle.setText("销售管家");
        mIvRight.setBackgroundResource(R.drawable.nav_icon_screening_def);
        mContext = this;
        processDialog = new ShowRoundProcessDialog(this);
        getArticleData();
        msgCenterOperation = new MsgCenterOperation(this);
        msgList = msgCenterOperation.getAllMsgCenter();
    }

    private void getArticleData() {
        // The dialog is cancelled in both onNext and onError, so it closes however the request
        // ends.
        processDialog.show();
        // The user id comes from getUserId_2, and "0" and "sales" are passed as given. The result
        // arrives in GetArticleListSubscriber, which builds the list.
        RetrofitApi.getInstance().getArticleList(pageIndex + 1, pageSize, getUserId_2(), "0", "sales", new GetArticleListSubscriber(mContext));
    }

    private void initRecyclerView() {
        List<SaleManagerMsg> allMsg = new ArrayList<>();
        // Copies each item's own time field into sortTime, so MsgComparator can order messages and
        // articles by one common key.
        for (MsgCenter msgCenter :msgList) {
            msgCenter.setSortTime(msgCenter.getRecordTime());
        }
        for (SelinfomationreturnData article :articleList) {
            article.setSortTime(article.getInformationUptime());
        }
        allMsg.addAll(msgList);
        allMsg.addAll(articleList);
        Collections.sort(allMsg,new MsgComparator());
        msgAdapter = new MsgAdapter(mContext, allMsg);
        msgAdapter.setArticleClickListener(new MyArticleClickListener());
        mRecyclerView.setAdapter(msgAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);

    }

    /**
     * Casts the clicked item to SelinfomationreturnData and sends it as the
     * "selinfomationreturnData" extra, starting the detail screen with request code 1000.
     */
    class MyArticleClickListener implements MsgAdapter.ArticleClickListener {
        @Override
        public void onClick(int index, SaleManagerMsg data) {
            Intent intent = new Intent(SaleManagerActivity.this, SaleArticleDetailActivity.class);
            intent.putExtra("selinfomationreturnData", (SelinfomationreturnData) data);
            startActivityForResult(intent,1000);
        }
    }

    class GetArticleListSubscriber extends BaseSubscriber<Result<List<SelinfomationreturnData>>> {

        public GetArticleListSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onNext(Result<List<SelinfomationreturnData>> selinfomationreturnDataResult) {
            super.onNext(selinfomationreturnDataResult);
            processDialog.cancel();
            articleList = selinfomationreturnDataResult.getReturnData();
            initRecyclerView();
        }

        @Override
        public void onError(Throwable e) {
            processDialog.cancel();
            // On failure the timeline is still built with an empty article list, so the stored
            // messages appear alone.
            articleList = new ArrayList<>();
            initRecyclerView();
        }
    }

    @OnClick(R.id.ref_title)
    public void onClick() {
        String[] content = new String[]{"消息提醒", "消息资讯"};
        mTopPopWindow = new TopMenuPopWindow(this, content, new int[0]);
        mTopPopWindow.setOnItemClickListener(TopMenuOnItemClickListener);
        mTopPopWindow.show(mIvRight);
    }

    TopMenuPopWindow.OnItemClickListener TopMenuOnItemClickListener = new TopMenuPopWindow.OnItemClickListener() {
        @Override
        public void onItemClick(int index) {
            // The adapter receives a new list rather than msgList or articleList itself, so the
            // source lists stay separate for the next filter.
            List<SaleManagerMsg> tempData = new ArrayList<>();
            // Index 0 is the first menu entry and shows stored messages only, and index 1 shows
            // articles only. Any other index just closes the menu.
            if (index == 0) {
                Collections.sort(msgList, new MsgComparator());
                tempData.addAll(msgList);
                msgAdapter.setDataList(tempData);
                msgAdapter.notifyDataSetChanged();
                mRecyclerView.smoothScrollToPosition(0);
            } else if (index == 1) {
                Collections.sort(articleList, new MsgComparator());
                tempData.addAll(articleList);
                msgAdapter.setDataList(tempData);
                msgAdapter.notifyDataSetChanged();
                mRecyclerView.smoothScrollToPosition(0);
            }
            mTopPopWindow.dismiss();
        }
    };

    // 获取用户id 根据sharedPreferences
    public String getUserId_2() {
        String userId = "";
        Map<String, String> map = SharedPreferencesConfig.config(getBaseContext());
        userId = map.get(InterfaceConfig.USERID);
        // A stored id equal to "888888" is sent to the server as "0"; any other id is passed on
        // unchanged.
        if (userId.equals("888888")) {
            userId = "0";
        }
        return userId;
    }

}
