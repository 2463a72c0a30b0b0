/*
 * Shows the current user's clients in a list that can be searched by pinyin prefix or by name
 * substring. Each onResume loads every client for the saved user id from ClientMapper on a
 * background thread, tags each client with a sort letter, and posts 200 or 300 to the Handler. The
 * Handler copies the full set into the adapter's list and reapplies the current search text. Every
 * keystroke rebuilds that list from mainlistclient, and an empty search shows no rows. Tapping a
 * row opens ClientDetailsActivity with that client.
 */
package com.day.salecrm.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.client.ClientDetailsActivity;
import com.day.salecrm.client.adapter.ClientListAdapter;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.PinyinComparators;
import com.day.salecrm.dao.ClientMapper;
import com.day.salecrm.dao.SharedPreferencesConfig;
import com.day.salecrm.view.ShowRoundProcessDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

public class CustomersActivity extends BaseActivity {

    /** 全部客户列表适配器 */
    public ClientListAdapter adapter;
    /** 全部客户的list */
    private List<SaleClient> listclient;
    /** 根据拼音进行排序 */
    private PinyinComparators comparator;
    /**
     * Receives handler as well, so messages from the mapper also arrive in the same handleMessage.
     */
    private ClientMapper maperr;
    /**
     * The full unfiltered set: written on the worker thread and read on the main thread after
     * message 200; filterData does nothing while it is still null.
     */
    private List<SaleClient> mainlistclient;
    private EditText contacts_ss;

    private ListView client_main_list;
    
    /** 拼音转换 */
    private String[] pinyin;
    private HanyuPinyinOutputFormat format;
    private List<String> lettlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_custselect);
        maperr = new ClientMapper(this, handler);
        listclient = new ArrayList<SaleClient>();
        comparator = new PinyinComparators();
        lettlist = new ArrayList<String>();
        initView();
    }

 
    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the screen comes back, so changes made on the details screen appear
        // in the list.
        getValue();
    }

    private void getValue() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                	// The user id is read from shared preferences and turned into text by "" +
                	// ..., so a missing value becomes the text "null".
                	mainlistclient = filledData(maperr.selClient("" + SharedPreferencesConfig.config(
							CustomersActivity.this).get(InterfaceConfig.USERID),"", false, false, ""));
                    // 200 means the load succeeded and 300 means it failed; sendEmptyMessage
                    // attaches no obj.
                    handler.sendEmptyMessage(200);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(300);
                }
            }
        }).start();
    }

    private void initView() {
    	 ((TextView)findViewById(R.id.top_title)).setText("搜索客户");
        client_main_list = (ListView) findViewById(R.id.client_main_list);
        contacts_ss = (EditText) findViewById(R.id.contacts_ss);
        adapter = new ClientListAdapter(this);
        client_main_list.setAdapter(adapter);
        client_main_list.setOnItemClickListener(ItemClickListener);
        contacts_ss.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 根据输入框输入值的改变来过滤搜索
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

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
             
                    if (listclient != null) {
                        listclient.clear();
                    }
                    // listclient is the list handed to the adapter. Because filterData runs next
                    // with the current text, an empty search box empties it again, so nothing
                    // shows until text is typed.
                    listclient.addAll(mainlistclient);
                    adapter.setValue(listclient);
                    filterData(contacts_ss.getText().toString());
                    // Messages sent with sendEmptyMessage have a null obj, so cancel is skipped
                    // for them; a sender that attaches a ShowRoundProcessDialog gets it closed
                    // here.
                    ShowRoundProcessDialog dialog=(ShowRoundProcessDialog)msg.obj;
                    if(dialog!=null){
                        dialog.cancel();
                    }
                    break;
                case 300:
                    // A duration of 1 equals Toast.LENGTH_LONG.
                    Toast.makeText(CustomersActivity.this, "获取客户失败", 1).show();
                    break;
            }
        }
    };

    /*
     * 列表点击事件
     */
    AdapterView.OnItemClickListener ItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
            //客户详情
            Intent intent = new Intent(CustomersActivity.this, ClientDetailsActivity.class);
            // The tapped client is passed to the details screen under the key "sale".
            intent.putExtra("sale", adapter.getItem(position));
            startActivity(intent);
        }
    };

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * 
     * @param filterStr
     */
    private void filterData(String filterStr) {
    	if(mainlistclient!=null){
    		// A client matches when its pinyin starts with the lowercased input or its name
    		// contains the input as typed. For example, "Zh" matches pinyin "zhang" through "zh",
    		// while the name test stays case-sensitive.
    		if (!filterStr.equals("")) {
                List<SaleClient> filterDateList = new ArrayList<SaleClient>();
                for (int i = 0; i < mainlistclient.size(); i++) {
                    if (mainlistclient.get(i).getPinyin().startsWith(filterStr.toLowerCase())
                            || mainlistclient.get(i).getClientName().contains(filterStr)) {
                        filterDateList.add(mainlistclient.get(i));
                    }
                }
                listclient.clear();
                listclient.addAll(filterDateList);
                // Only the filtered result is sorted with PinyinComparators; mainlistclient keeps
                // the order the mapper returned.
                Collections.sort(listclient, comparator);
                adapter.notifyDataSetChanged();
            } else {
                // An empty search clears the list, so no rows are shown.
                listclient.clear();
                listclient.addAll(new ArrayList<SaleClient>());
                adapter.notifyDataSetChanged();
            }
    	}
    }

    /**
     * 为ListView填充数据
     * 
     * @return 返回list
     */
    private List<SaleClient> filledData(List<SaleClient> list) {
        // Changes the given list in place and returns that same list.
        for (int i = 0; i < list.size(); i++) {
            String pinyinDate = list.get(i).getPinyin();
            // Each pinyin must be non-empty for substring(0, 1). For example, "wang" gives "W" and
            // sort letter "W", while "3abc" gives "3", which fails the [A-Z] test and becomes "#".
            String sortString = pinyinDate.substring(0, 1).toUpperCase();
            lettlist.add(sortString);
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                list.get(i).setSortletter(sortString.toUpperCase());
            } else {
                list.get(i).setSortletter("#");
            }
        }
        return list;
    }
}
