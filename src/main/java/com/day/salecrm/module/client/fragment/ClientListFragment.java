/*
 * Shows the user's sales clients in a list, with two sort toggles, search filtering and a floating
 * menu for adding or importing clients. A load starts on resume or on a sort-header tap. It runs
 * on a background thread, replaces mainlistclient, and posts 200 (success) or 300 (failure) to
 * handler. handler then runs on the main thread, copies the result into listclient and refreshes
 * the adapter, or shows a toast. ClientSearchEvent strings arrive on the main thread and narrow
 * listclient from the full mainlistclient. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.day.salecrm.module.client.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.ListSort;
import com.day.salecrm.common.util.PinyinComparators;
import com.day.salecrm.dao.db.ClientMapper;
import com.day.salecrm.dao.db.operation.ClientOperation;
import com.day.salecrm.event.bus.ClientSearchEvent;
import com.day.salecrm.module.client.activity.AddClientActivity;
import com.day.salecrm.module.client.activity.ClientDetailsActivity;
import com.day.salecrm.module.client.adapter.ClientListAdapter;
import com.day.salecrm.module.contacts.activity.SelectContactsActivity;
import com.day.salecrm.view.view.ClientPopMenu;
import com.day.salecrm.view.view.PromotedActionsLibrary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClientListFragment extends Fragment implements View.OnClickListener {
    private Activity activity;
    private ClientMapper maperr;
    private ClientPopMenu popMenu;
    private LinearLayout client_main_time, client_main_fj;
    public LinearLayout addresslist_select_ll;
    private ListView client_main_list;
    private FrameLayout frameLayout;
    private Resources res;
    private RelativeLayout dataView;//有数据时显示此视图
    private TextView noDataView;//无数据时显示此视图


    public static boolean CHECKMODE = false;
    private TextView client_main_time_text, client_main_fj_text;
    private List<SaleClient> listclient;//数据源

    private ListSort<SaleClient> listSort;//排序工具类

    /**
     * Each flag decides which query the next tap on its header issues. timeflag starts true, so
     * the first time tap loads getClientListByClientTime(1). fjflag starts false, so the first
     * rank tap loads getClientListByRank(0).
     */
    private Boolean fjflag = false, timeflag = true;

    private PinyinComparators comparator;

    private List<SaleClient> mainlistclient;//未过滤的全部客户

    private ClientOperation mClientOperation;

    public ClientListAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        // These helpers are created on attach, before onCreateView, so initView, the load threads
        // and handler can use them.
        this.activity = activity;
        maperr = new ClientMapper(activity);
        listclient = new ArrayList<SaleClient>();
        listSort = new ListSort<SaleClient>();
        res = getActivity().getResources();
        mClientOperation = new ClientOperation();
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comparator = new PinyinComparators();
        // Events that arrive before the first load finds mainlistclient null, and filterData then
        // ignores them.
        EventBus.getDefault().register(this); //注册事件
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container argument plays no part in the
        // view's layout params.
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_client, null);
        initView(view);
        return view;
    }

    /**
     * Always loads with getClientListByClientTime(0), whatever timeflag holds. Called from
     * onResume and when the search key is cleared, and reports back through handler.
     */
    private void getValue() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs off the main thread and only writes mainlistclient; views are
                    // touched later by handler once message 200 arrives.
                    mainlistclient = mClientOperation.getClientListByClientTime(0);
                    handler.sendEmptyMessage(200);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(300);
                }
            }
        }).start();
    }


    private void initView(View view) {
        noDataView = (TextView) view.findViewById(R.id.tv_no_data);
        // The empty-state text is set here in code rather than taken from the layout.
        noDataView.setText("您还没有企业客户哦！");
        dataView = (RelativeLayout) view.findViewById(R.id.client_data);
        frameLayout = (FrameLayout) view.findViewById(R.id.container);
        client_main_list = (ListView) view.findViewById(R.id.client_main_list);
        addresslist_select_ll= (LinearLayout) view.findViewById(R.id.addresslist_select_ll);
        adapter = new ClientListAdapter(getActivity());
        client_main_list.setAdapter(adapter);
        // A tap sends the adapter's item at that position to ClientDetailsActivity as the
        // "saleClient" extra.
        client_main_list.setOnItemClickListener(ItemClickListener);
        client_main_time = (LinearLayout) view.findViewById(R.id.client_main_time);
        client_main_time_text = (TextView) view.findViewById(R.id.client_main_time_text);
        client_main_time.setOnClickListener(this);
        client_main_fj = (LinearLayout) view.findViewById(R.id.client_main_fj);
        client_main_fj_text = (TextView) view.findViewById(R.id.client_main_fj_text);
        client_main_fj.setOnClickListener(this);
        popMenu = new ClientPopMenu(getActivity());
        popMenu.addItems(InterfaceConfig.clientsrcmain);

        // Builds the floating action menu inside frameLayout; it needs frameLayout to have been
        // found first.
        SuspensionFrame();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); //解注册事件

    }

    /**
     * 接收Eventbus投递过来的事件
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClientSearchEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, so filterData can change listclient
        // and the adapter directly.
        filterData(event.getStr());
    }

    OnItemClickListener ItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent(getActivity(),
                    ClientDetailsActivity.class);
            intent.putExtra("saleClient", adapter.getItem(position));
            startActivity(intent);

        }
    };


    /**
     * Sets up the floating menu: one item adds a client by hand, one imports from contacts, and
     * addMainItem supplies the button that opens and closes it.
     */
    private void SuspensionFrame() {
        final PromotedActionsLibrary promotedActionsLibrary = new PromotedActionsLibrary();
        promotedActionsLibrary.setup(getActivity().getApplicationContext(), frameLayout);

        View.OnClickListener add_nor = new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onClick(View view) {
                // isMenuOpened is flipped together with the animation so the next tap plays the
                // opposite one.
                if (promotedActionsLibrary.isMenuOpened) {
                    promotedActionsLibrary.closePromotedActions().start();
                    promotedActionsLibrary.isMenuOpened = false;
                } else {
                    promotedActionsLibrary.isMenuOpened = true;
                    promotedActionsLibrary.openPromotedActions().start();
                }
                // A zero delay still queues the launch on the main looper, so it runs after this
                // click handler returns and the menu animation has started.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), AddClientActivity.class);
                        startActivity(intent);
                    }
                }, 0);
            }
        };

        View.OnClickListener onClickName = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };

        View.OnClickListener onClickimport = new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onClick(View view) {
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
                        Intent intent = new Intent(getActivity(), SelectContactsActivity.class);
                        // The import screen receives a "Newcust" marker and CHECKMODE true,
                        // telling it it was opened from here to create clients.
                        intent.putExtra("Newcust", "Newcust");
                        intent.putExtra("CHECKMODE", true);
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
                // The tapped header turns red and the other grey, marking the active sort.
                client_main_time_text.setTextColor(res.getColor(R.color.red));
                client_main_fj_text.setTextColor(res.getColor(R.color.clent_huise));

                // Each tap reverses the order. With timeflag true, tap one loads order 1 and sets
                // false; tap two loads order 0 and sets true again.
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
                // Rank toggles the same way but starts from the opposite state. First tap loads
                // rank 0 and sets fjflag true; the next loads rank 1.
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

    /**
     * The fragment is marked visible before the superclass handles activity creation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Reloading on every resume lets clients added or edited in other screens show up on return.
     * The reload uses time order 0 while timeflag and the header colours keep their last state.
     */
    @Override
    public void onResume() {
        super.onResume();
        getValue();//获取客户列表
    }

    /**
     * The handler is created during field initialisation on the main thread, so handleMessage runs
     * there and may update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    // An empty result hides the list and shows noDataView's message instead.
                    if (mainlistclient.size() > 0) {
                        dataView.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                    } else {
                        dataView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                    // listclient is refilled in place with mainlistclient's elements, so the two
                    // stay separate lists. Later filtering changes only listclient, while
                    // mainlistclient keeps the full set to filter from.
                    if (listclient != null)
                        listclient.clear();
                    listclient.addAll(mainlistclient);
                    adapter.setValue(listclient);
                    adapter.notifyDataSetChanged();
                    break;
                case 300:
                    // Code 300 only shows a toast; the list keeps whatever it showed before.
                    Toast.makeText(getActivity(), "获取客户失败", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 过滤查询数据
     *
     * @param key 过滤的关键字
     */
    private void filterData(String key) {
        // Before the first load finishes, mainlistclient is null and no filtering happens.
        if (mainlistclient != null) {
            // An empty key clears the shown list at once, then reloads everything through
            // getValue, which replaces mainlistclient with the time-order-0 result.
            if (key.equals("")) {
                listclient.clear();
                adapter.notifyDataSetChanged();
                getValue();
            } else {

                List<SaleClient> data = new ArrayList<SaleClient>();
                for (int i = 0; i < mainlistclient.size(); i++) {
                    // A client matches if its pinyin starts with the lower-cased key or its name
                    // contains the key as typed. For key "Wa", pinyin "wangwei" matches through
                    // "wa", and the name test looks for "Wa" with its case kept.
                    if (mainlistclient.get(i).getPinyin().startsWith(key.toLowerCase()) || mainlistclient.get(i).getClientName().contains(key)) {
                        data.add(mainlistclient.get(i));
                    }
                }
                listclient.clear();
                listclient.addAll(data);
                // Filtered results are sorted with the PinyinComparators instance instead of
                // keeping the order of the last time or rank query.
                Collections.sort(listclient, comparator);//再进行一次排序，以免过滤后是乱的

                // There is no setValue call here; the refresh relies on listclient, the list
                // already handed to the adapter by handler, being changed in place.
                adapter.notifyDataSetChanged();
            }

        }
    }

}
