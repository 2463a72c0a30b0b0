/*
 * Screen for creating a contact or editing one, built around one shared Person, salecon, that
 * every picker, listener and the save path write into. onCreate binds the views, then reads intent
 * extras in a fixed order: plain person fields, a card person, a client id, and a person to
 * modify. The card person and the person to modify prefill the form and replace salecon, so the
 * last one present wins. Tapping top_ref copies field text through getValue, checks it in
 * Verification and fills salecon. It then either inserts a new contact with its group relations,
 * optionally copying it to the phone on a worker thread, or updates the existing contact and syncs
 * its group relations by set difference. The caller gets RESULT_OK with the person as an extra, or
 * DELETE_SUCCEED after a soft delete.
 */
package com.day.salecrm.module.contacts.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseFragmentActivity;
import com.day.salecrm.common.entity.ContactGroupRelation;
import com.day.salecrm.common.entity.ContactsGroup;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.ContactsOperation;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StrUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.db.ClientMapper;
import com.day.salecrm.dao.db.operation.ClientOperation;
import com.day.salecrm.dao.db.operation.ContactGroupRelationOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.dao.db.operation.ContactsGroupOperation;
import com.day.salecrm.view.ShowRoundProcessDialog;
import com.orhanobut.logger.Logger;
import com.tencent.open.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建联系人(编辑联系人详情)
 */
public class AddContactActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    /**
     * Intent extra key used both ways: it receives the contact to edit, and it carries the saved
     * contact back with RESULT_OK after an edit.
     */
    public static final String PERSON_TO_MODIFY_NAME = "personToModify";

    private EditText add_detaied_name, add_detaied_address,
            add_detaied_company, add_detaied_iphone1, add_detaied_iphone2,
            add_detaied_iphone3, add_detaied_iphone4, add_detaied_iphone5,
            add_detaied_mailbox, add_detaied_office;
    private TextView add_detaied_birthday;
    private EditText etQQ, etWechat;
    private EditText etInterest;
    private TextView tvDistinct;
    private EditText add_detaied_remark, add_detaied_zuoji;
    private LinearLayout add_detaied_sc;
    private ImageView add_detaied_imgsc, add_detaied_jian2, add_detaied_jian3,
            add_detaied_jian4, add_detaied_jian5;
    private LinearLayout add_rela2, add_rela3, add_rela4, add_rela5;
    private ImageView add_detaied_jia;
    /**
     * Text snapshots filled by getValue just before Verification and the save. They are plain
     * strings, so later edits to the views do not reach them until the next save tap.
     */
    private String myname;
    private String myremark = "";
    private String mybirthday = "";
    private String myiphone1 = "", myiphone2 = "";
    private String myclient = "";
    private String clientName = "";
    private String mycompany = "";
    private String myoffice = "";
    private String mymailbox = "";
    private String myaddress = "";
    /**
     * Client passed in under the "sale" extra. When present, getValue turns its id into myclient,
     * and the save parses it back into the contact's client id.
     */
    private SaleClient sale;
    /**
     * add_list holds the optional phone rows 2 to 5 in row order, for the plus button's sequential
     * path. add_map parks rows hidden by a minus button, keyed by that button's view id, so the
     * plus button reuses them first.
     */
    private List<LinearLayout> add_list;
    private Map<Integer, LinearLayout> add_map;
    private SimpleDateFormat mFormatter = new SimpleDateFormat(
            "yyyy年MM月dd日 hh:mm aa");
    private ClientMapper maperr;
    /**
     * True means the next tap on the star sets starValue to 1, and false means it sets starValue back to
     * 0. It starts true whatever collect value was loaded.
     */
    private Boolean flag = true;
    /**
     * Collect value written to salecon at save: 1 means starred, 0 means not. initData loads it
     * from the stored contact, and the star tap overwrites it.
     */
    private int starValue = 0;
    private String myiphone3 = "", myiphone4 = "", myiphone5 = "";
    /**
     * Counts plus taps taken by the sequential path, from 0 up to add_list.size(), which is 4.
     * Once it reaches 4, only rows parked in add_map can come back.
     */
    private Integer phoneRowCount = 0;
    /**
     * Set once the sequential path has revealed the matching row, so that path shows each of rows
     * 2 to 5 at most once.
     */
    private Boolean fromfals2 = false;
    private Boolean fromfals3 = false;
    private Boolean fromfals4 = false;
    private Boolean fromfals5 = false;

    /**
     * Person that the save writes out. onCreate may replace it with cardPerson or personToModify,
     * and the dialog listeners and the rating listener all write into whatever object it refers to
     * at that moment.
     */
    private Person salecon;


    private String Landline="";
    private int ADD_CUS_CONTACT_FLG = 180;
    private PopupWindow popWindow;
    /**
     * Date last chosen in the birthday picker. The month is 1-based here, while DatePicker uses
     * 0-based months. mStartTime is the same date as year-month-day text; the picker parses it
     * when first built, and the confirm button rewrites it.
     */
    private int mYear, mMonth, mDay;
    private String mStartTime;

    ContactOperation contactOperation;
    ClientOperation clientOperation;
    private Person cardPerson;

    @BindView(R.id.checkbox)
    CheckBox mCheckbox;

    private ShowRoundProcessDialog processDialog;
    @BindView(R.id.add_ratingbar)
    RatingBar mRatingBar;
    private TextView tvGender;
    PopupWindow chooseGenderDialog;
    private TextView tvRelationship;
    private TextView tvIntimate;
    PopupWindow chooseRelationshipDialog;
    PopupWindow chooseIntimateDialog;
    private Person personToModify;
    /**
     * Only read at save time: when non-null, its id is stored as the contact's groupId.
     */
    ContactsGroup group;
    @BindView(R.id.tv_industry)
    TextView mTvIndustry;

    public static final int DELETE_SUCCEED = 1002;
    /**
     * Ids of the currently selected groups. groupIdsOld holds the ids loaded from stored
     * relations. At save, the difference between the two decides which relations are added and
     * removed.
     */
    private List<Long> groupIds;
    public static final int REQ_SELECT_GROUP = 1003;
    ContactsGroupOperation mGroupOperation;
    @BindView(R.id.tv_group)
    TextView mTvGroup;
    private List<Long> groupIdsOld = new ArrayList<>();
    private ContactGroupRelationOperation mRelationOperation;
    private String oldAddress;
    /**
     * Runs on the thread that created the activity, so the worker started in saveToPhone posts
     * message 1001 here to close the progress dialog and finish on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    if (processDialog != null) {
                        processDialog.cancel();
                    }
                    addSuccessReturn();
                    break;
            }
        }
    };

    /**
     * Order matters here. add_list must exist before initView adds rows to it, and initView must
     * bind the views before the intent readers set text. groupIds must exist before initData's
     * getGroupNames appends to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addkh);
        ButterKnife.bind(this);
        maperr = new ClientMapper(mContext);
        contactOperation = new ContactOperation();
        clientOperation = new ClientOperation();
        mGroupOperation = new ContactsGroupOperation();
        mRelationOperation = new ContactGroupRelationOperation();
        sale = (SaleClient) getIntent().getSerializableExtra("sale");
        salecon = new Person();
        add_list = new ArrayList<LinearLayout>();
        add_map = new HashMap<Integer, LinearLayout>();

        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // 获取当前年份
        // Calendar.MONTH is 0-based, so 1 is added for display and for mStartTime. Month and day
        // are not zero-padded at this point, while the picker's confirm button pads them;
        // Integer.valueOf parses both forms.
        mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
        mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
        mStartTime = mYear + "-" + mMonth + "-" + mDay;
        groupIds = new ArrayList<>();
        // Readers run in this order, so later ones overwrite fields set by earlier ones.
        // getIntentClientData sets the client id on whichever object salecon refers to at that
        // moment. getIntentModifyPersonData runs last, so in edit mode salecon ends up as
        // personToModify.
        initView();
        getIntentPersonData();
        getIntentCardPersonData();
        getIntentClientData();
        getIntentModifyPersonData();
    }

    /**
     * Edit mode. salecon becomes the very object passed in, so every setter at save time changes
     * personToModify, the object later handed to modifyContact. The address is captured first
     * because the save overwrites it on that same object. The delete button is shown, and the
     * copy-to-phone checkbox is hidden because only the add path reads it.
     */
    private void getIntentModifyPersonData() {
        personToModify = (Person) getIntent().getSerializableExtra(PERSON_TO_MODIFY_NAME);
        TextView top_title = (TextView) findViewById(R.id.top_title);
        if (personToModify != null) {
            oldAddress = personToModify.getAddress();
            top_title.setText("编辑联系人");
            salecon = personToModify;
            initData(personToModify);

            Button btnDel = (Button) findViewById(R.id.btn_del_contact);
            btnDel.setVisibility(View.VISIBLE);
            btnDel.setOnClickListener(this);
            mCheckbox.setVisibility(View.GONE);
        } else {
            top_title.setText("新增联系人");
        }
    }

    /**
     * Prefills the form from a "cardPerson" extra and makes it salecon, so a new contact is saved
     * from that object. Rows 2 and 3 are shown when their numbers are non-blank. initData then
     * sets the same fields again, together with every other field.
     */
    private void getIntentCardPersonData() {
        cardPerson = (Person) getIntent().getSerializableExtra("cardPerson");
        if (cardPerson != null) {
            salecon = cardPerson;
            add_detaied_name.setText(cardPerson.getContactsName());
            add_detaied_iphone1.setText(cardPerson.getMobile());
            if (!StringUtil.isBlank(cardPerson.getMobile2())) {
                add_rela2.setVisibility(View.VISIBLE);
                add_detaied_iphone2.setText(cardPerson.getMobile2());
            }

            if (!StringUtil.isBlank(cardPerson.getMobile3())) {
                add_rela3.setVisibility(View.VISIBLE);
                add_detaied_iphone3.setText(cardPerson.getMobile3());
            }

            add_detaied_company.setText(cardPerson.getCompany());
            add_detaied_office.setText(cardPerson.getPosition());
            add_detaied_mailbox.setText(cardPerson.getEmail());
            add_detaied_address.setText(cardPerson.getAddress());
            initData(cardPerson);
        }
    }

    /**
     * Copies every stored field of the person into the views and loads starValue. It also loads
     * the person's group names, which appends ids to groupIds and groupIdsOld.
     */
    private void initData(Person person) {
        mTvGroup.setText(getGroupNames(person.getContactsId()));
        mRatingBar.setRating(person.getRankId());
        int industryArrayIndex = person.getIndustryId();
        String[] industryArray = getResources().getStringArray(R.array.industry);
        String industry;
        // Industry id 0 shows empty text, and any other id indexes R.array.industry directly. For
        // example, id 3 shows element 3 of that array; an id past the array's end throws
        // ArrayIndexOutOfBoundsException.
        if (industryArrayIndex == 0) {
            industry = "";
        } else {
            industry = industryArray[industryArrayIndex];
        }
        mTvIndustry.setText(industry);
        add_detaied_name.setText(person.getContactsName());
        add_detaied_iphone1.setText(person.getMobile());
        initPhoneNumber(person);
        add_detaied_address.setText(person.getAddress());
        add_detaied_company.setText(person.getCompany());
        add_detaied_office.setText(person.getPosition());


        // Codes match ChooseGenderClickListener: 0 unknown, 1 male, 2 female. Any other value
        // leaves the text view as the layout set it.
        switch (person.getSex()) {
            case 0:
                tvGender.setText("未知");
                break;
            case 1:
                tvGender.setText("男");
                break;
            case 2:
                tvGender.setText("女");
                break;
        }

        add_detaied_zuoji.setText(person.getTel());
        add_detaied_mailbox.setText(person.getEmail());
        etQQ.setText(Util.isEmpty(person.getQq()) ? "" : person.getQq());
        etWechat.setText(Util.isEmpty(person.getWechat()) ? "" : person.getWechat());
        tvDistinct.setText(Util.isEmpty(person.getDistrict()) ? "" : person.getDistrict());
        add_detaied_birthday.setText(person.getBirthday());

        // Codes 0 to 5 match those written by ChooseRelationshipListener. An unmatched value
        // leaves the view unchanged.
        switch (person.getRelationship()) {
            case 0:
                tvRelationship.setText("未知");
                break;
            case 1:
                tvRelationship.setText("技术决策人");
                break;
            case 2:
                tvRelationship.setText("财务决策人");
                break;
            case 3:
                tvRelationship.setText("分项决策人");
                break;
            case 4:
                tvRelationship.setText("决策人");
                break;
            case 5:
                tvRelationship.setText("普通人");
                break;
        }

        // Codes 0 to 4 match those written by ChooseIntimateListener.
        switch (person.getIntimate()) {
            case 0:
                tvIntimate.setText("未知");
                break;
            case 1:
                tvIntimate.setText("好友关系");
                break;
            case 2:
                tvIntimate.setText("朋友关系");
                break;
            case 3:
                tvIntimate.setText("一般关系");
                break;
            case 4:
                tvIntimate.setText("初相识");
                break;
        }

        etInterest.setText(Util.isEmpty(person.getInterest()) ? "" : person.getInterest());

        // A collect value of 1 means starred and shows the pressed icon. Anything else shows the
        // default icon. starValue carries the value to the save.
        int keycust = person.getCollect();
        starValue = keycust;
        if (keycust == 1) {
            add_detaied_imgsc
                    .setBackgroundResource(R.drawable.addcontacts_icon_collect_pressed);
        } else {
            add_detaied_imgsc
                    .setBackgroundResource(R.drawable.addcontacts_icon_collect_def);
        }

        add_detaied_remark.setText(person.getMark());

    }

    /**
     * Looks up each stored relation's group and joins the group names with commas. Groups that no
     * longer exist are skipped. Each found id is appended to both groupIds and groupIdsOld without
     * clearing them first, so each call adds to what earlier calls left.
     */
    private String getGroupNames(long contactsId) {
        String groupNames = "";
        List<ContactGroupRelation> relationList = mRelationOperation.getRelationByContactsId(contactsId);
        for (int i = 0; i < relationList.size(); i++) {
            ContactsGroup group = mGroupOperation.getGroupById(relationList.get(i).getGroupId());
            if (group != null) {
                groupNames += group.getGroupName() + ",";
                groupIds.add(group.getGroupId());
                groupIdsOld.add(group.getGroupId());
            }
        }
        // Drops the trailing comma. For example, groups A and B build "A,B," and return "A,B"; no
        // groups return an empty string.
        return groupNames.length() > 0 ? groupNames.substring(0, groupNames.length() - 1) : "";
    }

    /**
     * Reveals and fills each of rows 2 to 5 whose stored number is non-blank. It leaves
     * phoneRowCount and the fromfals flags unchanged, so the plus button's sequential path may
     * later target a row that is already showing.
     */
    private void initPhoneNumber(Person person) {
        if (!StringUtil.isBlank(person.getMobile2())) {
            add_rela2.setVisibility(View.VISIBLE);
            add_detaied_iphone2.setText(person.getMobile2());
            add_detaied_iphone2.setEnabled(true);
        }
        if (!StringUtil.isBlank(person.getMobile3())) {
            add_rela3.setVisibility(View.VISIBLE);
            add_detaied_iphone3.setText(person.getMobile3());
            add_detaied_iphone3.setEnabled(true);
        }
        if (!StringUtil.isBlank(person.getMobile4())) {
            add_rela4.setVisibility(View.VISIBLE);
            add_detaied_iphone4.setText(person.getMobile4());
            add_detaied_iphone4.setEnabled(true);
        }
        if (!StringUtil.isBlank(person.getMobile5())) {
            add_rela5.setVisibility(View.VISIBLE);
            add_detaied_iphone5.setText(person.getMobile5());
            add_detaied_iphone5.setEnabled(true);
        }
    }

    /**
     * Fills basic fields from a "person" extra without replacing salecon; the name comes from
     * getName rather than getContactsName. Later readers can overwrite these fields.
     */
    public void getIntentPersonData() {
        Person person = (Person) this.getIntent().getSerializableExtra("person");
        if (person != null) {
            add_detaied_company.setText(person.getCompany());
            add_detaied_iphone1.setText(person.getMobile());
            add_detaied_address.setText(person.getAddress());
            add_detaied_zuoji.setText(person.getTel());
            add_detaied_mailbox.setText(person.getEmail());
            add_detaied_name.setText(person.getName());
        }
    }


    /**
     * Concatenating with "" turns each view's CharSequence into a String. The values are not
     * trimmed here; the save path rereads the phone numbers trimmed. myclient is the client id as
     * text when a sale was passed, and empty text otherwise.
     */
    public void getValue() {

        myiphone1 = "" + add_detaied_iphone1.getText();
        myiphone2 = "" + add_detaied_iphone2.getText();
        myiphone3 = "" + add_detaied_iphone3.getText();
        myiphone4 = "" + add_detaied_iphone4.getText();
        myiphone5 = "" + add_detaied_iphone5.getText();
        if (sale != null)
            myclient = sale.getClientId() + "";
        else
            myclient = "";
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
     * Checks in order and stops at the first failure, which shows a toast and returns false: blank
     * name, empty first mobile, a mobile rejected by StrUtil.checkMobile, then an email rejected
     * by StringUtil.isEmail, checked only when the email is non-blank. The email is read from the
     * view directly rather than from mymailbox.
     */
    public Boolean Verification() {

        Boolean b = false;

        if (StringUtil.isBlank(myname)) {
            Toast.makeText(this, "请填写姓名", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(myiphone1)) {
            Toast.makeText(this, "请填写手机号码", Toast.LENGTH_LONG).show();
        } else if (!StrUtil.checkMobile(myiphone1)) {
            Toast.makeText(this, "请填正确的手机号码", Toast.LENGTH_LONG).show();
        } else if (!StringUtil.isBlank(add_detaied_mailbox.getText() + "")
                && !StringUtil.isEmail(add_detaied_mailbox.getText() + "")) {
            Toast.makeText(this, "请填正确的邮箱", Toast.LENGTH_LONG).show();
        } else {
            b = true;
        }

        return b;
    }

    /**
     * Binds the hand-found views and wires the click listeners. The rows are added to add_list in
     * the order 2, 3, 4, 5, which the plus button's sequential path relies on. The star icon
     * starts in its default state until initData loads a stored value.
     */
    private void initView() {

        add_detaied_sc = (LinearLayout) findViewById(R.id.add_detaied_sc);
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
        add_detaied_company = (EditText) findViewById(R.id.add_detaied_company);
        add_detaied_office = (EditText) findViewById(R.id.add_detaied_office);
        add_detaied_mailbox = (EditText) findViewById(R.id.add_detaied_mailbox);
        add_detaied_address = (EditText) findViewById(R.id.add_detaied_address);
        add_detaied_jia = (ImageView) findViewById(R.id.add_detaied_jia);
        add_rela2 = (LinearLayout) findViewById(R.id.add_rela2);
        add_rela3 = (LinearLayout) findViewById(R.id.add_rela3);
        add_rela4 = (LinearLayout) findViewById(R.id.add_rela4);
        add_rela5 = (LinearLayout) findViewById(R.id.add_rela5);
        add_list.add(add_rela2);
        add_list.add(add_rela3);
        add_list.add(add_rela4);
        add_list.add(add_rela5);
        add_detaied_jian2 = (ImageView) findViewById(R.id.add_detaied_jian2);
        add_detaied_jian3 = (ImageView) findViewById(R.id.add_detaied_jian3);
        add_detaied_jian4 = (ImageView) findViewById(R.id.add_detaied_jian4);
        add_detaied_jian5 = (ImageView) findViewById(R.id.add_detaied_jian5);
        tvGender = (TextView) findViewById(R.id.tv_gender);
        etQQ = (EditText) findViewById(R.id.et_QQ);
        etWechat = (EditText) findViewById(R.id.et_wechat);
        tvDistinct = (TextView) findViewById(R.id.tv_distinct);
        tvRelationship = (TextView) findViewById(R.id.tv_role_relationship);
        tvIntimate = (TextView) findViewById(R.id.tv_intimate);
        etInterest = (EditText) findViewById(R.id.et_interest);

        add_detaied_jia.setOnClickListener(this);
        add_detaied_jian2.setOnClickListener(this);
        add_detaied_jian3.setOnClickListener(this);
        add_detaied_jian4.setOnClickListener(this);
        add_detaied_jian5.setOnClickListener(this);
        add_detaied_sc.setOnClickListener(this);
        add_detaied_birthday.setOnClickListener(this);
        // The remark field stops accepting input past 500 characters.
        add_detaied_remark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

        LinearLayout top_ref = (LinearLayout) findViewById(R.id.top_ref);
        top_ref.setOnClickListener(this);
        mTvGroup.setOnClickListener(this);
        mRatingBar.setOnRatingBarChangeListener(new RatingBarListener());
        mTvIndustry.setOnClickListener(this);
    }

    /**
     * Unboxes the group ids into a primitive long array so they can travel as an intent extra to
     * the group picker.
     */
    private long[] toArray(List<Long> list) {
        long result[] = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    /**
     * Single dispatcher for every clickable view wired in this activity and for the delete button
     * enabled in edit mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_ref:
                getValue();

                if (Verification()) {
                    // The user id is read from shared preferences, cast to String and parsed. A
                    // missing or non-numeric value throws NumberFormatException and aborts the
                    // save.
                    salecon.setUserId(Long.parseLong((String) SharedPreferencesConfig.config(this).get(InterfaceConfig.USERID)));
                    salecon.setContactsName(myname);
                    salecon.setContactsId(salecon.getContactsId());
                    // Phone numbers are reread and trimmed here, replacing getValue's untrimmed
                    // copies. Verification has already checked the untrimmed first number.
                    myiphone1 = add_detaied_iphone1.getText().toString().trim();
                    myiphone2 = add_detaied_iphone2.getText().toString().trim();
                    myiphone3 = add_detaied_iphone3.getText().toString().trim();
                    myiphone4 = add_detaied_iphone4.getText().toString().trim();
                    myiphone5 = add_detaied_iphone5.getText().toString().trim();
                    salecon.setMobile(myiphone1);
                    salecon.setMobile2(myiphone2);
                    salecon.setMobile3(myiphone3);
                    salecon.setMobile4(myiphone4);
                    salecon.setMobile5(myiphone5);
                    salecon.setCompany(mycompany);
                    if (sale != null) {
                        // myclient holds sale's id as text from getValue, so this parse turns it
                        // back into a long.
                        salecon.setClientId(Long.parseLong(myclient));
                        salecon.setClientName(clientName);
                    }

                    if (group != null)
                        salecon.setGroupId(group.getGroupId());

                    // QQ, WeChat and interest are written only when non-empty. A field cleared by
                    // the user leaves whatever value salecon already held, which in edit mode is
                    // the stored value.
                    if (!Util.isEmpty(etQQ.getText().toString())) {
                        salecon.setQq(etQQ.getText().toString());
                    }

                    if (!Util.isEmpty(etWechat.getText().toString())) {
                        salecon.setWechat(etWechat.getText().toString());
                    }

                    if (!Util.isEmpty(etInterest.getText().toString())) {
                        salecon.setInterest(etInterest.getText().toString());
                    }
                    salecon.setPosition(myoffice);
                    salecon.setEmail(mymailbox);
                    salecon.setCollect(starValue);
                    salecon.setTel(Landline);
                    salecon.setBirthday(mybirthday);
                    salecon.setAddress(myaddress);
                    salecon.setOperationTime(StringUtil.dateStr(new Date()));
                    salecon.setMark(myremark);

                    int value;
                    // New contact: it gets creation and contact times and an id from
                    // UtilDate.getUserId before insertion. The relations below use that id, so it
                    // must be assigned first.
                    if (personToModify == null) {
                        salecon.setContactTime(StringUtil.dateStr(new Date()));
                        salecon.setContactsId(UtilDate.getUserId());
                        value = contactOperation.addContact(salecon);

                        // One relation per selected group id. These are inserted whatever
                        // addContact returned; only the phone copy depends on value.
                        if (groupIds.size() > 0) {
                            for (int i = 0; i < groupIds.size(); i++) {
                                ContactGroupRelation relation = new ContactGroupRelation();
                                relation.setContactsId(salecon.getContactsId());
                                relation.setGroupId(groupIds.get(i));
                                mRelationOperation.addRelation(relation);

                            }
                        }
                        //保存联系人信息到手机
                        if (value > 0) {
                            // Hides the keyboard while a view still has focus, before saveToPhone,
                            // which may finish the activity directly.
                            if (getCurrentFocus() != null) {
                                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                manager.hideSoftInputFromWindow(this.getCurrentFocus()
                                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            saveToPhone(salecon);
                        }
                    } else {
                        // Edit path. salecon is personToModify here, so every setter above already
                        // changed the object being saved. oldAddress is the address captured
                        // before editing.
                        contactOperation.modifyContact(personToModify, oldAddress);
                        Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
                        // 在分组中移除联系人
                        if (groupIdsOld.size() > 0) {
                            Logger.d("需要移除的" + getNeedRemoveList().size());
                            List<Long> remove = getNeedRemoveList();
                            for (int i = 0; i < remove.size(); i++) {
                                ContactGroupRelation bean = mRelationOperation.getRelationById(remove.get(i), personToModify.getContactsId());
                                mRelationOperation.deleteRelation(bean);
                            }

                        }
                        //在分组中添加联系人
                        Logger.d("需要新建的" + getNeedNew().size());
                        if (groupIds.size() > 0) {
                            List<Long> add = getNeedNew();
                            for (int i = 0; i < add.size(); i++) {
                                ContactGroupRelation relation = new ContactGroupRelation();
                                relation.setContactsId(personToModify.getContactsId());
                                relation.setGroupId(add.get(i));
                                mRelationOperation.addRelation(relation);
                            }
                        }
                        // Returns the edited contact under the same key it arrived with, then
                        // closes the screen.
                        Intent intent2 = new Intent();
                        intent2.putExtra(PERSON_TO_MODIFY_NAME, salecon);
                        setResult(RESULT_OK, intent2);
                        hideInput();
                        finish();
                    }
                }
                break;
            case R.id.add_detaied_jia:
                System.out.println("phoneRowCount:" + phoneRowCount);

                // A row hidden by a minus button is reused before a new one is revealed. It takes
                // the first key of the HashMap's key set, and HashMap order follows key hashes,
                // not insertion order, so with several rows parked, which one reappears depends on
                // their view ids.
                if (add_map.size() > 0) {
                    Integer keyvalue = (Integer) add_map.keySet().toArray()[0];
                    add_map.get(keyvalue).setVisibility(View.VISIBLE);
                    add_map.remove(keyvalue);
                } else {
                    // With no hidden rows to reuse, rows 2 to 5 are revealed in order, counted by
                    // phoneRowCount, up to the 4 rows in add_list. Rows shown by initPhoneNumber are
                    // not counted here.
                    if (phoneRowCount < add_list.size()) {
                        // Trace: the first four sequential taps reveal rows 2, 3, 4 and 5 in turn,
                        // taking phoneRowCount from 0 to 4. A fifth tap does nothing unless a row
                        // has been parked in add_map.
                        switch (phoneRowCount) {
                            case 0:
                                if (!fromfals2) {
                                    add_rela2.setVisibility(View.VISIBLE);
                                    fromfals2 = true;
                                }
                                break;
                            case 1:
                                if (!fromfals3) {
                                    add_rela3.setVisibility(View.VISIBLE);
                                    fromfals3 = true;
                                }
                                break;
                            case 2:
                                if (!fromfals4) {
                                    add_rela4.setVisibility(View.VISIBLE);
                                    fromfals4 = true;
                                }
                                break;
                            case 3:
                                if (!fromfals5) {
                                    add_rela5.setVisibility(View.VISIBLE);
                                    fromfals5 = true;
                                }
                                break;
                        }
                        phoneRowCount++;
                    }
                }
                break;
            // Hides row 2 and clears its number so the save writes an empty second mobile. The row
            // is then parked under this button's id for the plus button to reuse; a repeat put
            // with the same key only replaces the entry.
            case R.id.add_detaied_jian2:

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
            // The toggle follows flag, not starValue. For a contact loaded with collect 1, the
            // first tap sets starValue to 1 again with the pressed icon, and the second tap clears
            // it to 0.
            case R.id.add_detaied_sc:
                if (!flag) {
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
                // The date popup is built once and then reused. initPopupWindow also dims the
                // window, and dismissing the popup restores full opacity.
                initPopupWindow();

                popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                break;
            case R.id.tv_group:
                // Sends the current selection so the picker can mark it; the chosen groups come
                // back in onActivityResult under the same request code.
                Intent intent1 = new Intent(this, SelectGroupActivity.class);
                intent1.putExtra("groupIds", toArray(groupIds));
                startActivityForResult(intent1, REQ_SELECT_GROUP);
                break;
            case R.id.tv_industry:
                // The chosen index is stored as the industry id. Index 0 stores id 0 but leaves
                // the displayed industry text unchanged, which matches initData showing empty text
                // for id 0.
                final String industryName[] = getResources().getStringArray(R.array.industry);
                AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(this);
                builder2.setItems(industryName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which != 0) {
                            mTvIndustry.setText(industryName[which]);
                        }
                        salecon.setIndustryId(which);
                    }
                });
                android.app.AlertDialog dialog = builder2.create();
                dialog.show();
                break;

            case R.id.tv_gender:
            case R.id.iv_gender:
                showGenderDialog(v);
                break;

            case R.id.tv_role_relationship:
            case R.id.iv_role_relationship:
                showChooseRelationshipDialog(v);
                break;
            case R.id.iv_intimate:
            case R.id.tv_intimate:
                showChooseIntimateDialog(v);
                break;

            // Only reachable in edit mode, since the button is shown only when personToModify is
            // set. Confirming sets the delete flag, updates the row and deletes all of its group
            // relations, then returns DELETE_SUCCEED instead of RESULT_OK. The negative button
            // just closes the dialog.
            case R.id.btn_del_contact:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
                        personToModify.setIsDel(1);
                        contactOperation.updateConact(personToModify);
                        List<ContactGroupRelation> relationList = mRelationOperation.getRelationByContactsId(personToModify.getContactsId());
                        mRelationOperation.deleteRelationList(relationList);
                        Toast.makeText(AddContactActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                        setResult(DELETE_SUCCEED);
                        finish();
                    }
                });
                builder.show();
                break;
        }
    }

    /**
     * Ids in groupIdsOld but not in groupIds. It works on copies, so neither field changes.
     * removeAll compares the Long values with equals, so every copy of a matching id is removed.
     */
    private List<Long> getNeedRemoveList() {
        List<Long> list = new ArrayList<>();
        list.addAll(groupIdsOld);
        List<Long> remove = new ArrayList<>();
        remove.addAll(groupIds);
        list.removeAll(remove);
        return list;
    }

    /**
     * The reverse difference: newly selected ids that had no stored relation.
     */
    private List<Long> getNeedNew() {
        List<Long> list = new ArrayList<>();
        list.addAll(groupIds);
        List<Long> remove = new ArrayList<>();
        remove.addAll(groupIdsOld);
        list.removeAll(remove);
        return list;
    }

    /**
     * When the checkbox is checked, a progress dialog shows while ContactsOperation.addContent1
     * runs on a new thread; that thread then posts message 1001 so the handler closes the dialog
     * and finishes on the UI thread. When it is unchecked, the screen finishes at once. The local
     * flag hides the star toggle field of the same name.
     */
    private void saveToPhone(final Person person) {
        boolean flag = mCheckbox.isChecked();
        if (flag) {
            processDialog = new ShowRoundProcessDialog(AddContactActivity.this);
            processDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ContactsOperation.addContent1(AddContactActivity.this, person);
                    if (handler != null) {
                        handler.sendEmptyMessage(1001);
                    }
                }
            }).start();
        } else {
            addSuccessReturn();
        }
    }

    /**
     * Ends the add path: it returns the new contact under the "person" key with RESULT_OK, then
     * hides the keyboard and finishes.
     */
    private void addSuccessReturn() {
        Toast.makeText(AddContactActivity.this, "新增成功", Toast.LENGTH_LONG).show();
        Intent intent2 = new Intent();
        intent2.putExtra("person", salecon);
        setResult(RESULT_OK, intent2);
        hideInput();
        finish();
    }

    /**
     * Only a RESULT_OK from the group picker changes the selection; a cancelled pick keeps the
     * previous groupIds and label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SELECT_GROUP) {
            if (resultCode == RESULT_OK) {
                ArrayList<ContactsGroup> selectGroups = (ArrayList<ContactsGroup>) data.getSerializableExtra("select");
                mTvGroup.setText(getGroupNames(selectGroups));
                Logger.d(selectGroups.size());
            }
        }
    }

    /**
     * Replaces groupIds with the picked groups and leaves groupIdsOld alone, so the save still
     * compares against the relations loaded at start. For example, picking A (id 4) and B (id 7)
     * sets groupIds to [4,7] and returns "A,B".
     */
    private String getGroupNames(ArrayList<ContactsGroup> selectGroups) {
        String names = "";
        groupIds.clear();
        for (ContactsGroup bean : selectGroups) {
            names += bean.getGroupName() + ",";
            groupIds.add(bean.getGroupId());
        }
        return names.length() > 0 ? names.substring(0, names.length() - 1) : "";
    }

    /**
     * Builds the birthday popup only on the first call; the parse of mStartTime and the picker
     * setup run just then. Later calls reuse the same popup, whose picker keeps its last position,
     * and only dim the window again.
     */
    private void initPopupWindow() {
        if (popWindow == null) {
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.memo_time_select_dia, null);
            final TextView textView = (TextView) layout
                    .findViewById(R.id.textView1);
            DatePicker datePicker = (DatePicker) layout
                    .findViewById(R.id.datePicker);
            TimePicker timePicker = (TimePicker) layout
                    .findViewById(R.id.timePicker);
            timePicker.setVisibility(View.GONE);
            datePicker
                    .setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
            // Example: with mStartTime at year-03-05, Integer.valueOf reads month 3 and day 5, and
            // the picker gets month 2 because DatePicker months are 0-based.
            String[] str = mStartTime.split("-");
            mYear = Integer.valueOf(str[0]);
            mMonth = Integer.valueOf(str[1]);
            mDay = Integer.valueOf(str[2]);
            textView.setText(mYear + "年" + mMonth + "月" + mDay + "日");
            // 获得初始时间
            datePicker.init(mYear, mMonth - 1, mDay,
                    new DatePicker.OnDateChangedListener() {

                        // Converts the picker's 0-based month back to 1-based and refreshes the
                        // preview text. It updates only mYear, mMonth and mDay; mStartTime changes
                        // only on confirm.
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

            layout.findViewById(R.id.time_button1).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popWindow.dismiss();
                        }
                    });
            layout.findViewById(R.id.time_button2).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Zero-pads month and day to two digits. For example, month 3 and day
                            // 5 give 03 and 05 in both the birthday text and mStartTime.
                            String tempMonth, tempDay;
                            if (mMonth < 10)
                                tempMonth = "0" + mMonth;
                            else
                                tempMonth = mMonth + "";

                            if (mDay < 10)
                                tempDay = "0" + mDay;
                            else
                                tempDay = mDay + "";

                            add_detaied_birthday.setText(mYear + "年" + tempMonth + "月" + tempDay + "日");
                            mStartTime = mYear + "-" + tempMonth + "-" + tempDay;
                            popWindow.dismiss();
                        }
                    });
            popWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // 需要设置一下此参数，点击外边可消失
            popWindow.setBackgroundDrawable(new ColorDrawable(0));
            // 设置点击窗口外边窗口消失
            popWindow.setOutsideTouchable(true);
            // 设置此参数获得焦点，否则无法点击
            popWindow.setTouchable(true);
            popWindow.setFocusable(true);

            // Any way of closing the popup, whether a button or an outside tap, restores full
            // window opacity.
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });

        }
        // 自定义函数，实现背景变换
        backgroundAlpha(0.5f);

    }

    /**
     * Builds a new gender popup on each call, with one listener instance per option. Its dismiss
     * listener undoes the dimming applied right after it is shown.
     */
    private void showGenderDialog(View view) {
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_choose_gender, null);
        layout.findViewById(R.id.tv_male).setOnClickListener(new ChooseGenderClickListener());
        layout.findViewById(R.id.tv_female).setOnClickListener(new ChooseGenderClickListener());
        layout.findViewById(R.id.tv_unknown).setOnClickListener(new ChooseGenderClickListener());
        chooseGenderDialog = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 需要设置一下此参数，点击外边可消失
        chooseGenderDialog.setBackgroundDrawable(new ColorDrawable(0));
        // 设置点击窗口外边窗口消失
        chooseGenderDialog.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        chooseGenderDialog.setTouchable(true);
        chooseGenderDialog.setFocusable(true);
        chooseGenderDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        chooseGenderDialog.showAtLocation(view, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
    }

    /**
     * Builds a new role popup on each call. Its options write relationship codes 0 to 5, the same
     * codes initData maps back to labels.
     */
    private void showChooseRelationshipDialog(View view) {

        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_choose_relationship, null);
        layout.findViewById(R.id.tv_no_choose).setOnClickListener(new ChooseRelationshipListener());
        layout.findViewById(R.id.tv_tech_decision_maker).setOnClickListener(new ChooseRelationshipListener());
        layout.findViewById(R.id.tv_finance_decision_maker).setOnClickListener(new ChooseRelationshipListener());
        layout.findViewById(R.id.tv_project_decision_maker).setOnClickListener(new ChooseRelationshipListener());
        layout.findViewById(R.id.tv_decision_maker).setOnClickListener(new ChooseRelationshipListener());
        layout.findViewById(R.id.tv_normal_people).setOnClickListener(new ChooseRelationshipListener());
        chooseRelationshipDialog = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 需要设置一下此参数，点击外边可消失
        chooseRelationshipDialog.setBackgroundDrawable(new ColorDrawable(0));
        // 设置点击窗口外边窗口消失
        chooseRelationshipDialog.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        chooseRelationshipDialog.setTouchable(true);
        chooseRelationshipDialog.setFocusable(true);
        chooseRelationshipDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        chooseRelationshipDialog.showAtLocation(view, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
    }

    /**
     * Builds a new closeness popup on each call. Its options write intimate codes 0 to 4, the same
     * codes initData maps back to labels.
     */
    private void showChooseIntimateDialog(View view) {

        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_intimate_degree, null);

        layout.findViewById(R.id.tv_no_choose).setOnClickListener(new ChooseIntimateListener());
        layout.findViewById(R.id.tv_good_friend).setOnClickListener(new ChooseIntimateListener());
        layout.findViewById(R.id.tv_friend).setOnClickListener(new ChooseIntimateListener());
        layout.findViewById(R.id.tv_normal_friend).setOnClickListener(new ChooseIntimateListener());
        layout.findViewById(R.id.tv_meet_first_time).setOnClickListener(new ChooseIntimateListener());


        chooseIntimateDialog = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 需要设置一下此参数，点击外边可消失
        chooseIntimateDialog.setBackgroundDrawable(new ColorDrawable(0));
        // 设置点击窗口外边窗口消失
        chooseIntimateDialog.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        chooseIntimateDialog.setTouchable(true);
        chooseIntimateDialog.setFocusable(true);
        chooseIntimateDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        chooseIntimateDialog.showAtLocation(view, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
    }

    /**
     * Links the contact to a client only when a non-blank "cusName" extra is present. "clientId"
     * must then be numeric text: for example, "42" stores client id 42, while a missing or
     * non-numeric value throws NumberFormatException.
     */
    public void getIntentClientData() {

        Intent intent = this.getIntent();
        String cusName = intent.getStringExtra("cusName");
        String clientId = intent.getStringExtra("clientId");

        if (!StringUtil.isBlank(cusName)) {
            // 关联联系人和客户
            salecon.setClientId(Long.parseLong(clientId));
        }
    }

    /**
     * Sets the whole activity window's alpha: 0.5 dims it behind a popup, and 1 restores it.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Closes the gender popup first, then shows the label and stores the code: 1 male, 2 female, 0
     * unknown.
     */
    private class ChooseGenderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (chooseGenderDialog != null) {
                chooseGenderDialog.dismiss();
            }
            switch (v.getId()) {
                case R.id.tv_male:
                    tvGender.setText("男");
                    salecon.setSex(1);
                    break;
                case R.id.tv_female:
                    tvGender.setText("女");
                    salecon.setSex(2);
                    break;
                case R.id.tv_unknown:
                    tvGender.setText("未知");
                    salecon.setSex(0);
                    break;
            }
        }
    }

    /**
     * Closes the role popup, then sets the matching label and relationship code on salecon.
     */
    private class ChooseRelationshipListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (chooseRelationshipDialog != null) {
                chooseRelationshipDialog.dismiss();
            }
            switch (v.getId()) {

                case R.id.tv_no_choose:
                    tvRelationship.setText("未知");
                    salecon.setRelationship(0);
                    break;
                case R.id.tv_tech_decision_maker:
                    tvRelationship.setText("技术决策人");
                    salecon.setRelationship(1);
                    break;
                case R.id.tv_finance_decision_maker:
                    tvRelationship.setText("财务决策人");
                    salecon.setRelationship(2);
                    break;
                case R.id.tv_project_decision_maker:
                    tvRelationship.setText("分项决策人");
                    salecon.setRelationship(3);
                    break;
                case R.id.tv_decision_maker:
                    tvRelationship.setText("决策人");
                    salecon.setRelationship(4);
                    break;
                case R.id.tv_normal_people:
                    tvRelationship.setText("普通人");
                    salecon.setRelationship(5);
                    break;
            }
        }
    }

    /**
     * Closes the closeness popup, then sets the matching label and intimate code on salecon.
     */
    private class ChooseIntimateListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (chooseIntimateDialog != null) {
                chooseIntimateDialog.dismiss();
            }
            switch (v.getId()) {

                case R.id.tv_no_choose:
                    tvIntimate.setText("未知");
                    salecon.setIntimate(0);
                    break;
                case R.id.tv_good_friend:
                    tvIntimate.setText("好友关系");
                    salecon.setIntimate(1);
                    break;
                case R.id.tv_friend:
                    tvIntimate.setText("朋友关系");
                    salecon.setIntimate(2);
                    break;
                case R.id.tv_normal_friend:
                    tvIntimate.setText("一般关系");
                    salecon.setIntimate(3);
                    break;
                case R.id.tv_meet_first_time:
                    tvIntimate.setText("初相识");
                    salecon.setIntimate(4);
                    break;

            }
        }
    }

    /**
     * Ignores fromUser, so rating changes made in code are recorded as well as taps. The cast
     * truncates, so a rating of 3.5 is stored as rank 3.
     */
    private class RatingBarListener implements RatingBar.OnRatingBarChangeListener {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // 新增联系人数据中添加星级
            salecon.setRankId((int) rating);
        }
    }
}
