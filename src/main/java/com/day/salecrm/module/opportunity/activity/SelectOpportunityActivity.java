/*
 * Lists the user's sale chances so one can be picked and returned to the caller. onCreate reads
 * the user id from shared preferences, builds the views and the state pop-up menu in inintView,
 * then creates the ChanceOperation before the first getData call that depends on it. The fields
 * changeState, timeOrder and gradeOrder are shared filter state: the header buttons and the pop-up
 * menu change them and then call getData, which queries the database again and replaces the
 * adapter's list. Tapping a row ends the activity with RESULT_OK and the chosen item under the
 * "SaleChance" extra, while the top-right button opens AddOpportunityActivity and reloads the list
 * on a matching result.
 */
package com.day.salecrm.module.opportunity.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseFragmentActivity;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.module.opportunity.adpater.OpportunityAdpater;
import com.day.salecrm.view.BounceListView;
import com.day.salecrm.view.view.ClientPopMenu;

import java.util.List;

public class SelectOpportunityActivity extends BaseFragmentActivity implements View.OnClickListener {

    private LinearLayout showOrderBy;
    private View contacts_view3;
    private Context context;
    private OpportunityAdpater mAdpate;
    private LinearLayout noDatalayout;
    private String userId;
    private BounceListView listView;
    private LinearLayout client_main_z,client_main_time,client_main_fj;
    private TextView client_main_zt,client_main_time_text,client_main_fj_text;
    private ClientPopMenu popMenu;
    private Resources res;
    /**
     * Toggle states for the time and grade headers; each tap flips its flag so the sort alternates
     * between descending and ascending.
     */
    private Boolean fjflag = false,timeflag = false;
    /**
     * Arguments passed to getChanceList on every reload; the starting values give time descending,
     * no grade order and an empty state filter.
     */
    private String timeOrder = "desc",gradeOrder = "",changeState = "";
    /**
     * Created in onCreate only after inintView has run, and getData needs it to be non-null.
     */
    ChanceOperation mChanceOperation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_opportunity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        context = this;
        // The value stored under InterfaceConfig.USERID is cast to String, so it must have been
        // saved as a String.
        userId = (String) SharedPreferencesConfig.config(context).get(InterfaceConfig.USERID);
        // inintView must run before getData, because getData fills mAdpate and toggles
        // noDatalayout, and both are created there.
        inintView();
        mChanceOperation = new ChanceOperation();
        getData();
    }

    private void inintView() {
        ((TextView)findViewById(R.id.top_title)).setText("选择机会");
        findViewById(R.id.top_ref).setVisibility(View.VISIBLE);
        findViewById(R.id.top_ref).setOnClickListener(this);
        findViewById(R.id.ref_title).setVisibility(View.GONE);
        findViewById(R.id.infor_scimage).setVisibility(View.VISIBLE);
        showOrderBy = (LinearLayout) findViewById(R.id.contacts_lin2);
        contacts_view3 = findViewById(R.id.contacts_view3);
        noDatalayout = (LinearLayout) findViewById(R.id.opportunity_noData);
        listView = (BounceListView) findViewById(R.id.opportunity_listView);
        mAdpate = new OpportunityAdpater(context);
        // In this picker the adapter is told not to offer its state-change dialog.
        mAdpate.setShowStateChangeDialog(false);
        listView.setAdapter(mAdpate);
        // Sets the empty-state layout for the new adapter; getData repeats the same check once the
        // list is loaded.
        if(mAdpate.getCount() == 0){
            noDatalayout.setVisibility(View.VISIBLE);
        }else{
            noDatalayout.setVisibility(View.GONE);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The item at the tapped position is handed back through the result Intent, and
                // finish() returns control to the caller.
                intent.putExtra("SaleChance",mAdpate.getItem(position));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        res = getBaseContext().getResources();
        contacts_view3 = findViewById(R.id.contacts_view3);
        client_main_z = (LinearLayout) findViewById(R.id.client_main_z);
        client_main_zt = (TextView) findViewById(R.id.client_main_zt);
        client_main_z.setOnClickListener(this);
        client_main_time = (LinearLayout) findViewById(R.id.client_main_time);
        client_main_time_text = (TextView) findViewById(R.id.client_main_time_text);
        client_main_time.setOnClickListener(this);
        client_main_fj = (LinearLayout) findViewById(R.id.client_main_fj);
        client_main_fj_text = (TextView) findViewById(R.id.client_main_fj_text);
        client_main_fj.setOnClickListener(this);

        // The pop-up's item positions follow the InterfaceConfig.opsrcmain array, and
        // popmenuItemClickListener relies on this to index the same array.
        popMenu = new ClientPopMenu(getBaseContext());
        popMenu.addItems(InterfaceConfig.opsrcmain);
        popMenu.setOnItemClickListener(popmenuItemClickListener);
    }
    /**
     * Runs the query with the current state, time and grade values, swaps in the result, refreshes
     * the list, and shows the empty layout only when the count is 0.
     */
    private void getData(){
        List<SaleChance> list = mChanceOperation.getChanceList(changeState, timeOrder, gradeOrder);
        mAdpate.setChanceList(list);
        mAdpate.notifyDataSetChanged();
        if(mAdpate.getCount() == 0){
            noDatalayout.setVisibility(View.VISIBLE);
        }else{
            noDatalayout.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        // Each header tap colours its own label red and greys out the other two, so only one sort
        // or filter header looks active.
        switch (v.getId()){
            case R.id.client_main_z:
                client_main_zt.setTextColor(res.getColor(R.color.red));
                client_main_time_text.setTextColor(res.getColor(R.color.clent_huise));
                client_main_fj_text.setTextColor(res.getColor(R.color.clent_huise));
                popMenu.showAsDropDown(v);
                break;
            case R.id.client_main_time:
                client_main_zt.setTextColor(res.getColor(R.color.clent_huise));
                client_main_time_text.setTextColor(res.getColor(R.color.red));
                client_main_fj_text.setTextColor(res.getColor(R.color.clent_huise));
                // timeflag starts false, so the first tap sets it true and sorts descending, and
                // the second tap sets it false and sorts ascending; gradeOrder is cleared so only
                // time sorts.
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
                client_main_fj_text.setTextColor(res.getColor(R.color.red));
                // Works the same way as the time header: the first tap sorts grade descending, the
                // next ascending, and timeOrder is cleared so only grade sorts.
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
            case R.id.top_ref:
                // Opens the add screen with mode 0 and modeId "0" under request code 1000, which
                // onActivityResult checks.
                Intent intent = new Intent(context, AddOpportunityActivity.class);
                intent.putExtra("mode",0);
                intent.putExtra("modeId","0");
                startActivityForResult(intent,1000);
                break;
            default:
                break;
        }
    }

    /**
     * Marks the tapped entry as selected in the pop-up, shows its label in the header, maps the
     * label to a state code, reloads and then closes the menu.
     */
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            popMenu.pop.setSeclection(position);
            popMenu.pop.notifyDataSetChanged();
            client_main_zt.setText(InterfaceConfig.opsrcmain[position]);
            // The first branch clears the state filter and the later branches set codes "1" to
            // "6"; a label that matches no branch leaves changeState as it was.
            if(InterfaceConfig.opsrcmain[position] == "全部状态"){
                changeState = "";
            }else if(InterfaceConfig.opsrcmain[position] == "初步沟通"){
                changeState = "1";
            }else if(InterfaceConfig.opsrcmain[position] == "立项跟踪"){
                changeState = "2";
            }else if(InterfaceConfig.opsrcmain[position] == "赢单"){
                changeState = "3";
            }else if(InterfaceConfig.opsrcmain[position] == "丢单"){
                changeState = "4";
            }else if(InterfaceConfig.opsrcmain[position] == "呈报方案"){
                changeState = "5";
            }else if(InterfaceConfig.opsrcmain[position] == "商务谈判"){
                changeState = "6";
            }
            getData();
            popMenu.dismiss();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when request 1000 comes back with result code 1000; RESULT_OK or any other
        // code leaves the list unchanged.
        if(requestCode == 1000 && resultCode == 1000){
            getData();
        }
    }
}
