/*
 * Edits one contacts group passed in the "group" extra. From this screen the user can rename the
 * group, list its members, remove a member with a long press, and open MultiSelectContactsActivity
 * to add members. It reuses the collected-contacts layout and adds a header with the name field
 * and the add-member button. getData runs on each onResume and after each removal. It reads the
 * group's relations on a worker thread, loads each contact, fills and sorts the list, and posts it
 * as message 200. The handler then swaps it into mListContact on the main thread. Save turns
 * active once the edited name differs from the stored one.
 */
package com.day.salecrm.module.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.ContactGroupRelation;
import com.day.salecrm.common.entity.ContactsGroup;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.util.ContactsUtil;
import com.day.salecrm.common.util.PinyinComparator;
import com.day.salecrm.dao.db.operation.ContactGroupRelationOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.dao.db.operation.ContactsGroupOperation;
import com.day.salecrm.module.contacts.adapter.ContactsWithLetterAdapter;
import com.day.salecrm.module.contacts.dialog.DeleteDialog;
import com.day.salecrm.view.BaseRecyclerAdapter;
import com.day.salecrm.view.sort.SideBar;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsGroupActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.top_title)
    TextView mTvTitle;
    @BindView(R.id.top_ref)
    LinearLayout mLinearTopRight;
    @BindView(R.id.ref_title)
    TextView mTvTopRight;
    @BindView(R.id.recyclerview_contact)
    RecyclerView mRecyclerView;
    @BindView(R.id.sidebar_letter)
    SideBar mSideBarLetter;
    @BindView(R.id.tv_import)
    TextView tvImport;
    ContactsWithLetterAdapter mAdapter;
    ArrayList<Person> mListContact;
    PinyinComparator comparator = new PinyinComparator();
    ContactOperation mContactOperation;
    ContactsGroupOperation mContactsGroupOperation;
    ContactsGroup contactsGroup;
    EditText tvGroupName;
    /**
     * Set to true on the first edit that differs from the stored name and never reset, so it stays
     * true even if the text is changed back.
     */
    Boolean canSave = false;
    private ContactGroupRelationOperation mRelationOperation;

    /**
     * Unlike the collected-contacts screen, the list is replaced here on the main thread from
     * msg.obj, not on the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    mListContact.clear();
                    // The cast holds because getData is the only sender of 200 and always sends a
                    // List<Person>.
                    mListContact.addAll((List<Person>) msg.obj);
                    mAdapter.setDatas(mListContact);
                    break;
                case 300:
                    Toast.makeText(ContactsGroupActivity.this, "获取联系人失败", Toast.LENGTH_LONG).show();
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
        // Pan mode lets the keyboard shift the window, so the name field in the list header stays
        // visible while typing.
        int mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
        getWindow().setSoftInputMode(mode);
        mTvTitle.setText("分组");
        mContactOperation = new ContactOperation();
        mContactsGroupOperation = new ContactsGroupOperation();
        mRelationOperation = new ContactGroupRelationOperation();
        // getData, initHeaderView and both listeners read contactsGroup, so it must be set before
        // initView and before onResume.
        contactsGroup = (ContactsGroup) getIntent().getSerializableExtra("group");
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume shows members added in MultiSelectContactsActivity once the user
        // comes back.
        getData();
    }

    private void getData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each relation yields one contact id and one lookup; the order of relations
                    // does not matter because the list is sorted afterwards.
                    List<ContactGroupRelation> relationList = mRelationOperation.getRelationByGroupId(contactsGroup.getGroupId());
                    List<Person> list = new ArrayList<>();
                    for (int i = 0; i < relationList.size(); i++) {
                        list.add(mContactOperation.getContactById(relationList.get(i).getContactsId()));
                    }
                    Logger.d(list.toString());
                    list = ContactsUtil.filledData(list);
                    Collections.sort(list, comparator);
                    // The loaded list travels in the message object, so the worker thread never
                    // touches mListContact.
                    handler.obtainMessage(200, list).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.d(e);
                    handler.sendEmptyMessage(300);
                }
            }
        }).start();
    }

    private void initView() {
        mListContact = new ArrayList<>();
        mAdapter = new ContactsWithLetterAdapter();
        mAdapter.setOnItemClickListener(new MyRecyclerViewItemClickListener());
        mAdapter.setItemLongClickListener(new MyItemLongClickListener());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mSideBarLetter.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        // The parent is passed only for layout params; attachToRoot is false because the adapter
        // places the header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_contacts_list2, mRecyclerView, false);
        initHeaderView(headerView);
        mAdapter.setHeaderView(headerView);
        mLinearTopRight.setVisibility(View.VISIBLE);
        mTvTopRight.setText("保存");
        // Gray marks save as inactive until canSave turns true and the watcher switches the color
        // to green.
        mTvTopRight.setTextColor(getResources().getColor(R.color.gray));
        mLinearTopRight.setOnClickListener(this);

        mSideBarLetter.setVisibility(View.VISIBLE);
        tvImport.setVisibility(View.GONE);
    }

    private void initHeaderView(View headerView) {
        tvGroupName = (EditText) headerView.findViewById(R.id.et_group_name);
        // The starting text equals the stored name, so it cannot turn on canSave even if the
        // watcher were already attached.
        tvGroupName.setText(contactsGroup.getGroupName());
        headerView.findViewById(R.id.tv_add_group_member).setOnClickListener(this);
        tvGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String tmp = tvGroupName.getText().toString();
                // Example: stored name "Sales", typing "Sales2" turns on saving; deleting the "2"
                // keeps it on.
                if (!tmp.equals(contactsGroup.getGroupName())) {
                    canSave = true;
                    mTvTopRight.setTextColor(getResources().getColor(R.color.text_green));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_ref:
                // While canSave is false, tapping save does nothing and the screen stays open.
                if (canSave) {
                    String newGroupName = tvGroupName.getText().toString();
                    contactsGroup.setGroupName(newGroupName);
                    // The group object is changed in place and then written through the group DAO
                    // before the screen closes.
                    mContactsGroupOperation.update(contactsGroup);
                    finish();
                }
                break;
            case R.id.tv_add_group_member:
                Intent intent = new Intent(this, MultiSelectContactsActivity.class);
                // Passes the same group so the selection screen knows which group to add members
                // to.
                intent.putExtra("group", contactsGroup);
                startActivity(intent);
                break;
        }
    }

    private class MyItemLongClickListener implements BaseRecyclerAdapter.OnItemLongClickListener {
        @Override
        public void onItemLongClick(int position, final Object data) {
            new DeleteDialog(ContactsGroupActivity.this, new DeleteDialog.OnSelectListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    Person person = (Person) data;
                    // The relation is found by the pair of group id and contact id, then deleted,
                    // so only this group loses the contact.
                    ContactGroupRelation relation = mRelationOperation.getRelationById(contactsGroup.getGroupId().longValue(), person.getContactsId().longValue());
                    mRelationOperation.deleteRelation(relation);
                    // Reloads on a new worker thread; the row disappears once the handler gets the
                    // refreshed list.
                    getData();
                }
            }, "将联系人移除该组？").show();

        }
    }

    public class MyRecyclerViewItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
        @Override
        public void onItemClick(int position, Object data) {
            try {
                // A data object that is not a Person throws ClassCastException here, which is
                // caught and only logged.
                Person person = (Person) data;
                Intent intent = new Intent(ContactsGroupActivity.this, ContactDetailActivity.class);
                intent.putExtra("person", person);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
