/*
 * Lets the user search backlog entries by name. onCreate builds the list, the adapter and a text
 * watcher, and onResume reloads every entry from BacklogOperation into dataList before applying
 * the current query again. Each keystroke filters that cached list in memory. Tapping a result
 * opens AddMemoActivity for that entry. The result list stays empty until text is typed.
 */
package com.day.salecrm.module.memo.activity;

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
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.dao.db.operation.BacklogOperation;
import com.day.salecrm.module.memo.adpater.SearchMemoAdpater;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

public class SearchMemoActivity extends BaseActivity implements SearchMemoAdpater.ClickBackLogItem {

    private Context context;
    private ListView listView;
    private EditText searchET;
    private List<SaleBackLog> dataList;
    private HanyuPinyinOutputFormat format;
    public SearchMemoAdpater mAdpate;

    BacklogOperation mBacklogOperation;

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_opportunity);
        context = this;
        mBacklogOperation = new BacklogOperation();
        userId = (String) SharedPreferencesConfig.config(this).get(InterfaceConfig.USERID);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, not only in onCreate, means the list matches the database each time the
        // screen comes back, including after returning from AddMemoActivity.
        getDate();
        // getDate briefly installs the full list, then this call replaces it with the filtered
        // result, so an empty query ends with an empty list. getDate must run first, because
        // filterData does nothing while dataList is null.
        filterData(searchET.getText().toString());
    }

    private void getDate() {
        dataList = mBacklogOperation.getAllSaleBacklog();
        mAdpate.setSaleBackLobList(dataList);
        mAdpate.notifyDataSetChanged();
    }

    private void initView() {
        TextView top_title = (TextView) findViewById(R.id.top_title);
        top_title.setText("搜索待办事项");
        listView = (ListView) findViewById(R.id.client_main_list);
        searchET = (EditText) findViewById(R.id.contacts_ss);
        mAdpate = new SearchMemoAdpater(context, this);
        listView.setAdapter(mAdpate);
        searchET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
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

    /**
     * Filters the cached dataList, not the database, so a keystroke costs no query. The null check
     * covers text events that arrive before getDate has run.
     */
    private void filterData(String filterStr) {
        if (dataList == null) {
            return;
        }
        if (filterStr.equals("")) {
            mAdpate.setSaleBackLobList(new ArrayList<SaleBackLog>());
            mAdpate.notifyDataSetChanged();
        } else {
            List<SaleBackLog> filterBusinessList = new ArrayList<SaleBackLog>();
            for (int j = 0; j < dataList.size(); j++) {
                SaleBackLog saleBackLog = dataList.get(j);
                
                // A case-sensitive substring match on the name. For example, the query "会议" keeps
                // an entry named "周一会议".
                if (saleBackLog.getBacklogName().contains(filterStr) ){
                    filterBusinessList.add(saleBackLog);
                    continue;
                }
            }
            mAdpate.setSaleBackLobList(filterBusinessList);
            mAdpate.notifyDataSetChanged();
        }
    }

    @Override
    public void clickBackLogItem(SaleBackLog backLog) {
        // The chosen entry travels as the "SaleBackLog" extra, so SaleBackLog must be Serializable
        // or Parcelable, and isNotAdd=true marks the launch as opening an existing entry.
        Intent mIntent = new Intent(context, AddMemoActivity.class);
        mIntent.putExtra("SaleBackLog", backLog);
        mIntent.putExtra("isNotAdd", true);
        startActivityForResult(mIntent, 1000);
    }

}
