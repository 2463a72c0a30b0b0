/*
 * Serves as the account settings screen: it shows the user name, the sync switch and the push
 * toggle from SharedPreferencesConfig, and writes toggle changes back under the keys "issys" and
 * "send_message". Actions that need an account check the cached isLoging string and otherwise show
 * a login prompt. Data sync, alarm removal after logout and alarm setup after login all report to
 * the shared handler through message codes, and the handler then drives the next step. Logout
 * saves the current settings to the user table through UserOperation, clears preferences, removes
 * alarms and closes the screen. Login results arrive in onActivityResult, which copies the stored
 * user's sync time and push flag into preferences.
 */
package com.day.salecrm.module.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.SaleUser;
import com.day.salecrm.common.util.AlarmHelper;
import com.day.salecrm.common.util.NetWorkAvailable;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.dao.db.operation.UserOperation;
import com.day.salecrm.http.common.DataUpdate;
import com.day.salecrm.view.ShowRoundProcessDialog;
import com.kyleduo.switchbutton.SwitchButton;

//设置界面
public class SetUpActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Created each time a sync starts; the handler dismisses it after any message it handles,
     * whenever it is non-null.
     */
    private ProgressDialog       progressDialog = null;
    /**
     * isSys becomes true after a successful sync or when logout skips sync, so closing the screen
     * then reports RESULT_OK; londingFlg marks a sync started as part of logout, so both success
     * and failure codes go on to logoutRefresh.
     */
    private boolean              isSys          = false, londingFlg = false;
    /**
     * Cached "IS_LOGIN" value, read only in onCreate; the gating checks compare it to "TRUE", so
     * later login changes on this screen do not update it.
     */
    private String               isLoging       = "";

    @BindView(R.id.sb_wifi_onoff)
    SwitchButton                 mSwitchBtn;

    @BindView(R.id.linear_contact_us)
    LinearLayout mLinearContactUs;

    @BindView(R.id.tv_user_name)
    TextView                     mTvUsername;

    /**
     * Looked up by findViewById in init rather than bound by ButterKnife, so they are null until
     * init runs.
     */
    private android.widget.LinearLayout    rePwdLa, pfliner, fankui;

    ShowRoundProcessDialog       loginDiaog;

    TextView                     tvLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        setTitlebarColor(Color.parseColor("#fc544d"));
        // Must follow setContentView and precede init, because init reads mSwitchBtn and
        // initUserName writes mTvUsername.
        ButterKnife.bind(this);
        // init sets the switches before bingClick attaches listeners, so restoring the saved state
        // neither writes preferences nor opens the login prompt.
        init();
        // Relies on rePwdLa, pfliner, fankui and tvLogin having been assigned in init.
        bingClick();
        TextView bbh = (TextView) findViewById(R.id.bbh);
        // A versionName of "1.2" shows as "V1.2"; if the lookup fails, the fallback label from
        // getVersion is shown instead.
        bbh.setText("V" + getVersion());
        isLoging  = (String) SharedPreferencesConfig.config(getApplicationContext()).get("IS_LOGIN");
    }

    public void init()
    {
        initUserName();
        rePwdLa = (LinearLayout) findViewById(R.id.rePwdLa);
        pfliner = (LinearLayout) findViewById(R.id.pfliner);
        findViewById(R.id.top_lef).setOnClickListener(this);
        fankui = (LinearLayout) findViewById(R.id.fankui);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        // Flags are stored as the strings "1" or "0"; only "0" unchecks a control, and any other
        // value leaves the layout's default state.
        String is_synchro = (String) SharedPreferencesConfig.config(this).get("issys");
        String is_push = (String) SharedPreferencesConfig.config(this).get("send_message");
        if (is_synchro.equals("0"))
        {
            mSwitchBtn.setChecked(false);
        }

        if (is_push.equals("0"))
        {
            ((ToggleButton) findViewById(R.id.setup_ismsg_TogBtn)).setChecked(false);
        }
    }


    //设置保存用户名
    private void initUserName() {
        String userName = (String)SharedPreferencesConfig.config(this).get(InterfaceConfig.USERACCOUNT);
        // A missing or empty account shows the guest label and a login action; otherwise the label
        // is the account and the action is logout.
        if(userName==null||userName.equals("")){
            userName = "游客";
            ((TextView)findViewById(R.id.tv_login)).setText("登录");
        }else{
            ((TextView)findViewById(R.id.tv_login)).setText("退出登录");
        }
        mTvUsername.setText(userName);
    }


    public void bingClick()
    {
        rePwdLa.setOnClickListener(this);
        pfliner.setOnClickListener(this);
        findViewById(R.id.setting_sysTV).setOnClickListener(this);
        fankui.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        mLinearContactUs.setOnClickListener(this);
        ((ToggleButton) findViewById(R.id.setup_ismsg_TogBtn)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Saves "1" or "0" under "send_message", the same key that logoutRefresh writes to
                // the user table and saveSp restores.
                if (isChecked)
                {
                    SharedPreferencesConfig.saveConfig(getBaseContext(), "send_message", "1");
                }
                else
                {
                    SharedPreferencesConfig.saveConfig(getBaseContext(), "send_message", "0");
                }

            }
        });

        mSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Without login, the switch is forced back off and the login prompt is shown; with
                // login, the new state is saved as "issys".
                if(isLoging.equals("TRUE")){
                    if(isChecked){
                        SharedPreferencesConfig.saveConfig(getBaseContext(), "issys", "1");
                    }else{
                        SharedPreferencesConfig.saveConfig(getBaseContext(), "issys", "0");
                    }
                }else{
                    mSwitchBtn.setChecked(false);
                    loginWar();
                }
            }
        });


    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.top_lef:
            // RESULT_OK tells the caller that data was synced, so it can reload.
            if(isSys){
                setResult(RESULT_OK);
            }
            finish();
            overridePendingTransition(R.anim.move_fix, R.anim.move_out_fix);
            break;
        case R.id.setting_sysTV:
            if(isLoging.equals("TRUE")){
                // londingFlg is not set here, so for a plain sync the result codes only show a
                // toast and dismiss the progress dialog.
                progressDialog = ProgressDialog.show(SetUpActivity.this, "请稍等...", "数据同步中...", true);
                DataUpdate dataUpdate = new DataUpdate(SetUpActivity.this, handler);
                dataUpdate.dataUpdateStart();
                progressDialog.show();
            }else{
               loginWar();
            }

            break;
        case R.id.pfliner:
            // 跳转到应用市场评分
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 未安装应用市场
            }
            break;
        case R.id.fankui:
            FeedbackAPI.openFeedbackActivity();
            break;
        case R.id.rePwdLa:
            if(isLoging.equals("TRUE")){
                Intent reIntent = new Intent();
                reIntent.setClass(this, ResetPwdActivety.class);
                startActivity(reIntent);
            }else{
                loginWar();
            }
            break;
        case R.id.linear_contact_us:
            Intent intent2 = new Intent(SetUpActivity.this, ContactUsActivity.class);
            startActivity(intent2);
            break;
        case R.id.tv_login:
            //未登录则跳转登录,已登录则退出登录
            SharedPreferencesConfig configg= new SharedPreferencesConfig();
            // Reads "IS_LOGIN" fresh from preferences instead of isLoging; only the exact value
            // "FALSE" opens login, and any other value takes the logout path.
            String loginFlg=(String)SharedPreferencesConfig.config(getBaseContext()).get("IS_LOGIN");//是否登陆
            if(loginFlg.equals("FALSE")){
                Intent loginIntent=new Intent();
                loginIntent.setClass(this, LoginActivity.class);
                // Request code 1002 is handled in onActivityResult, which saves the user's
                // settings and finishes.
                startActivityForResult(loginIntent, 1002);
            }else{
                //如果网络可用,进行同步数据再退出
                if(NetWorkAvailable.isNetworkAvailable(this)){
                    //弹出对话框,是否同步
                    londingFlg=true;
                    // londingFlg is set before asking, so if the user chooses to sync, the sync
                    // result carries on into logout.
                    showDialog();
                }else{
                    // With no network, logout skips sync entirely.
                    logoutRefresh();
                }


            }
            break;

        default:
            break;


        }
    }

    /********************
     * 发起添加群流程，调用 joinQQGroup(key) 即可发起手Q客户端申请加群
     *
     * @param key 由官网生成的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended unencoded to a fixed deep link; any exception from startActivity,
        // for example when no app can handle the link, yields false.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    /**
     * Created while the activity is being constructed, so it runs on the main thread and worker
     * threads can post UI work. Codes: 110 after alarms are added on login, 200 sync success, 210
     * after logout's alarm removal, 500 and 600 sync failure.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {

            case 110:
                if(loginDiaog!=null){
                    loginDiaog.cancel();
                }
                // Login finished and alarms are rebuilt: copy the stored user's settings into
                // preferences.
                getSetting();
                break;
            case 200:
                Toast.makeText(SetUpActivity.this, "同步数据成功", Toast.LENGTH_LONG).show();
                isSys = true;
                if(londingFlg){
                    // Sync was part of logout, so logout continues after a successful sync.
                    logoutRefresh();
                }
                break;
            case 210:
                if(loginDiaog!=null){
                    loginDiaog.cancel();
                }
                // Preferences were cleared by logoutRefresh, so this shows the guest label before
                // the screen closes.
                initUserName();
                if(isSys){
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case 500:
                Toast.makeText(SetUpActivity.this, "同步数据失败", Toast.LENGTH_LONG).show();
                if(londingFlg){
                    // On failure, logout still proceeds; the unsynced data is not retried.
                    logoutRefresh();
                }
                break;
            case 600:
                Toast.makeText(SetUpActivity.this, "同步数据失败", Toast.LENGTH_LONG).show();
                if(londingFlg){
                    logoutRefresh();
                }
                break;

            }
            // Runs after every code, including 110 and 210, where no sync dialog may exist.
            if(progressDialog!=null)
                progressDialog.dismiss();
        };
    };
    
    //退出账号
    private void logoutRefresh(){
        // Captures the current settings before clearData wipes them, so they can be saved to the
        // user's table row.
        String userId=(String)SharedPreferencesConfig.config(this).get(InterfaceConfig.USERID);//用户ID
        String synchro_ime=(String)SharedPreferencesConfig.config(this).get("synTime");//同步 时间
        String is_synchro=(String)SharedPreferencesConfig.config(this).get("issys");//是否同步
        String is_push=(String)SharedPreferencesConfig.config(this).get("send_message");//是否推送
        String loginAccount = (String) SharedPreferencesConfig.config(this).get(InterfaceConfig.LOGINACCOUNT);//登录账号
        UserOperation userOption=new UserOperation();
        userOption.updateUserSetting(userId,synchro_ime,is_synchro,is_push);
        //设置本地用户数据
        SharedPreferencesConfig.clearData();
        SharedPreferencesConfig.saveConfig(getBaseContext(), InterfaceConfig.LOGINACCOUNT, loginAccount);
        SharedPreferencesConfig.saveConfig(getBaseContext(), InterfaceConfig.USERID, InterfaceConfig.CONFIG_USERID + "");
        SharedPreferencesConfig.saveConfig(getBaseContext(), "IS_LOGIN", "FALSE");
        SharedPreferencesConfig.saveConfig(getBaseContext(), "issys", "0");
        //取消所有提醒
        new Thread(new Runnable() {
            @Override
            public void run() {
                AlarmHelper helper = new AlarmHelper(SetUpActivity.this);
                helper.removeAllAlarm();
                handler.sendEmptyMessage(210);
            }
        }).start();
    }

    /*显示对话框
    *是否同步数据提示
    * ***/
    private void showDialog(){
        View  dView = LayoutInflater.from(this).inflate(R.layout.delete_item, null);
       TextView  title=(TextView)dView.findViewById(R.id.itme_tiel);
       title.setText("是否同步数据？");
        Dialog alertDialog = new AlertDialog.Builder(this).setView(dView).
                setPositiveButton("确定",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // Same sync as the menu item, but londingFlg is already true, so the
                        // handler logs out once the sync result arrives.
                        progressDialog = ProgressDialog.show(SetUpActivity.this, "请稍等...", "数据同步中...", true);
                        DataUpdate dataUpdate = new DataUpdate(SetUpActivity.this, handler);
                        dataUpdate.dataUpdateStart();
                        progressDialog.show();
                    }
                }).
                setNegativeButton("取消",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Skipping sync still reports RESULT_OK; finish is called here, and again
                        // later when the 210 message from logoutRefresh arrives.
                        isSys = true;
                        dialog.dismiss();
                        logoutRefresh();
                        setResult(RESULT_OK);
                        finish();

                    }
                }).create();
        alertDialog.show();
    }

    //登录提示
    private void loginWar(){
        View  dView = LayoutInflater.from(this).inflate(R.layout.delete_item, null);
        TextView  title=(TextView)dView.findViewById(R.id.itme_tiel);
        title.setText("请先登录！");
        Dialog alertDialog = new AlertDialog.Builder(this).setView(dView).
                setPositiveButton("确定",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        Intent reIntent = new Intent();
                        reIntent.setClass(SetUpActivity.this, LoginActivity.class);
                        // Request code 1000 is handled in onActivityResult the same way as 1002.
                        startActivityForResult(reIntent,1000);
                    }
                }).
                setNegativeButton("取消",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();


                    }
                }).create();
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1000 and 1002 both copy the user's settings and close the screen; code 1001
        // instead refreshes the screen in place.
        if(requestCode==1000&&resultCode==RESULT_OK){
            saveSp();
            finish();
        }else if(requestCode==1002&&resultCode==RESULT_OK){
            saveSp();
            finish();
        }else if(requestCode == 1001 && resultCode == RESULT_OK) {
            refreshData();
        }
    }

    public String getVersion()
    {
        // Returned if the package lookup throws; otherwise the installed versionName is returned.
        String version = "未知版本";
        try
        {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
            return version;
        }
        catch (Exception e)
        {
            return version;
        }
    }

    //登录成功后刷新数据
    private void refreshData() {
        tvLogin.setText("退出登录");//设置标题
        //显示用户名
        mTvUsername.setText((CharSequence)SharedPreferencesConfig.config(this).get(InterfaceConfig.USERACCOUNT));
        // Alarms are rebuilt off the main thread; message 110 then runs getSetting on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //添加所有提醒
                AlarmHelper helper = new AlarmHelper(SetUpActivity.this);
                helper.addAllAlarm();
                handler.sendEmptyMessage(110);
            }
        }).start();
    }

    private void getSetting() {
       saveSp();
    }

    private void saveSp() {
        String userId =(String)SharedPreferencesConfig.config(this).get(InterfaceConfig.USERID);
        UserOperation option = new UserOperation();

        // The user row is looked up by the stored user id; its sync time and push flag are copied,
        // and "issys" is forced to "1". For example, an isPush of 0 is stored as the string "0".
        SaleUser info = option.getUserById(userId);
        SharedPreferencesConfig.saveConfig(getBaseContext(), "synTime",info.getSynchroTime());
        SharedPreferencesConfig.saveConfig(getBaseContext(), "issys", "1");
        SharedPreferencesConfig.saveConfig(getBaseContext(), "send_message",info.getIsPush()+"");
    }

}
