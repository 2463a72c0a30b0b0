/*
 * Shows every contact group with a check state, so the user can choose groups and return them to
 * the caller. The caller passes the ids already chosen as a long array under "groupIds". initView
 * turns that array into a list, loads all groups, marks those whose id is in the list, and hands
 * them to a selectable adapter. That adapter sits in a RecyclerView created at runtime inside the
 * container frame. Tapping the confirm bar returns the adapter's selection under "select" with
 * RESULT_OK.
 */
package com.day.salecrm.module.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.ContactsGroup;
import com.day.salecrm.common.util.MyItemDecoration;
import com.day.salecrm.dao.db.operation.ContactsGroupOperation;
import com.day.salecrm.module.contacts.adapter.GroupSelectAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择分组
 */

public class SelectGroupActivity extends BaseActivity {

    @BindView(R.id.top_title)
    TextView mTvTitle;
    @BindView(R.id.container)
    FrameLayout mFramelayout;
    @BindView(R.id.ref_title)
    TextView refTitle;
    @BindView(R.id.top_ref)
    LinearLayout topRef;
    GroupSelectAdapter mGroupAdapter;
    List<ContactsGroup> mListGroup;
    ContactsGroupOperation mGroupOperation;
    /**
     * Ids the caller had already chosen. refreshData checks membership here, so this must be
     * filled before refreshData runs.
     */
    private List<Long> groupIdsFrom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_framelayout_group);
        ButterKnife.bind(this);
        mGroupOperation = new ContactsGroupOperation();
        initView();
    }

    private void initView() {
        // The "groupIds" extra is required, because its length is read directly.
        long[] groupIds = getIntent().getLongArrayExtra("groupIds");
        Logger.d(groupIds.length);
        groupIdsFrom = toList(groupIds);
        mTvTitle.setText("选择分组");
        refTitle.setText("确认");


        // The list view is built in code and added to the container frame, not declared in the
        // layout.
        RecyclerView recyclerView = new RecyclerView(this);
        mFramelayout.addView(recyclerView);

        mGroupAdapter = new GroupSelectAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //添加分割线
        recyclerView.addItemDecoration(new MyItemDecoration(this));
        recyclerView.setAdapter(mGroupAdapter);

        mListGroup = mGroupOperation.getAll();
        // Selection flags are set before the groups reach the adapter, so the first drawn rows
        // already show them.
        refreshData(mListGroup);
        mGroupAdapter.setDatas(mListGroup);

        topRef.setVisibility(View.VISIBLE);

    }

    /**
     * Boxes the ids so that refreshData can use List.contains. An empty array gives an empty list,
     * which leaves every group unselected.
     */
    private List<Long> toList(long[] groupIds) {
        List<Long> list = new ArrayList<>();
        for (int i = 0; i < groupIds.length; i++) {
            list.add(groupIds[i]);
        }
        return list;
    }

    /**
     * Sets the flag in both directions, so each group's state depends only on groupIdsFrom. For
     * example, ids [3, 7] with groups 3, 5 and 7 select 3 and 7 and clear 5.
     */
    private void refreshData(List<ContactsGroup> listGroup) {
        for (ContactsGroup group : listGroup) {
            if (groupIdsFrom.contains(group.getGroupId())) {
                group.setSelect(true);
            } else {
                group.setSelect(false);
            }
        }
    }

    @OnClick(R.id.top_ref)
    public void onViewClicked() {
        Intent intent = new Intent();
        // The adapter's current selection goes back under the key "select" before the screen
        // finishes.
        intent.putExtra("select", mGroupAdapter.getSelectDatas());
        setResult(RESULT_OK, intent);
        finish();
    }
}
