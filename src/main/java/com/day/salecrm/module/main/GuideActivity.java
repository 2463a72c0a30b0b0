/*
 * Acts as the app's launch screen. On first launch it stores an "isfirst" flag, shows a five-page
 * GIF guide pager and uploads device info. On later launches it shows a swinging logo and either
 * starts a data sync through DataUpdate, whose message to the handler opens MainActivity, or
 * builds reminders on the UI thread and opens MainActivity after a 1.5 s delay. In parallel it
 * requests a location fix, and the city from each successful fix drives an asynchronous forecast
 * search that fills three static weather strings. The reminder checks behind getMessage read local
 * tables and write MsgCenter rows tagged with type and childType codes, and most first look up
 * existing rows so that relaunching does not duplicate a reminder.
 */
package com.day.salecrm.module.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.baidu.android.pushservice.PushManager;
import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.ChanceProduct;
import com.day.salecrm.common.entity.ContactLocus;
import com.day.salecrm.common.entity.ContractInfo;
import com.day.salecrm.common.entity.MsgCenter;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.Product;
import com.day.salecrm.common.entity.ProductLocus;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleMoney;
import com.day.salecrm.common.entity.SalePlaninfo;
import com.day.salecrm.common.util.HttpClientUtil;
import com.day.salecrm.common.util.NetWorkAvailable;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StrUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.common.util.Utils;
import com.day.salecrm.dao.db.AgreementDB;
import com.day.salecrm.dao.db.SalePanelDB;
import com.day.salecrm.dao.db.operation.BacklogOperation;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.dao.db.operation.ChanceProductOperation;
import com.day.salecrm.dao.db.operation.ContactLocusOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.dao.db.operation.MsgCenterOperation;
import com.day.salecrm.dao.db.operation.ProductLocusOperation;
import com.day.salecrm.dao.db.operation.ProductOperation;
import com.day.salecrm.dao.db.operation.SaleMoneyOperation;
import com.day.salecrm.dao.db.operation.SalePlanOperation;
import com.day.salecrm.http.BaseSubscriber;
import com.day.salecrm.http.RetrofitApi;
import com.day.salecrm.http.common.DataUpdate;
import com.day.salecrm.http.domain.BackupDataResponse;
import com.day.salecrm.module.salesplan.IncomeAndSpendingActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 启动浏览页面
 */
public class GuideActivity extends BaseActivity implements WeatherSearch.OnWeatherSearchListener, AMapLocationListener {
	/**
	 * Guide pages built in initView. MyPagerAdapter serves them by position and uses the list size
	 * as the page count, so pages must be added before the adapter is set.
	 */
	private ArrayList<View> headViewList = new ArrayList<View>();
	private Context context;
	private ViewPager viewPager;
	/**
	 * Page the guide pager opens on. Nothing reassigns it, so the guide starts at the first page.
	 */
	private int CurrentItem = 0;
	/**
	 * The "guidefile" preferences. Only the presence of the "isfirst" key is tested, and it marks
	 * that the guide has already been shown once.
	 */
	private SharedPreferences sps;
	private HttpClientUtil httpClientUtil;
	private LinearLayout lyt_content_labImg;

	/**
	 * Each forecast search creates a new query and a new search object in these fields.
	 * weatherforecast keeps the last non-empty forecast result.
	 */
	private WeatherSearchQuery mquery;
	private WeatherSearch mweathersearch;
	private LocalWeatherForecast weatherforecast;
	/**
	 * City name from the latest successful location fix, used as the forecast query. It stays
	 * empty until a fix with error code 0 arrives.
	 */
	private String cityname = "";
	// 数据同步结束后进入主页面
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			default:
				startMainActivity();
				break;
			}
		}
	};
	private AMapLocationClient mlocationClient;// 声明AMapLocationClient类对象
	private AMapLocationClientOption mLocationOption;// 声明AMapLocationClientOption对象

	/**
	 * Static so that other screens can read them after this activity finishes. Each holds day
	 * weather, four spaces, then day and night temperatures, for example "X    28℃/19℃". They stay
	 * empty until a forecast arrives and keep earlier values when fewer than three days come back.
	 */
	public static String todayWeather = "";
	public static String tomorrowWeather = "";
	public static String nextDayWeather = "";

	/**
	 * Message-center store used by every check method, both for duplicate lookups and for inserts.
	 * It is created in onCreate, so no check may run before onCreate.
	 */
	MsgCenterOperation mMsgCenterOperation;
	/**
	 * Starts reminder generation on a separate thread and then leaves for MainActivity. The checks
	 * keep running after finish() because the thread is not tied to this activity. Reached from
	 * the sync handler and from GetBackupDataCallback.
	 */
	private  void startMainActivity()
	{
		startMessageThread();
		Intent intent = new Intent(context, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.move_in, R.anim.move_out);
		
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 不是任务根且由桌面图标启动时直接结束
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			if (intent != null) {
				String action = intent.getAction();
				if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
					finish();
					return;
				}
			}
		}

		// These stores must exist before any check runs, because the non-sync branch calls
		// getMessage directly from onCreate.
		mSalePlanOperation = new SalePlanOperation();
		mSaleMoneyOperation = new SaleMoneyOperation();
		mMsgCenterOperation = new MsgCenterOperation(this);

		// Kept for the anonymous listeners and runnables, where "this" would refer to the inner
		// object.
		context = this;
		setContentView(R.layout.activity_guide);
		// 初始化定位
		initLocation();
		sps = getSharedPreferences("guidefile", Context.MODE_PRIVATE);
		// 启动时绑定百度云推送
		autoBindBaiduYunTuiSong();
		// The stored value 0 is never read. commit() writes synchronously, so the flag is saved
		// even if the user leaves during the guide.
		if (!sps.contains("isfirst")) {
			sps.edit().putInt("isfirst", 0).commit();
			// 第一次进入导航界面
			findViewById(R.id.main_welcome_layout).setVisibility(View.GONE);
			// On first launch the welcome layout is hidden and the guide pager is built. Reminders
			// are not generated on this path, and MainActivity opens only from the last page's
			// button.
			initView();
			// Device info is uploaded only on the first launch, since this branch is entered once
			// per install of the preferences.
			upUserMessage();
		} else {
			// On later launches the guide layout is hidden so only the welcome layout with the
			// animated logo shows.
			findViewById(R.id.main_guide_layout).setVisibility(View.GONE);
			// 加载动画
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.swing_anim);
			findViewById(R.id.imageView2).startAnimation(animation);
			// 判断是否登录过，并且网络状态是WIFI状态，则同步数据
			String isSys = (String) SharedPreferencesConfig.config(context.getApplicationContext()).get("issys");
			String isLonin = (String) SharedPreferencesConfig.config(context.getApplicationContext()).get("IS_LOGIN");
			// 检测最新消息
			String sendMessage = (String) SharedPreferencesConfig.config(context.getApplicationContext()).get(
					"send_message");
			findViewById(R.id.main_guide_layout).setVisibility(View.GONE);
			// WIFI下自动同步数据
			if (isLonin.equals("TRUE") && isSys.equals("1") && StrUtil.isWifi(context)) {
				DataUpdate dataUpdate = new DataUpdate(context, handler);
				dataUpdate.dataUpdateStart();
			} else {
				getMessage();
				// A Handler created on the main thread, so the delayed runnable starts
				// MainActivity on the UI thread.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(context, MainActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.move_in, R.anim.move_out);
						finish();
					}
				}, 1500);

			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client is null when onCreate returned early from the task-root check, because
		// initLocation never ran. Stopping and destroying it releases the location service, and
		// clearing the field drops the reference.
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		// The activity is both the location listener and, later, the weather listener. Each fix
		// delivered to onLocationChanged can start a new forecast search. The client is released
		// in onDestroy.
		mlocationClient = new AMapLocationClient(this);
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位监听
		mlocationClient.setLocationListener(this);
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mlocationClient.startLocation();
	}

	/**
	 * Only forecast queries are issued by searchforcastsweather, so live results need no handling
	 * here.
	 */
	@Override
	public void onWeatherLiveSearched(LocalWeatherLiveResult arg0, int arg1) {

	}

	/**
	 * The result is used whenever it carries a non-empty forecast list; rCode is not checked.
	 * Index 0 fills today, 1 tomorrow and 2 the day after, and later entries match no case. For
	 * example, an entry with day temperature 28 and night temperature 19 gives "…    28℃/19℃".
	 */
	@Override
	public void onWeatherForecastSearched(LocalWeatherForecastResult weatherForecastResult, int rCode) {
		if (weatherForecastResult != null && weatherForecastResult.getForecastResult() != null
				&& weatherForecastResult.getForecastResult().getWeatherForecast() != null
				&& weatherForecastResult.getForecastResult().getWeatherForecast().size() > 0) {
			weatherforecast = weatherForecastResult.getForecastResult();
			List<LocalDayWeatherForecast> forcasts = weatherforecast.getWeatherForecast();
			for (int j = 0; j < forcasts.size(); j++) {
				LocalDayWeatherForecast forcast = forcasts.get(j);
				switch (j) {
				case 0:
					todayWeather = forcast.getDayWeather() + "    " + forcast.getDayTemp() + "℃/"
							+ forcast.getNightTemp() + "℃";
					break;
				case 1:
					tomorrowWeather = forcast.getDayWeather() + "    " + forcast.getDayTemp() + "℃/"
							+ forcast.getNightTemp() + "℃";
					break;
				case 2:
					nextDayWeather = forcast.getDayWeather() + "    " + forcast.getDayTemp() + "℃/"
							+ forcast.getNightTemp() + "℃ ";
					break;
				}
			}
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Fixes are ignored while offline, since the weather search needs the network. A non-zero
		// error code only logs, so cityname keeps its previous value.
		if (NetWorkAvailable.isNetworkAvailable(this)) {
			if (aMapLocation != null) {
				if (aMapLocation.getErrorCode() == 0) {
					cityname = aMapLocation.getCity();
					searchforcastsweather();

				} else {
					Log.e("AmapErr", "Location ERR:" + aMapLocation.getErrorCode());
				}
			}
		}

	}

	/**
	 * Runs asynchronously. The result comes back through onWeatherForecastSearched because this
	 * activity is registered as the listener.
	 */
	private void searchforcastsweather() {
		mquery = new WeatherSearchQuery(cityname, WeatherSearchQuery.WEATHER_TYPE_FORECAST);
		mweathersearch = new WeatherSearch(this);
		mweathersearch.setOnWeatherSearchListener(this);
		mweathersearch.setQuery(mquery);
		mweathersearch.searchWeatherAsyn();

	}

	/**
	 * 上传用户信息
	 */
	private void upUserMessage() {
		// getDeviceId needs the READ_PHONE_STATE permission. The upload is fire-and-forget:
		// BaseSubscriber, built with the mContext inherited from BaseActivity, handles the
		// response.
		String deName = StringUtil.GetDeviceName();
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String android_imsi = tm.getDeviceId();// 获取设备ID
		RetrofitApi.getInstance().saveDeviceInfoAPI(android_imsi, deName, new BaseSubscriber(mContext));

	}

	/**
	 * 开启线程获取信息详情
	 */
	public void startMessageThread() {
		// A plain thread keeps the database work of getMessage off the UI thread during
		// navigation. Nothing joins or cancels it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getMessage();
			}
		}).start();
	}

	SalePlanOperation mSalePlanOperation;
	SaleMoneyOperation mSaleMoneyOperation;

	/** 生成消息中心的各类提醒 */
	private void getMessage() {
		checkToDo();
		checkSalesPlan();
		checkContactBirthday();
		// A 60-day gap selects childType "4" in both checkContactUncontacted and
		// checkOppUnchanged.
		int timeGap = 60;
		checkContactUncontacted(timeGap);
		checkOppUnchanged(timeGap);
		checkAgreenment();
		checkProductSaleCount();
		checkNewProductSaleCount();
		checkProductCount();
		checkClientFeedback();
		checkReturnMoney(1);
		checkReturnMoney(2);
		checkReturnMoney(3);
		checkSpendMoney(1);
		checkSpendMoney(2);
		checkSpendMoney(3);
		
	}
	
	/**
	 * Written by generateProduct and read by generateChanceProduct, so generateProduct has to run
	 * first for the two records to link.
	 */
	long newProductId;
	/**
	 * Builds one sample product dated 30 days back, with its id taken from UtilDate.getUserId, and
	 * stores it with that record time. Long.parseLong throws NumberFormatException if the stored
	 * user id is null or not numeric.
	 */
	private void generateProduct()
	{
		Product product=new Product();
		newProductId =UtilDate.getUserId();
		String recordTime="";
		recordTime = StringUtil.dateStr(StringUtil.addDays(new Date(), -30));
		product.setProductId(newProductId);
		product.setUserId(Long.parseLong(SaleApplication.getUserId_2()));
		product.setProductName("华为手机");
		product.setPrice(3000);
		product.setUnit("台");
		product.setNumbers(10);
		product.setOperationTime(recordTime);
		ProductOperation productOperation=new ProductOperation();
		productOperation.addProduct(product,recordTime);
	}
	
	/**
	 * Links the product from generateProduct to a fixed chance id with a count of 4, dated 29 days
	 * back, one day after the product, and stores it as a one-element list.
	 */
	private void generateChanceProduct()
	{
		List<ChanceProduct> list=new ArrayList<ChanceProduct>();
		ChanceProductOperation chanceProductOperation=new ChanceProductOperation();
		ChanceProduct product=new ChanceProduct();
		product.setOperationTime(StringUtil.dateStr(StringUtil.addDays(new Date(), -29)));
		product.setProductId(newProductId);
		product.setProductCount(4);
		product.setChanceId(1480666548591442L);
		product.setId(UtilDate.getUserId());
		product.setUserId(Long.parseLong(SaleApplication.getUserId_2()));
		list.add(product);
		chanceProductOperation.addChanceProductList(list);
		
	}
	
	/**
	 * 检查待办事项
	 */
	private void checkToDo()
	{
		BacklogOperation backlogOperation=new BacklogOperation();
		List<SaleBackLog> listSaleBackLog=backlogOperation.getSaleBackLogUnFinished();
		List<MsgCenter> msgCenterListInserted=new ArrayList<MsgCenter>();
		for(SaleBackLog saleBackLog:listSaleBackLog)
		{
			List<MsgCenter> msgCenterList = mMsgCenterOperation.getMsgFromRelationId(
					saleBackLog.getBackLogId(), "1", "0");
			if (msgCenterList != null && msgCenterList.size() != 0) {
				continue;
			}
			MsgCenter msgCenter = new MsgCenter();
			msgCenter.setMessage("您的"+saleBackLog.getBacklogName()+"待办项任务未完成！");
			msgCenter.setType("1");
			msgCenter.setChildType("0");
			msgCenter.setUserId(getUserId_2());
			msgCenter.setRelationId(""+saleBackLog.getBackLogId());
			msgCenter.setTime(saleBackLog.getStartTime());
			msgCenter.setRecordTime(StringUtil.dateStr(new Date()));
			msgCenterListInserted.add(msgCenter);
		}
		mMsgCenterOperation.addMsgList(msgCenterListInserted);
	}
	
	/**
	 * type: 1代表去年，2代表上季度，3代表上个月
	 * @param type
	 */
	private void checkReturnMoney(int type)
	{
		String userId = getUserId_2();
		String startTime = "";
		String endTime = "";
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		String childType = "";
		StringBuffer strBuf = new StringBuffer();
		String recordTime = "";
		if (type == 1)
		{
			startTime = (year - 1) + "-" + "01-01 00:00:00";
			endTime = (year - 1) + "-" + "12-31 23:59:59";
			strBuf.append("您去年总共回款");
			childType = "4";
			recordTime = year + "-" + "01-01 00:00:00";
		} else if (type == 2)
		{
			// Quarter number is month / 3 rounded up: month 5 gives 5 / 3 = 1, plus 1 = 2, so the
			// range is months 1 to 3; month 9 gives season 3 and months 4 to 6. In month 3 (season
			// 1) the quarter is still running and nothing is built, and January and February return
			// before this point, so no quarterly figure is ever built for the previous year.
			if (month >= 3) {
				int season;
				if (month % 3 == 0) {
					season = month / 3;
				} else {
					season = month / 3 + 1;
				}
				int lastSeasonStartMonth = 1;
				int lastSeasonEndMonth = 3;
				if (season == 1) {
					lastSeasonStartMonth = 1;
					lastSeasonEndMonth = 3;
					return;
				} else {
					lastSeasonStartMonth = (season - 2) * 3 + 1;
					lastSeasonEndMonth = (season - 1) * 3;
				}
				startTime = year + "-" + (lastSeasonStartMonth < 10 ? "0" + lastSeasonStartMonth : lastSeasonStartMonth)
						+ "-" + "01 00:00:00";
				endTime = year + "-" + (lastSeasonEndMonth < 10 ? "0" + lastSeasonEndMonth : lastSeasonEndMonth) + "-"
						+ IncomeAndSpendingActivity.days(year + "", lastSeasonEndMonth) + " 23:59:59";
				strBuf.append("您上季度总共回款");
				childType = "5";
				Calendar nowTime = Calendar.getInstance();
				nowTime.setTime(StringUtil.strToDate(endTime));
				// Moves to day 1 of the month after the quarter ends, for example from an end in
				// month 6 to day 1 of month 7. Both fields are applied together when getTime
				// recomputes, so a 31st end day does not spill over. The latest window ends in
				// month 9, so the result stays within the year.
				nowTime.set(Calendar.MONTH, nowTime.get(Calendar.MONTH) + 1);
				nowTime.set(Calendar.DAY_OF_MONTH, 1);
				recordTime = StringUtil.dateStr(nowTime.getTime());
			} else {
				return;
			}
		} else if (type == 3) // 在2月份以上
		{
			// 先判断是否在二月份以上
			if (month != 1) {
				// January returns without a message. Otherwise the window is the whole previous
				// month, for example month 5 gives month 4 from day 1 to days(year, 4).
				month = month - 1;
				startTime = year + "-" + (month < 10 ? "0" + month : month) + "-" + "01 00:00:00";
				endTime = year + "-" + (month < 10 ? "0" + month : month) + "-"
						+ IncomeAndSpendingActivity.days(year + "", month) + " 23:59:59";
				strBuf.append("您上个月总共回款");
				childType = "6";
				recordTime = StringUtil.getDateMoth(new Date());
			} else {
				return;
			}
		}
		SalePanelDB salePanelDB = new SalePanelDB(mContext);
		// The total is the sum of two sources, sale money records and return money recorded on
		// chance loci, over the same window and user.
		double returnMoney = salePanelDB.getSaleMoney(startTime, endTime, userId)
				+ salePanelDB.getChanceLocusReturnMoney(startTime, endTime, userId);

		// All launches within one period compute the same recordTime, so once a row exists for
		// this type and child type, no further message is added until the next period.
		List<MsgCenter> listMsgCenter = mMsgCenterOperation.getMsgFromRecordTime(recordTime, "8", childType);

		if (listMsgCenter == null || listMsgCenter.size() == 0) {
			strBuf.append(IncomeAndSpendingActivity.convert(returnMoney));

			MsgCenter msgCenter = new MsgCenter();
			msgCenter.setMessage(strBuf.toString());
			msgCenter.setType("8");
			msgCenter.setChildType(childType);
			msgCenter.setUserId(userId);
			msgCenter.setRelationId("0");
			msgCenter.setTime(recordTime);
			msgCenter.setRecordTime(recordTime);
			mMsgCenterOperation.addMsg(msgCenter);
		}
	}
	
	/**
	 * type: 1代表去年，2代表上季度，3代表上个月
	 * @param type
	 */
	private void checkSpendMoney(int type)
	{
		String userId = getUserId_2();
		String startTime = "";
		String endTime = "";
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		StringBuffer strBuf = new StringBuffer();
		String childType="";
		String recordTime="";
		if(type==1)
		{
			startTime=(year-1)+"-"+"01-01 00:00:00";
			endTime=(year-1)+"-"+"12-31 23:59:59";
			strBuf.append("您去年总共花销");
			childType="1";
			recordTime=year+"-"+"01-01 00:00:00";
		}else if(type==2)
		{
			// January and February have no finished quarter in the current year, so they return
			// here, before the season arithmetic.
			if (month < 3) {
				return;
			}
			int season;
			if (month % 3 == 0) {
				season = month / 3;
			} else {
				season = month / 3 + 1;
			}
			int lastSeasonStartMonth = 1;
			int lastSeasonEndMonth = 3;
			if (season == 1) {
				lastSeasonStartMonth = 1;
				lastSeasonEndMonth = 3;
				return;
			} else {
				lastSeasonStartMonth = (season - 2) * 3 + 1;
				lastSeasonEndMonth = (season - 1) * 3;
			}
			startTime = year + "-" + (lastSeasonStartMonth < 10 ? "0" + lastSeasonStartMonth : lastSeasonStartMonth)
					+ "-" + "01 00:00:00";
			endTime = year + "-" + (lastSeasonEndMonth < 10 ? "0" + lastSeasonEndMonth : lastSeasonEndMonth) + "-"
					+ IncomeAndSpendingActivity.days(year + "", lastSeasonEndMonth) + " 23:59:59";
			strBuf.append("您上季度总共花销");
			childType="2";
			Calendar nowTime = Calendar.getInstance();
			nowTime.setTime(StringUtil.strToDate(endTime));
			nowTime.set(Calendar.MONTH, nowTime.get(Calendar.MONTH) + 1);
			nowTime.set(Calendar.DAY_OF_MONTH, 1);
			recordTime= StringUtil.dateStr(nowTime.getTime());
		}else if(type==3)
		{
			// 先判断是否在二月份以上
			if (month != 1) {
				month = month - 1;
				startTime = year + "-" + (month < 10 ? "0" + month : month) + "-" + "01 00:00:00";
				endTime = year + "-" + (month < 10 ? "0" + month : month) + "-"
						+ IncomeAndSpendingActivity.days(year + "", month) + " 23:59:59";
				strBuf.append("您上个月总共花销");
				childType="3";
				recordTime=StringUtil.getDateMoth(new Date());
			} else {
				return;
			}
		}
		SalePanelDB salePanelDB = new SalePanelDB(mContext);
		double spendMoney = salePanelDB.getChanceSpendingMoneys(startTime, endTime, userId);
		
		List<MsgCenter> listMsgCenter = mMsgCenterOperation.getMsgFromRecordTime(recordTime,"8",childType);

		if(listMsgCenter==null||listMsgCenter.size()==0)
		{
			strBuf.append(IncomeAndSpendingActivity.convert(spendMoney));
			
			MsgCenter msgCenter = new MsgCenter();
			msgCenter.setMessage(strBuf.toString());
			msgCenter.setType("8");
			msgCenter.setChildType(childType);
			msgCenter.setUserId(userId);
			msgCenter.setRelationId("0");
			msgCenter.setTime(recordTime);
			msgCenter.setRecordTime(recordTime);
			mMsgCenterOperation.addMsg(msgCenter);
		}
	}
	
	/**
	 * 上月产品销售量最多
	 */
	private void checkProductSaleCount()
	{
		Date nowDate=new Date();
		String recordTime = StringUtil.getDateMoth(nowDate);
		ChanceProductOperation chanceProductOperation=new ChanceProductOperation();
		List<ChanceProduct> listChanceProduct=chanceProductOperation.getProduct(nowDate);
		int saleCount=0;
		long productId=0;
		for(ChanceProduct chanceProduct:listChanceProduct)
		{
			if(chanceProduct.getTotalSaleCount()>saleCount)
			{
				saleCount=chanceProduct.getTotalSaleCount();
				productId=chanceProduct.getProductId();
			}
		}
		ProductOperation productOperation=new ProductOperation();
		Product product=productOperation.getProduct2(productId);
		if (product != null) {
			List<MsgCenter> listMsgCenter = mMsgCenterOperation.getMsgFromRelationId(
					product.getProductId(),"6","1");
			boolean haveInformed = false;
			if (listMsgCenter != null) {
				for (MsgCenter msg : listMsgCenter) {
					String msgTime = msg.getTime();
					// A message counts as sent for this month only when its time equals the
					// current month key from StringUtil.getDateMoth.
					if (msgTime.equals(recordTime)) {
						haveInformed = true;
					}
				}
			}
			if (!haveInformed) {
				MsgCenter msgCenter = new MsgCenter();
				msgCenter.setMessage("上个月"+product.getProductName()+"产品销售最多");
				msgCenter.setType("6");
				msgCenter.setChildType("1");
				msgCenter.setRelationId(product.getProductId() + "");
				msgCenter.setTime(recordTime);
				msgCenter.setRecordTime(recordTime);
				mMsgCenterOperation.addMsg(msgCenter);
			}
		}
	}
	
	/**
	 * 上月新增的产品
	 */
	private void checkNewProductSaleCount()
	{
		Date nowDate=new Date();
		String recordTime = StringUtil.getDateMoth(nowDate);
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(nowDate);
		// Steps back one calendar month. In January the lenient Calendar rolls to December of the
		// previous year. Day 1 is set before the fields are recomputed, so a current 31st still
		// lands on day 1 of the previous month.
		calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH)-1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		String lastMothStartDate=StringUtil.dateStr(calendar.getTime());
		// getActualMaximum uses the month already set, for example 30 for month 4, so the end date
		// is the last day of that month.
		calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		String lastMothEndDate=StringUtil.dateStr(calendar.getTime());
		// Keeps only the date part before the space and appends fixed times, so the window covers
		// whole days, for example from day 1 00:00:00 to day 30 23:59:59.
		lastMothStartDate=lastMothStartDate.split(" ")[0]+" 00:00:00";
		lastMothEndDate=lastMothEndDate.split(" ")[0]+" 23:59:59";
		
		ProductLocusOperation productLocusOperation=new ProductLocusOperation();
		List<ProductLocus> productLocusList=productLocusOperation.getProductListByTime(lastMothStartDate,lastMothEndDate);
		List<Long> productIdList=new ArrayList<Long>();
		for(ProductLocus productLocus:productLocusList)
		{
			if(productLocus.getContent().contains("新建")&&productLocus.getContent().contains("产品"))
			{
				productIdList.add(productLocus.getProductId());
			}
			if(productLocus.getContent().contains("新增")&&productLocus.getContent().contains("产品"))
			{
				productIdList.add(productLocus.getProductId());
			}
		}
				
		List<MsgCenter> msgCenterList=new ArrayList<MsgCenter>();
		ProductOperation productOperation = new ProductOperation();
		ChanceProductOperation chanceProductOperation = new ChanceProductOperation();
		for (long productId : productIdList) {
			Product product=productOperation.getProduct2(productId);
			if (product != null) {
				List<MsgCenter> listMsgCenter = mMsgCenterOperation.getMsgFromRelationId(product.getProductId(), "6",
						"3");
				boolean haveInformed = false;
				if (listMsgCenter != null) {
					for (MsgCenter msg : listMsgCenter) {
						String msgTime = msg.getTime();
						if (msgTime.equals(recordTime)) {
							haveInformed = true;
						}
					}
				}
				if (!haveInformed) {
					ChanceProduct chanceProduct = chanceProductOperation.getProduct(productId);
					MsgCenter msgCenter = new MsgCenter();
					msgCenter
							.setMessage("您上月新增产品" + product.getProductName() + "，销量为" + chanceProduct.getTotalSaleCount());
					msgCenter.setType("6");
					msgCenter.setChildType("3");
					msgCenter.setRelationId(product.getProductId() + "");
					msgCenter.setTime(recordTime);
					msgCenter.setRecordTime(recordTime);
					msgCenterList.add(msgCenter);
				}
			}
		}
		mMsgCenterOperation.addMsgList(msgCenterList);
	}
	
	/**
	 * 产品进货量与销量，时间为一个月
	 */
	private void checkProductCount()
	{
		Date nowDate=new Date();
		String recordTime = StringUtil.getDateMoth(nowDate);
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(nowDate);
		calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH)-1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		String lastMothStartDate=StringUtil.dateStr(calendar.getTime());
		calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		String lastMothEndDate=StringUtil.dateStr(calendar.getTime());
		lastMothStartDate=lastMothStartDate.split(" ")[0]+" 00:00:00";
		lastMothEndDate=lastMothEndDate.split(" ")[0]+" 23:59:59";
		
		ProductLocusOperation productLocusOperation=new ProductLocusOperation();
		ChanceProductOperation chanceProductOperation=new ChanceProductOperation();
		ProductOperation productOperation=new ProductOperation();
		List<ProductLocus> productLocusList=productLocusOperation.getProductListByTime(lastMothStartDate,lastMothEndDate,4);
		List<MsgCenter> msgCenterList=new ArrayList<MsgCenter>();
		for(ProductLocus productLocus:productLocusList)
		{
			Product product=productOperation.getProduct2(productLocus.getProductId());
			if(product!=null)
			{
				List<MsgCenter> listMsgCenter = mMsgCenterOperation.getMsgFromRelationId(product.getProductId(), "6", "2");
				boolean haveInformed = false;
				if (listMsgCenter != null) {
					for (MsgCenter msg : listMsgCenter) {
						// With recordTime on the left, a stored message with a null time simply
						// does not match.
						if (recordTime.equals(msg.getTime())) {
							haveInformed = true;
						}
					}
				}
				if (haveInformed) {
					continue;
				}
				ChanceProduct chanceProduct=chanceProductOperation.getProduct(productLocus.getProductId(), lastMothStartDate,lastMothEndDate);
				
				MsgCenter msgCenter = new MsgCenter();
				msgCenter
						.setMessage("您上月" + product.getProductName() + "产品入库"+productLocus.getProductTotalRuKu()
								+product.getUnit()+"，销量为" + chanceProduct.getTotalSaleCount());
				msgCenter.setType("6");
				msgCenter.setChildType("2");
				msgCenter.setRelationId(product.getProductId() + "");
				msgCenter.setTime(recordTime);
				msgCenter.setRecordTime(recordTime);
				msgCenterList.add(msgCenter);
			}
		}
		mMsgCenterOperation.addMsgList(msgCenterList);
	}
	
	/**
	 * 客户反馈
	 */
	private void checkClientFeedback()
	{
		Date date=new Date();
		String currentDayDateStr=StringUtil.dateStrShortFormat(date);
		Date date3DaysBefore=StringUtil.addDays(date,-3);
		ContactLocusOperation contactLocusOperation=new ContactLocusOperation();
		List<ContactLocus> list=contactLocusOperation.getAllContactLocusListBack();
		for(ContactLocus contactLocus:list)
		{
			if(contactLocus.getFeedbackStatus()==0)
			{
				Date recordTime=StringUtil.strToDate(contactLocus.getRecordTime());
				if(recordTime.before(date3DaysBefore))
				{
					ContactOperation contactOperation=new ContactOperation();
					Person person=contactOperation.getContactById(contactLocus.getContactsId());
					if (person != null) {
						List<MsgCenter> listMsgCenter = mMsgCenterOperation.getMsgFromRelationId(person.getContactsId(), "7",
								"1");
						boolean haveInserted = false;
						for (MsgCenter msg : listMsgCenter) {
							String msgRecordTime = msg.getRecordTime();
							String msgRecordDayStr = StringUtil.dateStrShortFormat(StringUtil.strToDate(msgRecordTime));
							// Only the day part of the stored record time is compared. addMsg
							// writes immediately, so a second pending locus for the same contact
							// in the same run finds the first row and is skipped.
							if (currentDayDateStr.equals(msgRecordDayStr)) {
								haveInserted = true;
							}
						}
						if (!haveInserted) {
							MsgCenter msgCenter = new MsgCenter();
							msgCenter.setMessage("您有" + person.getContactsName() + "的客户反馈未处理");
							msgCenter.setType("7");
							msgCenter.setChildType("1");
							msgCenter.setRelationId(person.getContactsId() + "");
							msgCenter.setTime(StringUtil.dateStr(new Date()));
							msgCenter.setRecordTime(StringUtil.dateStr(new Date()));
							mMsgCenterOperation.addMsg(msgCenter);
						}
						
					}
				}
			}
		}
	}

	/**
	 * 检查销售计划的完成情况
	 */
	private void checkSalesPlan()
	{
		String userId=getUserId_2();
		Date date = new Date();
		String currentMothDate= StringUtil.getDateMoth(date);
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH)-1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		String startTime=StringUtil.dateStr(calendar.getTime());
		calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		String endTime=StringUtil.dateStr(calendar.getTime());
		startTime=startTime.split(" ")[0]+" 00:00:00";
		endTime=endTime.split(" ")[0]+" 23:59:59";
		
		// calendar still holds the last day of the previous month here, so the "yyyy-MM" key names
		// the month being evaluated.
		List<SalePlaninfo> planinfos = mSalePlanOperation.getSalePlaninfosByMonth(StringUtil.dateStr(calendar.getTime(),"yyyy-MM"), 3);
		if(planinfos.size()>0)
		{
			SalePlaninfo salePlaninfo=planinfos.get(0);
			MsgCenter msgCenter = new MsgCenter();
			SalePanelDB salePanelDB=new SalePanelDB(mContext);
			double returnMoney=salePanelDB.getSaleMoney(startTime,
					endTime,userId)+salePanelDB.getChanceLocusReturnMoney(startTime,
							endTime, userId);
			if(returnMoney>=salePlaninfo.getPlanMoney())
			{
				msgCenter.setMessage("恭喜，您上月的销售计划已完成");	
			}else{
				msgCenter.setMessage("您上月的销售计划未完成，继续加油哦");
			}
			msgCenter.setType("2");
			msgCenter.setUserId(userId);
			msgCenter.setTime(currentMothDate);
			msgCenter.setRecordTime(currentMothDate);
			msgCenter.setChildType("3");
			msgCenter.setMoney(""+returnMoney);
			
			// The message is built before this lookup but stored only when no type "2"/child "3"
			// row exists for this month.
			List<MsgCenter> listMsgCenter = mMsgCenterOperation.getMsgFromRecordTime(currentMothDate,
					"2", "3");
			if (listMsgCenter == null || listMsgCenter.size() == 0) {
					mMsgCenterOperation.addMsg(msgCenter);
			}
		}
	}

	/**
	 * 检查合同是否到期和合同回款情况（已回款，逾期未回款，正常未回款）
	 */
	private void checkAgreenment() {
		AgreementDB agreementDB = new AgreementDB(mContext);
		List<ContractInfo> list = agreementDB.getContractList(getUserId_2());
		for (ContractInfo contractInfo : list) {
			// A contract without an end date skips the expiry reminders but still goes through the
			// payment check below.
			if (contractInfo.getEndDate() != null) {
				Date endDate = contractInfo.getEndDate();
				Date currentDate = new Date();
				// A contract past its end date gets one "expired" message. A contract within three
				// days of its end gets one "three days left" message, dated three days before the
				// end, e.g. an end on the 10th gives the 7th; others get none until then.
				if (currentDate.after(endDate)) {
					List<MsgCenter> listMsgCenter = mMsgCenterOperation.getMsgFromRelationId(contractInfo
							.getAgreementId(), "5", "2");
					if (listMsgCenter == null || listMsgCenter.size() == 0) {
						MsgCenter msgCenter = new MsgCenter();
						msgCenter.setMessage(contractInfo.getName() + "合同已到期");
						msgCenter.setType("5");
						msgCenter.setChildType("2");
						msgCenter.setUserId(getUserId_2());
						msgCenter.setRelationId(contractInfo.getAgreementId() + "");
						msgCenter.setTime(StringUtil.dateStr(endDate));
						msgCenter.setRecordTime(StringUtil.dateStr(endDate));
						mMsgCenterOperation.addMsg(msgCenter);
					}
				} else if (currentDate.after(StringUtil.addDays(endDate, -3))) {
					List<MsgCenter> listMsgCenter = mMsgCenterOperation.getMsgFromRelationId(contractInfo
							.getAgreementId(), "5", "1");
					if (listMsgCenter == null || listMsgCenter.size() == 0) {
						MsgCenter msgCenter = new MsgCenter();
						msgCenter.setMessage(contractInfo.getName() + "合同还有三天到期");
						msgCenter.setType("5");
						msgCenter.setChildType("1");
						msgCenter.setUserId(getUserId_2());
						msgCenter.setRelationId(contractInfo.getAgreementId() + "");
						msgCenter.setTime(StringUtil.dateStr(StringUtil.addDays(endDate, -3)));
						msgCenter.setRecordTime(StringUtil.dateStr(StringUtil.addDays(endDate, -3)));
						mMsgCenterOperation.addMsg(msgCenter);
					}
				}
			}
			// Contracts with an amount of 0 have nothing to settle and skip the payment check.
			if (contractInfo.getMoney() != 0) {
				ChanceLocusOperation chanceLocusOperation = new ChanceLocusOperation();
				ChanceOperation chanceOperation = new ChanceOperation();
				SaleChance chance = chanceOperation.getChanceByAgreementId(contractInfo.getAgreementId());
				if (chance != null) {
					List<ChanceLocus> listChanceLocus = chanceLocusOperation.getChanceLocusList(chance
							.getChanceId());
					double returnMoney = 0;
					for (ChanceLocus chanceLocus : listChanceLocus) {
						if (chanceLocus.getRecord_type_id() == 2) {
							returnMoney += chanceLocus.getMoney();
						}
					}
					if (returnMoney >= contractInfo.getMoney()) {
						List<MsgCenter> listMsgCenter = mMsgCenterOperation.getMsgFromRelationId(contractInfo
								.getAgreementId(), "5", "4");

						if (listMsgCenter == null || listMsgCenter.size() == 0) {
							MsgCenter msgCenter = new MsgCenter();
							msgCenter.setMessage(contractInfo.getName() + "合同已结清");
							msgCenter.setType("5");
							msgCenter.setChildType("4");
							msgCenter.setUserId(getUserId_2());
							msgCenter.setRelationId(contractInfo.getAgreementId() + "");
							msgCenter.setTime(StringUtil.dateStr(new Date()));
							msgCenter.setRecordTime(StringUtil.dateStr(new Date()));
							mMsgCenterOperation.addMsg(msgCenter);
						}
					} else {
						List<MsgCenter> listMsgCenter = mMsgCenterOperation.getMsgFromRelationId(contractInfo
								.getAgreementId(), "5", "3");

						String dateMoth = StringUtil.getDateMoth(new Date());
						boolean flag = false;
						for (MsgCenter msgCenter : listMsgCenter) {
							// The balance reminder is keyed by month, so an unpaid contract gets a
							// fresh reminder each month until it is settled.
							if (msgCenter.getTime().equals(dateMoth)) {
								flag = true;
								break;
							}
						}
						if (!flag) {
							MsgCenter msgCenter = new MsgCenter();
							msgCenter.setMessage(contractInfo.getName() + "合同本月还有"
									+ (contractInfo.getMoney() - returnMoney) + "尾款未结清");
							msgCenter.setType("5");
							msgCenter.setChildType("3");
							msgCenter.setUserId(getUserId_2());
							msgCenter.setRelationId(contractInfo.getAgreementId() + "");
							msgCenter.setTime(dateMoth);
							msgCenter.setRecordTime(dateMoth);
							mMsgCenterOperation.addMsg(msgCenter);
						}
					}
				}
			}
		}
	}

	/**
	 * 重点机会跟踪情况
	 */
	private void checkImportantOpp() {
		ChanceOperation chanceOperation = new ChanceOperation();
		List<SaleChance> list = chanceOperation.getImportantSaleChance();
		List<SaleChance> infoList = new ArrayList<SaleChance>();
		for (SaleChance chance : list) {
			if (chance.getChanceState() == 3 || chance.getChanceState() == 4) {

			} else {
				infoList.add(chance);
			}
		}

		if (infoList.size() == 0) {
			return;
		}

		List<MsgCenter> msgCenterList = mMsgCenterOperation.getMsgFromRelationId(0, "4", "2");
		Date date = new Date();
		String time = StringUtil.getDateMoth(date);
		boolean flag = false;
		for (MsgCenter msgCenter : msgCenterList) {
			if (msgCenter.getTime().equals(time)) {
				flag = true;
				break;
			}
		}
		if (!flag) {
			MsgCenter msgCenter = new MsgCenter();
			msgCenter.setMessage("您本月有" + infoList.size() + "个重点机会需要跟踪");
			msgCenter.setType("4");
			msgCenter.setChildType("2");
			msgCenter.setUserId(getUserId_2());
			msgCenter.setRelationId("0");
			msgCenter.setTime(time);
			mMsgCenterOperation.addMsg(msgCenter);
		}
	}

	/** 检查联系人生日 */
	private void checkContactBirthday() {
		String userId = getUserId_2();
		Date date = new Date();
		String birthday = StringUtil.dateStrShortFormat(date);
		birthday += " 00:00:00";

		String seachBirTime = StringUtil.dateStr(date, "MM月dd日");
		seachBirTime = "%" + seachBirTime + "%";

		ContactOperation contactOperation = new ContactOperation();
		List<Person> list = contactOperation.getContactsByBirthDay(seachBirTime);
		for (Person person : list) {
			// The lookup includes today's midnight timestamp, which is also written as the message
			// time. So each contact gets at most one birthday message per day, and a new one can
			// appear the next year.
			List<MsgCenter> listMsgCenter = mMsgCenterOperation.getMsgFromRelationId(person.getContactsId(), "3",
					"1", birthday);

			// 今天没有发送过生日消息
			if (listMsgCenter == null || listMsgCenter.size() == 0) {
				MsgCenter msgCenter = new MsgCenter();
				msgCenter.setType("3");
				msgCenter.setChildType("1");
				msgCenter.setUserId(userId);
				msgCenter.setMessage("今天是" + person.getContactsName() + "生日,记得送上祝福哦！");
				msgCenter.setRelationId("" + person.getContactsId());
				msgCenter.setTime(birthday);
				msgCenter.setRecordTime(birthday);
				mMsgCenterOperation.addMsg(msgCenter);
			}
		}
	}

	/** 机会超过timeGapDays天未跟进 */
	private void checkOppUnchanged(int timeGapDays) {
		ChanceOperation chanceOperation = new ChanceOperation();
		List<SaleChance> list = chanceOperation.getChanceList();
		List<SaleChance> listUnchangedOpp = new ArrayList<SaleChance>();
		ChanceLocusOperation chanceLocusOperation = new ChanceLocusOperation();
		Date date = new Date();
		// For example, a gap of 60 moves the cutoff to 60 days before now.
		Date dateGap = StringUtil.addDays(date, 0 - timeGapDays);
		for (SaleChance chance : list) {
			List<ChanceLocus> listLocus = chanceLocusOperation.getContactsTimeGap(chance.getChanceId(), StringUtil
					.dateStr(dateGap));
			if (listLocus == null || listLocus.size() == 0) {
				listUnchangedOpp.add(chance);
			}
		}

		if (listUnchangedOpp.size() == 0) {
			return;
		}
		String childType = "3";
		if (timeGapDays == 30) {
			childType = "3";
		} else if (timeGapDays == 60) {
			childType = "4";
		}

		List<MsgCenter> msgListNeedToInsert=new ArrayList<MsgCenter>();
		for (SaleChance chance : listUnchangedOpp) {
			List<MsgCenter> msgCenterList = mMsgCenterOperation.getMsgFromRelationId(chance.getChanceId(), "4",
					childType);

			if (msgCenterList == null || msgCenterList.size() == 0) {
				MsgCenter msgCenter = new MsgCenter();
				msgCenter.setMessage(chance.getChanceName() + "机会已超过" + timeGapDays + "天未跟进");
				msgCenter.setType("4");
				msgCenter.setChildType(childType);
				msgCenter.setUserId(getUserId_2());
				msgCenter.setRelationId(chance.getChanceId() + "");
				msgCenter.setTime(StringUtil.dateStr(new Date()));
				msgCenter.setRecordTime(StringUtil.dateStr(new Date()));
				msgListNeedToInsert.add(msgCenter);
			}
		}
		mMsgCenterOperation.addMsgList(msgListNeedToInsert);
	}

	/** 客户超过timeGapDays天未联系 30天和60天 */
	private void checkContactUncontacted(int timeGapDays) {
		ContactOperation contactOperation = new ContactOperation();
		List<Person> timeGapList = new ArrayList<Person>();
		Date date = new Date();
		Date dateGap = StringUtil.addDays(date, 0 - timeGapDays);

		List<Person> personList = contactOperation.getAllContact();
		for (Person person : personList) {
			String time;
			// A contact with no recorded contact time is measured from its operation time instead.
			if (person.getContactTime() == null || person.getContactTime().equals("")) {
				time = person.getOperationTime();
			} else {
				time = person.getContactTime();
			}
			// The test is strictly before the cutoff. With a 60-day gap, a contact last reached 61
			// days ago qualifies and one reached 59 days ago does not.
			if (dateGap.after(StringUtil.strToDate(time))) {
				timeGapList.add(person);
			}
		}

		for (Person person : timeGapList) {
			MsgCenter msgCenter = new MsgCenter();
			msgCenter.setMessage(person.getContactsName() + "已超过" + timeGapDays + "天未联系");
			msgCenter.setRelationId(person.getContactsId() + "");
			msgCenter.setType("3");
			msgCenter.setRecordTime(StringUtil.dateStr(new Date()));
			msgCenter.setTime(StringUtil.dateStr(new Date()));
			List<MsgCenter> list;
			// A gap of 30 uses child type 3 and every other gap uses 4. Each contact gets at most
			// one message per child type, with no per-period reset.
			if (timeGapDays == 30) {
				msgCenter.setChildType("3");				
				list = mMsgCenterOperation.getMsgFromRelationId(person.getContactsId(),
						"3", "3");
			} else {
				msgCenter.setChildType("4");
				list = mMsgCenterOperation.getMsgFromRelationId(person.getContactsId(),
						"3", "4");
			}
			if (list == null || list.size() == 0) {
				mMsgCenterOperation.addMsg(msgCenter);
			}
		}
	}

	/** 到期时提醒回款 */
	private void checkReturnMoneyOpp(Calendar calendar) {
		// 定义日期
		Date dateTime = new Date();
		// 定义日历控制
		Calendar dateCalen = Calendar.getInstance();
		dateCalen.setTime(dateTime);

		String changeTime = StringUtil.dateStr(dateCalen.getTime(), "yyyy-MM-dd");

		// End of today at 23:59:59. The unpaid branch needs a reach time before this instant but
		// not on today's date, so only reach dates before today qualify, for example a reach on
		// the 9th when today is the 10th.
		Date jqTime = StringUtil.strDate(StringUtil.dateStr(dateTime, "yyyy-MM-dd") + " 23:59:59", "yyyy-MM-dd HH:mm:ss");

		ChanceOperation chanceOperation = new ChanceOperation();
		List<SaleChance> chances = chanceOperation.getSaleChanceByDistime(StringUtil.dateStr(calendar.getTime(),
				changeTime));
		for (SaleChance saleChance : chances) {
			MsgCenter msgCenter = new MsgCenter();
			List<SaleMoney> saleMoneys = mSaleMoneyOperation.getSaleMoneysByChanceId(saleChance.getChanceId());
			double money = 0;
			for (SaleMoney saleMoney : saleMoneys) {
				money += saleMoney.getMoney();
			}
			if (money >= saleChance.getSalesAmount()) {
				msgCenter.setMessage(saleChance.getChanceName() + ",您的收款已结清");
				msgCenter.setType("4");
				msgCenter.setChildType("1");
				msgCenter.setUserId(getUserId_2());
				msgCenter.setRelationId(saleChance.getChanceId() + "");
				msgCenter.setTime(saleChance.getReachTime());

				// 验证此条数据是否已经加入于消息中心
				List<MsgCenter> list = mMsgCenterOperation.getMsgFromRelationId(saleChance.getChanceId(), "4", "1");

				if (list == null)// 暂时不存在时，加入消息中心
				{
					mMsgCenterOperation.addMsg(msgCenter);
				}

			} else {
				if (!StringUtil.dateStr(StringUtil.strToDate(saleChance.getReachTime()), "yyyy-MM-dd").equals(
						StringUtil.dateStr(dateTime, "yyyy-MM-dd"))
						&& (StringUtil.strToDate(saleChance.getReachTime()).getTime()) < jqTime.getTime()) {
					msgCenter.setMessage(saleChance.getChanceName() + "收款未结清,记得处理哦!");
					msgCenter.setType("4");
					msgCenter.setChildType("0");
					msgCenter.setUserId(getUserId_2());
					msgCenter.setRelationId(saleChance.getChanceId() + "");
					msgCenter.setTime(saleChance.getReachTime());
					// 验证此条数据是否已经加入于消息中心
					List<MsgCenter> list = mMsgCenterOperation.getMsgFromRelationId(saleChance.getChanceId(), "4", "0");
					if (list == null)// 暂时不存在时，加入消息中心
					{
						mMsgCenterOperation.addMsg(msgCenter);
					}
				}
			}
		}
	}

	/**
	 * Push work is started only when Utils.hasBind reports no binding yet, using the key that
	 * Utils.getMetaValue returns for "api_key".
	 */
	private void autoBindBaiduYunTuiSong() {
		// 获取百度云推送，程序主程序id
		if (!Utils.hasBind(getApplicationContext())) {
			String apiKey = Utils.getMetaValue(context, "api_key");
			PushManager.startWork(getApplicationContext(), 0, apiKey);
		}

	}

	/**
	 * Builds one page and one indicator dot per GIF resource. Each GIF's loop count is set to
	 * 1000. The page at index 4 shows the button that opens MainActivity. Index 4 is also checked
	 * in setImageState, so changing the number of pages means updating both checks.
	 */
	private void initView() {
		httpClientUtil = new HttpClientUtil(getBaseContext());
		viewPager = (ViewPager) findViewById(R.id.main_img_vPager);
		lyt_content_labImg = (LinearLayout) findViewById(R.id.main_content_labImg);
		int[] imgsId = new int[] { R.drawable.guide_pic1, R.drawable.guide_pic2, R.drawable.guide_pic3,
				R.drawable.guide_pic4, R.drawable.guide_pic5 };
		// 图片底色
		int[] colors = new int[] { -11286603, -1001128, -891804, -13463335, -1 };

		List<ImageView> img_tabs = new ArrayList<ImageView>();
		for (int i = 0; i < imgsId.length; i++) {
			View imgPagerView = LayoutInflater.from(context).inflate(R.layout.guide_page, null);
			GifImageView gifImageView = (GifImageView) imgPagerView.findViewById(R.id.gif_iv);
			gifImageView.setImageResource(imgsId[i]);
			// The cast holds only while every resource in imgsId is a GIF that GifImageView
			// decodes into a GifDrawable.
			GifDrawable gifDrawable=(GifDrawable) gifImageView.getDrawable();
			gifDrawable.setLoopCount(1000);
			headViewList.add(imgPagerView);

			ImageView img_tab = new ImageView(context);
			img_tab.setImageResource(R.drawable.ico_flash_check);

			img_tab.setPadding(4, 0, 4, 0);
			img_tabs.add(img_tab);
			lyt_content_labImg.addView(img_tab);
			if (i == 4) {
				TextView button = (TextView) imgPagerView.findViewById(R.id.button1);
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, MainActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.move_in, R.anim.move_out);
						finish();
					}
				});
			}
		}
		setImageState(img_tabs, 0);
		// ViewPager raises limits below 1 to its default of 1, so neighbouring pages stay
		// attached.
		viewPager.setOffscreenPageLimit(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Keeps the dots in step with swipes and hides them on the last page.
			public void onPageSelected(int arg0) {
				setImageState(img_tabs, arg0);
			}
		});

		MyPagerAdapter pagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(CurrentItem);

	}

	/** 设置图片状态 */
	private void setImageState(List<ImageView> img_tabs, int position) {
		for (int i = 0; i < img_tabs.size(); i++) {
			if (i == position) {
				img_tabs.get(i).setImageResource(R.drawable.circle_title_color);
			} else {
				img_tabs.get(i).setImageResource(R.drawable.circle_title_color2);
			}
		}
		if (position == 4) {
			lyt_content_labImg.setVisibility(View.GONE);
		} else {
			lyt_content_labImg.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the "msgTime" entry from the SharedPreferencesConfig map, cast to String.
	 */
	public String getTime() {
		String time = (String) SharedPreferencesConfig.config(getBaseContext()).get("msgTime");
		return time;
	}

	/** 取得用户id */
	public String getUserId_2() {
		Map<String, String> map = SharedPreferencesConfig.config(getBaseContext());
		String userId = map.get(InterfaceConfig.USERID);
		return userId;
	}

	/**
	 * Serves the prebuilt views from headViewList instead of inflating new ones. instantiateItem
	 * returns the view itself, which is why isViewFromObject compares by identity, and destroyItem
	 * detaches that same view so it can be attached again later.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return headViewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = headViewList.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = headViewList.get(position);
			container.removeView(view);
		}
	}

	/**
	 * A non-zero return code shows the server's message in a toast and then opens the main screen.
	 * Code 0 logs the returned data and opens it too. onFailure does nothing, so a failed call
	 * leaves this screen open.
	 */
	private class GetBackupDataCallback implements Callback<BackupDataResponse> {
		@Override
		public void onResponse(Call<BackupDataResponse> call, Response<BackupDataResponse> response) {
			BackupDataResponse body = response.body();
			if (body.getReturnCode() != 0) {
				Toast.makeText(context, body.getReturnMessage(), Toast.LENGTH_SHORT).show();
				startMainActivity();
				return;
			}

			String returnData = body.getReturnData();
			Log.i("DataUpdate", "GetBackupDataCallback returnData:" + returnData);

			startMainActivity();
		}

		@Override
		public void onFailure(Call<BackupDataResponse> call, Throwable t) {
		}
	}

	final int USER_UPMSG_SUCCESS = 10001;
	final int USER_UPMSG_ERROR = 10002;

}
