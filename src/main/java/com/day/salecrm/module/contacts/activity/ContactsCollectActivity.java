/*
 * Shows a contact list in one of two modes, chosen by the "flag" intent extra. Mode 0 lists
 * collected contacts sorted by pinyin, with a letter side bar. Mode 1 lists the contacts that
 * match the "filterValue" list sent by the filter screen. onCreate reads the mode and initView
 * sets up the screen for it. On every onResume a worker thread refills mListContact and posts
 * message 200, or 300 on failure, to the handler, which switches between the empty state and the
 * list on the main thread. Tapping a row opens ContactDetailActivity for that Person.
 */
package com.day.salecrm.module.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.util.ContactsUtil;
import com.day.salecrm.common.util.PinyinComparator;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.contacts.adapter.ContactsWithLetterAdapter;
import com.day.salecrm.view.BaseRecyclerAdapter;
import com.day.salecrm.view.sort.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsCollectActivity extends BaseActivity {
    @BindView(R.id.top_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerview_contact)
    RecyclerView mRecyclerView;
    @BindView(R.id.sidebar_letter)
    SideBar mSideBarLetter;
    @BindView(R.id.tv_no_data)
    TextView mTvNoData;
    @BindView(R.id.rela_root)
    RelativeLayout mRecyclerViewParent;
    @BindView(R.id.tv_import)
    TextView tvImport;
    @BindView(R.id.rela_empty)
    RelativeLayout mRelaEmpty;
    ContactsWithLetterAdapter mAdapter;
    ArrayList<Person> mListContact;
    PinyinComparator comparator = new PinyinComparator();
    ContactOperation mContactOperation;
    int flag = 0;    //0:收藏  1：筛选
    List<String> listFilter;
    /**
     * Created as a field of the activity, so it is tied to the main thread and handleMessage can
     * touch views; 200 means the list was refilled, 300 means loading threw.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    // Both branches hand the list to the adapter, so an empty result also clears
                    // any rows shown before.
                    if (mListContact.size() == 0) {
                        mRelaEmpty.setVisibility(View.VISIBLE);
                        mTvNoData.setVisibility(View.VISIBLE);
                        mRecyclerViewParent.setVisibility(View.GONE);
                        mAdapter.setDatas(mListContact);
                    } else {
                        mRelaEmpty.setVisibility(View.GONE);
                        mTvNoData.setVisibility(View.GONE);
                        mRecyclerViewParent.setVisibility(View.VISIBLE);
                        mAdapter.setDatas(mListContact);
                    }
                    break;
                case 300:
                    Toast.makeText(ContactsCollectActivity.this, "获取联系人失败", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_contacts);
        ButterKnife.bind(this);
        // A missing extra gives 0, so the collected-contacts mode is the default; any value other
        // than 0 or 1 sets no title and loads an empty list.
        flag=getIntent().getIntExtra("flag",0);
        if (flag==1){
            // listFilter is only assigned in filter mode and stays null in mode 0.
            listFilter=getIntent().getStringArrayListExtra("filterValue");

        }
        mContactOperation = new ContactOperation();
        // initView branches on flag, so flag must be read before this call.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so edits made in the detail screen show up on return.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Person> list = new ArrayList<>();
                    if(flag==0){
                       // Only this mode sorts; filter results keep the order getFilterContact
                       // returns.
                       list = ContactsUtil.filledData(mContactOperation.getCollectContacts());
                        Collections.sort(list, comparator);
                    }else if (flag==1){
                       list=mContactOperation.getFilterContact(listFilter);
                    }
                    // The same list object is cleared and refilled rather than replaced, so the
                    // reference held here stays the one later passed to the adapter.
                    mListContact.clear();
                    mListContact.addAll(list);
                    handler.sendEmptyMessage(200);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(300);
                }
            }
        }).start();
    }

    private void initView() {
        // The list must exist before onResume starts the loading thread, which relies on onCreate
        // running first.
        mListContact = new ArrayList<>();
        mAdapter = new ContactsWithLetterAdapter();
        mAdapter.setOnItemClickListener(new MyRecyclerViewItemClickListener());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        if (flag==0){
            mTvNoData.setText("您还没有收藏联系人哦");
            mTvTitle.setText("收藏");
            mSideBarLetter.setVisibility(View.VISIBLE);
            mSideBarLetter.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // Only the first character of the touched letter is looked up; -1 means no row
                    // starts with it, and then the list does not scroll.
                    int position = mAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        // Offset 0 puts the first row of that letter at the top of the list.
                        linearLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }
            });
        }else if (flag==1){
            mTvNoData.setText("无相关联系人");
            mTvTitle.setText("筛选");
            mSideBarLetter.setVisibility(View.GONE);
        }

        // The import action is hidden in both modes.
        tvImport.setVisibility(View.GONE);
    }

    public class MyRecyclerViewItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
        @Override
        public void onItemClick(int position, Object data) {
            try {
                // A data object that is not a Person throws ClassCastException here, which is
                // caught and only logged.
                Person person = (Person) data;
                Intent intent = new Intent(ContactsCollectActivity.this, ContactDetailActivity.class);
                intent.putExtra("person", person);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
