/*
 * Lists clients so the user can pick one and return it to the caller, with two sort toggles and a
 * floating action menu for creating clients. Every load runs its database query on a new
 * background thread. That thread stores the result in mainlistclient and sends message 200
 * (loaded) or 300 (failed) to a main-thread Handler. The Handler copies the result into
 * listclient, the list the adapter shows, and switches between the data and empty views. Tapping a
 * row finishes with RESULT_OK and the chosen client in the "sale" extra, and a clientId in the
 * Intent limits the first load to that single client.
 */
package com.day.salecrm.module.client.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.ListSort;
import com.day.salecrm.dao.db.ClientMapper;
import com.day.salecrm.dao.db.operation.ClientOperation;
import com.day.salecrm.module.client.adapter.ClientListAdapter;
import com.day.salecrm.module.contacts.activity.SelectContactsActivity;
import com.day.salecrm.view.view.ClientPopMenu;
import com.day.salecrm.view.view.PromotedActionsLibrary;

import java.util.ArrayList;
import java.util.List;

public class SelectClientActivity extends BaseActivity implements View.OnClickListener {
    private Activity activity;
    private ClientPopMenu popMenu;
    public ClientListAdapter adapter;
    private List<SaleClient> listclient;
    private ListView client_main_list;
    private LinearLayout client_main_time, client_main_fj;
    private TextView client_main_time_text, client_main_fj_text;
    private Boolean fjflag = false, timeflag = false;
    public LinearLayout addresslist_select_ll;
    private ClientMapper maperr;
    private ListSort<SaleClient> listSort;
    private Resources res;
    private List<SaleClient> mainlistclient;
    private FrameLayout frameLayout;
    public static boolean CHECKMODE = false;
    private LinearLayout noDataView;
    private RelativeLayout dataView;
    /**
     * -1 means no clientId extra was given, which makes getValue load all clients.
     */
    private long mClientId = -1;
    ClientOperation mClientOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcustomer);
        mClientId = getIntent().getLongExtra("clientId", -1);
        mClientOperation = new ClientOperation();
        // initNew and initView must run before getValue starts its thread, because the handler's
        // 200 case uses listclient, the adapter and the data and empty views that these two
        // create.
        initNew();
        initView();
        getValue();
    }

    private void getValue() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // With a clientId the list holds exactly one element: whatever getClientById
                    // returns for that id.
                    if (mClientId != -1) {
                        mainlistclient = new ArrayList<>();
                        mainlistclient.add(mClientOperation.getClientById(mClientId));
                    } else {
                        mainlistclient = mClientOperation.getAllClient();
                    }
                    // The worker thread must not touch views, so it only signals. All UI work
                    // happens in handleMessage, and mainlistclient is the value handed from the
                    // worker to the main thread.
                    handler.sendEmptyMessage(200);
                } catch (Exception e) {
                    // Any exception from the query becomes message 300, which shows a failure
                    // toast and leaves the current list unchanged.
                    e.printStackTrace();
                    handler.sendEmptyMessage(300);
                }
            }
        }).start();
    }

    private void initNew() {
        res = getResources();
        maperr = new ClientMapper(this);
        listclient = new ArrayList<>();
        listSort = new ListSort<>();
    }

    private void initView() {

        noDataView = (LinearLayout) findViewById(R.id.client_nodata);
        dataView = (RelativeLayout) findViewById(R.id.client_data);

        TextView titel = (TextView) findViewById(R.id.top_title);
        titel.setText("选择客户");
        LinearLayout top_ref = (LinearLayout) findViewById(R.id.top_ref);
        top_ref.setVisibility(View.GONE);
        frameLayout = (FrameLayout) findViewById(R.id.container);
        client_main_list = (ListView) findViewById(R.id.client_main_list);
        addresslist_select_ll = (LinearLayout) findViewById(R.id.addresslist_select_ll);
        adapter = new ClientListAdapter(this);
        client_main_list.setAdapter(adapter);
        client_main_list.setOnItemClickListener(ItemClickListener);
        client_main_time = (LinearLayout) findViewById(R.id.client_main_time);
        client_main_time_text = (TextView) findViewById(R.id.client_main_time_text);
        client_main_time.setOnClickListener(this);
        client_main_fj = (LinearLayout) findViewById(R.id.client_main_fj);
        client_main_fj_text = (TextView) findViewById(R.id.client_main_fj_text);
        client_main_fj.setOnClickListener(this);
        popMenu = new ClientPopMenu(SelectClientActivity.this);
        popMenu.addItems(InterfaceConfig.clientsrcmain);

        SuspensionFrame();

    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * the main looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    // listclient is cleared and refilled rather than replaced, so setValue always
                    // receives the same list object.
                    if (listclient != null) {
                        listclient.clear();
                    }
                    // An empty result hides the list and shows the no-data view. A clientId load
                    // always has one element, so it shows the list.
                    if(mainlistclient.size()>0) {
                        dataView.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                    }else {
                        dataView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                    listclient.addAll(mainlistclient);
                    adapter.setValue(listclient);
                    adapter.notifyDataSetChanged();
                    break;
                case 300:
                    Toast.makeText(SelectClientActivity.this, "获取客户失败", Toast.LENGTH_LONG).show();
                break;
                default:
                    break;
            }
        }

    };

    AdapterView.OnItemClickListener ItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // The caller reads the picked client from the "sale" extra of the result Intent.
            intent.putExtra("sale", adapter.getItem(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private void SuspensionFrame() {
        final PromotedActionsLibrary promotedActionsLibrary = new PromotedActionsLibrary();
        // Builds the floating menu inside the container frame, with two action items (add client,
        // import from contacts) and a main button.
        promotedActionsLibrary.setup(getApplicationContext(), frameLayout);
        View.OnClickListener add_nor = new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                // isMenuOpened is flipped together with each animation so the next tap runs the
                // opposite one; both item listeners toggle it the same way.
                if (promotedActionsLibrary.isMenuOpened) {
                    promotedActionsLibrary.closePromotedActions().start();
                    promotedActionsLibrary.isMenuOpened = false;
                } else {
                    promotedActionsLibrary.isMenuOpened = true;
                    promotedActionsLibrary.openPromotedActions().start();
                }
                // The zero-delay post queues the launch on the main looper, so the activity starts
                // only after this click handler and the menu animation start have returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SelectClientActivity.this, AddClientActivity.class);
                        startActivity(intent);
                    }
                }, 0);
            }
        };
        View.OnClickListener onClickmap = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        View.OnClickListener onClickimport = new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                if (promotedActionsLibrary.isMenuOpened) {
                    promotedActionsLibrary.closePromotedActions().start();
                    promotedActionsLibrary.isMenuOpened = false;
                } else {
                    promotedActionsLibrary.isMenuOpened = true;
                    promotedActionsLibrary.openPromotedActions().start();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SelectClientActivity.this, SelectContactsActivity.class);
                        intent.putExtra("Newcust", "Newcust");
                        startActivity(intent);
                    }
                }, 0);
            }
        };
        promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.client_tab_hand_but_nor), add_nor);
        promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.client_tab_but_bigcontact_nor), onClickimport);
        promotedActionsLibrary.addMainItem(getResources().getDrawable(R.drawable.client_tab_hover_but_nor));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.client_main_time:
                // The tapped sort label turns red and the other turns gray, marking which ordering
                // was last requested.
                client_main_time_text.setTextColor(res.getColor(R.color.red));
                client_main_fj_text.setTextColor(res.getColor(R.color.clent_huise));
                // timeflag alternates on each tap: the first tap queries with 0, the next with 1,
                // then 0 again. The rank sort keeps its own flag, so switching between sorts does
                // not reset this one. The query runs off the main thread and reports through the
                // same 200 and 300 messages.
                if (!timeflag) {
                    timeflag = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mainlistclient = mClientOperation.getClientListByClientTime(0);
                                handler.sendEmptyMessage(200);
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(300);
                            }
                        }
                    }).start();
                } else {
                    timeflag = false;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mainlistclient = mClientOperation.getClientListByClientTime(1);
                                handler.sendEmptyMessage(200);
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(300);
                            }
                        }
                    }).start();
                }
                break;

            case R.id.client_main_fj:
                client_main_time_text.setTextColor(res.getColor(R.color.clent_huise));
                client_main_fj_text.setTextColor(res.getColor(R.color.red));
                // Same alternation for the rank sort: a false fjflag queries with 0 and becomes
                // true, a true one queries with 1 and resets to false.
                if (!fjflag) {
                    fjflag = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mainlistclient = mClientOperation.getClientListByRank(0);
                                handler.sendEmptyMessage(200);
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(300);
                            }
                        }
                    }).start();
                } else {
                    fjflag = false;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mainlistclient = mClientOperation.getClientListByRank(1);
                                handler.sendEmptyMessage(200);
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(300);
                            }
                        }
                    }).start();
                }
                break;
            default:
                break;
        }
    }

    private void filterData(String filterStr) {
        if (mainlistclient != null) {
            if (filterStr.equals("")) {
                listclient.clear();
                listclient.addAll(mainlistclient);
                adapter.notifyDataSetChanged();
            } else {
                List<SaleClient> filterDateList = new ArrayList<>();
                for (int i = 0; i < mainlistclient.size(); i++) {
                    if (mainlistclient.get(i).getStatename().contains(filterStr)) {
                        filterDateList.add(mainlistclient.get(i));
                    }
                }
                listclient.clear();
                listclient.addAll(filterDateList);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
