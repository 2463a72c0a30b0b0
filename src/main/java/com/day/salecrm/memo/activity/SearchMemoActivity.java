/*
 * Lets the user search the current user's to-do items (SaleBackLog) by name and open one for
 * editing. Each time the screen resumes, the full list is reloaded from Dao into dataList. The
 * current search text is then applied again, so the list always shows a filtered view of fresh
 * data. Every keystroke runs the same filter over dataList. Tapping a row comes back through the
 * adapter's ClickBackLogItem callback and opens AddMemoActivity in edit mode.
 */
package com.day.salecrm.memo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.dao.Dao;
import com.day.salecrm.dao.SharedPreferencesConfig;
import com.day.salecrm.memo.adpate.SearchMemoAdpate;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

public class SearchMemoActivity extends BaseActivity implements SearchMemoAdpate.ClickBackLogItem {

    private ListView listView;
    private EditText searchET;
    /**
     * Full, unfiltered result of the last load; filterData only reads it and hands the adapter a
     * new list, so the source list is never narrowed.
     */
    private List<SaleBackLog> dataList;
    public SearchMemoAdpate mAdpate;
    private HanyuPinyinOutputFormat format;
    private Context context;
    private String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_search_opportunity);
        // The stored user id scopes the Dao query, so only this user's items are searched.
        userId = (String) SharedPreferencesConfig.config(this).get(InterfaceConfig.USERID);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getDate briefly shows the whole list, and the following filterData call replaces it at
        // once with the filtered view. With an empty search box, that view is an empty list.
        getDate();
        filterData(searchET.getText().toString());
    }

    private void getDate() {
        Dao dao = Dao.getInstance(this);
        dataList = dao.getAllSaleBackLog(userId);
        mAdpate.setSaleBackLobList(dataList);
        mAdpate.notifyDataSetChanged();
    }

    private void initView() {
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText("搜索待办事项");

        listView = (ListView) findViewById(R.id.client_main_list);
        searchET = (EditText) findViewById(R.id.contacts_ss);

        mAdpate = new SearchMemoAdpate(context, this);
        listView.setAdapter(mAdpate);

        // Filtering runs on every text change, so results update as the user types without a
        // search button.
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Keeps items whose name contains filterStr as a plain, case-sensitive substring. For example,
     * names "拜访客户" and "回访" both match "访", but only the first matches "客户". An empty query shows
     * nothing, not everything. Before the first load (dataList null) the adapter is left
     * untouched.
     */
    private void filterData(String filterStr) {
        if (null != dataList) {
            if (!filterStr.equals("")) {
                List<SaleBackLog> mList = new ArrayList<SaleBackLog>();
                for (int i = 0; i < dataList.size(); i++) {
                    String name = dataList.get(i).getBacklogName();
                    if (name.contains(filterStr)) {
                        mList.add(dataList.get(i));
                    }
                }
                mAdpate.setSaleBackLobList(mList);
                mAdpate.notifyDataSetChanged();
            } else {
                mAdpate.setSaleBackLobList(new ArrayList<SaleBackLog>());
                mAdpate.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void clickBackLogItem(SaleBackLog saleBackLog) {
        // Sends the tapped item and isNotAdd=true so AddMemoActivity edits rather than creates. On
        // return, onResume reloads and filters again.
        Intent done=new Intent(this, AddMemoActivity.class);
        done.putExtra("SaleBackLog", saleBackLog);
        done.putExtra("isNotAdd", true);
        startActivityForResult(done, 1000);
    }
}
