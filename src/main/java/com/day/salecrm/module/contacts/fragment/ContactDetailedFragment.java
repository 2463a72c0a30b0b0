/*
 * Shows one contact's saved details read-only by filling an input layout and disabling its fields.
 * onCreate takes the Person stored in the arguments under the key person and creates the three
 * database operation objects. onCreateView inflates the layout, binds the annotated fields, looks
 * up the other views in initView and fills them in initData when a person is present. updateData
 * repeats the lookup and fill for a new Person once the view exists. Group names come from the
 * contact-group relation table, and tapping the location row opens NavigationActivity with a
 * contact that has a latitude, reloading it from the database when the held one lacks one.
 */
package com.day.salecrm.module.contacts.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.entity.ContactGroupRelation;
import com.day.salecrm.common.entity.ContactsGroup;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.TextUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.dao.db.operation.ContactGroupRelationOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.dao.db.operation.ContactsGroupOperation;
import com.day.salecrm.module.map.NavigationActivity;
import com.tencent.open.utils.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 类描述:联系人详情界面
 *
 */

public class ContactDetailedFragment extends Fragment implements View.OnClickListener {
    /**
     * These three views are assigned by ButterKnife.bind in onCreateView, so they are null until
     * then.
     */
    @BindView(R.id.tv_group)
    TextView mTvGroup;
    @BindView(R.id.add_ratingbar)
    RatingBar mRatingBar;
    @BindView(R.id.tv_industry)
    TextView mTvIndustry;

    /**
     * Rows for the second to fifth phone numbers. initPhoneNumber shows a row only when its number
     * is non-blank.
     */
    private LinearLayout add_rela2;
    private LinearLayout add_rela3;
    private LinearLayout add_rela4;
    private LinearLayout add_rela5;
    /**
     * add_detaied_jia is hidden in initData, and each jian view is hidden in initPhoneNumber when
     * its row is shown.
     */
    private ImageView add_detaied_jia;
    private ImageView add_detaied_jian2;
    private ImageView add_detaied_jian3;
    private ImageView add_detaied_jian4;
    private ImageView add_detaied_jian5;
    private ImageView add_detaied_imgsc;
    private TextView add_detaied_birthday;
    private EditText add_detaied_name;
    private EditText add_detaied_iphone1;
    private EditText add_detaied_iphone2;
    private EditText add_detaied_iphone3;
    private EditText add_detaied_iphone4;
    private EditText add_detaied_iphone5;
    private EditText add_detaied_company;
    private EditText add_detaied_office;
    private EditText add_detaied_mailbox;
    private EditText add_detaied_address;
    private EditText add_detaied_zuoji;
    private EditText add_detaied_remark;
    private LinearLayout add_detaied_sc;
    private TextView tvGender;
    private EditText etQQ;
    private EditText etWechat;
    private TextView tvDistinct;
    private TextView tvRelationship;
    private TextView tvIntimate;
    private EditText etInterest;
    private TextView tvLocation;


    ContactOperation contactOperation;
    View rootView;
    private String mycompany = "";
    private String myoffice = "";
    private String mymailbox = "";
    private String myaddress = "";
    ContactsGroupOperation mGroupOperation;
    private ContactGroupRelationOperation mRelationOperation;
    /**
     * The contact on display, set from the arguments or by updateData. initPhoneNumber and onClick
     * read this field, so it must be assigned before either runs.
     */
    Person person;
    private String mybirthday = "";

    /**
     * Receives the id of every group found while building the group names.
     */
    private List<Long> groupIds = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() must be non-null here. If it has no person entry, person stays null and
        // the views are left unfilled.
        Serializable serializable = bundle.getSerializable("person");
        contactOperation = new ContactOperation();
        mGroupOperation = new ContactsGroupOperation();
        mRelationOperation = new ContactGroupRelationOperation();
        if (serializable != null) {
            person = (Person) serializable;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's own layout parameters from the XML are not
        // applied.
        rootView = inflater.inflate(R.layout.activity_contact_detail, null);
        // Binding must happen before initData, which writes to the three annotated views.
        ButterKnife.bind(this, rootView);
        initView();
        if (person != null) {
            initData(person);
        }
        return rootView;
    }

    private void initView() {

        // The divider is hidden, and the collect icon starts with its default drawable until
        // initData chooses one from the contact.
        rootView.findViewById(R.id.view_division1).setVisibility(View.GONE);
        add_detaied_sc = (LinearLayout) rootView.findViewById(R.id.add_detaied_sc);
        add_detaied_imgsc = (ImageView) rootView.findViewById(R.id.add_detaied_imgsc);
        add_detaied_imgsc.setBackgroundResource(R.drawable.addcontacts_icon_collect_def);
        add_detaied_zuoji = (EditText) rootView.findViewById(R.id.add_detaied_zuoji);
        add_detaied_name = (EditText) rootView.findViewById(R.id.add_detaied_name);
        add_detaied_remark = (EditText) rootView.findViewById(R.id.add_detaied_remark);
        add_detaied_birthday = (TextView) rootView.findViewById(R.id.add_detaied_birthday);
        add_detaied_iphone1 = (EditText) rootView.findViewById(R.id.add_detaied_iphone1);
        add_detaied_iphone2 = (EditText) rootView.findViewById(R.id.add_detaied_iphone2);
        add_detaied_iphone3 = (EditText) rootView.findViewById(R.id.add_detaied_iphone3);
        add_detaied_iphone4 = (EditText) rootView.findViewById(R.id.add_detaied_iphone4);
        add_detaied_iphone5 = (EditText) rootView.findViewById(R.id.add_detaied_iphone5);
        add_detaied_company = (EditText) rootView.findViewById(R.id.add_detaied_company);
        add_detaied_office = (EditText) rootView.findViewById(R.id.add_detaied_office);
        add_detaied_mailbox = (EditText) rootView.findViewById(R.id.add_detaied_mailbox);
        add_detaied_address = (EditText) rootView.findViewById(R.id.add_detaied_address);
        tvGender = (TextView) rootView.findViewById(R.id.tv_gender);
        etQQ = (EditText) rootView.findViewById(R.id.et_QQ);
        etWechat = (EditText) rootView.findViewById(R.id.et_wechat);
        tvDistinct = (TextView) rootView.findViewById(R.id.tv_distinct);
        tvRelationship = (TextView) rootView.findViewById(R.id.tv_role_relationship);
        tvIntimate = (TextView) rootView.findViewById(R.id.tv_intimate);
        etInterest = (EditText) rootView.findViewById(R.id.et_interest);
        add_rela2 = (LinearLayout) rootView.findViewById(R.id.add_rela2);
        add_rela3 = (LinearLayout) rootView.findViewById(R.id.add_rela3);
        add_rela4 = (LinearLayout) rootView.findViewById(R.id.add_rela4);
        add_rela5 = (LinearLayout) rootView.findViewById(R.id.add_rela5);
        add_detaied_jia = (ImageView) rootView.findViewById(R.id.add_detaied_jia);
        add_detaied_jian2 = (ImageView) rootView.findViewById(R.id.add_detaied_jian2);
        add_detaied_jian3 = (ImageView) rootView.findViewById(R.id.add_detaied_jian3);
        add_detaied_jian4 = (ImageView) rootView.findViewById(R.id.add_detaied_jian4);
        add_detaied_jian5 = (ImageView) rootView.findViewById(R.id.add_detaied_jian5);
        tvLocation = (TextView) rootView.findViewById(R.id.tv_location);
    }

    private void initData(Person person) {
        // Group names are read from the database on every call.
        mTvGroup.setText(getGroupNames(person.getContactsId()));
        mRatingBar.setRating(person.getRankId());
        int industryId = person.getIndustryId();
        String[] industry = getActivity().getResources().getStringArray(R.array.industry);
        // Id 0 shows empty text. Any other id indexes the industry string array directly, so id 3
        // shows the fourth entry, and the id must be below the array length.
        String industryText = industryId == 0 ? "" : industry[industryId];
        mTvIndustry.setText(industryText);
        add_detaied_name.setText(person.getContactsName());
        add_detaied_iphone1.setText(person.getMobile());
        initPhoneNumber();
        add_detaied_address.setText(person.getAddress());
        add_detaied_company.setText(person.getCompany());
        add_detaied_office.setText(person.getPosition());
        // A value outside 0 to 2 leaves the gender text unchanged, which after updateData can be
        // the previous contact's text.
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
        // Values that Util.isEmpty reports as empty are replaced with an empty string before being
        // set.
        etQQ.setText(Util.isEmpty(person.getQq()) ? "" : person.getQq());
        etWechat.setText(Util.isEmpty(person.getWechat()) ? "" : person.getWechat());
        tvDistinct.setText(Util.isEmpty(person.getDistrict()) ? "" : person.getDistrict());
        add_detaied_birthday.setText(person.getBirthday());
        // Relationship codes outside 0 to 5 likewise leave the earlier text in place.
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
        tvIntimate.setText(TextUtil.getIntimateText(person.getIntimate()));
        etInterest.setText(Util.isEmpty(person.getInterest()) ? "" : person.getInterest());
        // Only a collect value of 1 gets the pressed icon; any other value gets the default one.
        if (person.getCollect() == 1) {
            add_detaied_imgsc.setBackgroundResource(R.drawable.addcontacts_icon_collect_pressed);
        } else {
            add_detaied_imgsc.setBackgroundResource(R.drawable.addcontacts_icon_collect_def);
        }
        add_detaied_remark.setText(person.getMark());
        //添加的时候可用 点击联系人 不可用
        add_detaied_name.setEnabled(false);
        add_detaied_iphone1.setEnabled(false);
        add_detaied_address.setEnabled(false);
        add_detaied_company.setEnabled(false);
        add_detaied_office.setEnabled(false);
        add_detaied_zuoji.setEnabled(false);
        add_detaied_mailbox.setEnabled(false);
        add_detaied_remark.setEnabled(false);
        etQQ.setEnabled(false);
        etWechat.setEnabled(false);
        etInterest.setEnabled(false);
        // Only the first phone row's control is hidden here; the controls of the other rows are
        // handled in initPhoneNumber.
        add_detaied_jia.setVisibility(View.GONE);
        // Clearing the listener for a blank address matters when updateData replaces a contact
        // that had an address, since the row would otherwise still open navigation.
        if (StringUtil.isBlank(person.getAddress())) {
            tvLocation.setText("您还没有输入地址");
            rootView.findViewById(R.id.linear_location).setOnClickListener(null);
        } else {
            tvLocation.setText(person.getAddress());
            rootView.findViewById(R.id.linear_location).setOnClickListener(this);
        }
    }

    /**
     * Goes through the contact's relation rows, looks up each group and skips any relation whose
     * group lookup returns null. Each name is followed by a comma and the final comma is cut off,
     * so groups A and B give "A,B," and then "A,B". A contact with no groups gives an empty
     * string.
     */
    private String getGroupNames(long contactsId) {
        String mGroupNames = "";
        List<ContactGroupRelation> groupRelationList = mRelationOperation.getRelationByContactsId(contactsId);
        for (int i = 0; i < groupRelationList.size(); i++) {
            ContactsGroup group = mGroupOperation.getGroupById(groupRelationList.get(i).getGroupId());
            if (group != null) {
                mGroupNames += group.getGroupName() + ",";
                groupIds.add(group.getGroupId());
            }
        }
        return mGroupNames.length() > 0 ? mGroupNames.substring(0, mGroupNames.length() - 1) : "";
    }

    /**
     * Reads the person field rather than a parameter, so this.person must already hold the contact
     * on display. Numbers two to five are handled the same way: a non-blank number shows its row,
     * fills it, disables editing and hides the row's jian view, while a blank one hides the whole
     * row.
     */
    private void initPhoneNumber() {
        if (!StringUtil.isBlank(person.getMobile2())) {
            add_rela2.setVisibility(View.VISIBLE);
            add_detaied_iphone2.setText(person.getMobile2());
            add_detaied_iphone2.setEnabled(false);
            add_detaied_jian2.setVisibility(View.GONE);
        } else {
            add_rela2.setVisibility(View.GONE);
        }
        if (!StringUtil.isBlank(person.getMobile3())) {
            add_rela3.setVisibility(View.VISIBLE);
            add_detaied_iphone3.setText(person.getMobile3());
            add_detaied_iphone3.setEnabled(false);
            add_detaied_jian3.setVisibility(View.GONE);
        } else {
            add_rela3.setVisibility(View.GONE);
        }
        if (!StringUtil.isBlank(person.getMobile4())) {
            add_rela4.setVisibility(View.VISIBLE);
            add_detaied_iphone4.setText(person.getMobile4());
            add_detaied_iphone4.setEnabled(false);
            add_detaied_jian4.setVisibility(View.GONE);
        } else {
            add_rela4.setVisibility(View.GONE);
        }
        if (!StringUtil.isBlank(person.getMobile5())) {
            add_rela5.setVisibility(View.VISIBLE);
            add_detaied_iphone5.setText(person.getMobile5());
            add_detaied_iphone5.setEnabled(false);
            add_detaied_jian5.setVisibility(View.GONE);
        } else {
            add_rela5.setVisibility(View.GONE);
        }
    }

    /**
     * A null person is ignored. The view must already exist, since initView searches rootView,
     * which is set in onCreateView. The field is assigned first because initPhoneNumber reads it.
     */
    public void updateData(Person person) {
        if (person != null) {
            this.person = person;
            initView();
            initData(person);
        }
    }


    /**
     * Reads the stored user id from the preferences map; the result is null when the key is
     * absent.
     */
    public String getUserId() {
        Map<String, String> config = SharedPreferencesConfig.config(getContext());
        String userId = config.get(InterfaceConfig.USERID);
        return userId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_location:
                if (person != null) {
                    Log.i("ContractDetailFragment", "onClick person:" + person.toString());
                    // Only the latitude is checked, and either a blank value or the string "0"
                    // counts as no coordinate.
                    if (StringUtil.isBlank(person.getLatitude()) || person.getLatitude().equals("0")) {
                        // 当前对象没有坐标时，从数据库重新读取联系人
                        Person contact = contactOperation.getContactById(person.getContactsId());
                        // The reloaded contact must exist, because its toString is called before
                        // any check.
                        Log.i("ContractDetailFragment", "onClick contact:" + contact.toString());
                        // The database copy is sent only if it has a usable latitude. Otherwise a
                        // toast says the address is invalid and nothing opens.
                        if (!StringUtil.isBlank(contact.getLatitude()) && !contact.getLatitude().equals("0")) {
                            Intent it = new Intent(getActivity(), NavigationActivity.class);
                            it.putExtra("person", contact);
                            startActivity(it);
                        } else {
                            ToastUtil.showToast(getActivity(), "地址无效，请重新输入");
                        }
                    } else {
                        // The held person already has a coordinate, so it is passed to
                        // NavigationActivity unchanged.
                        Intent intent = new Intent(getActivity(), NavigationActivity.class);
                        intent.putExtra("person", person);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }


}
