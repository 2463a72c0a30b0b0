/*
 * Runs a form screen that creates one contact record. onCreate finds the views and fills some
 * fields from a Person passed in the intent. The plus and minus buttons show and hide up to four
 * extra mobile rows. A popup date picker fills the birthday text, and a picker screen returns the
 * linked customer in onActivityResult. On the top confirm control, getValue copies every field
 * into strings, Verification checks them, and the contact is inserted through ClientMapper only if
 * no contact with the same name exists for the stored user id; on success the keyboard is hidden
 * and the screen finishes.
 */
package com.day.salecrm.contacts;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.client.SelectCustomerActivity;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseFragmentActivity;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.StrUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.view.SlideDateTimeListener;
import com.day.salecrm.contacts.baen.Person;
import com.day.salecrm.dao.ClientMapper;
import com.day.salecrm.dao.SharedPreferencesConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 新增联系人
 */
public class AddCustomerActivity extends BaseFragmentActivity implements OnClickListener {

	/** 输入框：名字、备注、手机、职务、邮箱、地址、座机 */
	private EditText add_detaied_name, add_detaied_remark, add_detaied_iphone1,
			add_detaied_office,
			add_detaied_mailbox, add_detaied_address, add_detaied_zuoji;

	/**
	 * Customer link text, which opens the customer picker, and the birthday text, which opens the
	 * date popup; the birthday is saved exactly as displayed.
	 */
	private TextView add_detaied_client, add_detaied_birthday;

	/**
	 * String snapshots of the inputs, refreshed by getValue before each save; clientName is filled
	 * only when a customer is returned from the picker.
	 */
	private String myremark = "", mybirthday = "", myiphone1 = "", myiphone2 = "",
			myclient = "", clientName = "", mycompany = "", myoffice = "", mymailbox = "", myaddress = "", myname;

	/**
	 * 客户变量
	 */
	private SaleClient sale;

	/**
	 * 联系人
	 */
	private Person salecon;

	/**
	 * 收藏
	 */
	private RelativeLayout add_detaied_sc;

	private ImageView add_detaied_imgsc;
	/**
	 * Pattern with 12-hour hh plus an am/pm marker, used only by the slide listener below.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat(
			"yyyy年MM月dd日 hh:mm aa");

	/**
	 * Birthday year, month and day; mMonth is 1-based here, while DatePicker months are 0-based.
	 */
	private int mYear, mMonth, mDay;
	private String mStartTime;
	private PopupWindow popWindow;
	/**
	 * Collect toggle state: true means not collected; it also gates the customer picker opened
	 * from detaied_client_main.
	 */
	private Boolean flag = true;
	/**
	 * Saved as the contact's collect value: 1 when collected, 0 otherwise.
	 */
	private int starValue = 0;
	private ClientMapper maperr;

	private RelativeLayout detaied_client_main;

	private ImageView add_detaied_jia;
	private ImageView add_detaied_jian2, add_detaied_jian3, add_detaied_jian4,
			add_detaied_jian5;

	private LinearLayout add_rela2, add_rela3, add_rela4, add_rela5;

	/**
	 * Extra mobile rows 2 to 5, in reveal order; its size of 4 caps the sequential reveal.
	 */
	private List<LinearLayout> add_list;

	/** 已隐藏的号码行，按删除按钮 id 记录 */
	private Map<Integer, LinearLayout> add_map;

	private String myiphone3 = "", myiphone4 = "", myiphone5 = "";

	/**
	 * Number of rows revealed in sequence; it never decreases, and restoring a hidden row does not
	 * change it.
	 */
	private Integer phoneRowCount = 0;

	// 记录底部号码出现的位置
	private Boolean fromfals2 = false, fromfals3 = false, fromfals4 = false,
			fromfals5 = false;

	private EditText add_detaied_iphone2;

	private EditText add_detaied_iphone3;

	private EditText add_detaied_iphone4;

	private EditText add_detaied_iphone5;

	private EditText add_detaied_company;
	
	private String Landline = "";

	/**
	 * Request code for the customer picker, matched in onActivityResult.
	 */
	private int			ADD_CUS_CONTACT_FLG				= 180;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addkh);
		maperr = new ClientMapper(this);
		// Optional customer preselected by the caller; when present, its id is saved with the
		// contact.
		sale = (SaleClient) getIntent().getSerializableExtra("sale");
		salecon = new Person();

		add_list = new ArrayList<LinearLayout>();

		add_map = new HashMap<Integer, LinearLayout>();

		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so 1 is added; for month index 2 on day 5, mStartTime ends
		// with "-3-5", and the popup later splits it on "-".
		mMonth = c.get(Calendar.MONTH) + 1;
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mStartTime = mYear + "-" + mMonth + "-" + mDay;
		// initView must run before setPersonValue, because the EditText fields are null until
		// found.
		initView();
		Person person = getPerson();
		setPersonValue(person);
	}

	public Person getPerson() {
		// Returns null when the caller passed no "person" extra; setPersonValue then leaves the
		// form empty.
		Person person = (Person) getIntent().getSerializableExtra("person");
		return person;
	}

	/**
	 * Prefills company, mobile, address, landline, email and name only; the other fields stay
	 * empty.
	 */
	public void setPersonValue(Person person){
		if(person != null){
			add_detaied_company.setText(person.getCompany());
			add_detaied_iphone1.setText(person.getMobile());
			add_detaied_address.setText(person.getAddress());
			add_detaied_zuoji.setText(person.getTel());
			add_detaied_mailbox.setText(person.getEmail());
			add_detaied_name.setText(person.getName());
		}
	}

	/**
	 * Must run before Verification and before building the contact, since both read these strings
	 * rather than the views. Hidden rows were cleared by their minus buttons, so they yield "".
	 */
	public void getValue() {
		myiphone1 = "" + add_detaied_iphone1.getText();
		myiphone2 = "" + add_detaied_iphone2.getText();
		myiphone3 = "" + add_detaied_iphone3.getText();
		myiphone4 = "" + add_detaied_iphone4.getText();
		myiphone5 = "" + add_detaied_iphone5.getText();
		if (sale != null) {
			// Stored as text and parsed back to a long at save time, and only when sale is not
			// null.
			myclient = sale.getClientId() + "";
		} else {
			myclient = "";
		}
		myoffice = "" + add_detaied_office.getText();
		mycompany = "" + add_detaied_company.getText();
		mymailbox = "" + add_detaied_mailbox.getText();
		myaddress = "" + add_detaied_address.getText();
		myremark = "" + add_detaied_remark.getText();
		mybirthday = "" + add_detaied_birthday.getText();
		myname = "" + add_detaied_name.getText();
		Landline = "" + add_detaied_zuoji.getText();

	}

	/**
	 * Checks name, then mobile presence, then mobile format, then email. Only the first failure
	 * shows a toast. A blank email passes, and a non-blank one must be a valid email. This local
	 * flag is separate from the collect-toggle field.
	 */
	public Boolean Verification() {
		Boolean flag = true;

		if (StringUtil.isBlank(myname)) {
			Toast.makeText(this, "请填写姓名", Toast.LENGTH_LONG).show();
			flag = false;
		} else if (StringUtil.isBlank(myiphone1)) {
			Toast.makeText(this, "请填写手机号码", Toast.LENGTH_LONG).show();
			flag = false;
		} else if (!StrUtil.checkMobile(myiphone1)) {
			Toast.makeText(this, "请填正确的手机号码", Toast.LENGTH_LONG).show();
			flag = false;
		} else if (!StringUtil.isBlank("" + add_detaied_mailbox.getText())
				&& !StringUtil.isEmail("" + add_detaied_mailbox.getText())) {
			Toast.makeText(this, "请填正确的邮箱", Toast.LENGTH_LONG).show();
			flag = false;
		}

		return flag;
	}

	private void initView() {
		((TextView) findViewById(R.id.top_title)).setText("新增联系人");
		add_detaied_sc = (RelativeLayout) findViewById(R.id.add_detaied_sc);
		add_detaied_imgsc = (ImageView) findViewById(R.id.add_detaied_imgsc);
		add_detaied_imgsc
				.setBackgroundResource(R.drawable.addcontacts_icon_collect_def);
		add_detaied_zuoji = (EditText) findViewById(R.id.add_detaied_zuoji);
		add_detaied_name = (EditText) findViewById(R.id.add_detaied_name);
		add_detaied_remark = (EditText) findViewById(R.id.add_detaied_remark);
		add_detaied_birthday = (TextView) findViewById(R.id.add_detaied_birthday);
		add_detaied_iphone1 = (EditText) findViewById(R.id.add_detaied_iphone1);
		add_detaied_iphone2 = (EditText) findViewById(R.id.add_detaied_iphone2);

		add_detaied_iphone3 = (EditText) findViewById(R.id.add_detaied_iphone3);
		add_detaied_iphone4 = (EditText) findViewById(R.id.add_detaied_iphone4);
		add_detaied_iphone5 = (EditText) findViewById(R.id.add_detaied_iphone5);

		add_detaied_client = (TextView) findViewById(R.id.add_detaied_client);
		add_detaied_company = (EditText) findViewById(R.id.add_detaied_company);
		add_detaied_office = (EditText) findViewById(R.id.add_detaied_office);
		add_detaied_mailbox = (EditText) findViewById(R.id.add_detaied_mailbox);
		add_detaied_address = (EditText) findViewById(R.id.add_detaied_address);

		detaied_client_main = (RelativeLayout) findViewById(R.id.detaied_client_main);

		add_detaied_jia = (ImageView) findViewById(R.id.add_detaied_jia);
		add_rela2 = (LinearLayout) findViewById(R.id.add_rela2);
		add_rela3 = (LinearLayout) findViewById(R.id.add_rela3);
		add_rela4 = (LinearLayout) findViewById(R.id.add_rela4);
		add_rela5 = (LinearLayout) findViewById(R.id.add_rela5);

		// The order here defines which row each phoneRowCount value reveals.
		add_list.add(add_rela2);
		add_list.add(add_rela3);
		add_list.add(add_rela4);
		add_list.add(add_rela5);

		add_detaied_jian2 = (ImageView) findViewById(R.id.add_detaied_jian2);
		add_detaied_jian3 = (ImageView) findViewById(R.id.add_detaied_jian3);
		add_detaied_jian4 = (ImageView) findViewById(R.id.add_detaied_jian4);
		add_detaied_jian5 = (ImageView) findViewById(R.id.add_detaied_jian5);

		add_detaied_client.setOnClickListener(this);
		add_detaied_jia.setOnClickListener(this);

		add_detaied_jian2.setOnClickListener(this);
		add_detaied_jian3.setOnClickListener(this);
		add_detaied_jian4.setOnClickListener(this);
		add_detaied_jian5.setOnClickListener(this);

		detaied_client_main.setOnClickListener(this);

		add_detaied_sc.setOnClickListener(this);
		add_detaied_birthday.setOnClickListener(this);
		// Limits the remark to 100 characters.
		add_detaied_remark.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				100) });
		LinearLayout top_ref = (LinearLayout) findViewById(R.id.top_ref);
		top_ref.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getValue();
				if (Verification()) {

					System.out.println("客户ID:" + myclient);

					// The user id is read from shared preferences as a String and parsed to a
					// long.
					salecon.setUserId(Long.parseLong((String) SharedPreferencesConfig.config(AddCustomerActivity.this).get(InterfaceConfig.USERID)));
					salecon.setContactsName(myname);
					salecon.setMobile(myiphone1);
					salecon.setMobile2(myiphone2);
					salecon.setMobile3(myiphone3);
					salecon.setMobile4(myiphone4);
					salecon.setMobile5(myiphone5);
					System.out.println("插入公司"+ mycompany);
					salecon.setCompany(mycompany);
					// Without a selected customer, no client id or name is set on the contact.
					if(sale != null) {
						salecon.setClientId(Long.parseLong(myclient));
						salecon.setClientName(clientName);
					}
					salecon.setPosition(myoffice);
					salecon.setEmail(mymailbox);
					salecon.setCollect(starValue);
					salecon.setTel(Landline);
					salecon.setBirthday(mybirthday);
					salecon.setAddress(myaddress);
					salecon.setOperationTime(new Date());
					salecon.setMark(myremark);

					// Duplicate check by contact name within the current user. On a match nothing
					// is inserted and the screen stays open.
					Person entity = maperr.selContactsByName((String) SharedPreferencesConfig.config(AddCustomerActivity.this).get(InterfaceConfig.USERID), myname);
					if(entity != null){
						Toast.makeText(AddCustomerActivity.this, "联系人已存在",
									   Toast.LENGTH_LONG).show();
					}else{
						// A result above 0 counts as success. Otherwise no message is shown and
						// the form stays as it is.
						int value = maperr.addContacts(salecon, "");
						if(value > 0){
							Toast.makeText(AddCustomerActivity.this, "新增成功",
						                   Toast.LENGTH_LONG).show();
							// getCurrentFocus can be null when no view holds focus, so the
							// keyboard is hidden only when there is one.
							if (getCurrentFocus() != null) {
								InputMethodManager imm = (InputMethodManager)
										getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
							finish();
						}
					}

				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_detaied_jia:
			System.out.println("phoneRowCount:" + phoneRowCount);

			// A hidden row is restored before any new row is revealed.
			if (add_map.size() > 0) {
				// 优先恢复之前隐藏的号码行
				Set<Integer> key = add_map.keySet();
				// Takes the first key in HashMap iteration order, so the restored row is not
				// necessarily the one hidden most recently.
				Object keyint[] = key.toArray();
				int keyvalue = (Integer) keyint[0];
				add_map.get(keyvalue).setVisibility(View.VISIBLE);
				add_map.remove(keyvalue);
			} else {

				// phoneRowCount counts rows revealed in order: 0 shows row 2 and 3 shows row 5. It
				// stops advancing once it reaches add_list.size(), which is 4, so later presses do
				// nothing unless a row has been hidden.
				if (phoneRowCount < add_list.size()) {

					switch (phoneRowCount) {
					case 0:
						// Each fromfals flag marks a row already revealed through this sequential
						// path.
						if (fromfals2 == false) {
							add_rela2.setVisibility(View.VISIBLE);
							fromfals2 = true;
						}
						break;
					case 1:
						if (fromfals3 == false) {
							add_rela3.setVisibility(View.VISIBLE);
							fromfals3 = true;
						}
						break;
					case 2:
						if (fromfals4 == false) {
							add_rela4.setVisibility(View.VISIBLE);
							fromfals4 = true;
						}
						break;
					case 3:
						if (fromfals5 == false) {
							add_rela5.setVisibility(View.VISIBLE);
							fromfals5 = true;
						}
						break;
					}

					phoneRowCount += 1;
				}

			}

			break;
		case R.id.add_detaied_jian2:

			// The number is cleared so getValue saves "" for a hidden row. The row is keyed by its
			// button id, so hiding it twice keeps a single entry.
			add_rela2.setVisibility(View.GONE);
			add_detaied_iphone2.setText("");
			add_map.put(R.id.add_detaied_jian2, add_rela2);

			break;
		case R.id.add_detaied_jian3:

			add_rela3.setVisibility(View.GONE);
			add_detaied_iphone3.setText("");
			add_map.put(R.id.add_detaied_jian3, add_rela3);

			break;
		case R.id.add_detaied_jian4:
			add_rela4.setVisibility(View.GONE);
			add_detaied_iphone4.setText("");
			add_map.put(R.id.add_detaied_jian4, add_rela4);
			break;
		case R.id.add_detaied_jian5:
			add_rela5.setVisibility(View.GONE);
			add_detaied_iphone5.setText("");
			add_map.put(R.id.add_detaied_jian5, add_rela5);

			break;

		case R.id.detaied_client_main:
			// Opens the picker only while flag is true, the same field the collect toggle flips.
			// The client text below opens it unconditionally.
			if (flag) {
				Intent intents = new Intent(this, SelectCustomerActivity.class);
				startActivityForResult(intents, ADD_CUS_CONTACT_FLG);
			}
			break;

		case R.id.add_detaied_client:
			Intent intent = new Intent(this, SelectCustomerActivity.class);
			startActivityForResult(intent, ADD_CUS_CONTACT_FLG);


			break;

		case R.id.add_detaied_sc:

			// flag true means not collected (starValue 0). Each press swaps the icon and stores 1 or 0
			// in starValue, which is saved as the collect value.
			if (flag != true) {
				add_detaied_imgsc
						.setBackgroundResource(R.drawable.addcontacts_icon_collect_def);
				starValue = 0;
				flag = true;
			} else {
				add_detaied_imgsc
						.setBackgroundResource(R.drawable.addcontacts_icon_collect_pressed);
				starValue = 1;
				flag = false;
			}

			break;

		case R.id.add_detaied_birthday:

			// The popup is built on the first call and reused afterwards. Each call dims the
			// window to 0.5 before showing.
			initPopupWindow();
			popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled results and other request codes. On success the picked customer
		// replaces any customer passed in at start.
		if (requestCode == ADD_CUS_CONTACT_FLG && resultCode == RESULT_OK) {
			sale = (SaleClient) data.getSerializableExtra("sale");

			 clientName = sale.getClientName();
			add_detaied_client.setText(clientName);
		}
	}

	/**
	 * Writes the picked date and time into the birthday text using mFormatter.
	 */
	private SlideDateTimeListener listener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date) {
			add_detaied_birthday.setText(mFormatter.format(date));
		}

		@Override
		public void onDateTimeCancel() {

		}
	};

	private void initPopupWindow() {
		if (popWindow == null) {

			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
					R.layout.memo_time_select_dia, null);
			final TextView textView = (TextView) layout
					.findViewById(R.id.textView1);
			final DatePicker datePicker = (DatePicker) layout
					.findViewById(R.id.datePicker);
			final TimePicker timePicker = (TimePicker) layout
					.findViewById(R.id.timePicker);
			timePicker.setVisibility(View.GONE);
			datePicker
					.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

			// Runs only on the first build, restoring the picker from mStartTime. On later opens
			// the reused DatePicker keeps its own state.
			String[] str = mStartTime.split("-");
			mYear = Integer.valueOf(str[0]);
			mMonth = Integer.valueOf(str[1]);
			mDay = Integer.valueOf(str[2]);

			textView.setText(mYear + "年" + mMonth + "月" + mDay + "日");
			// DatePicker months are 0-based: a stored month of 3 is passed as 2, and the change
			// callback adds 1 back.
			datePicker.init(mYear, mMonth - 1, mDay,
					new OnDateChangedListener() {
						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							mYear = year;
							mMonth = monthOfYear + 1;
							mDay = dayOfMonth;
							textView.setText(mYear + "年" + mMonth + "月" + mDay
									+ "日");
						}
					});

			// Cancel button: closes without changing the birthday text or mStartTime.
			layout.findViewById(R.id.time_button1).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							popWindow.dismiss();
						}
					});
			// Confirm button: shows the date as year年month月day日 and stores it in mStartTime.
			layout.findViewById(R.id.time_button2).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							add_detaied_birthday.setText(mYear + "年" + mMonth
									+ "月" + mDay + "日");
							mStartTime = mYear + "-" + mMonth + "-" + mDay;
							popWindow.dismiss();
						}
					});

			popWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// A transparent background together with outside-touchable lets a tap outside the
			// popup dismiss it.
			popWindow.setBackgroundDrawable(new ColorDrawable(0));
			popWindow.setOutsideTouchable(true);
			popWindow.setTouchable(true);
			popWindow.setFocusable(true);

			// Any dismissal, whether by button or by an outside touch, restores full window
			// brightness.
			popWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					backgroundAlpha(1f);
				}
			});
		}

		backgroundAlpha(0.5f);
	}

	/**
	 * Changes the alpha of the whole activity window to dim or restore it behind the popup.
	 */
	private void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
}
