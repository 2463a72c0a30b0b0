/*
 * Runs the screen that creates or edits a contract tied to a sales opportunity. onCreate reads the
 * intent extras, binds the views, and then fills in either today's date or a stored record loaded
 * through AgreementDB. Each date is kept twice: as a "年月日" label and as an unpadded year-month-day
 * string joined by hyphens. The date popup reads that string, and getData parses it with a
 * midnight time added. Up to six image attachments sit in imgFileList, and its size decides which
 * slot shows a picture, which shows the add placeholder and which opens the photo dialog. Saving
 * checks the name, the amount and the date order, then builds a ContractInfo with getData and adds
 * or updates it.
 */
package com.day.salecrm.module.opportunity.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.ContractInfo;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.util.SelectPhotoDialogUtil;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StrUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.db.AgreementDB;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.module.main.ImagePagerActivity;
import com.day.salecrm.module.opportunity.adpater.PopSelectAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 合同信息添加or修改页面
 */
public class AddOrUpdateContractActivity extends BaseActivity implements View
        .OnClickListener,
        SelectPhotoDialogUtil.SystemPhotoGet {

    /**
     * Set to this activity in onCreate and used for the database helper, toasts, dialogs and the
     * image loader.
     */
    private Context mContext;
    /**
     * Read from the "from" extra, defaulting to true. It picks the title, whether initData or
     * setData fills the form, and whether saving adds or updates.
     */
    private boolean isAdd;//true添加false修改
    /**
     * Read from the "agreementId" extra, defaulting to 0. Only setData uses it, to look up the
     * record in edit mode.
     */
    private long agreementId = 0;//协议ID
    private SaleChance saleChance;
    /**
     * info holds the object most recently built by getData, so the add path can read its new
     * agreement id afterwards. returnData is the record loaded in edit mode, and getData reuses
     * its id.
     */
    private ContractInfo info, returnData;
    /**
     * Read from shared preferences. getData passes it to Long.parseLong, so it must hold numeric
     * text before saving.
     */
    private String userId;//用户ID
    private AgreementDB agreementDB;
    private TextView mTopTitle;
    private ScrollView mSlContentLayout;
    private EditText mContractName;//合同名称
    private TextView mSignDate;//签订日期
    private TextView mStartDate;//开始时间
    private TextView mEndDate;//结束日期
    private EditText mSignPerson;//签订人
    /**
     * The stored pay method is used directly as an index into payMethodStr, so it must stay within
     * 0..4.
     */
    private TextView mPayMethod;//支付方式 0代表不选，1是支票，2是现金，3是转账，4是其他
    private String[] payMethodStr = {"不选择", "支票", "现金", "转账", "其他"};//支付方式列表
    /**
     * Each position matches the label at the same index in payMethodStr, and getData stores the
     * value at the selected index.
     */
    private int[] payMethodInt = {0, 1, 2, 3, 4};
    /**
     * Starts at 0, the "不选择" label. The list popup sets it, and getData recomputes it from the
     * label text.
     */
    private int payMethodIndex = 0;
    private EditText mDescription;//合同描述
    private TextView mDelBtn;
    private EditText mEtMoney;//合同金额

    private SelectPhotoDialogUtil mPhotoUtil;// 选择照片对话框

    /**
     * mYear, mMonth and mDay are shared scratch values for the date popup. mMonth is always
     * 1-based (1..12), unlike Calendar.MONTH.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Each time string has the form year-month-day with no zero padding. For example, month 3 and
     * day 5 end in "-3-5", which initPopupWindow splits on hyphens.
     */
    private String mEndTime;  //结束时间
    private String mStartTime; //开始时间
    private String mSignTime;
    /**
     * getPHO and getPIC set this just before starting the camera or gallery, and onActivityResult
     * passes it back to the photo helper.
     */
    private String fileName;//拍摄图片文件名称
    /**
     * List order is slot order: index 0 is slot 1. Entries are either local file paths or
     * http/https URLs.
     */
    private List<String> imgFileList;//附件路径集合

    // 图片异步加载类
    private ImageLoader imageLoader;
    /**
     * One delete badge per slot. Each is visible only while its slot holds an image.
     */
    private ImageView delImg1, delImg2, delImg3, delImg4, delImg5, delImg6;

    /**
     * popWindow is the date picker and stagePopWindow is the pay method list. Both are rebuilt
     * every time they are opened.
     */
    private PopupWindow stagePopWindow, popWindow;

    /**
     * Set by onClick before initPopupWindow. It decides which stored date seeds the picker and
     * which field the confirm button writes.
     */
    private int dateState = 0;//0代表签订时间，1代表开始时间，2代表结束时间

    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6;
    /**
     * These are the six slot containers. refreshImg hides them all, then shows the filled ones
     * plus one placeholder.
     */
    private RelativeLayout imgLayout1, imgLayout2, imgLayout3, imgLayout4, imgLayout5, imgLayout6;

    /**
     * In edit mode, del appends each removed entry containing "http:", followed by a comma.
     */
    private String deleteAttIds = "";//已删除的网络图片路径

    /**
     * Holds the count returned by the database calls. Any value above 0 is treated as success.
     */
    int vlaue = 0;//数据库操作结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initFrom must run before initViews, because initViews reads isAdd. imageLoader is
        // initialised before any slot asks it to display an image.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_update_contract);
        mContext = this;
        imageLoader = ImageLoader.getInstance();
        agreementDB = new AgreementDB(mContext);
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        userId = (String) SharedPreferencesConfig.config(this).get(
                InterfaceConfig.USERID);
        initFrom();
        initViews();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // initData fills the add form with today's date for all three dates.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        // Calendar.MONTH is 0-based, so 1 is added to match the 1-based months used everywhere
        // else in this class.
        mMonth = mMonth + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mSignTime = mYear + "-" + mMonth + "-" + mDay;
        mStartTime = mYear + "-" + mMonth + "-" + mDay;
        mEndTime = mYear + "-" + mMonth + "-" + mDay;
        mSignDate.setText(mYear + "年" + mMonth + "月" + mDay + "日");
        mStartDate.setText(mYear + "年" + mMonth + "月" + mDay + "日");
        mEndDate.setText(mYear + "年" + mMonth + "月" + mDay + "日");
        mPayMethod.setText(payMethodStr[payMethodIndex]);
    }

    /**
     * 初始化数据
     * 获取传递过来的数据
     * 重要数据为: id
     */
    private void initFrom() {
        // A missing "from" extra means add mode. A missing "agreementId" gives 0.
        isAdd = getIntent().getBooleanExtra("from", true);
        agreementId = getIntent().getLongExtra("agreementId", 0);
        // saleChance is only used when a new contract is added, to store the new agreement id on
        // it.
        saleChance = (SaleChance) getIntent().getSerializableExtra("saleChance");
    }

    /**
     * 查询数据库
     * 这里通过ID从数据库里面查询数据放入控件中显示
     */
    private void setData() {
        //从数据库里面查找到数据
        returnData = agreementDB.getContractInfo(agreementId);
        // getContractInfo reads only records not deleted, so a deleted one comes back null; the
        // screen then shows a toast and closes.
        if (returnData == null || returnData.getIsDel() == 1) {
            ToastUtil.showToast(mContext, "数据已删除");
            finish();
        } else {
            //相应的控件显示数据
            mContractName.setText(returnData.getName());//名称

            // The numeric keys 5, 2 and 1 are the Calendar constants DAY_OF_MONTH, MONTH and YEAR,
            // so month is again shifted to 1-based.
            Calendar calendar = Calendar.getInstance();//日历对象
            calendar.setTime(returnData.getSignDate());//设置签订日期
            int day = calendar.get(5);
            int month = calendar.get(2) + 1;
            int year = calendar.get(1);
            mSignDate.setText(year + "年" + month + "月" + day + "日");//签订日期
            mSignTime = year + "-" + month + "-" + day;

            // Cloning keeps the same calendar settings, and setTime then replaces the instant with
            // the start date.
            Calendar mStartCalendar = (Calendar) calendar.clone();
            mStartCalendar.setTime(returnData.getStartDate());
            year = mStartCalendar.get(Calendar.YEAR);
            month = mStartCalendar.get(Calendar.MONTH) + 1;
            day = mStartCalendar.get(Calendar.DAY_OF_MONTH);
            mStartDate.setText(year + "年" + month + "月" + day + "日");//开始时间
            mStartTime = year + "-" + month + "-" + day;

            Calendar mEndCalendar = (Calendar) calendar.clone();
            // A record with no end date shows today, so mEndTime always holds a parsable string
            // for the popup and for saving.
            if (returnData.getEndDate() != null) {
                mEndCalendar.setTime(returnData.getEndDate());
            } else {
                mEndCalendar.setTime(new Date());
            }
            year = mEndCalendar.get(Calendar.YEAR);
            month = mEndCalendar.get(Calendar.MONTH) + 1;
            day = mEndCalendar.get(Calendar.DAY_OF_MONTH);
            mEndDate.setText(year + "年" + month + "月" + day + "日");//结束时间
            mEndTime = year + "-" + month + "-" + day;

            mSignPerson.setText(returnData.getSignPerson());//签订人
            mPayMethod.setText(payMethodStr[returnData.getPayMethod()]);//支付方式
            mDescription.setText(returnData.getDescription());//合同描述

            // imgPaths holds the attachments joined by commas. Splitting restores them in slot
            // order, and a null or empty value gives an empty list.
            if (returnData.getImgPaths() == null || "".equals(returnData.getImgPaths())) {
                imgFileList = new ArrayList<>();
            } else {
                imgFileList = new ArrayList<>();
                String[] strPictures = returnData.getImgPaths().split(",");
                for (String strPicture : strPictures) {
                    imgFileList.add(strPicture);
                }
            }

            // Concatenating with "" turns the stored amount into text for the editable field.
            mEtMoney.setText(returnData.getMoney() + "");

            // Redraws all six slots from the list just loaded.
            refreshImg();//加载附件图片
        }
    }

    /**
     * 获取数据
     * 返回info数据
     *
     * @return
     */
    private ContractInfo getData() {
        // Builds a fresh object on every call and keeps it in info, which the add path in onClick
        // reads right after addContractInfo.
        info = new ContractInfo();
        if (isAdd) {
            // Add mode takes a new id from UtilDate.getUserId. Edit mode keeps the id of the
            // record loaded in setData.
            info.setAgreementId(UtilDate.getUserId());
        } else {
            info.setAgreementId(returnData.getAgreementId());
        }
        info.setUserId(Long.parseLong(userId));
        info.setName(mContractName.getText().toString().trim());
        // Each date string gets " 00:00:00" appended, so every stored date is at midnight.
        info.setSignDate(StringUtil.strToDate(mSignTime + " 00:00:00"));
        info.setStartDate(StringUtil.strToDate(mStartTime + " 00:00:00"));
        info.setEndDate(StringUtil.strToDate(mEndTime + " 00:00:00"));
        info.setSignPerson(mSignPerson.getText() + "");//签订人

        // Finds the index whose label equals the shown text. The labels are distinct, so at most
        // one matches. If none does, the previous index is kept.
        for (int i = 0; i < payMethodStr.length; i++) {
            if (mPayMethod.getText().equals(payMethodStr[i])) {
                payMethodIndex = i;
            }
        }
        info.setPayMethod(payMethodInt[payMethodIndex]);
        info.setDescription(mDescription.getText() + "");//合同描述

        // Each path is prefixed with a comma and substring(1) drops the first one, so ["a","b"]
        // becomes ",a,b" and then "a,b". An empty list leaves imgPaths unset.
        String str = "";
        for (String path : imgFileList) {
            str += "," + path;
        }
        if (!str.equals("")) {
            info.setImgPaths(str.substring(1));
        }

        // The amount text must parse as a double. The save handler only rejects blank text.
        info.setMoney(Double.parseDouble(mEtMoney.getText().toString()));

        return info;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // top_ref is the save action handled in onClick.
        this.findViewById(R.id.top_ref).setOnClickListener(this);
        mTopTitle = (TextView) findViewById(R.id.top_title);
        if (isAdd) {
            mTopTitle.setText("新增合同");
        } else {
            mTopTitle.setText("修改合同");
        }
        mSlContentLayout = (ScrollView) findViewById(R.id.sl_content_layout);
        mContractName = (EditText) findViewById(R.id.et_contract_name);

        mSignDate = (TextView) findViewById(R.id.tv_sign_date);
        mSignDate.setOnClickListener(this);
        mStartDate = (TextView) findViewById(R.id.tv_start_date);
        mStartDate.setOnClickListener(this);
        mEndDate = (TextView) findViewById(R.id.tv_end_date);
        mEndDate.setOnClickListener(this);

        mSignPerson = (EditText) findViewById(R.id.et_sign_person);
        mPayMethod = (TextView) findViewById(R.id.tv_pay_method);
        mPayMethod.setOnClickListener(this);
        mDescription = (EditText) findViewById(R.id.et_description);
        mDelBtn = (TextView) findViewById(R.id.tv_del_btn);
        mDelBtn.setOnClickListener(this);

        mEtMoney = (EditText) findViewById(R.id.et_contract_money);

        imgLayout1 = (RelativeLayout) findViewById(R.id.add_locus_imageView1_layout);
        imgLayout2 = (RelativeLayout) findViewById(R.id.add_locus_imageView2_layout);
        imgLayout3 = (RelativeLayout) findViewById(R.id.add_locus_imageView3_layout);
        imgLayout4 = (RelativeLayout) findViewById(R.id.add_locus_imageView4_layout);
        imgLayout5 = (RelativeLayout) findViewById(R.id.add_locus_imageView5_layout);
        imgLayout6 = (RelativeLayout) findViewById(R.id.add_locus_imageView6_layout);

        imageView1 = (ImageView) findViewById(R.id.add_locus_imageView1);
        imageView1.setOnClickListener(this);
        imageView2 = (ImageView) findViewById(R.id.add_locus_imageView2);
        imageView2.setOnClickListener(this);
        imageView3 = (ImageView) findViewById(R.id.add_locus_imageView3);
        imageView3.setOnClickListener(this);
        imageView4 = (ImageView) findViewById(R.id.add_locus_imageView4);
        imageView4.setOnClickListener(this);
        imageView5 = (ImageView) findViewById(R.id.add_locus_imageView5);
        imageView5.setOnClickListener(this);
        imageView6 = (ImageView) findViewById(R.id.add_locus_imageView6);
        imageView6.setOnClickListener(this);

        delImg1 = (ImageView) findViewById(R.id.add_locus_image1_cancel);
        delImg1.setOnClickListener(this);
        delImg2 = (ImageView) findViewById(R.id.add_locus_image2_cancel);
        delImg2.setOnClickListener(this);
        delImg3 = (ImageView) findViewById(R.id.add_locus_image3_cancel);
        delImg3.setOnClickListener(this);
        delImg4 = (ImageView) findViewById(R.id.add_locus_image4_cancel);
        delImg4.setOnClickListener(this);
        delImg5 = (ImageView) findViewById(R.id.add_locus_image5_cancel);
        delImg5.setOnClickListener(this);
        delImg6 = (ImageView) findViewById(R.id.add_locus_image6_cancel);
        delImg6.setOnClickListener(this);

        // The list starts empty. In edit mode setData then replaces it with the stored
        // attachments.
        imgFileList = new ArrayList<>();
        mPhotoUtil = new SelectPhotoDialogUtil(mContext, this);

        // Edit mode loads the record and shows the delete button. setData may already have called
        // finish when no record was found.
        if (!isAdd) {
            setData();
            mDelBtn.setVisibility(View.VISIBLE);
        } else {
            initData();
        }
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopupWindow() {
        // Builds a new date-only popup seeded from the date selected by dateState. The caller
        // shows it.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.memo_time_select_dia, null);
        final TextView textView = (TextView) layout
                .findViewById(R.id.textView1);
        final DatePicker datePicker = (DatePicker) layout
                .findViewById(R.id.datePicker);
        final TimePicker timePicker = (TimePicker) layout
                .findViewById(R.id.timePicker);
        // The layout contains a time picker, but only a date is chosen here, so it is hidden.
        timePicker.setVisibility(View.GONE);
        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);// 阻止子控件获取焦点

        // The split of mSignTime serves as the default. The branches below replace it with the
        // start or end string when dateState is 1 or 2.
        String[] str = mSignTime.split("-");
        if (dateState == 0) {
            str = mSignTime.split("-");
        } else if (dateState == 1) {
            str = mStartTime.split("-");
        } else if (dateState == 2) {
            str = mEndTime.split("-");
        }

        // Each time string has exactly three hyphen-separated numbers, because initData, setData
        // and the confirm button all build it that way.
        mYear = Integer.valueOf(str[0]);
        mMonth = Integer.valueOf(str[1]);
        mDay = Integer.valueOf(str[2]);

        textView.setText(mYear + "年" + mMonth + "月" + mDay + "日");

        // DatePicker months are 0-based, hence the -1 here and the +1 in the listener.
        datePicker.init(mYear, mMonth - 1, mDay, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear + 1;
                mDay = dayOfMonth;
                textView.setText(mYear + "年" + mMonth + "月" + mDay + "日");
            }
        });
        // Cancel only closes the popup. The shared mYear, mMonth and mDay may have changed, but
        // the labels and time strings keep their old values.
        layout.findViewById(R.id.time_button1).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                });

        // Confirm copies the picked date into the label and time string chosen by dateState, then
        // closes the popup.
        layout.findViewById(R.id.time_button2).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dateState == 0) {
                            mSignDate.setText(mYear + "年" + mMonth + "月" + mDay + "日");
                            mSignTime = mYear + "-" + mMonth + "-" + mDay;
                        } else if (dateState == 1) {
                            mStartDate.setText(mYear + "年" + mMonth + "月" + mDay + "日");
                            mStartTime = mYear + "-" + mMonth + "-" + mDay;
                        } else if (dateState == 2) {
                            mEndDate.setText(mYear + "年" + mMonth + "月" + mDay + "日");
                            mEndTime = mYear + "-" + mMonth + "-" + mDay;
                        }

                        popWindow.dismiss();
                    }
                });

        popWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // A transparent background together with setOutsideTouchable lets a touch outside the
        // popup close it.
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setOutsideTouchable(true);// 设置允许在外点击消失
        popWindow.setTouchable(true);
        popWindow.setFocusable(true);
        popWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });
        // The screen is dimmed while the popup is built, and onDismiss restores full opacity
        // however the popup closes.
        backgroundAlpha(0.5f);
    }

    @Override
    public void onClick(View v) {
        // Slot i (counting from 0) is the add placeholder exactly when imgFileList.size() equals
        // i, so tapping it opens the photo dialog. With 2 images, slots 1 and 2 open the viewer
        // and slot 3 opens the dialog.
        switch (v.getId()) {
            //拍照选择
            case R.id.add_locus_imageView1:
                if (imgFileList.size() == 0) {
                    // 打开选择照片对话框
                    mPhotoUtil.show();
                } else {
                    // toArray here gives the same ordered array that getUrls builds for the other
                    // slots.
                    imageBrowser(0, imgFileList.toArray(new String[0]));
                }
                break;
            case R.id.add_locus_image1_cancel:
                // The slot index goes to del, which asks for confirmation before removing that
                // list entry.
                del(0, v);
                break;

            case R.id.add_locus_imageView2:
                if (imgFileList.size() == 1) {
                    // 打开选择照片对话框
                    mPhotoUtil.show();
                } else {
                    imageBrowser(1, getUrls(imgFileList));
                }
                break;
            case R.id.add_locus_image2_cancel:
                del(1, v);
                break;
            case R.id.add_locus_imageView3:
                if (imgFileList.size() == 2) {
                    // 打开选择照片对话框
                    mPhotoUtil.show();
                } else {
                    imageBrowser(2, getUrls(imgFileList));
                }
                break;
            case R.id.add_locus_image3_cancel:
                del(2, v);
                break;
            case R.id.add_locus_imageView4:
                if (imgFileList.size() == 3) {
                    // 打开选择照片对话框
                    mPhotoUtil.show();
                } else {
                    imageBrowser(3, getUrls(imgFileList));
                }
                break;
            case R.id.add_locus_image4_cancel:
                del(3, v);
                break;
            case R.id.add_locus_imageView5:
                if (imgFileList.size() == 4) {
                    // 打开选择照片对话框
                    mPhotoUtil.show();
                } else {
                    imageBrowser(4, getUrls(imgFileList));
                }
                break;
            case R.id.add_locus_image5_cancel:
                del(4, v);
                break;
            case R.id.add_locus_imageView6:
                if (imgFileList.size() == 5) {
                    // 打开选择照片对话框
                    mPhotoUtil.show();
                } else {
                    imageBrowser(5, getUrls(imgFileList));
                }
                break;
            case R.id.add_locus_image6_cancel:
                del(5, v);
                break;

            //添加时间
            case R.id.tv_sign_date:
                // dateState must be set before initPopupWindow, because the popup reads it to pick
                // the starting date.
                dateState = 0;
                initPopupWindow();
                popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_start_date:
                dateState = 1;
                initPopupWindow();
                popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_end_date:
                dateState = 2;
                initPopupWindow();
                popWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;

            //支付方式
            case R.id.tv_pay_method:
                // payPopupWindow rebuilds stagePopWindow, so it is never null when shown here.
                payPopupWindow();
                stagePopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;

            case R.id.tv_del_btn:
                // Confirms deletion of the whole contract. On success the screen closes, and on
                // failure it stays open with a toast.
                Dialog alertDialog = new AlertDialog.Builder(mContext).
                        setTitle("温馨提示！").setMessage("是否确定要删除这条数据？").setPositiveButton         ("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The record loaded in setData is passed, so its stored
                                // agreement id reaches the delete call.
                                vlaue = agreementDB.deleteContractInfo(returnData);
                                if (vlaue > 0) {
                                    ToastUtil.showToast(mContext, "删除成功");
                                    finish();
                                } else {
                                    ToastUtil.showToast(mContext, "删除失败");
                                }
                            }
                        }).
                        setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).
                        create();
                alertDialog.show();
                break;

            case R.id.top_ref:
                // Checks run in order: non-empty name, non-blank amount, then start date not after
                // end date. The first failure shows its toast and nothing is saved.
                if (TextUtils.isEmpty(mContractName.getText() + "")) {
                    ToastUtil.showToast(mContext, "合同名称不能为空");
                } else if (StringUtil.isBlank(mEtMoney.getText().toString())) {
                    ToastUtil.showToast(mContext, "合同金额不能为空");
                } else if (!compareTime(StringUtil.strToDate(mStartTime + " 00:00:00"),
                        StringUtil.strToDate(mEndTime + " 00:00:00"))) {
                    ToastUtil.showToast(mContext, "合同结束时间不能大于开始时间");
                } else {
                    // getData must run before info is read on the next line, because getData is
                    // what sets info.
                    if (isAdd) {
                        vlaue = agreementDB.addContractInfo(getData());
                        // The new agreement id is written to the sale chance through
                        // ChanceOperation before vlaue is checked.
                        saleChance.setAgreementId(info.getAgreementId());
                        ChanceOperation chanceOperation = new ChanceOperation();
                        chanceOperation.updateChance(saleChance);
                        if (vlaue > 0) {
                            ToastUtil.showToast(mContext, "新增成功");
                            // Only the add path sets RESULT_OK for the caller. The update path
                            // just finishes.
                            setResult(Activity.RESULT_OK);
                            closeKeyboard(mContext, v);
                            finish();
                        } else {
                            ToastUtil.showToast(mContext, "新增失败");
                        }
                    } else {
                        // Update reuses the loaded record's agreement id through getData.
                        vlaue = agreementDB.updateContractInfo(getData());
                        if (vlaue > 0) {
                            ToastUtil.showToast(mContext, "修改成功");
                            closeKeyboard(mContext, v);
                            finish();
                        } else {
                            ToastUtil.showToast(mContext, "修改失败");
                        }
                    }
                }
                break;
        }
    }

    /**
     * 比较两个时间的大小
     *
     * @param startTime
     * @param endTime
     * @return
     */
    private boolean compareTime(Date startTime, Date endTime) {
        // Returns true when start is before or equal to end, so a start and end on the same day
        // pass.
        boolean flag = false;
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(startTime);
        c2.setTime(endTime);
        // Calendar.compareTo gives a negative number, 0 or a positive number as the start is
        // earlier than, equal to or later than the end.
        int result = c1.compareTo(c2);
        if (result <= 0) {
            flag = true;
        }
        return flag;
    }

    /**
     * 显示支付方式
     */
    private void payPopupWindow() {
        // Builds the pay method list popup. Its height is one third of the screen height from
        // StrUtil.getScreenSize.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getBaseContext()).inflate(R.layout.pop_select_layout, null);
        ListView listView = (ListView) layout.findViewById(R.id.listView1);

        PopSelectAdapter adapter = new PopSelectAdapter(mContext, payMethodStr);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label and index are updated together, so getData's label match and
                // payMethodIndex agree.
                mPayMethod.setText(payMethodStr[position]);
                payMethodIndex = position;
                stagePopWindow.dismiss();
            }
        });

        stagePopWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, StrUtil.getScreenSize(this).y / 3);
        stagePopWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Touches outside do not close this popup. Picking an item dismisses it.
        stagePopWindow.setOutsideTouchable(false);// 不允许在外点击消失
        stagePopWindow.setTouchable(true);
        stagePopWindow.setFocusable(true);
        stagePopWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1f);
                    }
                });
        backgroundAlpha(0.5f);
    }

    /**
     * 处理拍照或相册选择的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 222 comes from photograph (camera) and code 111 from getPIC (gallery). Results that
        // are not RESULT_OK add nothing.
        if (requestCode == 222 && resultCode == Activity.RESULT_OK) {// 拍摄
            // The photo helper receives the fileName set before the camera started and returns the
            // path that is appended as the newest attachment.
            String path = mPhotoUtil.addPHOUser(fileName);
            imgFileList.add(path);
            // setImageView only draws the new last image and reveals the next slot, rather than
            // redrawing every slot.
            setImageView();
        } else if (requestCode == 111 && resultCode == Activity.RESULT_OK) {// 相册
            String path = mPhotoUtil.addPICUser(data, fileName);
            imgFileList.add(path);
            setImageView();
        }
    }

    /**
     * 根据图片数量加载到对应的imageview控件中去
     */
    private void setImageView() {
        // Drawing depends on the new size. For example, size 3 puts the third image in slot 3,
        // shows its delete badge, reveals add_locus_2imgLay and opens slot 4.
        if (imgFileList.size() == 1) {
            imageLoader.displayImage("file://" + imgFileList.get(0), imageView1);
            delImg1.setVisibility(View.VISIBLE);
            imgLayout2.setVisibility(View.VISIBLE);
        } else if (imgFileList.size() == 2) {
            imageLoader.displayImage("file://" + imgFileList.get(1), imageView2);
            delImg2.setVisibility(View.VISIBLE);
            imgLayout3.setVisibility(View.VISIBLE);
        } else if (imgFileList.size() == 3) {
            imageLoader.displayImage("file://" + imgFileList.get(2), imageView3);
            delImg3.setVisibility(View.VISIBLE);
            findViewById(R.id.add_locus_2imgLay).setVisibility(View.VISIBLE);
            imgLayout4.setVisibility(View.VISIBLE);
        } else if (imgFileList.size() == 4) {
            imageLoader.displayImage("file://" + imgFileList.get(3), imageView4);
            delImg4.setVisibility(View.VISIBLE);
            imgLayout5.setVisibility(View.VISIBLE);
        } else if (imgFileList.size() == 5) {
            imageLoader.displayImage("file://" + imgFileList.get(4), imageView5);
            delImg5.setVisibility(View.VISIBLE);
            imgLayout6.setVisibility(View.VISIBLE);
        } else if (imgFileList.size() == 6) {
            // At six images there is no further slot to reveal.
            imageLoader.displayImage("file://" + imgFileList.get(5), imageView6);
            delImg6.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除图片
     *
     * @param position
     * @param v
     */
    private void del(final int position, View v) {
        // Confirms and removes the image at the given index, then redraws through refreshImg, so
        // later images shift one slot left.
        Dialog alertDialog = new android.app.AlertDialog.Builder(mContext).
                setTitle("温馨提示！").setMessage("是否确定要删除这条数据？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String path = imgFileList.get(position);
                        // Only in edit mode are removed entries containing "http:" recorded in
                        // deleteAttIds.
                        if (!isAdd && path.contains("http:"))
                            deleteAttIds += imgFileList.get(position) + ",";
                        imgFileList.remove(position);
                        refreshImg();
                        dialog.dismiss();
                    }
                }).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).
                create();
        alertDialog.show();
    }

    /**
     * 遍历，刷新图片
     */
    private void refreshImg() {
        // Hides every slot and the add_locus_2imgLay container first, so only slots still backed
        // by the list reappear.
        imgLayout1.setVisibility(View.INVISIBLE);
        imgLayout2.setVisibility(View.INVISIBLE);
        imgLayout3.setVisibility(View.INVISIBLE);
        imgLayout4.setVisibility(View.INVISIBLE);
        imgLayout5.setVisibility(View.INVISIBLE);
        imgLayout6.setVisibility(View.INVISIBLE);
        findViewById(R.id.add_locus_2imgLay).setVisibility(View.GONE);
        for (int i = 0; i < imgFileList.size(); i++) {
            String filePath = imgFileList.get(i);
            if (!filePath.contains("http:") && !filePath.contains("https:"))
                filePath = "file://" + filePath;
            if (i == 0) {
                imgLayout1.setVisibility(View.VISIBLE);
                imageLoader.displayImage(filePath, imageView1);
                delImg1.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                imgLayout2.setVisibility(View.VISIBLE);
                imageLoader.displayImage(filePath, imageView2);
                delImg2.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                imgLayout3.setVisibility(View.VISIBLE);
                imageLoader.displayImage(filePath, imageView3);
                delImg3.setVisibility(View.VISIBLE);
                // The add_locus_2imgLay container is shown once a third image exists.
                findViewById(R.id.add_locus_2imgLay).setVisibility(View.VISIBLE);
            } else if (i == 3) {
                imgLayout4.setVisibility(View.VISIBLE);
                imageLoader.displayImage(filePath, imageView4);
                delImg4.setVisibility(View.VISIBLE);
            } else if (i == 4) {
                imgLayout5.setVisibility(View.VISIBLE);
                imageLoader.displayImage(filePath, imageView5);
                delImg5.setVisibility(View.VISIBLE);
            } else if (i == 5) {
                imgLayout6.setVisibility(View.VISIBLE);
                imageLoader.displayImage(filePath, imageView6);
                delImg6.setVisibility(View.VISIBLE);
            }
        }

        //确保最后一个有模板
        if (imgFileList.size() == 0) {
            imgLayout1.setVisibility(View.VISIBLE);
            imageView1.setImageResource(R.drawable.add_phone);
            delImg1.setVisibility(View.INVISIBLE);
        } else if (imgFileList.size() == 1) {
            imgLayout2.setVisibility(View.VISIBLE);
            imageView2.setImageResource(R.drawable.add_phone);
            delImg2.setVisibility(View.INVISIBLE);
        } else if (imgFileList.size() == 2) {
            imgLayout3.setVisibility(View.VISIBLE);
            imageView3.setImageResource(R.drawable.add_phone);
            delImg3.setVisibility(View.INVISIBLE);
        } else if (imgFileList.size() == 3) {
            imgLayout4.setVisibility(View.VISIBLE);
            imageView4.setImageResource(R.drawable.add_phone);
            delImg4.setVisibility(View.INVISIBLE);
        } else if (imgFileList.size() == 4) {
            imgLayout5.setVisibility(View.VISIBLE);
            imageView5.setImageResource(R.drawable.add_phone);
            delImg5.setVisibility(View.INVISIBLE);
        } else if (imgFileList.size() == 5) {
            imgLayout6.setVisibility(View.VISIBLE);
            imageView6.setImageResource(R.drawable.add_phone);
            delImg6.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 拍照
     * 调用系统相机，照片保存到指定目录
     */
    @Override
    public void getPHO() {
        // The name is based on the current time in milliseconds. photograph creates the file in
        // mPhotoUtil.saveDir, and onActivityResult passes the same name back.
        fileName = System.currentTimeMillis() + ".jpg";
        photograph(new File(mPhotoUtil.saveDir + "/" + fileName));
    }

    /**
     * 从相册里面取照片
     */
    @Override
    public void getPIC() {
        fileName = System.currentTimeMillis() + ".jpg";
        // Opens the system image picker, and its result comes back to onActivityResult with
        // request code 111.
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 111);
    }

    /**
     * 打开图片浏览页面，定位到指定图片
     *
     * @param position
     * @param urls
     */
    private void imageBrowser(int position, String[] urls) {
        // The viewer receives every path in slot order along with the index of the tapped slot.
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        // 图片的路径地址
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * 将路径集合转为数组
     *
     * @param arrList
     * @return
     */
    private String[] getUrls(List<String> arrList) {
        // Copies the list into an array of the same size and order.
        String[] result = new String[arrList.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = arrList.get(i);
        }
        return result;
    }

    /**
     * 相机拍照，并创建保存照片的文件
     *
     * @param file
     */
    private void photograph(File file) {
        // Does nothing unless external storage is mounted. Any existing file is deleted and
        // recreated empty.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // If the file cannot be created, the stack trace is printed and the camera is not
                // started.
                return;
            }
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            // EXTRA_OUTPUT makes the camera write the photo into the prepared file, so the result
            // intent's data is not used for code 222.
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(getImageByCamera, 222);
        }
    }

    /**
     * 关闭软键盘
     *
     * @param context
     * @param view
     */
    public static void closeKeyboard(Context context, View view) {
        // Hides the soft keyboard for the window that holds the given view. It is called before
        // finish on a successful save.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
