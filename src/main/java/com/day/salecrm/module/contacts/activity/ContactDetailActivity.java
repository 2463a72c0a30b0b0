/*
 * Shows one contact, passed in the intent as a Person under "person", in three tabs: records,
 * opportunities and details. The top-right button follows the tab: on tabs 0 and 1 it shows an add
 * icon and opens the add-record or add-opportunity screen, and on tab 2 it reads "编辑" and opens
 * the contact editor. Results come back through onActivityResult, which refreshes the matching
 * fragment or replaces per. The call and message icons save a contact time on per, then dial, send
 * a text or open a number chooser. Back returns the edited person when an edit was saved.
 */
package com.day.salecrm.module.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.BaseLocus;
import com.day.salecrm.common.entity.ContactLocus;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.util.StatusBarUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.dao.db.operation.ContactLocusOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.common.adapter.ViewPagerAdapter;
import com.day.salecrm.module.contacts.dialog.CallPhoneDialog;
import com.day.salecrm.module.contacts.fragment.ContactDetailedFragment;
import com.day.salecrm.module.locus.AddLocusActivity;
import com.day.salecrm.module.locus.fragment.LocusFragment;
import com.day.salecrm.module.opportunity.activity.AddOpportunityActivity;
import com.day.salecrm.module.opportunity.fragment.OpportunityListFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ContactDetailActivity extends AppCompatActivity {
    /**
     * Request codes for the editor, add-record and add-opportunity screens, matched in
     * onActivityResult.
     */
    public static final int REQ_MODIFY_CONTRACT = 1001;
    public static final int REQ_ADD_CONTACT_LOCUS = 1002;
    public static final int REQ_ADD_OPPORTUNITY = 1003;
    /**
     * Result code this screen returns from back when the contact was edited here.
     */
    public final static int RESULT_CONTRACT_MODIFIED = 1111;
    @BindView(R.id.tv_contact_name)
    TextView mTvContactName;
    @BindView(R.id.viewpager_contact)
    ViewPager viewPager;
    @BindView(R.id.tablayout_contact)
    TabLayout mTablayout;
    @BindView(R.id.tv_top_ref)
    TextView mTvTopRef;
    List<Fragment> fragments;
    LocusFragment mLocusFragment;
    ContactDetailedFragment contactDetailedFragment;
    OpportunityListFragment mOpportunityListFragment;
    Context mContext;
    int titlebarColor = Color.parseColor("#ffffff");
    private Person per;
    /**
     * Loaded once in InitViewPager. The add-record button reads mode and modeId from its first
     * item, and it is not reloaded after a record is added.
     */
    List<BaseLocus> mContactLocusList;
    /**
     * Set when an edit returns RESULT_OK; it makes back send the person with
     * RESULT_CONTRACT_MODIFIED.
     */
    boolean personModified = false;
    /**
     * When it is "map", the screen opens on the details tab.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_detail);
        StatusBarUtil.setSystemStatusColor(this, titlebarColor);
        ButterKnife.bind(this);
        mContext = this;
        // Must run before setText and InitViewPager, because both read per.
        getDataVaue();
        mTvContactName.setText(per.getContactsName());
        InitViewPager();
    }

    private void getDataVaue() {
        per = (Person) getIntent().getSerializableExtra("person");
        type = getIntent().getStringExtra("type");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK leads to an edit or a refresh; the custom codes 1002 and 1000 are handled
        // after it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_MODIFY_CONTRACT:
                    if (data != null) {
                        Person person = (Person) data.getSerializableExtra("personToModify");
                        // Keeps the edited person, read again so that call and SMS use the saved
                        // numbers, so that back returns it and the next edit starts from it.
                        per = new ContactOperation().getContactById(person.getContactsId());
                        personModified = true;
                        if (contactDetailedFragment != null) {
                            // The fragment gets the person from the result, while per holds the
                            // copy read back from storage.
                            contactDetailedFragment.updateData(person);
                        }
                    }
                    break;
                case REQ_ADD_CONTACT_LOCUS:
                    //添加记录后刷新记录列表
                    mLocusFragment.refreshView();
                    break;
                default:
                    break;
            }
        }else if(resultCode == 1002 ){
            finish();
        } else if(resultCode == 1000 ){
            // Code 1000 refreshes the opportunity list only when it answers the add-opportunity
            // request.
            if(requestCode == REQ_ADD_OPPORTUNITY) {
                mOpportunityListFragment.getData();
            }
        }
    }

    private void InitViewPager() {
        List<String> titleList = new ArrayList<>();
        titleList.add("记录");
        titleList.add("机会");
        titleList.add("详情");
        mTablayout.setTabMode(TabLayout.MODE_FIXED);
        // Only two tabs are added here, but setupWithViewPager below rebuilds the tabs from the
        // adapter's three page titles.
        mTablayout.addTab(mTablayout.newTab().setText(titleList.get(0)));
        mTablayout.addTab(mTablayout.newTab().setText(titleList.get(1)));

        contactDetailedFragment = new ContactDetailedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("person", per);
        contactDetailedFragment.setArguments(bundle);

        mContactLocusList = getContactLocusList();
        mLocusFragment = LocusFragment.newInstance(mContactLocusList, false, 2);
        mOpportunityListFragment = OpportunityListFragment.newInstance(1, per.getContactsId());
        fragments = new ArrayList<>();

        // The order of the fragments fixes the tab indexes used by onClick and the page listener:
        // 0 records, 1 opportunities, 2 details.
        fragments.add(mLocusFragment);
        fragments.add(mOpportunityListFragment);
        fragments.add(contactDetailedFragment);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(),
                fragments, titleList);
        viewPager.setAdapter(viewPagerAdapter);
        mTablayout.setupWithViewPager(viewPager);
        // isEmpty guards against a null type before equals. "map" opens the details tab with the
        // edit label; any other value opens records with the add icon.
        if (!TextUtils.isEmpty(type) && type.equals("map")) {
            viewPager.setCurrentItem(2);
            mTvTopRef.setText("编辑");
            mTvTopRef.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            viewPager.setCurrentItem(0);
            mTvTopRef.setText("");
            Drawable drawableLeft = getResources().getDrawable(R.drawable.nav_icon_add_def);
            mTvTopRef.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        }

        // Keeps the top button matched to the page whenever the user changes it after the initial
        // setup above.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 获取联系人所属的记录
     */
    private List<BaseLocus> getContactLocusList() {
        ContactLocusOperation contactLocusOperation = new ContactLocusOperation();
        List<ContactLocus> contactLocusList = contactLocusOperation.getContactLocus(per.getContactsId());
        List<BaseLocus> baseLocusList = new ArrayList<>();
        // The ContactLocus results are copied into a BaseLocus list so they fit the fragment's
        // parameter type.
        baseLocusList.addAll(contactLocusList);
        return baseLocusList;
    }

    @OnClick({R.id.iv_tel, R.id.iv_msg, R.id.iv_back, R.id.tv_top_ref})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_tel:
                clickToCallOrMsg(per, 0);
                break;
            case R.id.iv_msg:
                clickToCallOrMsg(per, 1);
                break;
            case R.id.iv_back:
                // Without a saved edit, back finishes with no result set.
                if (personModified) {
                    Intent intent = new Intent();
                    intent.putExtra("personToModify", per);
                    setResult(RESULT_CONTRACT_MODIFIED, intent);
                }
                finish();
                break;
            case R.id.tv_top_ref:
                // What the button does depends on the tab that is showing.
                int index = viewPager.getCurrentItem();
                if (index == 0) {
                    Intent intent = new Intent(mContext, AddLocusActivity.class);
                    // When records exist, the new record reuses the first record's mode and
                    // modeId; when there are none, only isAdd is sent.
                    if (mContactLocusList.size() != 0) {
                        intent.putExtra("mode", mContactLocusList.get(0).getLocusMode());
                        intent.putExtra("modeId", mContactLocusList.get(0).getModeId());
                    }
                    intent.putExtra("isAdd", true);
                    startActivityForResult(intent, REQ_ADD_CONTACT_LOCUS);
                } else if (index == 1) {
                    Intent intent = new Intent(this, AddOpportunityActivity.class);
                    intent.putExtra("mode", 1);
                    // modeId is passed as a string, made by appending "" to the contact id.
                    intent.putExtra("modeId", per.getContactsId() + "");
                    startActivityForResult(intent, REQ_ADD_OPPORTUNITY);
                } else if (index == 2) {
                    Intent intent = new Intent(mContext, AddContactActivity.class);
                    intent.putExtra("personToModify", per);
                    startActivityForResult(intent, REQ_MODIFY_CONTRACT);
                }
                break;
        }
    }

    /**
     * 拨打电话/发送信息
     * type = 0, 拨打电话
     * type = 1, 发送信息
     */

    public void clickToCallOrMsg(Person person, int type) {
        // With a null or empty number list, nothing is saved and a toast reports that there is no
        // number.
        if (person.getChildlist() != null && person.getChildlist().size() > 0) {
            // The contact time is stored before the call or message starts, so it records the
            // attempt even if the user then cancels.
            person.setContactTime(getDate());
            ContactOperation contactOperation = new ContactOperation();
            contactOperation.updateConact(person);
            // A single number goes straight to the dialer or the SMS app; ACTION_CALL places the
            // call without a confirmation screen and needs the CALL_PHONE permission.
            if (person.getChildlist().size() == 1) {//只有一个电话号码
                if (type == 0) {//拨打电话
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + person.getChildlist().get(0)));
                    startActivity(intent);
                } else {//发送信息
                    Intent intent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("smsto:" + person.getChildlist().get(0)));
                    startActivity(intent);
                }
            } else {
                //多个号码时弹框选择
                CallPhoneDialog callPhoneDialog = new CallPhoneDialog(this, type, person.getContactsId());
                callPhoneDialog.show();
                for (int i = 0; i < person.getChildlist().size(); i++) {
                    String number = (String) person.getChildlist().get(i);
                    if (!TextUtils.isEmpty(number)) {
                        switch (i) {
                            case 0:
                                callPhoneDialog.setPhoneNumOne(number);
                                break;
                            case 1:
                                callPhoneDialog.setPhoneNumTwo(number);
                                break;
                            case 2:
                                callPhoneDialog.setPhoneNumThree(number);
                                break;
                            case 3:
                                callPhoneDialog.setPhoneNumFour(number);
                                break;
                            case 4:
                                callPhoneDialog.setPhoneNumFive(number);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } else {
            ToastUtil.showToast(this, "没有可联系电话");
        }
    }

    /**
     * 获取当前时间
     */
    public String getDate() {
        // Produces the same yyyy-MM-dd HH:mm:ss shape that TimeUtils.getTime parses.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String date = sDateFormat.format(new Date());
        return date;
    }

    /**
     * Repeats the button setup from InitViewPager for each selected page; only onPageSelected does
     * any work.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            Drawable drawableLeft = getResources().getDrawable(R.drawable.nav_icon_add_def);
            switch (index) {
                case 0:
                    //记录
                    mTvTopRef.setText("");
                    mTvTopRef.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                    break;
                case 1:
                    //机会
                    mTvTopRef.setText("");
                    mTvTopRef.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                    break;
                case 2:
                    //详情
                    mTvTopRef.setText("编辑");
                    mTvTopRef.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
