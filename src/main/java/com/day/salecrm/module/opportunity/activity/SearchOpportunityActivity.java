/*
 * Lets the user find sale chances by name. onResume reloads the full list from ChanceOperation and
 * reapplies the current search text, and each edit of the text filters that in-memory list again.
 * Tapping a row hands the chosen SaleChance to OpportunityDetailActivity.
 */
package com.day.salecrm.module.opportunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.module.opportunity.adpater.OpportunityAdpater;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen for sale chances: typed text is matched against chance names, and a tapped
 * result opens its detail screen.
 */
public class SearchOpportunityActivity extends BaseActivity {

    private ListView listView;
    private EditText searchET;
    /**
     * The full unfiltered list, read in onResume; it is null until the first onResume.
     */
    private List<SaleChance> dataList;
    private OpportunityAdpater mAdpate;
    ChanceOperation mChanceOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_opportunity);
        mChanceOperation = new ChanceOperation();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return, so edits and deletions made in the detail screen show up.
        dataList = mChanceOperation.getChanceList("", "desc", "");
        // Reapplying the current text keeps the visible results matching what is in the box after
        // the reload.
        filterData(searchET.getText().toString());
    }

    private void initView() {
        ((TextView) findViewById(R.id.top_title)).setText("搜索机会");
        listView = (ListView) findViewById(R.id.client_main_list);
        searchET = (EditText) findViewById(R.id.contacts_ss);
        mAdpate = new OpportunityAdpater(mContext);
        mAdpate.setShowStateChangeDialog(false);
        listView.setAdapter(mAdpate);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(mContext, OpportunityDetailActivity.class);
                // The item comes from the adapter, which holds the filtered list, so position
                // indexes the shown results and not dataList.
                i.putExtra("SaleChance", mAdpate.getItem(position));
                startActivity(i);
            }
        });
        searchET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, including deletions, so clearing the box empties the
                // list.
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
     * Empty input shows no results; otherwise a substring match on the chance name.
     */
    private void filterData(String key) {
        // Text restored into the box before the first onResume fires the watcher while dataList is
        // still null. Nothing is lost by returning, because onResume filters again once the data
        // is loaded.
        if (dataList == null) {
            return;
        }
        List<SaleChance> list = new ArrayList<SaleChance>();
        if (!key.equals("")) {
            for (SaleChance chance : dataList) {
                // The match is case-sensitive and exact on characters: with key "合同", a chance
                // named "年度合同" is kept and one named "报价" is dropped.
                if (chance.getChanceName().contains(key)) {
                    list.add(chance);
                }
            }
        }
        // A fresh list is handed over each time, so filtering never changes dataList itself.
        mAdpate.setChanceList(list);
        mAdpate.notifyDataSetChanged();
    }
}
