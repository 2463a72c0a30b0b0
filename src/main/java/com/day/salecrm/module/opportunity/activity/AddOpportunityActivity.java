/*
 * Form screen that creates a new sales opportunity or edits an existing one, depending on the
 * "isNotAdd" intent extra. onCreate builds the DAO helpers and a default chance, initView wires
 * the widgets and may preselect a contact or client from the "mode" and "modeId" extras, and then
 * either setData fills the form from the passed SaleChance or initDate sets both dates to today.
 * The date popup, stage popup, grade stars and contact picker all write into the shared
 * mSaleChance and the mStartTime and mEndTime strings. dataCheck copies and validates the form
 * before the save branch of onClick writes the chance, its products, its contact link and a track
 * record. Deleting marks the chance deleted, returns its product counts to stock and removes its
 * linked contract.
 */
package com.day.salecrm.module.opportunity.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseFragmentActivity;
import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.ChanceProduct;
import com.day.salecrm.common.entity.ContractInfo;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.Product;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.common.util.Utils;
import com.day.salecrm.dao.db.AgreementDB;
import com.day.salecrm.dao.db.ChanceContactDB;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.dao.db.operation.ChanceProductOperation;
import com.day.salecrm.dao.db.operation.ClientOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.dao.db.operation.ProductOperation;
import com.day.salecrm.module.contacts.activity.SelectContactsActivity;
import com.day.salecrm.module.opportunity.AddProductEntity;
import com.day.salecrm.module.opportunity.adpater.AddProductAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One onClick switch serves the title bar, contact label, add-product row, date labels, stage
 * label and delete button, all registered with this listener in initView or onCreate.
 */
public class AddOpportunityActivity extends BaseFragmentActivity implements View.OnClickListener {
    
    /**
     * Request code whose result onActivityResult treats as a product pick carrying "product" and
     * "position" extras.
     */
    public static final int ADD_PRODUCT_REQUEST_CODE = 1000;
    
    private TextView mTvContact;
    private EditText nameEdit;
    private EditText descriptionEdit;
    private EditText ratioEdit;
    private EditText moneyEdit;
    private TextView startDataTV;
    private TextView endDataTV;
    private TextView sellStateTV;
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    private RecyclerView productList;
    private LinearLayout addLayout;
    
    private Context context;
    
    private boolean isAllDay = false;
    /**
     * Working date shared by initDate and the date popup. mMonth is kept 1-based, so it is lowered
     * by one before DatePicker.init and raised by one after Calendar reads and picker callbacks.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Chosen discovery and expected-close dates as year-month-day strings. initPopupWindow splits
     * them on '-' to seed the picker, and dataCheck appends " 00:00:00" before storing them on
     * mSaleChance.
     */
    private String mStartTime;
    private String mEndTime;
    
    private PopupWindow popWindow;
    private PopupWindow stagePopWindow;
    /**
     * 0 while the date popup edits the start date, 1 for the end date. It is set in onClick before
     * initPopupWindow and read again by the popup's confirm button.
     */
    private int dateState = 0;
    /**
     * True when an existing chance is being edited. This changes validation, id assignment, the
     * save call and which follow-up writes run.
     */
    private boolean isNotAdd = false;
    /**
     * In edit mode onCreate replaces this object with the intent's SaleChance, discarding the
     * defaults set just before.
     */
    public SaleChance mSaleChance ;// 新建的销售机会
    /**
     * Stage at load time in edit mode. On save it is compared with the current stage to decide
     * whether a stage-change track record is written.
     */
    public int oldChanceState;
    private AgreementDB agreementDB;
    private AddProductAdapter addProductAdapter;
    private String userId;
    private int mode = 0;//1 联系人，2 客户
    /**
     * Id of the preselected contact or client. When not blank it is parsed with Long.parseLong, so
     * it must be numeric.
     */
    private String modeId = "";
    /**
     * At most one of these two is set after a pick in onActivityResult. A new chance needs one of
     * them, and the contact link row is written only when a contact is chosen and no client is.
     */
    private Person mContactChoosed;
    private SaleClient mClientChoosed;
    public static final int ADD_MEMO_CONTACT_FLG = 100;
    public static final int ADD_CUS_DETA_CONTACT_FLG = 110;
    ChanceOperation mChanceOperation;
    ChanceLocusOperation mChanceLocusOperation;
    ContactOperation mContactOperation;
    ClientOperation mClientOperation;
    private ProductOperation mProductOperation;
    private ChanceProductOperation mChanceProductOperation;
    /**
     * Id used for product rows, track records and contact links. It comes from the passed chance
     * in edit mode; for a new chance dataCheck generates it.
     */
    long chanceId;
    /**
     * Contact at load time. If the contact differs on save, the old chance-contact link is
     * removed.
     */
    long oldContactId;
    /**
     * Receives results from getClientContactData's worker thread and handles them on the thread
     * that created the activity, so views are touched only there. Code 300 clears the contact
     * label. Code 1001 takes the Person in obj as the chosen contact. mClientChoosed stays set in
     * that case, so the save step still skips adding a contact link.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 300:

                    mTvContact.setText("");
                    break;
                case 1001:
                    Person context = (Person) msg.obj;
                    mContactChoosed = context;
                    mSaleChance.setContactsId(context.getContactsId());
                    mTvContact.setText(context.getContactsName());
                    break;
            }
        }
    };

    
    /**
     * The DAO helpers and a default mSaleChance must exist before initView, because its mode
     * handling reads contacts and writes ids into mSaleChance. In edit mode the intent's chance
     * then replaces that object, so ids preset by initView are not kept.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_opportunity);
        context = this;
        userId =SaleApplication.getUserId_2();
        mSaleChance = new SaleChance();
        mChanceOperation = new ChanceOperation();
        mChanceLocusOperation = new ChanceLocusOperation();
        mChanceProductOperation = new ChanceProductOperation();
        mContactOperation = new ContactOperation();
        mProductOperation = new ProductOperation();
        mClientOperation = new ClientOperation();
        agreementDB = new AgreementDB(this);
        mSaleChance.setChanceState(1);
        // The preference value is cast to String and parsed as a long, so it must be present and
        // numeric. Product rows use the separate userId field instead.
        mSaleChance.setUserId(Long.valueOf((String)SharedPreferencesConfig.config(context).get(InterfaceConfig.USERID)));
        isNotAdd = getIntent().getBooleanExtra("isNotAdd", false);
        mode = getIntent().getIntExtra("mode",0);
        modeId = getIntent().getStringExtra("modeId");
        initView();
        if (isNotAdd) {// 编辑
            mSaleChance = (SaleChance) getIntent().getSerializableExtra("SaleChance");
            chanceId = mSaleChance.getChanceId();
            oldContactId = mSaleChance.getContactsId();
            oldChanceState = mSaleChance.getChanceState();
            ((TextView) findViewById(R.id.top_title)).setText("编辑");
            findViewById(R.id.linear_add_contact).setVisibility(View.GONE);
            setData();
            findViewById(R.id.linear_del_opportunity).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_del_opportunity).setOnClickListener(this);
        } else {
            initDate();
        }
    }

    /**
     * Copies the passed chance into the form. Grade n checks the first n stars, the two stored
     * date strings are turned into labels and into mStartTime and mEndTime, and the product rows
     * are loaded by chanceId.
     */
    private void setData() {//填充数据
        if (mSaleChance != null) {
            nameEdit.setText(mSaleChance.getChanceName());
            nameEdit.setSelection(mSaleChance.getChanceName().length());
            descriptionEdit.setText(mSaleChance.getDescribes());
            ratioEdit.setText(Utils.containsTwo(mSaleChance.getPayable()));
            // stripTrailingZeros followed by toPlainString shows 1500.0 as "1500" rather than
            // "1500.0" or "1.5E+3".
            moneyEdit.setText(BigDecimal.valueOf(mSaleChance.getSalesAmount()).stripTrailingZeros().toPlainString());
            if (mSaleChance.getGrade() == 1) {
                checkBox1.setChecked(true);
            }
            if (mSaleChance.getGrade() == 2) {
                checkBox1.setChecked(true);
                checkBox2.setChecked(true);
            }
            if (mSaleChance.getGrade() == 3) {
                checkBox1.setChecked(true);
                checkBox2.setChecked(true);
                checkBox3.setChecked(true);
            }
            // Calendar months are 0-based, hence the +1 before formatting. initPopupWindow later
            // splits the string on '-' and parses each part, so an unpadded day still reads
            // correctly there.
            Calendar c = Calendar.getInstance();
            c.setTime(StringUtil.strToDate(mSaleChance.getDisTime()));
            int mDay = c.get(Calendar.DAY_OF_MONTH);
            int mMonth = c.get(Calendar.MONTH);
            int mYear = c.get(Calendar.YEAR);
            mMonth += 1;
            mStartTime = mYear + "-" + less10Add0(mMonth) + "-" + mDay ;
            startDataTV.setText(mYear + "年" + mMonth + "月" + mDay + "日");
            Calendar c1 = (Calendar) c.clone();
            c1.setTime(StringUtil.strToDate(mSaleChance.getReachTime()));
            mYear = c1.get(Calendar.YEAR);
            mMonth = c1.get(Calendar.MONTH);
            mDay = c1.get(Calendar.DAY_OF_MONTH);
            mMonth += 1;
            
            mEndTime = mYear + "-" + less10Add0(mMonth) + "-" + less10Add0(mDay);
            endDataTV.setText(mYear + "年" + mMonth + "月" + mDay + "日"); 
            if(mSaleChance.getClientId()==0){
                findViewById(R.id.linear_add_contact).setVisibility(View.GONE);
            }else{
                findViewById(R.id.linear_add_contact).setVisibility(View.GONE);
                SaleClient client = mClientOperation.getClientById(mSaleChance.getClientId());
                client.getClientName();
            }
            
            sellStateTV.setText(setStateName(mSaleChance.getChanceState()));
            // Products are looked up by chanceId, which must already have been taken from the
            // intent's chance in onCreate.
            addProductAdapter.setData(mChanceProductOperation.getChanceProductList(chanceId));
        }
    }
    
    /**
     * Finds and wires the form views, applies the star click rules, handles a preselected contact
     * (mode 1) or client (mode 2), and attaches the product adapter. It runs before onCreate's
     * edit branch, so setData can rely on every field it sets.
     */
    private void initView() {
        ((TextView) findViewById(R.id.top_title)).setText("新增机会");
        findViewById(R.id.top_lef).setOnClickListener(this);
        findViewById(R.id.top_ref).setOnClickListener(this);
        mTvContact = (TextView) findViewById(R.id.tv_choose_contacts);
        mTvContact.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.add_opp_NameEditText);
        descriptionEdit = (EditText) findViewById(R.id.add_opp_description);
        // The description is capped at 500 characters.
        descriptionEdit.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(500)
        });
        ratioEdit = (EditText) findViewById(R.id.add_opp_ratioEditText);
        moneyEdit = (EditText) findViewById(R.id.add_opp_moneyEditText);
        startDataTV = (TextView) findViewById(R.id.add_opp_startDataTextview);
        endDataTV = (TextView) findViewById(R.id.add_opp_endDataTextview);
        sellStateTV = (TextView) findViewById(R.id.add_opp_sellStateTV);
        checkBox1 = (CheckBox) findViewById(R.id.add_opp_checkBox1);
        checkBox2 = (CheckBox) findViewById(R.id.add_opp_checkBox2);
        checkBox3 = (CheckBox) findViewById(R.id.add_opp_checkBox3);
        startDataTV.setOnClickListener(this);
        endDataTV.setOnClickListener(this);
        sellStateTV.setOnClickListener(this);
        // The three boxes act as a 1 to 3 star rating. Clicking star 1 clears stars 2 and 3 and
        // leaves star 1 as its own toggle left it. Star 2 forces star 1 on and star 3 off. Star 3
        // forces stars 1 and 2 on. Together these keep the checked stars contiguous from star 1.
        checkBox1.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                checkBox2.setChecked(false);
                checkBox3.setChecked(false);
            }
        });
        checkBox2.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                checkBox1.setChecked(true);
                checkBox3.setChecked(false);
            }
        });
        checkBox3.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                checkBox1.setChecked(true);
                checkBox2.setChecked(true);
            }
        });
        // Mode 1 preselects a contact: its name is shown and its click listener is removed, so it
        // can't be changed here. Mode 2 preselects a client, hides the contact row and loads that
        // client's first contact asynchronously through getClientContactData.
        if(!StringUtil.isBlank(modeId)){
            switch(mode){
                case 1:
                    findViewById(R.id.linear_add_contact).setVisibility(View.VISIBLE);
                    String contactName = mContactOperation.getContactById(Long.parseLong(modeId)).getContactsName();
                    mTvContact.setText(contactName);
                    mTvContact.setOnClickListener(null);
                    Person person = new Person();
                    person.setContactsId(Long.parseLong(modeId));
                    mContactChoosed = person;
                    mSaleChance.setContactsId(Long.parseLong(modeId));
                    break;
                case 2:
                    findViewById(R.id.linear_add_contact).setVisibility(View.GONE);
                    mClientOperation.getClientById(Long.parseLong(modeId)).getClientName();
                    SaleClient sale = new SaleClient();
                    sale.setClientId(Long.parseLong(modeId));
                    mClientChoosed = sale;
                    mSaleChance.setClientId(Long.parseLong(modeId));
                    getClientContactData(sale.getClientId());
                    break;
                default:
                    break;
            }
        }
        // The adapter must exist before onCreate's edit branch calls setData, which fills it with
        // the saved product rows.
        addProductAdapter =new AddProductAdapter(context);
        addLayout = (LinearLayout) findViewById(R.id.ll_add_product);
        addLayout.setOnClickListener(this);
        productList = (RecyclerView) findViewById(R.id.product_list);
        productList.setLayoutManager(new LinearLayoutManager(context));
        productList.setAdapter(addProductAdapter);
    }
    
    /**
     * Sets both dates to today for a new chance. For example, day 5 of Calendar month 2 gives
     * strings ending "-03-05" and labels showing 3 and 5 without padding.
     */
    private void initDate() {
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mMonth += 1;
        mStartTime = mYear + "-" + less10Add0(mMonth) + "-" + less10Add0(mDay);
        mEndTime = mYear + "-" + less10Add0(mMonth) + "-" + less10Add0(mDay);
        startDataTV.setText(mYear + "年" + mMonth + "月" + mDay + "日");
        endDataTV.setText(mYear + "年" + mMonth + "月" + mDay + "日");
    }
    
    /**
     * Builds a fresh date popup on each call. It seeds mYear, mMonth and mDay from mStartTime or
     * mEndTime according to dateState, and the picker updates them live. Only the confirm button
     * writes them back to the label and string, so cancelling leaves the stored strings unchanged.
     * The window is dimmed to 0.5 until dismissal restores 1.
     */
    @SuppressWarnings("deprecation")
    private void initPopupWindow() {
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.memo_time_select_dia, null);
        final TextView textView = (TextView) layout.findViewById(R.id.textView1);
        DatePicker datePicker = (DatePicker) layout.findViewById(R.id.datePicker);
        TimePicker timePicker = (TimePicker) layout.findViewById(R.id.timePicker);
        timePicker.setVisibility(View.GONE);
        // Blocking focus on the picker's child fields keeps the soft keyboard from opening, so
        // dates change only through the picker's own controls.
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        if (dateState == 0) {
            String[] str = mStartTime.split("-");
            mYear = Integer.valueOf(str[0]);
            mMonth = Integer.valueOf(str[1]);
            mDay = Integer.valueOf(str[2]);
            textView.setText(mYear + "年" + mMonth + "月" + mDay + "日");
        } else {
            String[] str = mEndTime.split("-");
            mYear = Integer.valueOf(str[0]);
            mMonth = Integer.valueOf(str[1]);
            mDay = Integer.valueOf(str[2]);
            textView.setText(mYear + "年" + mMonth + "月" + mDay + "日");
        }
        // DatePicker months are 0-based, so the 1-based mMonth is lowered here and raised again in
        // the callback.
        datePicker.init(mYear, mMonth - 1, mDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear + 1;
                mDay = dayOfMonth;
                textView.setText(mYear + "年" + mMonth + "月" + mDay + "日");
            }
        });
        layout.findViewById(R.id.time_button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // Month and day are padded here, so stored strings read year-MM-dd. For example, month 3
        // and day 7 give "-03-07".
        layout.findViewById(R.id.time_button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateState == 0) {
                    startDataTV.setText(mYear + "年" + mMonth + "月" + mDay + "日");
                    mStartTime = mYear + "-" + less10Add0(mMonth) + "-" + less10Add0(mDay);
                } else {
                    endDataTV.setText(mYear + "年" + mMonth + "月" + mDay + "日");
                    mEndTime = mYear + "-" + less10Add0(mMonth) + "-" + less10Add0(mDay);
                }
                popWindow.dismiss();
            }
        });
        popWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that touches outside the popup can dismiss it.
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        popWindow.setFocusable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        backgroundAlpha(0.5f);
    }
    
    /**
     * Left-pads single-digit values with a zero: 7 becomes "07" and 12 stays "12".
     */
    private String less10Add0(int i) {
        if (i < 10) {
            return "0" + i;
        }
        return "" + i;
    }
    
    /**
     * Dims or restores the whole activity window through its alpha attribute. The popups call it
     * with 0.5 when shown and 1 on dismissal.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 100 equals ADD_MEMO_CONTACT_FLG, so the picked Person is handled by the
            // first branch of onActivityResult.
            case R.id.tv_choose_contacts:
                Intent intent = new Intent(this,SelectContactsActivity.class);
                intent.putExtra("AddMemoActivity", "AddMemoActivity");
                startActivityForResult(intent, 100);
                break;
            // Appends an empty product row tied to the current chanceId, which is still 0 for a
            // new chance. The row is filled later by an ADD_PRODUCT_REQUEST_CODE result that names
            // its position.
            case R.id.ll_add_product:
                addProductAdapter.getData().add(new AddProductEntity(chanceId));
                addProductAdapter.notifyItemChanged(addProductAdapter.getData().size());
                break;
            // The stage popup is built once and reused; each click only dims the window and shows
            // it again.
            case R.id.add_opp_sellStateTV:
                initStagePopupWindow();
                stagePopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.add_opp_startDataTextview:
                dateState = 0;
                initPopupWindow();
                popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.add_opp_endDataTextview:
                dateState = 1;
                initPopupWindow();
                popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            
            // After confirmation the chance is soft-deleted by setting isDel to 1 and updating it.
            // Only if that update succeeds are listeners told to refresh via the
            // "refresh_opportunity_receiver" broadcast, each linked product's stock raised by the
            // count this chance held, the chance-product rows removed, and a linked contract that
            // is not already deleted deleted.
            case R.id.btn_del_opportunity:
                if (mSaleChance != null) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                    View view = LayoutInflater.from(this).inflate(R.layout.delete_item, null);
                    builder.setView(view);
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mSaleChance.setIsDel(1);//删除
                            int result = mChanceOperation.updateChance(mSaleChance);
                            if (result > 0) {
                                Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                Intent intentRefreshList = new Intent();
                                intentRefreshList.setAction("refresh_opportunity_receiver");
                                mContext.sendBroadcast(intentRefreshList);
                                List<ChanceProduct> list = mChanceProductOperation.getAllByChanceId(chanceId);
                                // For example, a product with 10 in stock and a chance row holding
                                // 3 goes back to 13.
                                for(ChanceProduct cp:list){
                                    Product product = mProductOperation.getProduct(cp.getProductId());
                                    product.setNumbers(product.getNumbers()+cp.getProductCount());
                                    mProductOperation.updateProduct(product);
                                }
                                mChanceProductOperation.deletAllByChanceId(chanceId);
                                if (mSaleChance.getAgreementId() != 0) {
                                   ContractInfo returnData = agreementDB.getContractInfo(mSaleChance.getAgreementId());
                                   if (returnData != null &&returnData.getIsDel() == 0) {
                                       agreementDB.deleteContractInfo(returnData);
                                   }
                               }
                                // Result 1001 tells the caller the chance was deleted; a
                                // successful save returns 1000 instead.
                                setResult(1001);
                                finish();
                            } else {
                                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    builder.show();
                }
                break;
            case R.id.top_lef:
                hideInput();
                finish();
                break;
            case R.id.top_ref:
                // dataCheck must run first, because for a new chance it generates and stores the
                // id that the next line reads back. The chance is then updated in edit mode or
                // inserted otherwise, and every later write happens only when that call returned a
                // positive count.
                if (dataCheck()) {
                      chanceId = mSaleChance.getChanceId();
                      
                    int result = 0;
                    if (isNotAdd) {//编辑
                        result = mChanceOperation.updateChance(mSaleChance);
                    } else {
                        result = mChanceOperation.addChance(mSaleChance);
                    }
                    if (result > 0) {
                        ChanceContactDB chanceContactDB = new ChanceContactDB(this);
                        if (isNotAdd) {
                            Toast.makeText(context, "编辑成功", Toast.LENGTH_SHORT).show();
                            // When an edit moved the chance away from a non-zero previous contact,
                            // the old chance-contact link is removed. A new link is added further
                            // down only if a contact and no client is chosen.
                            if((oldContactId != 0) && (oldContactId != mSaleChance.getContactsId())){
                                chanceContactDB.delChanceContact(chanceId, oldContactId);
                            }
                            // A stage change is logged as a track entry naming the old and new
                            // stage labels from setStateName.
                            if(oldChanceState != mSaleChance.getChanceState()){
                                ChanceLocus locus = setChanceLocus(mSaleChance.getChanceName() + "销售阶段" + setStateName(oldChanceState) + "修改为" + setStateName(mSaleChance.getChanceState()));
                                mChanceLocusOperation.addChanceLocus(locus);
                            }
                            // Edit mode passes the adapter rows to updateData as they are. A new
                            // chance first converts them to ChanceProduct rows stamped with the
                            // new chanceId and userId.
                            mChanceProductOperation.updateData(addProductAdapter.getData());
                            
                        } else {
                            Toast.makeText(context, "新增成功", Toast.LENGTH_SHORT).show();
                            ChanceLocus locus = setChanceLocus("新建" + mSaleChance.getChanceName() + "机会");
                            mChanceProductOperation.addChanceProductList(AdapterListToChanceProductList(addProductAdapter.getData()));
                            mChanceLocusOperation.addChanceLocus(locus);
                        }
                        if (mContactChoosed != null && mClientChoosed == null) {
                            chanceContactDB.addChanceContact(chanceId, mContactChoosed.getContactsId());
                        }
                        // The saved chance goes back to the caller under "saleChance" with result
                        // code 1000.
                        Intent intent2 = new Intent();
                        intent2.putExtra("saleChance", mSaleChance);
                        setResult(1000, intent2);
                        hideInput();
                        finish();
                    } else {
                        Toast.makeText(context, "保存失败, 请重试", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            
        }
    }
   /**
    * Maps a stage number to its label. 0 and 1 share the first label, and any value outside 0 to 6
    * gives an empty string. Numbers 1 to 6 match those the stage popup stores.
    */
   private String setStateName(int state)
   {
       String stateName = "";
       switch (state) {
        case 0:
            stateName = "初步沟通";
            break;
        case 1:
            stateName = "初步沟通";
            break;
        case 2:
            stateName = "立项跟踪";
            break;
        case 3:
            stateName = "赢单";
            break;
        case 4:
            stateName = "丢单";
            break;
        case 5:
            stateName = "呈报方案";
            break;
        case 6:
            stateName = "商务谈判";
            break;
        default:
            break;
        }
       return stateName;
   }
   /**
    * Builds a track record for the current chanceId with the current time, a fresh id from
    * UtilDate.getUserId, type 0 and isDel 0. chanceId must already be set, which the save path
    * ensures by calling dataCheck first.
    */
   private ChanceLocus setChanceLocus(String content){
       ChanceLocus locus = new ChanceLocus();
       locus.setRecordTime(StringUtil.dateStr(new Date()));
       locus.setChance_id(chanceId);
       locus.setId(UtilDate.getUserId());
       locus.setIsDel(0);
       locus.setType(0);
       locus.setUserId(mSaleChance.getUserId());
       locus.setContent(content);
       return locus;
   }
    /**
     * Copies the form into mSaleChance and validates it. It returns true only when a name is
     * given, the percentage is at most 100 and the start date is not after the end date. It writes
     * into mSaleChance even when it returns false. For a new chance it also requires a chosen
     * contact or client and assigns a fresh chanceId on each call.
     */
    private boolean dataCheck() {
        if(!isNotAdd){
            if (mContactChoosed== null && mClientChoosed == null) {
                Toast.makeText(context, "请选择关联的联系人", Toast.LENGTH_SHORT).show();
                return false;
            }
            chanceId = UtilDate.getUserId();
            mSaleChance.setChanceId(chanceId);
        }
        mSaleChance.setDescribes(descriptionEdit.getText().toString());
        mSaleChance.setReachTime(mEndTime + " 00:00:00");
        mSaleChance.setDisTime(mStartTime + " 00:00:00");
        mSaleChance.setIsDel(0);
        mSaleChance.setUpTime(null);
        // Grade is the number of checked stars, 0 to 3, matching the counts setData uses to check
        // them again.
        int grade = 0;
        if(checkBox1.isChecked()){
            grade ++;
        }
        if(checkBox2.isChecked()){
            grade ++;
        }
        if(checkBox3.isChecked()){
            grade ++;
        }
        mSaleChance.setGrade(grade);
        if(nameEdit.getText().toString().equals("")){
            Toast.makeText(context,"请输入机会名称" , Toast.LENGTH_SHORT).show();
        }else{
        mSaleChance.setChanceName(nameEdit.getText().toString());
        // An empty or lone "." percentage leaves the previous payable value unchanged, while an
        // empty or "." amount resets the amount to 0. Commas are stripped from the amount, so
        // "1,500" parses as 1500.
        String str = ratioEdit.getText().toString();
        if(!str.equals("") && !str.equals(".")){
            mSaleChance.setPayable(Double.valueOf(str));
        }
        str =moneyEdit.getText().toString();
        if(str.equals("") || str.equals(".")){
            mSaleChance.setSalesAmount(0.0);
        }else{
            mSaleChance.setSalesAmount(Double.valueOf(str.replace(",", "")));
        }
        
        // For example, 120 is rejected with a message here, while 100 passes.
        if(mSaleChance.getPayable()>100){
            Toast.makeText(context, "提成比例不能大于100%", Toast.LENGTH_SHORT).show();
        }else{
          // Both stored strings end in " 00:00:00", and compareTime accepts equal dates, so a
          // chance found and expected to close on the same day passes.
          if(!compareTime(StringUtil.strToDateShortFormat(mSaleChance.getDisTime()), StringUtil.strToDateShortFormat(mSaleChance.getReachTime()))){
              Toast.makeText(context, "预计成交日期不得早于发现日期", Toast.LENGTH_SHORT).show();
          }else{
              return true;
          }
        }
        }
        return false;
    }
    
    /**
     * Handles three results. A contact pick (100) clears any client. A client pick (110) clears
     * the contact and loads the client's first contact asynchronously. A product pick fills the
     * adapter row at "position" unless that product is already listed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_MEMO_CONTACT_FLG && resultCode == RESULT_OK) {
            Person person = (Person) data.getSerializableExtra("person");
            mClientChoosed = null;
            mContactChoosed = person;
            mSaleChance.setContactsId(person.getContactsId());
            mSaleChance.setClientId(0L);
            mTvContact.setText(person.getContactsName());
        } else if (requestCode == ADD_CUS_DETA_CONTACT_FLG && resultCode == RESULT_OK) {
            SaleClient client = (SaleClient) data.getSerializableExtra("sale");
            mClientChoosed = client;
            mContactChoosed = null;
            mSaleChance.setContactsId(0L);
            mSaleChance.setClientId(client.getClientId());
            getClientContactData(client.getClientId());
        }else if(requestCode == ADD_PRODUCT_REQUEST_CODE && resultCode == RESULT_OK){
            Product product = (Product) data.getSerializableExtra("product");
            if(isExistProduct(product)){
                showProductIsExist();
            }else{
                // The "position" extra must name an existing adapter row; the picked product is
                // copied into that row.
                int positon = data.getIntExtra("position",-1);
                productToAddProductEntity(product,addProductAdapter.getData().get(positon));
                addProductAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * 判断是否已存在此产品
     */
    private boolean isExistProduct(Product product){
        for(int i = 0;i<addProductAdapter.getData().size();i++){
            if(addProductAdapter.getData().get(i).getProductId() != null && addProductAdapter.getData().get(i).getProductId().equals(product.getProductId())){
                return true;
            }
        }
        return false;
    }
    /**
     * 产品已存在
     */
    private void showProductIsExist(){
        // Reuses the delete_item layout with a replaced message and offers only a cancel button.
        View view = LayoutInflater.from(mContext).inflate(R.layout.delete_item,
                null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext)
                .setView(view);
        TextView tv_delete = (TextView) view.findViewById(R.id.itme_tiel);
        tv_delete.setText("产品已存在，请选择其他的产品吧。");
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * 商品数据转换
     */
    private void productToAddProductEntity(Product product,AddProductEntity entity){
        // Copies the picked product's id, stock number, price, name and unit onto the existing row
        // in place. The adapter shows the change after the notifyDataSetChanged call in
        // onActivityResult.
        entity.setProductId(product.getProductId());
        entity.setNumbers(product.getNumbers());
        entity.setPrice(product.getPrice());
        entity.setProductName(product.getProductName());
        entity.setUnit(product.getUnit());
    }
    /**
     * 商品数据转换
     */
    private List<ChanceProduct> AdapterListToChanceProductList(List<AddProductEntity> entity){
        // Builds one ChanceProduct per row, stamped with the current time, the chanceId field and
        // the parsed userId. An empty count becomes 0; any other count must parse as an int.
        List<ChanceProduct> list = new ArrayList<>();
        for(int i = 0;i<entity.size();i++){
            AddProductEntity add = entity.get(i);
            ChanceProduct product = new ChanceProduct();
            product.setOperationTime(StringUtil.dateStr(new Date()));
            product.setProductId(add.getProductId());
            if(TextUtils.isEmpty(add.getProductCount())){
                product.setProductCount(0);
            }else{
                product.setProductCount(Integer.parseInt(add.getProductCount()));
            }
            product.setChanceId(chanceId);
            product.setId(add.getId());
            product.setUserId(Long.parseLong(userId));
            list.add(product);
        }
        return list;
    }
    /**
     * 商品数据转换
     */
    private List<AddProductEntity> ChanceProductToAddProduct(List<ChanceProduct> cp){
        // Reverse conversion. Each row is marked isNew 1 and gets the id, product id and chance
        // id, with the count copied as text.
        List<AddProductEntity> list = new ArrayList<>();
        for(int i = 0;i<cp.size();i++){
            ChanceProduct product = cp.get(i) ;
            AddProductEntity entity = new AddProductEntity(chanceId);
            entity.setIsNew(1);
            entity.setProductId(product.getProductId());
            entity.setProductCount(product.getProductCount() + "");
            entity.setChanceId(product.getChanceId());
            entity.setId(product.getId());
            list.add(entity);
        }
        return list;
    }
    /**
     * 获取客户联系人
     */
    private void getClientContactData(final long cusid) {
        // Loads the client's contacts off the main thread and posts the outcome to handler: the
        // first contact as message 1001, or 300 when the list is empty.
        Thread thread = new Thread(new Runnable() {
            private List<Person> list;
            @Override
            public void run() {                    
                list = mContactOperation.getClientContact(cusid);
                Log.i("PartContactListFragment", "list.size():" + list.size());
                if (list != null && list.size() != 0) {
                    Message message = new Message();
                    message.what = 1001;
                    message.obj = list.get(0);
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(300);
                }
            }
        });
        thread.start();
    }
    
    /**
     * Inflates the stage popup only on first use. Choosing a radio button sets both the label and
     * the stage number (1 to 6) on mSaleChance and then dismisses the popup, and dismissal
     * restores full window alpha.
     */
    private void initStagePopupWindow() {
        if (stagePopWindow == null) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.opportunity_stage_dia,
                    null);
            RadioGroup group = (RadioGroup) layout.findViewById(R.id.opportunity_stage_radioGroup1);
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.radio0:
                            sellStateTV.setText("初步沟通");
                            mSaleChance.setChanceState(1);
                            break;
                        case R.id.radio1:
                            sellStateTV.setText("立项跟踪");
                            mSaleChance.setChanceState(2);
                            break;
                        case R.id.radio2:
                            sellStateTV.setText("赢单");
                            mSaleChance.setChanceState(3);
                            break;
                        case R.id.radio3:
                            sellStateTV.setText("丢单");
                            mSaleChance.setChanceState(4);
                            break;
                        case R.id.radio4:
                            sellStateTV.setText("呈报方案");
                            mSaleChance.setChanceState(5);
                            break;
                        case R.id.radio5:
                            sellStateTV.setText("商务谈判");
                            mSaleChance.setChanceState(6);
                            break;
                        default:
                            break;
                    }
                    stagePopWindow.dismiss();
                }
            });
            stagePopWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            stagePopWindow.setBackgroundDrawable(new ColorDrawable(0));
            // Unlike the date popup, outside touches are not set to dismiss this one.
            stagePopWindow.setOutsideTouchable(false);
            stagePopWindow.setTouchable(true);
            stagePopWindow.setFocusable(true);
            stagePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });
        }
        backgroundAlpha(0.5f);
    }
    /**
     * 比较两个时间大小
     * 
     * @param startTime
     *            开始时间
     * @param endTime
     *            结束时间
     * @return true 开始时间不晚于结束时间
     */
    private boolean compareTime(Date startTime, Date endTime) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(startTime);
        c2.setTime(endTime);
        // Calendar.compareTo orders by time value, so identical instants give 0 and count as
        // valid.
        int result = c1.compareTo(c2);
        if (result <= 0)
            return true;
        else
            return false;
    }

}
