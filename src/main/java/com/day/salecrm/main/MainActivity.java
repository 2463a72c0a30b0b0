/*
 * Runs the main screen: a drawer menu swaps the content frame between memo, client and opportunity
 * pages and opens other screens, while the header shows the user name and a rank badge based on a
 * win-chance count. Successful login or settings results (request codes 1000 and 1001) and the
 * refresh broadcast load user settings back into preferences and restore alarms. Logout saves
 * settings to the database, resets preferences to a guest user and removes alarms. Reloads and
 * logouts run on plain threads and report back through the handler with codes 110 and 210. A
 * message that arrives while paused hands its page reload to onResume, and messages that arrive
 * after onDestroy are ignored.
 */
package com.day.salecrm.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.client.ClientMainFragment;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.SaleUser;
import com.day.salecrm.common.util.NetWorkAvailable;
import com.day.salecrm.contacts.ContactsActivity;
import com.day.salecrm.dao.ClientMapper;
import com.day.salecrm.dao.Dao;
import com.day.salecrm.dao.DataUpdate;
import com.day.salecrm.dao.SharedPreferencesConfig;
import com.day.salecrm.memo.activity.SearchMemoActivity;
import com.day.salecrm.memo.alarm.AlarmHelper;
import com.day.salecrm.memo.fragment.MemoMainFragment;
import com.day.salecrm.opportunity.activity.SearchOpportunityActivity;
import com.day.salecrm.opportunity.adpate.OpportunityAdpate.RefreshOportunityState;
import com.day.salecrm.opportunity.fragment.OpportunityFragment;
import com.day.salecrm.salesplan.SalesPlanActivityMain;
import com.day.salecrm.view.ShowRoundProcessDialog;
import com.umeng.update.UmengUpdateAgent;

/**
 * 主窗体
 *
 * @ClassName: MainActivity
 */
public class MainActivity extends FragmentActivity implements
        OnClickListener, RefreshOportunityState {


    // ===========================
    // 成员属性Global Attribute
    // ===========================
    private DrawerLayout mDrawerLayout;// 主布局
    /**
     * The drawer panel. It is the target of every openDrawer and closeDrawer call and the view
     * that showView is compared with.
     */
    private RelativeLayout mMenuListView;// 侧滑菜单
    /**
     * The admin image toggle only acts while this equals mMenuListView. onCreate sets it to the
     * menu, and onDrawerSlide sets it to whichever drawer is sliding.
     */
    private View showView;
    /**
     * Becomes true when the menu drawer finishes opening and false when it closes. A tap on the
     * admin image uses it to choose between opening and closing the drawer.
     */
    private boolean isDirection_left = false;// 是否朝左
    /**
     * 0 is memo, 1 is client and 2 is opportunity. It drives which search screen the search bar
     * opens and which page a reload rebuilds. onCreate's selectItem(0) matches its default of 0.
     */
    private int currentPage = 0;//当前页
    /**
     * Set by the refresh broadcast, or by a reload or logout that finishes while paused, and
     * consumed once in onResume.
     */
    private boolean isFlg = false;
    /**
     * Set when refreshData or logoutRefresh shows the round dialog, and cleared when the handler
     * processes 110 or 210. onResume skips its rank update while this is set.
     */
    private boolean londingFlg = false;// 是否正在加载界面
    /**
     * True between onPause and onResume. A page reload arriving then is left to onResume.
     */
    private boolean isPausedFlg = false;
    /**
     * Set in onDestroy so late handler messages leave the views and dialogs alone.
     */
    private boolean isDestroyedFlg = false;

    //controls
    private ImageView medalImg;
    private TextView medalNameTV;
    private TextView menoTV;
    private TextView clientTV;
    private TextView opportunityTV;
    private TextView userNameTV;
    /**
     * The search bar. A tap opens the search screen for the current page.
     */
    private RelativeLayout relativeLayout2;

    // ==================
    // Constants 常量区
    // ==================
    public static final String ACTION_REFRESH_RECEIVER = "refresh_receiver";//广播枚举

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenuListView = (RelativeLayout) findViewById(R.id.left_drawer);
        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_RECEIVER);
        registerReceiver(mRefreshListReceiver, filter);

        showView = mMenuListView;
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                Gravity.START);

        // On a fresh start this loads the memo page. After recreation the fragment manager
        // restores the fragment that was already there, so no page is built here.
        if (savedInstanceState == null) {
            selectItem(0);
        }
        initView();

        // Every alarm is cleared at startup. refreshData and the refresh broadcast add them back
        // through addAllAlarm.
        AlarmHelper ah = new AlarmHelper(this);
        ah.removeAllAlarm();

        // umeng检查更新
        UmengUpdateAgent.forceUpdate(this);
    }

    /**
     * Attaches this activity as the click listener for the drawer, tab and search controls, then
     * fills in the header. A non-empty USERACCOUNT in preferences shows that account and the
     * logout icon. A null or empty one shows 游客 and the login icon.
     */
    private void initView() {
        findViewById(R.id.main_adminImg).setOnClickListener(this);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
        relativeLayout2.setOnClickListener(this);
        findViewById(R.id.main_left_contact_btn).setOnClickListener(this);
        findViewById(R.id.main_left_sell_btn).setOnClickListener(this);
        findViewById(R.id.main_left_map_btn).setOnClickListener(this);
        findViewById(R.id.main_left_new_btn).setOnClickListener(this);
        findViewById(R.id.main_left_setting_btn).setOnClickListener(this);
        findViewById(R.id.main_left_collect_btn).setOnClickListener(this);
        findViewById(R.id.main_left_message_btn).setOnClickListener(this);
        menoTV = (TextView) findViewById(R.id.main_meno_tv);
        menoTV.setOnClickListener(this);
        clientTV = (TextView) findViewById(R.id.main_client_tv);
        clientTV.setOnClickListener(this);
        opportunityTV = (TextView) findViewById(R.id.main_opportunity_tv);
        opportunityTV.setOnClickListener(this);
        findViewById(R.id.main_left_logout_Btn).setOnClickListener(this);
        userNameTV = (TextView) findViewById(R.id.main_user_name);
        medalNameTV = (TextView) findViewById(R.id.main_medal_name);
        medalImg = (ImageView) findViewById(R.id.main_left_rankimageView);

        String userName = (String) SharedPreferencesConfig.config(this).get(
                InterfaceConfig.USERACCOUNT);
        if(userName!=null&&!userName.equals("")){
            ((ImageView) findViewById(R.id.main_left_logout_Btn))
                    .setImageResource(R.drawable.logout_btn_selector);
        }else{
            userName = "游客";
            ((ImageView) findViewById(R.id.main_left_logout_Btn))
                    .setImageResource(R.drawable.login_btn_selector);
        }

        userNameTV.setText(userName);


    }

    @Override
    protected void onResume() {
        super.onResume();
        isPausedFlg = false;
        // Recomputes the rank from the stored USERID's win-chance count each time the activity
        // returns, unless a reload is still running.
        if (!londingFlg) {
            Dao sp = Dao.getInstance(MainActivity.this);
            setRank(sp.getWinChanceCount((String) SharedPreferencesConfig.config(MainActivity.this).get(InterfaceConfig.USERID)));
        }
        // isFlg is set by the refresh broadcast or a finished reload, which can arrive while the
        // activity is not in front. The page reload waits until here because a fragment commit after state is saved
        // throws IllegalStateException.
        if (isFlg) {
            isFlg = false;
            selectItem(currentPage);
        }
    }

    /**
     * 切换主界面的页面
     *
     * @param position 0 备忘，1 客户，其他为销售机会
     */
    private void selectItem(int position) {
        Fragment newFragment = null;
        if (position == 0) {
            newFragment = new MemoMainFragment();
        } else if (position == 1) {
            newFragment = new ClientMainFragment();
        } else {
            newFragment = OpportunityFragment.newInstance(0, "");
            ((OpportunityFragment) newFragment).setmRefreshOportunityState(this);
        }

        // Insert the fragment by replacing any existing fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Uses a plain commit, which is why handler messages that arrive while paused defer this
        // call through isFlg.
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, newFragment).commit();

        // Close the drawer
        mDrawerLayout.closeDrawer(mMenuListView);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_adminImg:
                // isDirection_left is true only after the menu has fully opened, so a second tap
                // closes it.
                if (showView == mMenuListView) {
                    if(!isDirection_left){
                        mDrawerLayout.openDrawer(mMenuListView);
                    }else{
                        mDrawerLayout.closeDrawer(mMenuListView);
                    }
                }
                break;
            case R.id.relativeLayout2:
                // The search screen follows currentPage: 0 opens the memo search, 1 opens the
                // customer screen and 2 opens the opportunity search. Any other value opens
                // nothing, but the transition below is still applied.
                if (currentPage == 0) {
                    Intent intne = new Intent(this, SearchMemoActivity.class);
                    startActivity(intne);
                } else if (currentPage == 1) {
                    Intent intne = new Intent(this, CustomersActivity.class);
                    startActivity(intne);
                } else if (currentPage == 2) {
                    Intent intne = new Intent(this, SearchOpportunityActivity.class);
                    startActivity(intne);
                }

                //add activity of animation
                overridePendingTransition(R.anim.move_in_fix, R.anim.move_fix);
                
                break;
            case R.id.main_meno_tv:
                // The tab highlight is set first, then the page is swapped, then currentPage is
                // updated. The search bar and later reloads rely on currentPage.
                setLeftSelectedBG(v.getId());
                selectItem(0);
                currentPage = 0;
                break;
            case R.id.main_client_tv:
                setLeftSelectedBG(v.getId());
                selectItem(1);
                currentPage = 1;
                break;
            case R.id.main_opportunity_tv:
                setLeftSelectedBG(v.getId());
                selectItem(2);
                currentPage = 2;
                break;
            case R.id.main_left_contact_btn:
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(this, ContactsActivity.class);
                    // Opens contacts with CHECKMODE set to false.
                    bundle.putBoolean("CHECKMODE", false);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    mDrawerLayout.closeDrawer(mMenuListView);
                    overridePendingTransition(R.anim.move_in_fix, R.anim.move_fix);

                break;
            case R.id.main_left_sell_btn:

                Intent SalesPIntent = new Intent();
                SalesPIntent.setClass(this, SalesPlanActivityMain.class);
                startActivity(SalesPIntent);
                mDrawerLayout.closeDrawer(mMenuListView);
                overridePendingTransition(R.anim.move_in_fix, R.anim.move_fix);
                break;
            case R.id.main_left_map_btn:
                Intent mapIntent = new Intent();
                mapIntent.setClass(this, CustomerMapActivity.class);
                startActivity(mapIntent);
                mDrawerLayout.closeDrawer(mMenuListView);
                overridePendingTransition(R.anim.move_in_fix, R.anim.move_fix);
                break;
            case R.id.main_left_new_btn:
                Intent newsIntent = new Intent();
                newsIntent.setClass(this, NewsAcctivity.class);
                startActivity(newsIntent);
                mDrawerLayout.closeDrawer(mMenuListView);
                overridePendingTransition(R.anim.move_in_fix, R.anim.move_fix);
                break;
            case R.id.main_left_setting_btn:
                Intent setupIntent = new Intent();
                setupIntent.setClass(this, SetUpActivity.class);
                // Started for result 1001, so a RESULT_OK return runs refreshData.
                startActivityForResult(setupIntent, 1001);
                mDrawerLayout.closeDrawer(mMenuListView);
                overridePendingTransition(R.anim.move_in_fix, R.anim.move_fix);
                break;
            case R.id.main_left_collect_btn:
                Intent collectIntent = new Intent();
                collectIntent.setClass(this, NewsAcctivity.class);
                // Opens the same news screen as the news button, adding the extra IcSc set to "1".
                collectIntent.putExtra("IcSc", "1");
                startActivity(collectIntent);
                mDrawerLayout.closeDrawer(mMenuListView);
                overridePendingTransition(R.anim.move_in_fix, R.anim.move_fix);
                break;
            case R.id.main_left_message_btn:
                // setLeftSelectedBG has no case for the message button, so no tab highlight
                // changes here.
                setLeftSelectedBG(v.getId());
                Intent msgCenterIntent = new Intent();
                msgCenterIntent.setClass(this, MsgCenterActivity.class);
                startActivity(msgCenterIntent);
                mDrawerLayout.closeDrawer(mMenuListView);
                overridePendingTransition(R.anim.move_in_fix, R.anim.move_fix);

                break;
            case R.id.main_left_logout_Btn:

                setLeftSelectedBG(v.getId());
                SharedPreferencesConfig sp = new SharedPreferencesConfig();
                // An IS_LOGIN value of "FALSE" means no one is logged in, so the login screen
                // opens for result 1000. Any other value follows the logout path.
                String logined = (String) sp
                        .config(getBaseContext()).get("IS_LOGIN");

                if (logined.equals("FALSE")) {
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(this, LoginActivity.class);
                    startActivityForResult(loginIntent, 1000);
                } else {

                    // 有网络时先询问是否同步数据，否则直接注销
                    if (NetWorkAvailable.isNetworkAvailable(this)) {
                        isSys();
                    } else {
                        logoutRefresh();
                    }
                }

                mDrawerLayout.closeDrawer(mMenuListView);
                break;
        }
    }

    /**
     * Exactly one of the three tab labels gets the selected background and the other two become
     * transparent. Any other id, such as the logout or message button, leaves all three unchanged.
     */
    private void setLeftSelectedBG(int id) {
        switch (id) {
            case R.id.main_meno_tv:
                menoTV.setBackgroundResource(R.drawable.main_menu_bg_sel);
                clientTV.setBackgroundColor(Color.TRANSPARENT);
                opportunityTV.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.main_client_tv:
                menoTV.setBackgroundColor(Color.TRANSPARENT);
                clientTV.setBackgroundResource(R.drawable.main_menu_bg_sel);
                opportunityTV.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.main_opportunity_tv:
                menoTV.setBackgroundColor(Color.TRANSPARENT);
                clientTV.setBackgroundColor(Color.TRANSPARENT);
                opportunityTV.setBackgroundResource(R.drawable.main_menu_bg_sel);
                break;
            case R.id.main_left_logout_Btn:
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            refreshData();
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }

    /**
     * Updates the logout icon, user name and rank on the UI thread straight away. It then shows
     * the shared round dialog, sets londingFlg, and on a worker thread copies settings into
     * preferences and adds all alarms. The worker posts 110, and the handler uses it to rebuild
     * the page and close the dialog.
     */
    private void refreshData() {
        //Left set
        ((ImageView) findViewById(R.id.main_left_logout_Btn)).setImageResource(R.drawable.logout_btn_selector);
        userNameTV.setText((String) SharedPreferencesConfig.config(this).get(
                InterfaceConfig.USERACCOUNT));

        Dao sp = Dao.getInstance(MainActivity.this);
        setRank(sp.getWinChanceCount((String) SharedPreferencesConfig.config(this).get(InterfaceConfig.USERID)));

        // The dialog is created once and reused by refreshData and logoutRefresh.
        if (loginDiaog == null) {
            loginDiaog = new ShowRoundProcessDialog(MainActivity.this);
        }

        loginDiaog.show();
        londingFlg = true;

        new Thread(new Runnable() {

            @Override
            public void run() {
                getSetting();
                AlarmHelper ah = new AlarmHelper(MainActivity.this);
                ah.addAllAlarm();

                handler.sendEmptyMessage(110);

            }
        }).start();

    }

    /**
     * Created as a field initializer, so it is bound to the main thread's looper. Messages from
     * worker threads and from DataUpdate are therefore handled on the UI thread, where views can
     * be touched.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 110:
                    // After destroy, nothing is done, not even cancelling the dialog.
                    if (isDestroyedFlg) {
                        break;
                    }
                    // If paused, the reload is deferred to onResume. The dialog is still cancelled
                    // and londingFlg cleared right away in both branches.
                    if (isPausedFlg) {
                        isFlg = true;
                    } else {
                        selectItem(currentPage);
                    }
                    loginDiaog.cancel();
                    londingFlg = false;
                    break;
                case 200:
                    // Cases 200, 500 and 600 all dismiss the sync progress dialog and then log
                    // out. They differ only in the toast text, so logout goes ahead whether the
                    // sync succeeded or failed.
                    Toast.makeText(MainActivity.this, "同步数据成功",
                            Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    logoutRefresh();
                    break;

                case 500:
                    Toast.makeText(MainActivity.this, "同步数据失败",
                            Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    logoutRefresh();
                    break;

                case 210:
                    if (isDestroyedFlg) {
                        break;
                    }
                    // This case follows logoutRefresh. A rank of 0 shows the 销售新兵 badge for the
                    // guest.
                    setRank(0);
                    if (isPausedFlg) {
                        isFlg = true;
                    } else {
                        selectItem(currentPage);
                    }
                    loginDiaog.cancel();
                    londingFlg = false;
                    break;

                case 600:
                    Toast.makeText(MainActivity.this, "同步数据失败",

                            Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    logoutRefresh();

                    break;

            }

        }

        ;
    };

    /**
     * Shared by refreshData and logoutRefresh, and cancelled by handler cases 110 and 210.
     */
    private ShowRoundProcessDialog loginDiaog;
    /**
     * Created when the sync dialog is confirmed, and dismissed by handler cases 200, 500 and 600.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Maps a count to one of eight badges by range: below 3, 3–10, 11–20, 21–35, 36–55, 56–80,
     * 81–110, and anything above. For example, 15 fails the first two checks and lands in 11–20,
     * giving 销售排长. Negative values fall into the first badge, and 111 or more reaches the last
     * branch.
     */
    public void setRank(int num) {
        int i = num;
        if (i < 3) {
            medalNameTV.setText("销售新兵");
            medalImg.setImageResource(R.drawable.sideslip_icon_xinbin_def);
        } else if (i >= 3 && i <= 10) {
            medalNameTV.setText("销售班长");
            medalImg.setImageResource(R.drawable.sideslip_icon_banzhang_def);
        } else if (i >= 11 && i <= 20) {
            medalNameTV.setText("销售排长");
            medalImg.setImageResource(R.drawable.sideslip_icon_paizhang_def);
        } else if (i >= 21 && i <= 35) {
            medalNameTV.setText("销售连长");

            medalImg.setImageResource(R.drawable.sideslip_icon_lianzhang_def);
        } else if (i >= 36 && i <= 55) {
            medalNameTV.setText("销售团长");
            medalImg.setImageResource(R.drawable.sideslip_icon_tuanzhang_def);
        } else if (i >= 56 && i <= 80) {
            medalNameTV.setText("销售师长");
            medalImg.setImageResource(R.drawable.sideslip_icon_shizhang_def);
        } else if (i >= 81 && i <= 110) {
            medalNameTV.setText("销售军长");
            medalImg.setImageResource(R.drawable.sideslip_icon_jiangjun_def);
        } else {
            medalNameTV.setText("销售将军");
            medalImg.setImageResource(R.drawable.sideslip_icon_junzhang_def);
        }
    }

    /**
     * Asks whether to sync before logging out. Confirming shows a progress dialog and starts
     * DataUpdate with this activity's handler, so the outcome comes back as a handler message that
     * ends in logoutRefresh. Cancelling logs out immediately.
     */
    private void isSys() {
        View view = LayoutInflater.from(this).inflate(R.layout.delete_item,
                null);
        TextView titleTV = (TextView) view.findViewById(R.id.itme_tiel);
        titleTV.setText("是否同步数据？");

        Dialog alertDialog = new AlertDialog.Builder(this).setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        progressDialog = ProgressDialog.show(MainActivity.this,
                                "请稍等...", "数据同步中...", true);
                        DataUpdate dataUpdate = new DataUpdate(MainActivity.this, handler);
                        dataUpdate.dataUpdateStart();
                        progressDialog.show();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 不同步，直接注销
                        dialog.dismiss();
                        logoutRefresh();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Reads the current user's settings row from the database and copies the sync time, sync flag
     * and push flag into preferences under synTime, issys and send_message. The two flags are
     * turned into strings with + "". It is called on a worker thread from refreshData and on the
     * main thread from the refresh receiver.
     */
    private void getSetting() {
        String userId = (String) SharedPreferencesConfig.config(this).get(InterfaceConfig.USERID);
        Dao dao = Dao.getInstance(MainActivity.this);
        SaleUser user = dao.getUserSetting(userId);

        SharedPreferencesConfig.saveConfig(
                getBaseContext(), "synTime",
                user.getSynchrTime());

        SharedPreferencesConfig.saveConfig(
                getBaseContext(), "issys",
                user.getIs_synchro() + "");

        SharedPreferencesConfig.saveConfig(
                getBaseContext(), "send_message",
                user.getIs_push() + "");
    }

    /**
     * 保存当前用户设置，清除登录信息并切换为游客
     */
    private void logoutRefresh() {

        ((ImageView) findViewById(R.id.main_left_logout_Btn))
                .setImageResource(R.drawable.login_btn_selector);

        // The three settings are read here before clearData wipes them. They are then written to
        // the database under the old userId, which is where getSetting reads them back after the
        // next login.
        String userId = (String) SharedPreferencesConfig.config(this).get(InterfaceConfig.USERID);
        String synchro_ime = (String) SharedPreferencesConfig.config(this).get("synTime");
        String is_synchro = (String) SharedPreferencesConfig.config(this).get("issys");
        String is_push = (String) SharedPreferencesConfig.config(this).get("send_message");

        String loginAccount = (String) SharedPreferencesConfig.config(this).get(InterfaceConfig.LOGINACCOUNT);
        Dao dao = Dao.getInstance(MainActivity.this);
        dao.updateUserSetting(userId, synchro_ime, is_synchro, is_push);

        // After clearing, only three values are restored: the login account, USERID set to
        // CONFIG_USERID, and IS_LOGIN set to "FALSE". USERACCOUNT is not restored, so initView
        // later shows 游客.
        SharedPreferencesConfig.clearData();
        SharedPreferencesConfig.saveConfig(getBaseContext(), InterfaceConfig.LOGINACCOUNT, loginAccount);
        SharedPreferencesConfig.saveConfig(getBaseContext(), InterfaceConfig.USERID, InterfaceConfig.CONFIG_USERID + "");
        SharedPreferencesConfig.saveConfig(getBaseContext(), "IS_LOGIN", "FALSE");
        userNameTV.setText("游客");

        if (loginDiaog == null) {
            loginDiaog = new ShowRoundProcessDialog(MainActivity.this);
        }
        loginDiaog.show();
        londingFlg = true;
        // Alarms are removed on a worker thread, then 210 tells the handler to reset the rank,
        // reload the page and close the dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AlarmHelper ah = new AlarmHelper(MainActivity.this);
                ah.removeAllAlarm();
                handler.sendEmptyMessage(210);

            }
        }).start();
    }

    @Override
    public void refreshOportunityState() {
        Dao sp = Dao.getInstance(MainActivity.this);
        setRank(sp.getWinChanceCount((String) SharedPreferencesConfig.config(MainActivity.this).get(InterfaceConfig.USERID)));
    }


    // =====================================
    // inner class内部类
    // =====================================
    private class DrawerLayoutStateListener extends
            DrawerLayout.SimpleDrawerListener {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            showView = drawerView;
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            if (drawerView == mMenuListView)
            {
                isDirection_left = true;
            }
        }

        @Override
        public void onDrawerClosed(View drawerView) {

            if (drawerView == mMenuListView) {
                isDirection_left = false;
            }
        }
    }

    // 广播接收器

    private BroadcastReceiver mRefreshListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_REFRESH_RECEIVER)) {
                ClientMapper cs = new ClientMapper(getBaseContext());
                String userId = (String) SharedPreferencesConfig.config(MainActivity.this).get(InterfaceConfig.USERID);
                cs.modYKUserId(userId, InterfaceConfig.CONFIG_USERID + "");

                ((ImageView) findViewById(R.id.main_left_logout_Btn)).setImageResource(R.drawable.logout_btn_selector);
                userNameTV.setText((String) SharedPreferencesConfig
                        .config(MainActivity.this)
                        .get(InterfaceConfig.USERACCOUNT));


                getSetting();
                AlarmHelper ah = new AlarmHelper(MainActivity.this);
                ah.addAllAlarm();
                isFlg = true;


            }
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // Marks the pause so that handler messages defer their fragment commit.
        isPausedFlg = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy so that any 110 or 210 message still in the queue is ignored.
        isDestroyedFlg = true;
        unregisterReceiver(mRefreshListReceiver);
    }

}
