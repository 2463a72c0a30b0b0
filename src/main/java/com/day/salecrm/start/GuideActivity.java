/*
 * Shows the launch screen: a five-page intro pager on first launch, otherwise a short splash that
 * goes on to MainActivity. Before leaving the splash, it rebuilds the local message center for
 * today. That covers overdue to-dos, last month's, quarter's and year's plan results, today's
 * birthdays and sales-chance payment status. On first launch it uploads the device ID and model in
 * the background instead. It also binds push registration once and asks the location library for a
 * weather forecast, which lands in static strings other screens can read.
 */
package com.day.salecrm.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocalDayWeatherForecast;
import com.amap.api.location.AMapLocalWeatherForecast;
import com.amap.api.location.AMapLocalWeatherListener;
import com.amap.api.location.AMapLocalWeatherLive;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.android.pushservice.PushManager;
import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.MsgCenter;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleMoney;
import com.day.salecrm.common.entity.SalePlaninfo;
import com.day.salecrm.common.util.HttpClientUtil;
import com.day.salecrm.common.util.StrUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.contacts.baen.MsgCenterBean;
import com.day.salecrm.contacts.baen.Person;
import com.day.salecrm.dao.ClientMapper;
import com.day.salecrm.dao.Dao;
import com.day.salecrm.dao.DataUpdate;
import com.day.salecrm.dao.SharedPreferencesConfig;
import com.day.salecrm.main.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//启动页面
public class GuideActivity extends Activity implements AMapLocalWeatherListener{
	/**
	 * Filled by onWeatherForecaseSearched as "weather    dayTemp℃/nightTemp℃"; stays empty until a
	 * forecast arrives, so readers must handle "".
	 */
	public static String todayWeather ="";
	public static String tomorrowWeather ="";
	public static String nextDayWeather="";		
    private Context context;
    private SharedPreferences sps;
    private LinearLayout lyt_content_labImg;
    private ViewPager viewPager;
    /**
     * Pages built once in initView and handed out by MyPagerAdapter by index; order here is page
     * order.
     */
    private ArrayList<View> headViewList = new ArrayList<View>();
    private int CurrentItem = 0;
    /**
     * Created only in initView, which onCreate runs before upUserMessage, so the upload thread
     * sees it set.
     */
    private HttpClientUtil httpClientUtil;
    /**
     * Any message, whatever its what value, rebuilds messages and then leaves for MainActivity.
     * DataUpdate receives this handler on the sync path, so the splash only closes once a message
     * is posted here.
     */
    private Handler handler = new Handler(){
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
			default:
				getMessage();
		    	 Intent intent = new Intent(context, MainActivity.class);
			     startActivity(intent);
			     overridePendingTransition(R.anim.move_in, R.anim.move_out); // 执行动画效果
			     finish();
				break;
			}
    	}
    };
    final int USER_UPMSG_SUCCESS = 10001;// 更新用户信息
    final int USER_UPMSG_ERROR = 10002;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_guide);
        // This activity is the listener, so forecast results arrive in onWeatherForecaseSearched.
        LocationManagerProxy.getInstance(this).requestWeatherUpdates(2,this);
        sps = getSharedPreferences("guidefile", Context.MODE_PRIVATE);
    	autoBindBaiduYunTuiSong();
    	
        // The "isfirst" key is written on the first run only; its presence, not its value, decides
        // between intro pager and splash.
        if(!sps.contains("isfirst")){
        	// commit() writes synchronously, so a crash later in this launch still counts the
        	// intro as shown.
        	sps.edit().putInt("isfirst", 0).commit();     	
        	findViewById(R.id.main_welcome_layout).setVisibility(View.GONE);
            // initView must run before upUserMessage because it creates httpClientUtil.
            initView();
            //进行手机基本数据上传
	        upUserMessage();
	           
        }else{
        	findViewById(R.id.main_guide_layout).setVisibility(View.GONE);
           
            Animation animation = AnimationUtils.loadAnimation(this,R.anim.swing_anim);
            findViewById(R.id.imageView2).startAnimation(animation);
          // These three values are cast straight to String and compared with equals below, so each
          // key must already be stored or the comparison throws.
          String isSys=(String) SharedPreferencesConfig.config(context.getApplicationContext()).get("issys");//是否允许自动同步
          String isLonin=(String) SharedPreferencesConfig.config(context.getApplicationContext()).get("IS_LOGIN");
          String s = (String) SharedPreferencesConfig.config(context.getApplicationContext()).get("send_message");
          findViewById(R.id.main_guide_layout).setVisibility(View.GONE);
         // Sync runs only when logged in, auto-sync is "1" and on Wi-Fi; the handler then finishes
         // the screen after the update.
         if(isLonin.equals("TRUE")&&isSys.equals("1")&&StrUtil.isWifi(context)){
        	 DataUpdate dUpdate=new DataUpdate(context,handler);
          dUpdate.dataUpdateStart();
         }else{
        	 getMessage();
        	 // Without sync, messages are rebuilt now and MainActivity opens after a 1500 ms delay
        	 // so the swing animation is seen.
        	 new Handler().postDelayed(new Runnable() {
     			@Override
     			public void run() {
    	        	 Intent intent = new Intent(context, MainActivity.class);
    			     startActivity(intent);
    			     overridePendingTransition(R.anim.move_in, R.anim.move_out); // 执行动画效果
    			     finish();
    			}
     		}, 1500);
       
         }
        }  
        
    }
    
    /**
     * Reads the device ID and model on the UI thread, then posts them from a worker thread so the
     * network call does not block startup.
     */
    private void upUserMessage() {
    	final String deName=StringUtil.GetDeviceName();
    	TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	final String android_imsi = telephonyManager.getDeviceId();//获取设备号
    	new Thread(new Runnable() {
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				//硬件号
				params.add(new BasicNameValuePair("deviceId", android_imsi));
				//机型
				params.add(new BasicNameValuePair("deviceModel", deName));
				// Upload errors are swallowed; startup continues whether or not the post succeeds.
				try {
					httpClientUtil.post_session("client/drvice.do", params);
		        }catch(Exception e){
		       
		        }
				
			}
				
		}).start();
	}

	/**
	 * Rebuilds the message center for the user in a fixed order: to-dos, monthly plan, quarterly
	 * plan, yearly plan, birthdays, then payments. Each record is written through
	 * ClientMapper.addMsg with a type code of 1 to 4. It runs on the calling thread and hits the
	 * database many times.
	 */
	private void getMessage(){

		ClientMapper clientMapper = new ClientMapper(getBaseContext());// 消息
		// 获取用户id
		String userId = getUserId_2();
		String seachTime = StringUtil.dateStr(new Date(), "yyyy-MM-dd");
		String dbTime2 = StringUtil.dateStr(new Date(), "yyyy-MM-dd HH:mm");
		String time = "";
		// When a last-message time "msgTime" is stored, its date part replaces today both as the
		// day to purge and as the lower bound for the to-do query.
		if(!StringUtil.isBlank(getTime())){
			seachTime = StringUtil.dateStr(StringUtil.strDate(getTime(), "yyyy-MM-dd"), "yyyy-MM-dd");
			time = getTime();
		}		
		// 删除该日期的消息，重新生成
		clientMapper.delMsgByTime(userId, seachTime);
		// 1.1获取今天所有待办事项，
		Dao dao = Dao.getInstance(getBaseContext());
		// Gets to-dos for this user with the fourth argument "0", bounded by the current minute
		// and the stored message time, and turns each into a type "1" message.
		List<SaleBackLog> backLogs = dao.getSaleBackLogByDate(dbTime2, time, userId, "0");// 根据上次消息时间获取待办事项
		for (SaleBackLog saleBackLog : backLogs) {
			// 写入消息表
			MsgCenter msgCenter1 = new MsgCenter();
			msgCenter1.setMessage("您的" + saleBackLog.getBacklogName()+ "待办项任务未完成！");// 消息内容
			msgCenter1.setType("1");
			msgCenter1.setUserId(userId);
			msgCenter1.setRelationId(saleBackLog.getBackLogId()+"");
			msgCenter1.setTime(saleBackLog.getStartTime());// 待办时间
			clientMapper.addMsg(msgCenter1);
		}

		// 2.1 获取销售计划表
		// 2.1.1查询月计划：上月未推送，则查询完成率本月初取上月月计划，上月共金额
		Calendar cale = Calendar.getInstance();
		cale.setTime(new Date());
		// Steps back one calendar month; Calendar.MONTH is zero-based, hence the +1. Example: a
		// date in March gives month1 = 2 and a query month of "yyyy-02".
		cale.add(Calendar.MONTH, -1);
		int month1 = cale.get(Calendar.MONTH) + 1;
		List<MsgCenterBean> msgbean2 = clientMapper.selMsgCenter(userId, "2",
				"3", month1 + "");
		// Type "2"/child "3" tagged with the month number acts as a "already reported" marker, so
		// last month's result is added at most once while that marker exists.
		if (msgbean2.size() == 0) { // 上月计划消息尚未推送
			Dao saleDao = Dao.getInstance(getBaseContext());
			List<SalePlaninfo> p = saleDao.getSalePlaninfosByTime(userId, "3",
					StringUtil.dateStr(cale.getTime(), "yyyy-MM"));
			// Only the first monthly plan returned is judged; others for the month are ignored.
			if(p.size()>0){//取第一条计划
				SalePlaninfo salePlaninfo = p.get(0);
				MsgCenter msgCenter2 = new MsgCenter();
				double money = salePlaninfo.getPlanMoney();
				Dao saleDao1 = Dao.getInstance(getBaseContext());
				double currentMonth = 0;
				List<SaleChance> slChances  =  saleDao1.getSaleChanceByTime(userId,
						StringUtil.dateStr(cale.getTime(), "yyyy-MM"));
				// Achieved amount is the sum of every payment on every sales chance of last month.
				// Example: plan 10000, payments 6000 + 5000 = 11000 gives the success message.
				for (SaleChance saleChance : slChances) {
					Dao saleDao2 = Dao.getInstance(getBaseContext());
					List<SaleMoney> listM  =  saleDao2.getSaleMoneyList(saleChance.getChanceId()+"", userId);
					
					for (SaleMoney saleMoney : listM) {
						currentMonth += saleMoney.getMoney();
					}
				}
				if(currentMonth >= money){
					msgCenter2.setMessage("恭喜您完成了,上个月销售计划 !");// 消息内容
				}else{
					msgCenter2.setMessage("抱歉您未完成,上个月销售计划 !");
				}
				msgCenter2.setType("2");
				msgCenter2.setUserId(userId);
				msgCenter2.setTime(salePlaninfo.getOperationTime());
				msgCenter2.setChildType("3");  // 月计划
				// The money field carries the month number here, which is also what selMsgCenter
				// matches above.
				msgCenter2.setMoney(month1+""); // 上个月月份
				clientMapper.addMsg(msgCenter2);
			}

		}
		// 2.1.1查询季计划：本季未推送，则查询完成率上季取上季季计划，上季共金额
		List<MsgCenterBean> msgbean3 = clientMapper.selMsgCenter(userId, "2",
				"2", month1 + "");
		// 获取当前时间上一季度时间段
		String jdTime = "0";
		String time1 = "";
		String time2 = "";
		// Maps last month to the previous quarter's label and start time. Example: a date in May
		// gives month1 = 4, label "1", starting January 1st of the current year. The label is
		// written into the message and the money field.
		if (month1 == 1 || month1 == 2 || month1 == 3) {
			jdTime = "4";
			time1 = Integer.valueOf(StringUtil.dateStr(new Date(), "yyyy")) - 1 + "-10" + "-01 00:00:00";
			time2 = (Integer.valueOf(StringUtil.dateStr(new Date(), "yyyy")) - 1 + "-12" + "-30 23:59:59");
		} else if (month1 == 4 || month1 == 5 || month1 == 6) {
			jdTime = "1";
			time1 = StringUtil.dateStr(new Date(), "yyyy") + "-01" + "-01 00:00:00";
			time2 = (StringUtil.dateStr(new Date(), "yyyy") + "-03") + " 23:59:59";
		} else if (month1 == 7 || month1 == 8 || month1 == 9) {
			jdTime = "2";
			time1 = StringUtil.dateStr(new Date(), "yyyy") + "-04" + "-01 00:00:00";
			time2 = (StringUtil.dateStr(new Date(), "yyyy") + "-06" + "-30 23:59:59");
		} else if (month1 == 10 || month1 == 11 || month1 == 12) {
			jdTime = "3";
			time1 = StringUtil.dateStr(new Date(), "yyyy") + "-07" + "-01 00:00:00";
			time2 = (StringUtil.dateStr(new Date(), "yyyy") + "-9" + "-30 23:59:59");
		}
		// Each quarterly plan in the range is compared with the same total of all payments in that
		// range, so every plan gets the same achieved sum.
		if (msgbean3.size() == 0) {
			Dao saleDao3 = Dao.getInstance(getBaseContext());
			List<SalePlaninfo> p2 = saleDao3.getSalePlaninfos(time1, time2,
					"2", userId);
			for (SalePlaninfo salePlaninfo3 : p2) {
				MsgCenter msgCenter2 = new MsgCenter();
				double money3 = salePlaninfo3.getPlanMoney();
				double currentMonth2 = 0;

				List<SaleMoney> slChances2 = saleDao3.getSaleMoneys(time1,
						time2, userId);

				for (SaleMoney saleMoney : slChances2) {
					currentMonth2 += saleMoney.getMoney();
				}
				if (currentMonth2 >= money3) {
					msgCenter2.setMessage("恭喜您完成了,第" + jdTime + "季度销售计划 !");// 消息内容
				} else {
					msgCenter2.setMessage("抱歉您未完成, 您未完成第" + jdTime
							+ "季度销售计划 !");
				}
				msgCenter2.setType("2");
				msgCenter2.setUserId(userId);
				msgCenter2.setTime(salePlaninfo3.getOperationTime());
				msgCenter2.setChildType("2");// 上季度
				msgCenter2.setMoney(jdTime + ""); // 上个季度
				clientMapper.addMsg(msgCenter2);
			}
			// Closes the shared Dao instance after the quarterly pass; the yearly pass calls
			// getInstance again before using it.
			saleDao3.closeDataBase();
		}

		// 2.1.2查询年计划：本年未推送，则查询完成率取上年年计划，上年共金额
		// 获取当前上一年
		int year = Integer.valueOf(StringUtil.dateStr(new Date(), "yyyy")) - 1;
		String time3 = year + "-01-01 00:00:00";
		String time4 = year + "-12-31 23:59:59";
		// The year value is both the dedupe key passed here and the money field stored below, so
		// the two must stay in the same form.
		List<MsgCenterBean> msgbean4 = clientMapper.selMsgCenter(userId, "2",
				"1", year + "");// type=2 childtype=1

		// Queries plans with the same "2" argument as the quarterly pass and totals payments over
		// the whole year for each plan found.
		if (msgbean4.size() == 0) {
			Dao saleDao5 = Dao.getInstance(getBaseContext());
			List<SalePlaninfo> p3 = saleDao5.getSalePlaninfos(time3, time4,
					"2", userId);
			for (SalePlaninfo salePlaninfo4 : p3) {
				MsgCenter msgCenter3 = new MsgCenter();
				double money4 = salePlaninfo4.getPlanMoney();
				double currentMonth3 = 0;

				List<SaleMoney> slChances3 = saleDao5.getSaleMoneys(time3,
						time4, userId);

				for (SaleMoney saleMoney : slChances3) {
					currentMonth3 += saleMoney.getMoney();
				}
				if (currentMonth3 >= money4) {
					msgCenter3.setMessage("恭喜您完成了," + year + "年度销售计划 !");// 消息内容
				} else {
					msgCenter3.setMessage("抱歉您未完成, 您未完成" + year
							+ "年度销售计划 !");
				}
				msgCenter3.setType("2");
				msgCenter3.setUserId(userId);
				msgCenter3.setTime(salePlaninfo4.getOperationTime());
				msgCenter3.setChildType("1");// 上年
				msgCenter3.setMoney(year + ""); // 上年
				clientMapper.addMsg(msgCenter3);
			}
			saleDao5.closeDataBase();
		}

		// 3. 查询今天生日的联系人

		String sBirTime = "%" + StringUtil.dateStr(new Date(), "MM月d日") + "%";
		List<Person> p4 = clientMapper.selContactsByBirDay(userId, sBirTime);

		for (Person person : p4) {
			MsgCenter msgCenter = new MsgCenter();
			msgCenter.setMessage("");// 消息内容
			msgCenter.setType("3");
			msgCenter.setUserId(userId);
			msgCenter.setMessage("今天是" + person.getContactsName()+ "生日,记得送上祝福哦！");
			msgCenter.setRelationId(person.getContactsId() + "");
			// The stored birthday text is parsed with a zero-padded day pattern, which differs
			// from the search pattern's unpadded day.
			msgCenter.setTime(StringUtil.strDate(person.getBirthday(),"yyyy年MM月dd日"));
			clientMapper.addMsg(msgCenter);
		}

		// 4.销售机会收款提醒：收款已结清提醒；收款未结清且到账时间早于今天提醒
		Dao s7 = Dao.getInstance(getBaseContext());
		Date dateTime = new Date();// 当前时间
		Calendar d2 = Calendar.getInstance();
		d2.setTime(dateTime);
		String changeTime = StringUtil.dateStr(d2.getTime(), "yyyy-MM-dd");
		
		// End of today, used as the cutoff for overdue payments.
		Date jqTime = StringUtil.strDate(StringUtil.dateStr(dateTime, "yyyy-MM-dd") + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
		// Fetches the user's sales chances for today's date string and checks each one's payment
		// state.
		List<SaleChance> slChances2 = s7.getSaleChanceByTime(userId,changeTime);
		for (SaleChance saleChance : slChances2) {			
			MsgCenter msgCenter4 = new MsgCenter();
			// 按销售机会ID查询收款记录
			Dao s8 = Dao.getInstance(getBaseContext());
			List<SaleMoney> cMoney = s8.getSaleMoneyList(saleChance.getChanceId() + "", userId);
			double sums = 0.0;
			for (SaleMoney saleMoney : cMoney) {
				sums += saleMoney.getMoney();
			}
			// Settled when total received meets or exceeds the chance amount. Example: amount 500
			// with payments 300 + 250 = 550 gives "settled" and skips the overdue check.
			if (sums >= saleChance.getSalesAmount()) {
				msgCenter4.setMessage(saleChance.getChanceName()+ ","+ "您的收款已结清");
				msgCenter4.setType("4");
				msgCenter4.setUserId(userId);
				msgCenter4.setRelationId(saleChance.getChanceId()+"");
				msgCenter4.setTime(saleChance.getReachTime());
				clientMapper.addMsg(msgCenter4);
				continue;
			} else {
				// Unsettled chances due today are skipped. Ones due before the end of today, which
				// after this check means an earlier day, get an overdue reminder.
				if (!StringUtil.dateStr(saleChance.getReachTime(), "yyyy-MM-dd")
						.equals(StringUtil.dateStr(dateTime, "yyyy-MM-dd"))){
					if(saleChance.getReachTime().getTime() < jqTime.getTime()){
						msgCenter4.setMessage(saleChance.getChanceName()
								+ "收款未结清" + ",记得处理哦!");
						msgCenter4.setType("4");
						msgCenter4.setUserId(userId);
						msgCenter4.setRelationId(saleChance.getChanceId()+"");
						msgCenter4.setTime(saleChance.getReachTime());
						clientMapper.addMsg(msgCenter4);
					}
					
				}
				
			}
		}
	}
	  // 自动绑定百度云推送
    private void autoBindBaiduYunTuiSong() {
    	// Binds push only when Utils reports no existing binding, using the api_key from manifest
    	// meta-data.
    	if (!Utils.hasBind(getApplicationContext())) {
 	        // 使用meta-data中配置的api_key进行绑定
 	        PushManager.startWork(getApplicationContext(),
 	                0, 
 	                Utils.getMetaValue(context, "api_key"));
 	    }
	}
	/**
	 * Builds one page per drawable, each inflated from guide_page with its matching background
	 * color, plus a dot indicator per page. The two arrays must stay the same length.
	 */
	private void initView()  {
    	httpClientUtil = new HttpClientUtil(getBaseContext());
    	viewPager = (ViewPager) findViewById(R.id.main_img_vPager);
    	lyt_content_labImg = (LinearLayout) findViewById(R.id.main_content_labImg);
    	
    		int[] imgsId = {R.drawable.guide_pic1,R.drawable.guide_pic2,R.drawable.guide_pic3,R.drawable.guide_pic4,R.drawable.guide_pic5};
	    	int[] backColor = {0xFF53C7B5,0xFFF0B958,0xFFF26464,0xFF3290D9,0xFFFFFFFF};	    	
	    	List<ImageView> img_tabs = new ArrayList<ImageView>();
	    	for (int i = 0; i < imgsId.length; i++) {
	    		View imgPagerView = LayoutInflater.from(context).inflate(R.layout.guide_page, null);
	    		imgPagerView.findViewById(R.id.guide_body).setBackgroundColor(backColor[i]);
	    		ImageView img_content_news = (ImageView) imgPagerView.findViewById(R.id.imageView1);
	    		img_content_news.setImageResource(imgsId[i]);
	    		headViewList.add(imgPagerView); //添加图片
	    		
	    		ImageView img_tab = new ImageView(context);
	    		img_tab.setImageResource(R.drawable.ico_flash_check);
	    		img_tab.setPadding(4, 0, 4, 0);
	    		img_tabs.add(img_tab);
	    		lyt_content_labImg.addView(img_tab); // 添加图片标签
	    		// Index 4 is the last of the five pages; only it shows the button that enters
	    		// MainActivity.
	    		if(i == 4){
		    		Button button = (Button) imgPagerView.findViewById(R.id.button1);
		    		button.setVisibility(View.VISIBLE);
		    		button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, MainActivity.class);
						     startActivity(intent);
						     overridePendingTransition(R.anim.move_in, R.anim.move_out); // 执行动画效果
						     finish();
						}
					});
	    		}
			}
	    	
	    	// Marks the first dot as selected before any page change, matching CurrentItem 0.
	    	setImageState(img_tabs, 0);
	    	viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {			
				@Override
				public void onPageSelected(int position) {				
					setImageState(img_tabs, position);
				}			
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {			
				}			
				@Override
				public void onPageScrollStateChanged(int state) {			
				}
			});
	    	MyPagerAdapter pagerAdapter = new MyPagerAdapter();
	    	viewPager.setAdapter(pagerAdapter);
	    	viewPager.setCurrentItem(CurrentItem);
    	
    }

    /**
     * Highlights the dot at position and dims the rest; on the last page (position 4) the whole
     * dot row is hidden.
     */
    private void setImageState(List<ImageView> img_tabs, int position) {
    	for (int i = 0; i < img_tabs.size(); i++) {
    		if(i == position){
    			img_tabs.get(i).setImageResource(R.drawable.ico_flash_check);
    		}else{
    			img_tabs.get(i).setImageResource(R.drawable.ico_flash_nomal);
    		}
		}
    	// 最后一页隐藏页面标签
    	if(position == 4){
    		lyt_content_labImg.setVisibility(View.GONE);
    	}else{
    		lyt_content_labImg.setVisibility(View.VISIBLE);
    	}
	}
	//头部图片适配器
    private class MyPagerAdapter extends PagerAdapter{
    	@Override
    	public int getCount() {
    		// Page count follows headViewList, so adding an image and color in initView adds a
    		// page.
    		return headViewList.size();
    	}
    	@Override
    	public boolean isViewFromObject(View view, Object object) {
    		// instantiateItem returns the page view itself as the key, so identity comparison is
    		// enough.
    		return view == object;
    	}
    	@Override
    	public Object instantiateItem(ViewGroup container, int position) {
    		// Views are reused from the list rather than inflated again, so destroyItem must
    		// remove the same instance before it can be added back.
    		container.addView(headViewList.get(position)); 
    		return headViewList.get(position);
    	}
    	@Override
    	public void destroyItem(ViewGroup container, int position, Object object) {
    		container.removeView(headViewList.get(position));
    	}
	}
    
     // dip转 px
	private int dip2px(float dpValue) {
		// Rounds half up. Example: 10 dp at density 2.0 gives 20.5, cast to 20.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
    
    private Point getScreenSize(Context context) {
		Point point = new Point();
		// The context must be an Activity or the cast throws.
		Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
		point.set(display.getWidth(), display.getHeight());
		return point;
	}
    
   
    @Override
    public void onWeatherForecaseSearched(AMapLocalWeatherForecast weatherForecastResult) {
    	// Proceeds only on a non-null result whose error code is 0; otherwise the static strings
    	// keep their previous values.
    	if (weatherForecastResult != null && weatherForecastResult.getAMapException().getErrorCode() == 0) {
    		List<AMapLocalDayWeatherForecast> weatherForecast = weatherForecastResult.getWeatherForecast();
    		for (int i = 0; i < weatherForecast.size(); i++) {
	    		AMapLocalDayWeatherForecast localDayWeatherForecast = weatherForecast.get(i);
	    		// Forecast days are read by index: 0 is today, 1 tomorrow, 2 the day after; any
	    		// later days are ignored.
	    		switch (i) {
				case 0:
					todayWeather = localDayWeatherForecast.getDayWeather() +"    "+ localDayWeatherForecast.getDayTemp()+"℃/"+localDayWeatherForecast.getNightTemp()+"℃";
					break;
				case 1:
					tomorrowWeather=localDayWeatherForecast.getDayWeather()+"    "+localDayWeatherForecast.getDayTemp()+"℃/"+localDayWeatherForecast.getNightTemp()+"℃";
					break;
				case 2:
					// This string has a trailing space after the last ℃, unlike the other two.
					nextDayWeather=localDayWeatherForecast.getDayWeather()+"    "+localDayWeatherForecast.getDayTemp()+"℃/"+localDayWeatherForecast.getNightTemp()+"℃ ";
					break;
				default:
					break;
				}
    		}
	    }  	
    }

    @Override
    public void onWeatherLiveSearched(AMapLocalWeatherLive weatherLive) {
    	
    }
    
    
    /**
     * Stored time of the last message run, read by getMessage.
     */
    public String getTime() {
		return (String) SharedPreferencesConfig.config(
				this.getBaseContext()).get("msgTime");
	}

    /**
     * Current user's ID from the shared preferences map under InterfaceConfig.USERID; getMessage
     * uses it for every query and message.
     */
    public String getUserId_2() {
		Map<String, String> map = SharedPreferencesConfig
				.config(this.getBaseContext());
		return (String) map.get(InterfaceConfig.USERID);
	}
}
