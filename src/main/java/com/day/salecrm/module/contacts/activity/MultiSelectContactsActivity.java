/*
 * Lets the user pick contacts to add to the group passed in the launching intent under "group".
 * onCreate reads that group and creates the two database helpers. It then calls getData before
 * initView, because initView hands the finished list to the multi-select adapter. The list holds
 * the contacts from getContactNotInGroup, minus anyone already related to this group, all
 * unchecked. Tapping the top-right save icon turns every checked row into a group-contact
 * relation, stores them in one batch and closes the screen.
 */
package com.day.salecrm.module.contacts.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.ContactGroupRelation;
import com.day.salecrm.common.entity.ContactsGroup;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.dao.db.operation.ContactGroupRelationOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.contacts.adapter.ContactsMultipleSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectContactsActivity extends BaseActivity{

    @BindView(R.id.top_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerview_contacts)
    RecyclerView mRecyclerView;
    @BindView(R.id.infor_scimage)
    ImageView mIvTopRight;

    /**
     * Target group; it must be supplied under the key "group", since getData and onClick both read
     * its id with no null check.
     */
    private ContactsGroup contactsGroup;
    /**
     * Candidate rows; onClick reads the person to add from this list by row index.
     */
    private ArrayList<Person> mListPerson;
    private ContactsMultipleSelectAdapter mAdapter;
    private ContactOperation mContactOperation;
    private ContactGroupRelationOperation mRelationOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_muti_select);
        ButterKnife.bind(this);

        contactsGroup = (ContactsGroup) getIntent().getSerializableExtra("group");
        mContactOperation = new ContactOperation();
        mRelationOperation = new ContactGroupRelationOperation();

        getData();
        initView();
    }

    /**
     * Resolves each relation of the group to a full Person by contact id, then subtracts those
     * people from the not-in-group query result.
     */
    private void getData() {
        mListPerson = new ArrayList<>();

        //group下的所有联系人
        List<ContactGroupRelation> relationList = mRelationOperation.getRelationByGroupId(contactsGroup.getGroupId());
        List<Person> listInGroup = new ArrayList<>();
        for (int i = 0; i < relationList.size(); i++) {
            Person p = mContactOperation.getContactById(relationList.get(i).getContactsId());
            listInGroup.add(p);
        }
        //收集未在该分组中所有联系人信息
        List<Person> allList = mContactOperation.getContactNotInGroup();
        // removeAll matches with Person.equals. For example, if the query returns A, B and C and
        // the group already holds B, the list becomes A and C.
        allList.removeAll(listInGroup);

        // Every candidate starts unchecked, so no row appears preselected.
        for (Person person : allList) {
            person.setCheck(false);
        }
        mListPerson.addAll(allList);
    }

    private void initView(){
        mTvTitle.setText("添加成员");
        mIvTopRight.setVisibility(View.VISIBLE);

        mIvTopRight.setImageResource(R.drawable.nav_icon_save_def);

        // Rows are laid out vertically by a LinearLayoutManager; setDatas runs after the adapter
        // is attached, so the list is shown at once.
        mAdapter = new ContactsMultipleSelectAdapter(MultiSelectContactsActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MultiSelectContactsActivity.this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setDatas(mListPerson);

    }

    @OnClick({R.id.infor_scimage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.infor_scimage:
                List<ContactGroupRelation> relationList = new ArrayList<>();
                // The checked state lives on the Person objects the adapter holds, read row by
                // row.
                List<Person> selectList = mAdapter.getDatas();
                for (int i = 0; i < selectList.size(); i++) {
                    if (selectList.get(i).isCheck()) {
                        // The person comes from mListPerson at the same index i, so the adapter's
                        // list and mListPerson are taken to be in the same order.
                        Person person = mListPerson.get(i);

                        //添加关系表数据，添加graoup下的联系人
                        ContactGroupRelation relation = new ContactGroupRelation();
                        relation.setGroupId(contactsGroup.getGroupId());
                        relation.setContactsId(person.getContactsId());

                        relationList.add(relation);
                    }
                }

                // Writes all selected relations in one call. When nothing is checked an empty list
                // is passed, and the screen closes either way.
                mRelationOperation.addRelationList(relationList);
                finish();
                break;
        }
    }
}
