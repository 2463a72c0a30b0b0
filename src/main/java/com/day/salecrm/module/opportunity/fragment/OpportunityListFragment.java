/*
 * Shows a list of sales opportunities, loading it on a worker thread and drawing it on the
 * handler's thread. The creation arguments mode, modeId and an optional flag choose which query
 * getData runs. The status, time and grade fields feed the mode-0 and flagged queries. getData
 * puts the result in a Message for handler, which fills the adapter and switches between the list
 * and the empty layout. The list reloads when the status menu or a sort header is tapped, when the
 * add or detail screen returns result 1000, and when ACTION_REFRESH_RECEIVER is broadcast.
 */
package com.day.salecrm.module.opportunity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.dao.db.ClientMapper;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.opportunity.activity.AddOpportunityActivity;
import com.day.salecrm.module.opportunity.activity.OpportunityDetailActivity;
import com.day.salecrm.module.opportunity.adpater.OpportunityAdpater;
import com.day.salecrm.view.ShowRoundProcessDialog;
import com.day.salecrm.view.view.ClientPopMenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 销售机会列表页面
 * 
 */
public class OpportunityListFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private OpportunityAdpater mAdpate;
    private ListView listView;
    private TextView noDataTV;
    ChanceOperation mChanceOperation;
    ContactOperation mContactOperation;
    RelativeLayout relaNoData;
    ShowRoundProcessDialog loginDiaog;
    private ClientMapper maperr;

    private String cusName;
    private String userId;
    /**
     * Selects the query in getData: 0 lists chances with the status and sort filters, 1 lists
     * chances of contact modeId plus those of its client, and 2 lists chances of client modeId;
     * initView hides the sort bar for 1 and 2.
     */
    private int mode = 0;
    /**
     * Contact or client id used by modes 1 and 2, and forwarded as a string to the add screen.
     */
    long modeId;
    private EditText mEtSearch;
    private OpportunityAdpater.RefreshOportunityState mRefreshOportunityState;
    private View contacts_view3;
    private LinearLayout showOrderBy;

    private LinearLayout client_main_z;
    private LinearLayout client_main_time;
    private LinearLayout client_main_fj;
    
    private TextView client_main_zt;
    private TextView client_main_time_text;
    private TextView client_main_fj_text;
    
    private ClientPopMenu popMenu;
    private Resources res;
    
    /**
     * Sort toggles for the two headers; timeflag starts true to match the initial timeOrder of
     * desc, so the first tap on the time header switches to asc, while fjflag starts false so the
     * first grade tap gives desc.
     */
    private Boolean fjflag = false;
    private Boolean timeflag = true;
    
    private LinearLayout mLinearSearch;
    
    
    
    boolean showAddBtn = false;
    /**
     * Stores mode and modeId in the arguments; with no flag, onCreate reads flag as 0, which sends
     * getData to its mode-based branch.
     */
    public static OpportunityListFragment newInstance(int mode, long modeId){
    	OpportunityListFragment fragment = new OpportunityListFragment();
    	Bundle bundle = new Bundle();
    	bundle.putInt("mode", mode);
    	bundle.putLong("modeId", modeId);
    	fragment.setArguments(bundle);
    	return fragment;
    }
    
    /**
     * 加入了flag,用于区分状态加载.
     * @param mode
     * @param modeId
     * @param flag
     * @return
     */
    public static OpportunityListFragment newInstance(int mode, long modeId, int flag){
    	// Per getData's branch comments, flag 1001 loads chances that have a contract and 1002
    	// loads chances waiting to be handled; any other non-zero flag leaves the result empty, so
    	// the empty layout is shown.
    	OpportunityListFragment fragment = new OpportunityListFragment();
    	Bundle bundle = new Bundle();
    	bundle.putInt("mode", mode);
    	bundle.putLong("modeId", modeId);
    	bundle.putInt("flag", flag);
    	fragment.setArguments(bundle);
    	return fragment;
    }
    
    /**
     * Read in onCreate; when it is non-zero it takes precedence over mode in getData, so modeId is
     * not used.
     */
    int mFlag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        mChanceOperation = new ChanceOperation();
        mContactOperation = new ContactOperation();
        userId = (String)SharedPreferencesConfig.config(context).get(InterfaceConfig.USERID);
        // getArguments must return a bundle here, so the fragment has to be built through one of
        // the newInstance factories.
        mode = getArguments().getInt("mode");
        modeId = getArguments().getLong("modeId");
        mFlag = getArguments().getInt("flag",0);
    }
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_opportunity, null);
        // initView has to run before getData, because getData shows loginDiaog, which is created
        // in initView.
        initView(view);
        getData();
        // 注册销售机会刷新接收者
        IntentFilter filter = new IntentFilter();
        // Lets other screens ask for a reload by broadcasting this action; the receiver is
        // unregistered in onDestroy.
        filter.addAction(ACTION_REFRESH_RECEIVER);
        context.registerReceiver(mRefreshListReceiver, filter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(mRefreshListReceiver);
    }

    // 添加销售机会
    public void addOpp() {
        // Uses request code 1000 so that a result code of 1000 from the add screen triggers a
        // reload in onActivityResult; modeId goes as a string, e.g. 42 becomes "42".
        Intent i = new Intent(context, AddOpportunityActivity.class);
        i.putExtra("mode", mode);
        i.putExtra("modeId", "" + modeId);
        startActivityForResult(i, 1000);
    }

    private void initView(View view) {
        
        loginDiaog = new ShowRoundProcessDialog(getActivity());
        res = getActivity().getResources();
        
        showOrderBy = (LinearLayout)view.findViewById(R.id.contacts_lin2);
        contacts_view3 = view.findViewById(R.id.contacts_view3);

        listView = (ListView)view.findViewById(R.id.opportunity_listView);

        noDataTV = (TextView)view.findViewById(R.id.tv_no_data);
        noDataTV.setText("您还没有添加机会哦！");
        relaNoData = (RelativeLayout)view.findViewById(R.id.rela_empty);
        mAdpate = new OpportunityAdpater(context);
        listView.setAdapter(mAdpate);
        mAdpate.setmRefreshOportunityState(mRefreshOportunityState);
        mLinearSearch = (LinearLayout)view.findViewById(R.id.linear_search);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int postion, long arg3) {
                // Passes the tapped SaleChance to the detail screen and waits under request code
                // 1000, so changes made there reload the list when it returns result 1000.
                Intent i = new Intent(context, OpportunityDetailActivity.class);
                i.putExtra("SaleChance", mAdpate.getItem(postion));
                OpportunityListFragment.this.startActivityForResult(i, 1000);
            }
        });
        
        // When showAddBtn is false the add button is hidden; when it is true, the button opens the
        // add screen with the same extras and request code as addOpp.
        if(showAddBtn){
			view.findViewById(R.id.opportunity_addBtn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent addinterview = new Intent(context, AddOpportunityActivity.class);
					addinterview.putExtra("mode", mode);
					addinterview.putExtra("modeId", "" + modeId);
					
					OpportunityListFragment.this.startActivityForResult(addinterview, 1000);
				}
			});
        }else{
        	view.findViewById(R.id.opportunity_addBtn).setVisibility(View.GONE);
        }
        
        
        client_main_z = (LinearLayout)view.findViewById(R.id.client_main_z);
        client_main_zt = (TextView)view.findViewById(R.id.client_main_zt);
        client_main_z.setOnClickListener(this);
        
        
        client_main_time = (LinearLayout)view.findViewById(R.id.client_main_time);
        client_main_time_text = (TextView)view.findViewById(R.id.client_main_time_text);
        client_main_time.setOnClickListener(this);

        
        client_main_fj = (LinearLayout)view.findViewById(R.id.client_main_fj);
        client_main_fj_text = (TextView)view.findViewById(R.id.client_main_fj_text);
        client_main_fj.setOnClickListener(this);
        
        //新建popwindow
		popMenu = new ClientPopMenu(this.getActivity());
		// The popup lists InterfaceConfig.opsrcmain, and the same array is read by position in
		// popmenuItemClickListener, so the menu rows and the label checks stay aligned.
		popMenu.addItems(InterfaceConfig.opsrcmain);
	    popMenu.setOnItemClickListener(popmenuItemClickListener);
	    
	    // The contact and client queries take no status or sort arguments, so the sort bar and its
	    // divider are hidden in those modes.
	    if(mode == 1 || mode == 2){
	        showOrderBy.setVisibility(View.GONE);
	        contacts_view3.setVisibility(View.GONE);
	    }
    }
    
   

	/**
	 * Marks the chosen row, shows its label in the status header, turns the label into the status
	 * code changeState, reloads and closes the menu.
	 */
	AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, final View view, int position, long rowid){
			
			
			popMenu.pop.setSeclection(position);
			popMenu.pop.notifyDataSetChanged();
			client_main_zt.setText(InterfaceConfig.opsrcmain[position]);
			
			// Example: choosing 赢单 sets changeState to "3", and 全部状态 sets it to an empty string; a
			// label that matches none of these keeps the previous code.
			if(InterfaceConfig.opsrcmain[position] == "全部状态")
			{
				changeState = "";
			}
			else if(InterfaceConfig.opsrcmain[position] == "初步沟通"){
				changeState = "1";
			}
			else if(InterfaceConfig.opsrcmain[position] == "立项跟踪"){
				changeState = "2";
			}
			else if(InterfaceConfig.opsrcmain[position] == "呈报方案"){
				changeState = "5";
			}
			else if(InterfaceConfig.opsrcmain[position] == "商务谈判"){
				changeState = "6";
			}
			else if(InterfaceConfig.opsrcmain[position] == "赢单"){
				changeState = "3";
			}
			else if(InterfaceConfig.opsrcmain[position] == "丢单"){
				changeState = "4";
			}
			getData();
			
			popMenu.dismiss();
		}
	};
    
    private void filterData(String key) {
        if (dataList != null) {
            if (key.equals("")) {
                mAdpate.setChanceList(new ArrayList<SaleChance>());
                mAdpate.notifyDataSetChanged();
            } else {
                ArrayList<SaleChance> list = new ArrayList<SaleChance>();
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getChanceName().contains(key)) {
                        list.add(dataList.get(i));
                    }
                }
                mAdpate.setChanceList(list);
                mAdpate.notifyDataSetChanged();
            }
        }
    }

    List<SaleChance> dataList;
    private static final int GET_SUCCESS = 1001;
    private static final int GET_ERROR = 1002;
    /**
     * 用于判断是时间顺序排序还是等级顺序排序
     */
    private String timeOrder ="desc";
    /**
     * After a header tap only one of the two orders is non-empty: a time tap clears gradeOrder and
     * a grade tap clears timeOrder.
     */
    private String gradeOrder ="";
    /**
     * Status code from the popup menu; it stays empty until a status is chosen.
     */
    private String changeState = "";

    public void getData() {
        // handler cancels the dialog on both outcomes; overlapping calls each start their own
        // thread and post their own message, and the last message to arrive sets the list.
        loginDiaog.show();
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    List<SaleChance> tmpList = new ArrayList<SaleChance>();
                    // A non-zero mFlag skips every mode branch, so the flagged lists always use
                    // the status and sort fields.
                    if(mFlag == 0){
                    	 if (mode == 0) {
                             tmpList = mChanceOperation.getChanceList(changeState,timeOrder,gradeOrder);
                         } else if (mode == 1) {
                             // The contact's own chances come first, then the chances of its
                             // client are appended when clientId is not 0; if a lookup throws, the
                             // catch below posts GET_ERROR.
                             tmpList = mChanceOperation.getSaleChanceByContactId(modeId);
                             Person item=mContactOperation.getContactById(modeId);
                             if(item.getClientId()!=0){
                                 long clientId =item.getClientId();
                                 tmpList.addAll( mChanceOperation.getSaleChanceByClientId(clientId));
                             }
                         }else if(mode == 2){
                             tmpList = mChanceOperation.getSaleChanceByClientId(modeId);
                         }
                    }else if(mFlag == 1001){//已有合同的
                    	tmpList = mChanceOperation.getHaveAgreementChance(changeState,timeOrder,gradeOrder);
                    }else if(mFlag == 1002){//待处理的
                    	tmpList = mChanceOperation.getToDealChanceList(changeState,timeOrder,gradeOrder);
                    }

                    // The list reaches handler inside a Bundle under the key "data", which is why
                    // it is cast to Serializable here.
                    Message message = new Message();
                    message.what = GET_SUCCESS;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", (Serializable)tmpList);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from the queries ends here; GET_ERROR only cancels the dialog
                    // and shows the empty text, leaving the adapter's previous rows in place.
                    handler.sendEmptyMessage(GET_ERROR);
                }
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 新增或修改有效果
        if (requestCode == 1000 && resultCode == 1000) {
            getData();
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; views are changed here
     * rather than in getData's worker thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_SUCCESS:
                    loginDiaog.cancel();
                    List<SaleChance> tmpList = (List<SaleChance>)msg.getData().getSerializable("data");
                    // A null list leaves the view as it was; an empty list shows the empty layout
                    // and hides the list, and a non-empty one does the reverse.
                    if (tmpList != null) {
                        mAdpate.setChanceList(tmpList);
                        mAdpate.notifyDataSetChanged();
                        if (mAdpate.getCount() == 0) {
                            noDataTV.setVisibility(View.VISIBLE);
                            relaNoData.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            noDataTV.setVisibility(View.GONE);
                            relaNoData.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case GET_ERROR:
                    loginDiaog.cancel();
                    noDataTV.setVisibility(View.VISIBLE);
                    break;
            }
        };
    };

    public static final String ACTION_REFRESH_RECEIVER = "refresh_opportunity_receiver";

    private BroadcastReceiver mRefreshListReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onCreateView admits only this action, so every delivery
            // reloads the list.
            if (intent.getAction().equals(ACTION_REFRESH_RECEIVER)) {
                getData();
            }
        }
    };

    public String getUserId() {
        // Reads the id from preferences at call time, unlike the userId field that onCreate caches
        // once.
        Map<String, String> map = SharedPreferencesConfig.config(context);
        return map.get(InterfaceConfig.USERID);
    }

    @Override
    public void onClick(View v) {
        // Each header tap colours its own label with title_color and the other two with
        // clent_huise.
        switch (v.getId()) {
            case R.id.client_main_z:
            	client_main_zt.setTextColor(res.getColor(R.color.title_color));
            	client_main_time_text.setTextColor(res.getColor(R.color.clent_huise));
            	client_main_fj_text.setTextColor(res.getColor(R.color.clent_huise));
            	popMenu.showAsDropDown(v);
                break;
                
            case R.id.client_main_time:
            	client_main_zt.setTextColor(res.getColor(R.color.clent_huise));
            	client_main_time_text.setTextColor(res.getColor(R.color.title_color));
            	client_main_fj_text.setTextColor(res.getColor(R.color.clent_huise));
            	
            	// Alternates the time order starting from the initial desc: the first tap sends
            	// asc, the next desc, and so on, with gradeOrder cleared so only time ordering is
            	// sent.
            	if(!timeflag){
            	    timeflag = true;
            	    gradeOrder = "";
            	    timeOrder = "desc";
                    getData();
            	}else{
                    timeflag = false;
                    gradeOrder = "";
                    timeOrder = "asc";
                    getData();
            	}
            	
            	break;
            	
            case R.id.client_main_fj:
            	client_main_zt.setTextColor(res.getColor(R.color.clent_huise));
            	client_main_time_text.setTextColor(res.getColor(R.color.clent_huise));
            	client_main_fj_text.setTextColor(res.getColor(R.color.title_color));
            	
            	// Alternates the grade order, first desc then asc, with timeOrder cleared; the two
            	// toggles keep separate state, so a later time tap continues from wherever
            	// timeflag was left.
            	if(!fjflag){
            	    fjflag = true;
            	    timeOrder = "";
                    gradeOrder = "desc";
                    getData();
            	}else{
                    fjflag = false;
                    timeOrder = "";
                    gradeOrder = "asc";
                    getData();
            	}
            	
                break;
        }
    }

}
