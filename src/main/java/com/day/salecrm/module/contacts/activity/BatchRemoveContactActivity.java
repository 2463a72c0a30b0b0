/*
 * Lets the user pick contacts from a searchable, pinyin-sorted list and soft-delete them in one
 * step. Contacts load on a worker thread and come back through the handler, which replaces
 * contactData and gives it to the adapter. The search box filters contactData into filterData.
 * Checks are stored by row position in the adapter's check map, so selection reads whichever list
 * the adapter currently shows. Deleting sets isDel = 1 on each selected person, removes their
 * group relations, clears all checks and reloads the list.
 */
package com.day.salecrm.module.contacts.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.ContactGroupRelation;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.util.ContactsUtil;
import com.day.salecrm.common.util.PinyinComparator;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.dao.db.operation.ContactGroupRelationOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.contacts.adapter.ImportingContactsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BatchRemoveContactActivity extends BaseActivity {
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.ref_title)
    TextView refTitle;
    @BindView(R.id.top_ref)
    LinearLayout topRef;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.tvSelectAll)
    TextView tvSelectAll;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Tracks the state of the select-all button; only selectAllOrNone changes it.
     */
    private boolean selectAll = false;
    /**
     * Shared by the loader thread and the search filter, so both list orders come from the same
     * comparison.
     */
    PinyinComparator comparator = new PinyinComparator();
    private ImportingContactsAdapter mAdapter;
    private ContactOperation mContactOperation;
    private ContactGroupRelationOperation mRelationOperation;
    /**
     * The full loaded list. handleMessage replaces it on the UI thread, and every search starts
     * from it.
     */
    private ArrayList<Person> contactData = new ArrayList<Person>();
    private Context mContext;
    /**
     * Created on the main thread, so list updates posted from the loader thread run on the UI
     * thread. What = 200 means the load finished and carries the new list; 300 means it failed.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    contactData.clear();
                    contactData.addAll((List<Person>) msg.obj);
                    // Points the adapter back at the full list, so any earlier search result is
                    // replaced until the search text changes again.
                    mAdapter.setValue(contactData);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 300:
                    ToastUtil.showToast(mContext, "获取联系人失败");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_remove_contact);

        ButterKnife.bind(this);
        mContext = this;

        initView();

        initData();
    }

    private void initView() {
        topRef.setVisibility(View.VISIBLE);
        refTitle.setText("删除");
        topTitle.setText("批量删除");
        mAdapter = new ImportingContactsAdapter(mContext);
        listView.setAdapter(mAdapter);
        // 监听ListView的item的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Flips the checkbox view inside the clicked row rather than writing to the
                // adapter's check map here.
                CheckBox item_cb_goods = (CheckBox) view.findViewById(R.id.item_cb);
                if (item_cb_goods.isChecked()) {
                    item_cb_goods.setChecked(false);
                }else {
                    item_cb_goods.setChecked(true);
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change in the text refilters from the full contactData.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {
        // Both operations must exist before getAllContacts starts its thread, because that thread
        // uses mContactOperation.
        mContactOperation = new ContactOperation();
        mRelationOperation = new ContactGroupRelationOperation();
        getAllContacts();
    }

    private void getAllContacts() {
        // Loads on a worker thread. The loaded list is passed through message 200, and contactData
        // is replaced on the UI thread before it is handed to the adapter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Person> list = mContactOperation.getAllContact();
                    list = ContactsUtil.filledData(list);
                    // The list is sorted off the UI thread, before it is posted, so the handler
                    // only copies it.
                    Collections.sort(list, comparator);
                    handler.obtainMessage(200, list).sendToTarget();
                } catch (Exception e) {
                    // Any exception while loading, filling or sorting becomes the 300 toast, and
                    // the displayed list keeps its previous contents.
                    handler.sendEmptyMessage(300);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @OnClick({R.id.tvSelectAll, R.id.top_ref})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSelectAll:
                selectAllOrNone();
                break;
            case R.id.top_ref:
                List<Person> deleteValues = getSelectPersons();
                // With nothing checked, it warns and stops before any database write.
                if (deleteValues.size()==0) {
                    ToastUtil.showToast(mContext, "请选择联系人");
                    break;
                }
                // Contacts are marked deleted first, then their relations are removed, then the
                // list is reloaded from storage; the success toast does not depend on the result
                // of either write.
                deleteContact(deleteValues);
                deleteRelation(deleteValues);
                ToastUtil.showToast(mContext, "删除成功");
                getAllContacts();
                break;
        }
    }

    @NonNull
    private List<Person> getSelectPersons() {
        // Walks adapter positions 0 to count-1. A position with no map entry counts as unchecked,
        // and the null check stops a null Boolean from being unboxed.
        List<Person> deleteValues = new ArrayList<>();
        Map<Integer, Boolean> map = mAdapter.getCheckMap();
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            if (map.get(i) != null && map.get(i)) {
                Person bean = (Person) mAdapter.getItem(i);
                deleteValues.add(bean);
            }
        }
        // Reading the selection also clears every check, before any delete runs.
        mAdapter.configCheckMap(false);
        return deleteValues;
    }

    /**
     * 全选或全不选
     */
    private void selectAllOrNone() {
        // Each tap flips the flag and applies it to every row; the button then shows white on the
        // filled shape when on and grey on the plain shape when off.
        selectAll = !selectAll;
        if (selectAll) {
            mAdapter.configCheckMap(true);
            mAdapter.notifyDataSetChanged();
            tvSelectAll.setTextColor(Color.parseColor("#FFFFFF"));
            tvSelectAll.setBackgroundResource(R.drawable.shape_import_btn);
        } else {
            mAdapter.configCheckMap(false);
            mAdapter.notifyDataSetChanged();
            tvSelectAll.setBackgroundResource(R.drawable.shape_import_btn_no);
            tvSelectAll.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Soft delete: isDel is set on the same Person objects the adapter holds, and the whole list
     * is saved in one update call.
     */
    private void deleteContact(List<Person> deleteValues) {
        for (int i = 0; i < deleteValues.size(); i++) {
            deleteValues.get(i).setIsDel(1);
        }
        mContactOperation.updateContact(deleteValues);
    }

    /**
     * Collects every group relation of each selected contact and deletes them together; a contact
     * with no relations adds nothing.
     */
    private void deleteRelation(List<Person> deleteValues) {
        List<ContactGroupRelation> deleteList=new ArrayList<ContactGroupRelation>();
        for (int i=0;i<deleteValues.size();i++){
            deleteList.addAll(mRelationOperation.getRelationByContactsId(deleteValues.get(i).getContactsId()));
        }
        mRelationOperation.deleteRelationList(deleteList);
    }

    //搜索联系人
    private ArrayList<Person> filterData = new ArrayList<Person>();
    private void filterData(String key) {
        if (contactData != null) {
            // An empty key shows a sorted copy of all contacts.
            if (key.equals("")){
                filterData.clear();
                filterData.addAll(contactData);
                Collections.sort(filterData, comparator);
                mAdapter.setValue(filterData);
                mAdapter.notifyDataSetChanged();
            }else {
                // 按拼音前缀或姓名筛选联系人
                ArrayList<Person> lists = new ArrayList<>();
                for (int i = 0; i < contactData.size(); i++) {
                    // A contact matches when its pinyin starts with the lowercased key or its name
                    // contains the key as typed. For example, the key "Li" tests the pinyin prefix
                    // "li" and the name substring "Li".
                    if (contactData.get(i).getPinyin().startsWith(key.toLowerCase()) ||
                            contactData.get(i).getContactsName().contains(key)) {
                        lists.add(contactData.get(i));
                    }
                }
                filterData.clear();
                filterData.addAll(lists);
                Collections.sort(filterData, comparator);
                mAdapter.setValue(filterData);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
