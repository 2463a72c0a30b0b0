/*
 * Shows one saved sales record read-only and lets the user switch to an edit state to change its
 * text, money, product quantity and price, feedback status, location, pictures and voice clips,
 * then save it or mark it deleted. onCreate creates the DAO helpers, binds views in initView,
 * takes the record from the intent extra "ChanceLocus" and fills the screen in setViewValue, which
 * ends by calling canEdit(false). The top-right button first calls canEdit(true); on its next tap
 * it copies the inputs back into mBaseLocus and saves. Pictures and clips live in imgfileList and
 * mp3fileList, which are split from comma-separated path strings on load, joined back on save, and
 * drive every redraw of the six picture slots and three clip slots. Writes go through
 * updateBaseLocus or delLocus, which pick the DAO by the record's locusMode; for product records
 * they also shift the product's stock by the quantity change.
 */
package com.day.salecrm.module.locus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.AddressEntity;
import com.day.salecrm.common.entity.BaseLocus;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.ClientLocus;
import com.day.salecrm.common.entity.ContactLocus;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.Product;
import com.day.salecrm.common.entity.ProductLocus;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.util.FileUtil;
import com.day.salecrm.common.util.InputTools;
import com.day.salecrm.common.util.NetWorkAvailable;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StrUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.dao.db.operation.ClientLocusOperation;
import com.day.salecrm.dao.db.operation.ContactLocusOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.dao.db.operation.ProductLocusOperation;
import com.day.salecrm.dao.db.operation.ProductOperation;
import com.day.salecrm.module.main.ImagePagerActivity;
import com.day.salecrm.module.opportunity.activity.OpportunityMapActivity;
import com.day.salecrm.view.AudioRecorder;
import com.day.salecrm.view.RecordButton;
import com.day.salecrm.view.ShowRoundProcessDialog;
import com.day.salecrm.view.SymbolEditText;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 编辑销售记录
 */
public class LocusDetailActivity extends BaseActivity implements View.OnClickListener, RecordButton.RecordListener,
        AMapLocationListener {
    /**
     * Request code handed to the image selector; onActivityResult compares against the literal
     * 2002, so the two must stay equal.
     */
    private final static int REQUEST_IMAGE = 2002;
    /**
     * Upper bound on attached pictures, matching the six picture slots imgLayout1 to imgLayout6;
     * the camera button and multiSelectImage both measure against it.
     */
    private static final int PIC_COUNT = 6;
    /**
     * 选择机会的请求码
     */
    public static final int REQ_CHOOSE_OPPORTUNITY = 1001;
    private String userId;
    private Context mContext;
    ImageView ivAddImg;
    Button btnDel;
    ImageView ivTalk;

    private ImageLoader imageLoader;

    ChanceLocusOperation mChanceLocusOperation;// 和机会有关
    ClientLocusOperation mClientLocusOperation;// 和客户有关
    ContactLocusOperation mContactLocusOperation;// 和联系人有关
    ContactOperation mContactOperation;// 联系人数据库
    private ProductLocusOperation mProductLocusOperation;
    ProductOperation mProductOperation;
    ChanceOperation mChanceOperation;
    private RadioButton dealRadio, undealRadio;

    private TextView data, countTV, gpsTV;
    TextView mTvLocusOpportunity, mTvLocusType;
    private SymbolEditText inProductPrice;
    SymbolEditText mEtMoney;

    private RelativeLayout sound1Layout, sound2Layout, sound3Layout,
            imgLayout1, imgLayout2, imgLayout3, imgLayout4, imgLayout5, imgLayout6;
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6;
    private ImageView sound1_btn, sound2_btn, sound3_btn;
    private ImageView sound1Img, sound2Img, sound3Img;
    private EditText contentET, inProductCount;
    private TextView sound1Time, sound2Time, sound3Time;
    /**
     * Attached picture paths in display order, local file paths or http/https addresses; the slot
     * index on screen equals the list index, so removals shift every later picture one slot left.
     */
    private List<String> imgfileList;
    /**
     * Attached voice clip paths, at most three; the clip's duration is read back from the file
     * name by refreshMP3, so the naming pattern matters.
     */
    private List<String> mp3fileList;
    private LinearLayout speakLayout, mProductInLayout, mLocusOpportunityLayout, mLocusTypeLayout,
            mLocusMoneyLayout, mFeadbackLayout, mLinearProductPrice, mLinearProductCount, selectPLayout;
    /**
     * Row holding the money input; the record type decides its visibility, but saving reads
     * mEtMoney whether or not the row is shown.
     */
    LinearLayout mLinearLocusMoney;
    /**
     * 录音按钮
     */
    private RecordButton speakBtn;
    private View mMoneyLine, selectPLine;
    private ImageView delImg1, delImg2, delImg3, delImg4, delImg5, delImg6;
    private RadioGroup radioGroup;

    private String deleteAttIds = "";
    private String fileName;
    /**
     * 销售记录的模式
     */
    private int mode = 0;
    private long modeId = 0;

    /**
     * Starts false so the screen opens read-only; the top-right button flips it once, and while
     * true the same button saves and the address line opens the map picker.
     */
    boolean isEdit = false;


    private ShowRoundProcessDialog lodingDiaog;


    /**
     * The record on screen; its concrete class must match getLocusMode() because updateBaseLocus
     * and delLocus cast it by that value, and the feedback radio buttons write into it as soon as
     * they change.
     */
    private BaseLocus mBaseLocus;
    private TextView selectProductsName, selectContactsName, mTvRef;
    /**
     * Quantity the record had before the current save, captured in the save branch of onClick so
     * updateBaseLocus can apply only the difference to product stock.
     */
    private int inCount = 0;
    LinearLayout linearTopRef;
    private AnimationDrawable animation;// 声音动画
    /**
     * Clip icon whose animation is running; play compares the tapped icon with it to tell a stop
     * tap from a play tap.
     */
    private ImageView animationImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // DAO helpers are created before any view work because setViewValue looks up contacts,
        // products and opportunities through them.
        super.onCreate(savedInstanceState);
        mChanceLocusOperation = new ChanceLocusOperation();
        mClientLocusOperation = new ClientLocusOperation();
        mContactLocusOperation = new ContactLocusOperation();
        mChanceOperation = new ChanceOperation();
        mProductOperation = new ProductOperation();
        mContactOperation = new ContactOperation();
        mProductLocusOperation = new ProductLocusOperation();
        setContentView(R.layout.activity_add_locus);
        mContext = this;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        userId = (String) SharedPreferencesConfig.config(mContext).get(InterfaceConfig.USERID);
        // Read before initView, which already branches on mode == 0 to choose which header rows to
        // show.
        mode = getIntent().getIntExtra("mode", 0);
        lodingDiaog = new ShowRoundProcessDialog(mContext);
        imgfileList = new ArrayList<>();
        mp3fileList = new ArrayList<>();
        initView();
        // The same extra key carries every record subtype; the caller must supply it, since
        // setViewValue dereferences it straight away.
        mBaseLocus = (BaseLocus) getIntent().getSerializableExtra("ChanceLocus");

        mBaseLocus.getLocusMode();
        setViewValue();

    }

    @Override
    protected void onDestroy() {
        // The location client exists only after initLocation; when present it is stopped before
        // being destroyed, and the field is cleared either way.
        super.onDestroy();
        // 销毁定位
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }


    /**
     * 填充信息
     */
    private void setViewValue() {

        // The picture strip starts hidden; showImg, reached through canEdit below, shows it again
        // when imgfileList is not empty.
        findViewById(R.id.linear_pics).setVisibility(View.GONE);
        contentET.setText(mBaseLocus.getContent());
        contentET.setHint("");
        // Places the cursor after the loaded text, which requires getContent() to be non-null.
        contentET.setSelection(mBaseLocus.getContent().length());
        int count = contentET.getText().length();
        // Same counter format the TextWatcher in initView keeps up to date, e.g. 37 characters
        // shows "37/200".
        countTV.setText(count + "/" + 200);
        gpsTV.setText(mBaseLocus.getAddress());
        if (!TextUtils.isEmpty(mBaseLocus.getImagePath())) {
            // Wrapped in a new ArrayList because Arrays.asList alone is fixed-size and del must
            // remove entries; "a.jpg,b.jpg" gives two entries, while an empty path string keeps
            // the empty list from onCreate.
            imgfileList = new ArrayList<>(Arrays.asList(mBaseLocus.getImagePath().split(",")));
        }
        if (!TextUtils.isEmpty(mBaseLocus.getMp3Paths())) {
            mp3fileList = new ArrayList<>(Arrays.asList(mBaseLocus.getMp3Paths().split(",")));
        }
        // Rebuilds the three clip slots from the list just split, reading each duration from its
        // file name.
        refreshMP3();
        // Three clips is the limit, so the recorder is hidden when the record already has three.
        if (mp3fileList.size() == 3)
            speakBtn.setVisibility(View.GONE);
        // A non-zero amount shows the money row; for modes 0 and 5 the record type switch below
        // can override this choice.
        if (mBaseLocus.getMoney() != 0) {
            mLinearLocusMoney.setVisibility(View.VISIBLE);
            // The value prints without scientific notation. For example, 1000.0 shows
            // as "1000" and 12.5 as "12.5".
            mEtMoney.setText(BigDecimal.valueOf(mBaseLocus.getMoney()).stripTrailingZeros().toPlainString());
        } else {
            mLinearLocusMoney.setVisibility(View.GONE);
        }
        //设置销售记录类型
        if (mode == 0 || mode == 5) {
            // Modes 0 and 5 show the record type row and hide the product and feedback rows.
            mLocusTypeLayout.setVisibility(View.VISIBLE);
            mProductInLayout.setVisibility(View.GONE);
            mFeadbackLayout.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
            // Type 1 (一般) hides the money row, types 2 (回款) and 3 (花销) show it; any other id
            // leaves the visibility chosen above.
            switch (mBaseLocus.getRecord_type_id()) {
                case 1:
                    mTvLocusType.setText("一般");
                    mMoneyLine.setVisibility(View.GONE);
                    mLinearLocusMoney.setVisibility(View.GONE);
                    break;
                case 2:
                    mTvLocusType.setText("回款");
                    mMoneyLine.setVisibility(View.VISIBLE);
                    mLinearLocusMoney.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mTvLocusType.setText("花销");
                    mMoneyLine.setVisibility(View.VISIBLE);
                    mLinearLocusMoney.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (mode == 2) {// 联系人
            // Mode 2 shows the feedback section and hides opportunity, type and money rows.
            mLocusOpportunityLayout.setVisibility(View.GONE);
            mLocusTypeLayout.setVisibility(View.GONE);
            mLinearLocusMoney.setVisibility(View.GONE);
            mMoneyLine.setVisibility(View.GONE);
            mProductInLayout.setVisibility(View.GONE);
            mFeadbackLayout.setVisibility(View.VISIBLE);
            // Type 1 hides the dealt/undealt choice; type 5 shows it with feedbackStatus 0
            // checking "undealt" and any other status checking "dealt"; other ids leave the group
            // as laid out. setChecked also fires RadioGroupListener, which writes the same status
            // back.
            int recordTypeId = mBaseLocus.getRecord_type_id();
            if (recordTypeId == 1) {
                radioGroup.setVisibility(View.GONE);
            } else if (recordTypeId == 5) {
                radioGroup.setVisibility(View.VISIBLE);
                if (mBaseLocus.getFeedbackStatus() == 0) {
                    undealRadio.setChecked(true);
                } else {
                    dealRadio.setChecked(true);
                }
            }
            // The contact name is filled only when the lookup finds a contact; otherwise the
            // layout text stays.
            Person person = mContactOperation.getContactById(mBaseLocus.getContactsId());
            if (person != null) {
                selectContactsName.setText(person.getContactsName());
            }
        } else if (mBaseLocus.getLocusMode() == 3) {// 出入库
            // This branch tests the record's own locusMode rather than the intent mode; it shows
            // the product block and hides the product picker row.
            mLocusOpportunityLayout.setVisibility(View.GONE);
            mLocusTypeLayout.setVisibility(View.GONE);
            mLinearLocusMoney.setVisibility(View.GONE);
            mMoneyLine.setVisibility(View.GONE);
            mProductInLayout.setVisibility(View.VISIBLE);
            mFeadbackLayout.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
            int recordTypeId = mBaseLocus.getRecord_type_id();
            selectPLayout.setVisibility(View.GONE);
            // Type 1 hides quantity and price; any other type shows them filled from the record.
            if (recordTypeId == 1) {
                mLinearProductPrice.setVisibility(View.GONE);
                mLinearProductCount.setVisibility(View.GONE);
            } else {
                mLinearProductPrice.setVisibility(View.VISIBLE);
                mLinearProductCount.setVisibility(View.VISIBLE);
                inProductCount.setText(mBaseLocus.getNumber() + "");
                // Formatted like the money field, e.g. a stored 20.0 shows as "20" and 8.5 as
                // "8.5".
                inProductPrice.setText(BigDecimal.valueOf(mBaseLocus.getPrice()).stripTrailingZeros().toPlainString());
            }
            // The product name is shown for the record's productId; the lookup result is used
            // without a null check.
            Product product = mProductOperation.getProduct(mBaseLocus.getProductId());
            selectProductsName.setText(product.getProductName());
        } else {
            // Any other combination hides the opportunity and type rows.
            mLocusOpportunityLayout.setVisibility(View.GONE);
            mLocusTypeLayout.setVisibility(View.GONE);
        }
        // Copies the stored location into the working fields so a save writes it back unchanged
        // unless the map picker or the location callback replaces it.
        address = mBaseLocus.getAddress();
        latitude = mBaseLocus.getLatitude();
        longitude = mBaseLocus.getLongitude();

        // isEdit is still false here, so the screen always opens in the read-only state.
        canEdit(isEdit);

        // Looks up the opportunity by modeId for every record mode; the label changes only when
        // the name is not blank.
        String chanceName = mChanceOperation.getChanceById(mBaseLocus.getModeId()).getChanceName();
        if (!StringUtil.isBlank(chanceName)) {
            mTvLocusOpportunity.setText(chanceName);
        }
    }

    /**
     * Switches between detail and edit state: it enables or disables every input, redraws the
     * pictures with or without delete badges through showImg, and swaps the top-right control
     * between the text "编辑" and a save icon.
     */
    private void canEdit(boolean b) {
        contentET.setEnabled(b);
        mEtMoney.setEnabled(b);
        inProductPrice.setEnabled(b);
        inProductCount.setEnabled(b);
        dealRadio.setEnabled(b);
        undealRadio.setEnabled(b);
        showImg(b);
        // Edit state shows the clip delete badges, the recorder, the delete button and the
        // camera/voice bar.
        if (b) {
            // 删除，拍照和对讲功能都添加上
            findViewById(R.id.add_locus_sound1_cancel).setVisibility(View.VISIBLE);
            findViewById(R.id.add_locus_sound2_cancel).setVisibility(View.VISIBLE);
            findViewById(R.id.add_locus_sound3_cancel).setVisibility(View.VISIBLE);
            // The opportunity row is hidden while editing, in every mode.
            mLocusOpportunityLayout.setVisibility(View.GONE);
            speakBtn.setVisibility(View.VISIBLE);
            // The type label responds to taps only in edit state; the read-only branch removes
            // this listener again, which also undoes the one set in initView.
            mTvLocusType.setOnClickListener(this);
            TextView title = (TextView) findViewById(R.id.top_title);
            title.setText("编辑销售记录");
            mTvRef.setBackgroundResource(R.drawable.nav_icon_save_def);
            mTvRef.setText("");

            btnDel.setVisibility(View.VISIBLE);
            findViewById(R.id.linear_camera_speak).setVisibility(View.VISIBLE);
            linearTopRef.setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.add_locus_sound1_cancel).setVisibility(View.GONE);
            findViewById(R.id.add_locus_sound2_cancel).setVisibility(View.GONE);
            findViewById(R.id.add_locus_sound3_cancel).setVisibility(View.GONE);
            if (mode == 0 || mode == 5) {// 综合销售记录
                // In read-only state the opportunity row returns only for modes 0 and 5 and only
                // when the record is neither a contact (2) nor a product (3) record.
                if (mBaseLocus.getLocusMode() != 2 && mBaseLocus.getLocusMode() != 3) {
                    mLocusOpportunityLayout.setVisibility(View.VISIBLE);
                }
            }
            mTvLocusType.setOnClickListener(null);
            // The recorder is hidden while read-only, so no clip can be added without entering
            // edit state.
            speakBtn.setVisibility(View.GONE);
            TextView title = (TextView) findViewById(R.id.top_title);
            title.setText("销售记录详情");

            // The save icon background is replaced by plain white so the "编辑" text shows.
            mTvRef.setBackgroundColor(Color.parseColor("#FFFFFF"));
            mTvRef.setText("编辑");

            btnDel.setVisibility(View.GONE);
            findViewById(R.id.linear_camera_speak).setVisibility(View.GONE);

            linearTopRef.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 初始化组件,加载数据
     */
    private void initView() {

        // top_lef leaves the screen; top_ref toggles edit state or saves, both handled in onClick.
        findViewById(R.id.top_lef).setOnClickListener(this);
        findViewById(R.id.top_ref).setOnClickListener(this);
        mProductInLayout = (LinearLayout) findViewById(R.id.layout_product);
        selectProductsName = (TextView) findViewById(R.id.tv_select_product);
        selectProductsName.setOnClickListener(this);
        selectPLayout = (LinearLayout) findViewById(R.id.ll_product);
        selectPLine = findViewById(R.id.ll_product_line);
        mMoneyLine = findViewById(R.id.line_money);
        mLocusOpportunityLayout = (LinearLayout) findViewById(R.id.linear_locus_opportunity);
        inProductCount = (EditText) findViewById(R.id.in_product_count);
        inProductCount.setOnClickListener(this);
        inProductPrice = (SymbolEditText) findViewById(R.id.in_product_price);
        inProductPrice.setOnClickListener(this);
        mFeadbackLayout = (LinearLayout) findViewById(R.id.layout_feedback);
        selectContactsName = (TextView) findViewById(R.id.tv_select_contacts);
        selectContactsName.setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        dealRadio = (RadioButton) findViewById(R.id.button_yes);
        undealRadio = (RadioButton) findViewById(R.id.button_no);
        radioGroup.setOnCheckedChangeListener(new RadioGroupListener());
        mTvLocusType = (TextView) findViewById(R.id.add_detaied_client);
        mEtMoney = (SymbolEditText) findViewById(R.id.et_money);
        mLinearLocusMoney = (LinearLayout) findViewById(R.id.linear_locus_money);
        contentET = (EditText) findViewById(R.id.add_locus_content);
        countTV = (TextView) findViewById(R.id.add_locus_count);
        gpsTV = (TextView) findViewById(R.id.add_locus_dinwei);
        mTvRef = (TextView) findViewById(R.id.ref_title);
        linearTopRef = (LinearLayout) findViewById(R.id.top_ref);
        gpsTV.setOnClickListener(this);
        // 销售记录类型
        mLocusTypeLayout = (LinearLayout) findViewById(R.id.linear_add_locus_type);
        // Bound to the same view id as mLinearLocusMoney.
        mLocusMoneyLayout = (LinearLayout) findViewById(R.id.linear_locus_money);
        mTvLocusOpportunity = (TextView) findViewById(R.id.tv_choose_opportunity);
        mTvLocusType.setOnClickListener(this);
        btnDel = (Button) findViewById(R.id.btn_del);
        btnDel.setOnClickListener(this);
        ivAddImg = (ImageView) findViewById(R.id.iv_camera);
        ivAddImg.setOnClickListener(this);
        ivTalk = (ImageView) findViewById(R.id.iv_talk);
        ivTalk.setOnClickListener(this);
        speakLayout = (LinearLayout) findViewById(R.id.add_locus_speak_layout);
        mLinearProductCount = (LinearLayout) findViewById(R.id.linear_product_count);
        mLinearProductPrice = (LinearLayout) findViewById(R.id.linear_product_price);
        // Only mode 0 shows the type row at this point; setViewValue later also handles mode 5.
        if (mode == 0) {
            mLocusTypeLayout.setVisibility(View.VISIBLE);
        } else {
            mLocusOpportunityLayout.setVisibility(View.GONE);
            mLocusTypeLayout.setVisibility(View.GONE);
        }
        data = (TextView) findViewById(R.id.add_locus_data);
        sound1Layout = (RelativeLayout) findViewById(R.id.add_locus_sound1_layout);
        sound2Layout = (RelativeLayout) findViewById(R.id.add_locus_sound2_layout);
        sound3Layout = (RelativeLayout) findViewById(R.id.add_locus_sound3_layout);
        sound1_btn = (ImageView) findViewById(R.id.add_locus_sound1_btn);
        sound1_btn.setOnClickListener(this);
        sound2_btn = (ImageView) findViewById(R.id.add_locus_sound2_btn);
        sound2_btn.setOnClickListener(this);
        sound3_btn = (ImageView) findViewById(R.id.add_locus_sound3_btn);
        sound3_btn.setOnClickListener(this);
        sound1Img = (ImageView) findViewById(R.id.iv_sound_play1);
        sound2Img = (ImageView) findViewById(R.id.iv_sound_play2);
        sound3Img = (ImageView) findViewById(R.id.iv_sound_play3);
        findViewById(R.id.add_locus_sound1_cancel).setOnClickListener(this);
        findViewById(R.id.add_locus_sound2_cancel).setOnClickListener(this);
        findViewById(R.id.add_locus_sound3_cancel).setOnClickListener(this);
        sound1Time = (TextView) findViewById(R.id.add_locus_sound1_time);
        sound2Time = (TextView) findViewById(R.id.add_locus_sound2_time);
        sound3Time = (TextView) findViewById(R.id.add_locus_sound3_time);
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
        speakBtn = (RecordButton) findViewById(R.id.add_locus_speak_Btn);
        // The recorder is given an AudioRecorder and reports finished clips to recordEnd with the
        // file path.
        speakBtn.setAudioRecord(new AudioRecorder(this));
        speakBtn.setRecordListener(this);
        mEtMoney.setOnClickListener(this);
        // 键盘
        mEtMoney.setOnFocusChangeListener(new MyFocusChangeListener());
        // Keeps the character counter in step with every edit of the content field.
        contentET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = contentET.getText().length();
                countTV.setText(count + "/" + 200);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // One handler for every clickable view bound in initView, dispatched by view id.
        switch (v.getId()) {
            case R.id.linear_add_locus_type:
            case R.id.add_detaied_client:
                showChooseTypeDialog(v);
                break;
            case R.id.et_money:
                // Opens the keyboard for the money field when InputTools.KeyBoard returns false,
                // and slides the voice panel away if it is showing.
                if (InputTools.KeyBoard(mEtMoney)) {

                } else {
                    InputTools.ShowKeyboard(mEtMoney);
                }
                if (speakLayout.getVisibility() == View.VISIBLE) {
                    speakLayout.startAnimation(mHiddenAction);
                    speakLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.add_locus_imageView1: // 图片
                // Each picture slot doubles as the "add" cell: when the list size equals the slot
                // index the tap opens the selector, otherwise it opens the viewer at that index;
                // e.g. with two pictures, slot 3 adds and slot 2 views index 1.
                if (imgfileList.size() == 0)// 添加
                    multiSelectImage();
                else
                    imageBrower(0, imgfileList.toArray(new String[0]));
                break;
            case R.id.add_locus_image1_cancel: // 删除第一张图片
                // The third argument of del selects the list: 1 for pictures, 2 for voice clips.
                del(0, v, 1);
                break;
            case R.id.add_locus_imageView2:
                if (imgfileList.size() == 1)// 添加
                    multiSelectImage();
                else
                    imageBrower(1, getUrls(imgfileList));
                break;
            case R.id.add_locus_image2_cancel: // 删除第二张图片
                del(1, v, 1);
                break;
            case R.id.add_locus_imageView3:
                if (imgfileList.size() == 2)// 添加
                    multiSelectImage();
                else
                    imageBrower(2, getUrls(imgfileList));
                break;
            case R.id.add_locus_image3_cancel:
                del(2, v, 1);
                break;
            case R.id.add_locus_imageView4:
                if (imgfileList.size() == 3)// 添加
                    multiSelectImage();
                else
                    imageBrower(3, getUrls(imgfileList));
                break;
            case R.id.add_locus_image4_cancel:
                del(3, v, 1);
                break;
            case R.id.add_locus_imageView5:
                if (imgfileList.size() == 4)// 添加
                    multiSelectImage();
                else
                    imageBrower(4, getUrls(imgfileList));
                break;
            case R.id.add_locus_image5_cancel:
                del(4, v, 1);
                break;
            case R.id.add_locus_imageView6:
                if (imgfileList.size() == 5)// 添加
                    multiSelectImage();
                else
                    imageBrower(5, getUrls(imgfileList));
                break;
            case R.id.add_locus_image6_cancel:
                del(5, v, 1);
                break;
            case R.id.add_locus_sound1_btn:
                // A clip slot is visible only when a clip exists at that index, so the get is in
                // range for visible slots.
                play(mp3fileList.get(0), sound1Img);
                break;
            case R.id.add_locus_sound1_cancel:
                // Playback is stopped before deleting so the removed clip does not keep playing in
                // the background.
                closeMediaPlayer();
                del(0, v, 2);
                break;
            case R.id.add_locus_sound2_btn:
                play(mp3fileList.get(1), sound2Img);
                break;
            case R.id.add_locus_sound2_cancel:
                closeMediaPlayer();
                del(1, v, 2);
                break;
            case R.id.add_locus_sound3_btn:
                play(mp3fileList.get(2), sound3Img);
                break;
            case R.id.add_locus_sound3_cancel:
                closeMediaPlayer();
                del(2, v, 2);
                break;
            case R.id.add_locus_dinwei:
                // The map picker opens only in edit state; its result returns under request code
                // 999.
                if (isEdit) {
                    Intent tyintent = new Intent();
                    tyintent.setClass(this, OpportunityMapActivity.class);
                    startActivityForResult(tyintent, 999);
                }
                break;
            case R.id.iv_camera:
                // The camera button opens the selector only while fewer than six pictures are
                // attached.
                if (imgfileList.size() < PIC_COUNT)
                    multiSelectImage();
                break;
            case R.id.iv_talk:
                // Clears focus from the text so the keyboard does not compete with the sliding
                // voice panel.
                contentET.clearFocus();
                // With three clips recorded the panel stays closed; otherwise each tap toggles it
                // with the slide animations.
                if (mp3fileList.size() >= 3)
                    break;
                if (speakLayout.getVisibility() == View.GONE) {
                    speakLayout.startAnimation(mShowAction);
                    speakLayout.setVisibility(View.VISIBLE);
                } else {
                    speakLayout.startAnimation(mHiddenAction);
                    speakLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_del:
                // Confirmation dialog for deleting the whole record; cancelling does nothing.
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
                        // delLocus returns the DAO result, or -1 for an unhandled locusMode; only
                        // on success are the record's files removed and RESULT_OK returned to the
                        // caller.
                        int result = delLocus(mBaseLocus);
                        if (result < 0) {
                            ToastUtil.showToast(mContext, "删除失败");
                        } else {
                            ToastUtil.showToast(mContext, "删除成功");
                            delLocalFile(mBaseLocus);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
                builder.show();
                break;
            case R.id.top_lef:
                closeMediaPlayer();
                hideInput();
                finish();
                break;
            case R.id.top_ref:
                // First tap enters edit state; every later tap tries to save.
                if (!isEdit) {
                    isEdit = true;
                    canEdit(isEdit);
                } else {// 保存
                    // A record needs at least text, one picture or one clip; with all three empty
                    // the save stops here.
                    if (contentET.getText().toString().equals("") && imgfileList.size() == 0
                            && mp3fileList.size() == 0) {
                        Toast.makeText(LocusDetailActivity.this, "内容不能为空！", Toast.LENGTH_LONG).show();
                        break;
                    }
                    if (mode == 0 || mode == 5) {
                        // Modes 0 and 5 need a linked opportunity, which means a modeId other than
                        // 0.
                        if (mBaseLocus.getModeId() == 0) {
                            Toast.makeText(LocusDetailActivity.this, "请选择机会", Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                    // Text and the current location fields are copied into the record before any
                    // parsing, so they are already on mBaseLocus if a later step stops the save.
                    mBaseLocus.setContent(contentET.getText().toString());
                    mBaseLocus.setAddress(address);
                    mBaseLocus.setLatitude(latitude);
                    mBaseLocus.setLongitude(longitude);
                    String money = mEtMoney.getText().toString();
                    // An empty field or a lone "." counts as 0; commas are removed before parsing,
                    // e.g. "1,200.5" becomes 1200.5.
                    if ((money.equals("")) || money.equals("."))
                        mBaseLocus.setMoney(0d);
                    else
                        mBaseLocus.setMoney(Double.valueOf(money.replace(",", "")));
                    String productCount = inProductCount.getText().toString();
                    // The old quantity must be taken before setNumber overwrites it, or the stock
                    // change in updateBaseLocus would always be zero.
                    inCount = mBaseLocus.getNumber();
                    if (TextUtils.isEmpty(productCount)) {
                        mBaseLocus.setNumber(0);
                    } else {
                        // An empty quantity field saves 0; otherwise the text is parsed as a whole
                        // number.
                        int qty = Integer.parseInt(productCount);
                        mBaseLocus.setNumber(qty);
                    }
                    String productPrice = inProductPrice.getText().toString();
                    if ((productPrice.equals("")) || productPrice.equals("."))
                        mBaseLocus.setPrice(0d);
                    else
                        mBaseLocus.setPrice(Double.valueOf(productPrice.replace(",", "")));

                    // 图片保存
                    String imgStr = "";
                    // Joins paths with a leading comma and then drops the first character, e.g.
                    // [a, b] gives ",a,b" and then "a,b"; an empty list saves "".
                    Iterator<String> iterator2 = imgfileList.iterator();
                    while (iterator2.hasNext()) {
                        String str = iterator2.next();
                        imgStr += "," + str;
                    }
                    mBaseLocus.setImagePath(imgStr.equals("") ? "" : imgStr.substring(1));

                    // 声音文件单个保存
                    String soundStr = "";// 文件
                    // Same joining as the pictures: three clips x, y, z save as "x,y,z".
                    Iterator<String> it = mp3fileList.iterator();
                    while (it.hasNext()) {
                        String str = it.next();
                        soundStr += "," + str;
                    }
                    mBaseLocus.setMp3Paths(soundStr.equals("") ? "" : soundStr.substring(1));
                    // A positive DAO result counts as success; the player and keyboard are closed
                    // before the screen finishes.
                    if (updateBaseLocus(mBaseLocus) > 0) {
                        setResult(RESULT_OK);
                        closeMediaPlayer();
                        hideInput();
                        finish();
                        Toast.makeText(LocusDetailActivity.this, "编辑成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(LocusDetailActivity.this, "编辑失败", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the multi-image selector with a limit that leaves room for pictures already stored
     * under the external cache directory, and with the previous selection pre-ticked.
     */
    private void multiSelectImage() {
        boolean showCamera = true;
        int maxNum = PIC_COUNT;
        // Only paths under the external cache directory count against the limit, because
        // onActivityResult replaces all other paths with the selector's new result; e.g. two cache
        // pictures leave room for 4.
        if (imgfileList.size() != 0) {
            int alreadySelectedPic = 0;
            for (String tmp : imgfileList) {
                if (tmp.contains(mContext.getExternalCacheDir().getPath()))
                    alreadySelectedPic++;
            }
            maxNum = PIC_COUNT - alreadySelectedPic;
        }

        // 创建MultiImageSelector单例
        MultiImageSelector selector = MultiImageSelector.create(mContext);
        // 显示相机
        selector.showCamera(showCamera);
        // 设置最大选择图片数量
        selector.count(maxNum);
        // 设置选择模式为多选
        selector.multi();
        // 设置默认选中图片列表
        selector.origin(mSelectPath);
        // 发起图片选择请求
        selector.start(this, REQUEST_IMAGE);
    }

    /**
     * Saves the edited record through the DAO that matches its locusMode (0 and 5 opportunity, 1
     * client, 2 contact, 3 product) and returns that DAO's result, or -1 for any other mode.
     */
    private int updateBaseLocus(BaseLocus baseLocus) {
        int result = -1;
        switch (baseLocus.getLocusMode()) {
            case 0:
            case 5:
                ChanceLocus chanceLocus = (ChanceLocus) baseLocus;
                result = mChanceLocusOperation.updateChanceLocus(chanceLocus);
                break;
            case 1:
                ClientLocus clientLocus = (ClientLocus) baseLocus;
                result = mClientLocusOperation.updateClientLocus(clientLocus);
                break;
            case 2:
                ContactLocus contactLocus = (ContactLocus) baseLocus;
                result = mContactLocusOperation.updateContactLocus(contactLocus);
                break;
            case 3:
                ProductLocus productLocus = (ProductLocus) baseLocus;
                result = mProductLocusOperation.updateProductLocus(productLocus);
                // After a successful product record update the stock moves by the quantity change:
                // stock 10, old quantity 3, new quantity 5 gives 10 + 5 - 3 = 12.
                if (result > 0) {
                    Product product = mProductOperation.getProduct(productLocus.getProductId());
                    int productCount = product.getNumbers();
                    product.setNumbers(productCount + productLocus.getNumber() - inCount);
                    mProductOperation.updateProduct(product);
                }
                break;
        }
        return result;
    }

    /**
     * 删除单个销售记录
     *
     * @param entity
     */
    private int delLocus(BaseLocus entity) {
        // Deletion is a soft delete: isDel is set to 1 and the record goes through the same update
        // calls as a save.
        int result = -1;
        entity.setIsDel(1);
        switch (entity.getLocusMode()) {
            case 0:
            case 5:
                ChanceLocus chanceLocus = (ChanceLocus) entity;
                result = mChanceLocusOperation.updateChanceLocus(chanceLocus);
                break;
            case 1:
                ClientLocus clientLocus = (ClientLocus) entity;
                result = mClientLocusOperation.updateClientLocus(clientLocus);
                break;
            case 2:
                ContactLocus contactLocus = (ContactLocus) entity;
                result = mContactLocusOperation.updateContactLocus(contactLocus);
                break;
            case 3:
                ProductLocus productLocus = (ProductLocus) entity;
                result = mProductLocusOperation.updateProductLocus(productLocus);
                // A deleted product record takes its quantity back out of stock, e.g. stock 12 and
                // quantity 5 leave 7; it reads mBaseLocus, the same object the delete dialog
                // passes in.
                if (result > 0) {
                    Product product = mProductOperation.getProduct(mBaseLocus.getProductId());
                    int productCount = product.getNumbers();
                    product.setNumbers(productCount - mBaseLocus.getNumber());
                    mProductOperation.updateProduct(product);
                }
                break;
        }
        return result;
    }

    /**
     * Removes each comma-separated clip and picture path with FileUtil.delFile; exceptions are
     * swallowed per file so one failure does not stop the rest.
     */
    private void delLocalFile(BaseLocus entity) {
        if (entity.getMp3Paths() != null && !"".equals(entity.getMp3Paths())) {
            String[] mp3rList = entity.getMp3Paths().split(",");
            for (String path : mp3rList) {
                try {
                    FileUtil.delFile(path);
                } catch (Exception e) {

                }
            }
        }
        if (entity.getImagePath() != null && !"".equals(entity.getImagePath())) {
            String[] imgList = entity.getImagePath().split(",");
            for (String path : imgList) {
                try {
                    FileUtil.delFile(path);
                } catch (Exception e) {

                }
            }
        }
    }

    // 选择销售记录类型的弹窗
    PopupWindow chooseTypeDialog;

    /**
     * Shows the record type chooser as a centred popup with the general, payment-received and
     * expense options; the product and feedback options are hidden here.
     */
    private void showChooseTypeDialog(View view) {
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.dialog_choose_type, null);
        layout.findViewById(R.id.tv_normal_choose).setOnClickListener(
                new ChooseTypeListener());
        layout.findViewById(R.id.tv_return_money).setOnClickListener(
                new ChooseTypeListener());
        layout.findViewById(R.id.tv_cost_money).setOnClickListener(
                new ChooseTypeListener());
        View lineProduct = layout.findViewById(R.id.line_product);
        View lineFeedback = layout.findViewById(R.id.line_feedback);
        TextView product = (TextView) layout.findViewById(R.id.tv_product_in);
        TextView feedback = (TextView) layout.findViewById(R.id.tv_feedback);
        lineFeedback.setVisibility(View.GONE);
        lineProduct.setVisibility(View.GONE);
        product.setVisibility(View.GONE);
        feedback.setVisibility(View.GONE);
        chooseTypeDialog = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        chooseTypeDialog.setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // Outside touches dismiss the popup, and focusable plus touchable let its options receive
        // taps.
        chooseTypeDialog.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        chooseTypeDialog.setTouchable(true);
        chooseTypeDialog.setFocusable(true);
        // Dismissal by any route, including a choice made in ChooseTypeListener, restores full
        // background opacity.
        chooseTypeDialog
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1.0f);
                    }
                });
        chooseTypeDialog.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Dims the activity behind the popup to half opacity until it is dismissed.
        backgroundAlpha(0.5f);// 0.0-1.0
    }

    /**
     * 监听输入金额的框
     *
     */
    class MyFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Repeats the money field's tap handling when it gains focus by other means, such as
            // keyboard navigation.
            if (hasFocus) {
                if (InputTools.KeyBoard(mEtMoney)) {

                } else {
                    InputTools.ShowKeyboard(mEtMoney);
                }
                if (speakLayout.getVisibility() == View.VISIBLE) {
                    speakLayout.startAnimation(mHiddenAction);
                    speakLayout.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 销售记录反馈状态选择的监听
     */
    class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Writes the status into mBaseLocus at once (dealt 1, undealt 0); it is persisted only
            // when the record is saved.
            if (checkedId == dealRadio.getId()) {
                mBaseLocus.setFeedbackStatus(1);
            } else if (checkedId == undealRadio.getId()) {
                mBaseLocus.setFeedbackStatus(0);
            }

        }
    }

    /**
     * 选择销售记录类型的点击事件
     *
     */
    private class ChooseTypeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The popup is closed before the choice is applied, which triggers its dismiss
            // listener.
            if (chooseTypeDialog != null)
                chooseTypeDialog.dismiss();
            // Sets the record type (1, 2 or 3) and shows the money row only for 2 and 3; switching
            // to 1 hides the row but keeps its text, which the save still parses.
            switch (v.getId()) {
                case R.id.tv_normal_choose:
                    mTvLocusType.setText("一般");
                    mBaseLocus.setRecord_type_id(1);
                    mLinearLocusMoney.setVisibility(View.GONE);
                    findViewById(R.id.line_money).setVisibility(View.GONE);
                    break;
                case R.id.tv_return_money:
                    mBaseLocus.setRecord_type_id(2);
                    mTvLocusType.setText("回款");
                    mLinearLocusMoney.setVisibility(View.VISIBLE);
                    findViewById(R.id.line_money).setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_cost_money:
                    mBaseLocus.setRecord_type_id(3);
                    mTvLocusType.setText("花销");
                    mLinearLocusMoney.setVisibility(View.VISIBLE);
                    findViewById(R.id.line_money).setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below runs only for RESULT_OK, so a cancelled picker leaves the lists and
        // location untouched.
        if (resultCode == RESULT_OK) {
            // Picture selector result, matching REQUEST_IMAGE.
            if (requestCode == 2002) {
                if (resultCode == RESULT_OK) {
                    // The selector returns the full selection including pre-ticked paths, so it
                    // replaces mSelectPath rather than adding to it.
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    List<String> strToDel = new ArrayList<>();
                    // Drops every path outside the external cache directory, which is the earlier
                    // selection, then appends the new one; e.g. [cache1, g1] with result [g1, g2]
                    // becomes [cache1, g1, g2].
                    for (String p : imgfileList) {
                        if (!p.contains(mContext.getExternalCacheDir().getPath()))
                            strToDel.add(p);
                    }
                    for (String tmp : strToDel) {
                        imgfileList.remove(tmp);
                    }
                    imgfileList.addAll(mSelectPath);
                    refreshImg();
                }
            } else if (requestCode == 999) {
                // Map picker result; the coordinates are stored as strings, the form the record's
                // location fields take.
                AddressEntity addressEntity = (AddressEntity) data
                        .getSerializableExtra("address");
                address = addressEntity.getAddress();
                longitude = addressEntity.getLo() + "";
                latitude = addressEntity.getLa() + "";
                gpsTV.setText(address);
            } else if (requestCode == REQ_CHOOSE_OPPORTUNITY) {
                // Opportunity result relinks the record to the chosen opportunity and its contact
                // and updates the label.
                SaleChance mSaleChance = (SaleChance) data
                        .getSerializableExtra("SaleChance");
                mBaseLocus.setModeId(mSaleChance.getChanceId());
                mBaseLocus.setContactsId(mSaleChance.getContactsId());
                mTvLocusOpportunity.setText(mSaleChance.getChanceName());
            }
        }
    }

    /**
     * 多选图片返回的结果
     */
    ArrayList<String> mSelectPath;

    /**
     * Reveals only the slot for the newest picture, chosen by list size; e.g. size 4 shows the
     * second picture row and slot 4.
     */
    private void setImageView() {
        if (imgfileList.size() > 0)
            findViewById(R.id.linear_pics).setVisibility(View.VISIBLE);
        if (imgfileList.size() == 1) {
            imgLayout1.setVisibility(View.VISIBLE);
            imageLoader.displayImage("file://" + imgfileList.get(0), imageView1);
            delImg1.setVisibility(View.VISIBLE);
        } else if (imgfileList.size() == 2) {
            imgLayout2.setVisibility(View.VISIBLE);
            imageLoader.displayImage("file://" + imgfileList.get(1), imageView2);
            delImg2.setVisibility(View.VISIBLE);
        } else if (imgfileList.size() == 3) {
            imgLayout3.setVisibility(View.VISIBLE);
            imageLoader.displayImage("file://" + imgfileList.get(2), imageView3);
            delImg3.setVisibility(View.VISIBLE);
        } else if (imgfileList.size() == 4) {
            findViewById(R.id.add_locus_2imgLay).setVisibility(View.VISIBLE);
            imgLayout4.setVisibility(View.VISIBLE);
            imageLoader.displayImage("file://" + imgfileList.get(3), imageView4);
            delImg4.setVisibility(View.VISIBLE);
        } else if (imgfileList.size() == 5) {
            imgLayout5.setVisibility(View.VISIBLE);
            imageLoader.displayImage("file://" + imgfileList.get(4), imageView5);
            delImg5.setVisibility(View.VISIBLE);
        } else if (imgfileList.size() == 6) {
            imgLayout6.setVisibility(View.VISIBLE);
            imageLoader.displayImage("file://" + imgfileList.get(5), imageView6);
            delImg6.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for confirmation, then removes the picture or clip at position; the mode parameter
     * shadows the activity's mode field, with 1 meaning pictures and any other value clips.
     */
    private void del(final int position, View v, final int mode) {
        Dialog alertDialog = new AlertDialog.Builder(mContext).setTitle("温馨提示！")
                .setMessage("是否确定要删除这条数据？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mode == 1) {
                            // Remote pictures are also recorded in deleteAttIds before they leave
                            // the list.
                            if (imgfileList.get(position).contains("http:"))
                                deleteAttIds += (imgfileList.get(position) + ",");
                            if (mSelectPath != null) {
                                // Also removed from the selector's remembered selection, so it is
                                // not pre-ticked next time and not re-added by onActivityResult.
                                mSelectPath.remove(imgfileList.get(position));
                            }
                            // Removal by index shifts later pictures left, and refreshImg redraws
                            // every slot to match.
                            imgfileList.remove(position);
                            refreshImg();
                            dialog.dismiss();
                        } else {
                            if (mp3fileList.get(position).contains("http:"))
                                deleteAttIds += (mp3fileList.get(position) + ",");
                            mp3fileList.remove(position);
                            refreshMP3();
                            // Dropping below three clips makes the recorder available again.
                            if (mp3fileList.size() < 3)
                                speakBtn.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();// 创建对话框
        alertDialog.show();
    }

    /**
     * 刷新图片，当删除了一张图片时调用
     */
    private void refreshImg() {
        // Slots are reset to INVISIBLE rather than GONE, so empty slots keep their place in the
        // grid.
        imgLayout1.setVisibility(View.INVISIBLE);
        imgLayout2.setVisibility(View.INVISIBLE);
        imgLayout3.setVisibility(View.INVISIBLE);
        imgLayout4.setVisibility(View.INVISIBLE);
        imgLayout5.setVisibility(View.INVISIBLE);
        imgLayout6.setVisibility(View.INVISIBLE);
        findViewById(R.id.add_locus_2imgLay).setVisibility(View.GONE);
        for (int i = 0; i < imgfileList.size(); i++) {
            String filePath = imgfileList.get(i);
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
                // In this method the second picture row appears once index 2 is drawn, that is
                // with three or more pictures.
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

    }

    /**
     * 是否能修改销售记录时调用方法
     *
     * @param showEdit
     */
    private void showImg(Boolean showEdit) {
        // Redraws all six slots like refreshImg, with delete badges shown only when showEdit is
        // true, and reveals the strip when any picture exists.
        imgLayout1.setVisibility(View.INVISIBLE);
        imgLayout2.setVisibility(View.INVISIBLE);
        imgLayout3.setVisibility(View.INVISIBLE);
        imgLayout4.setVisibility(View.INVISIBLE);
        imgLayout5.setVisibility(View.INVISIBLE);
        imgLayout6.setVisibility(View.INVISIBLE);
        findViewById(R.id.add_locus_2imgLay).setVisibility(View.GONE);
        if (imgfileList.size() > 0)
            findViewById(R.id.linear_pics).setVisibility(View.VISIBLE);

        for (int i = 0; i < imgfileList.size(); i++) {
            String filePath = imgfileList.get(i);
            if (!filePath.contains("http:") && !filePath.contains("https:"))
                filePath = "file://" + filePath;
            if (i == 0) {
                imgLayout1.setVisibility(View.VISIBLE);
                imageLoader.displayImage(filePath, imageView1);
                if (showEdit)
                    delImg1.setVisibility(View.VISIBLE);
                else
                    delImg1.setVisibility(View.GONE);
            } else if (i == 1) {
                imgLayout2.setVisibility(View.VISIBLE);
                imageLoader.displayImage(filePath, imageView2);
                if (showEdit)
                    delImg2.setVisibility(View.VISIBLE);
                else
                    delImg2.setVisibility(View.GONE);
            } else if (i == 2) {
                imgLayout3.setVisibility(View.VISIBLE);
                imageLoader.displayImage(filePath, imageView3);
                if (showEdit)
                    delImg3.setVisibility(View.VISIBLE);
                else
                    delImg3.setVisibility(View.GONE);
            } else if (i == 3) {
                // Here the second picture row appears only from the fourth picture (index 3).
                findViewById(R.id.add_locus_2imgLay).setVisibility(View.VISIBLE);
                imgLayout4.setVisibility(View.VISIBLE);
                imageLoader.displayImage(filePath, imageView4);
                if (showEdit)
                    delImg4.setVisibility(View.VISIBLE);
                else
                    delImg4.setVisibility(View.GONE);
            } else if (i == 4) {
                imgLayout5.setVisibility(View.VISIBLE);
                imageLoader.displayImage(filePath, imageView5);
                if (showEdit)
                    delImg5.setVisibility(View.VISIBLE);
                else
                    delImg5.setVisibility(View.GONE);
            } else if (i == 5) {
                imgLayout6.setVisibility(View.VISIBLE);
                imageLoader.displayImage(filePath, imageView6);
                if (showEdit)
                    delImg6.setVisibility(View.VISIBLE);
                else
                    delImg6.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新语音列表，时长取自文件名中最后一个"_"之后的部分
     */
    private void refreshMP3() {

        // All three clip slots are hidden first, then one slot per clip is shown in list order.
        sound1Layout.setVisibility(View.GONE);
        sound2Layout.setVisibility(View.GONE);
        sound3Layout.setVisibility(View.GONE);
        for (int i = 0; i < mp3fileList.size(); i++) {
            // Only the file name after the last "/" is parsed.
            String filePath = mp3fileList.get(i).substring(mp3fileList.get(i).lastIndexOf("/") + 1);
            // A path ending in "/" has a blank name and stops the loop, leaving that slot and any
            // later ones hidden.
            if (StringUtil.isBlank(filePath)) {
                break;
            }
            // The duration sits between the last "_" and a four-character extension:
            // "rec_12.5.mp3" gives "12.5", shown truncated as 12''.
            Float length = Float.valueOf(filePath.substring(filePath.lastIndexOf("_") + 1, filePath.length() - 4));
            if (i == 0) {
                sound1Layout.setVisibility(View.VISIBLE);
                sound1Time.setText((int) (float) length + "''");
                setSoundLayout(length, sound1_btn);
            } else if (i == 1) {
                sound2Layout.setVisibility(View.VISIBLE);
                sound2Time.setText((int) (float) length + "''");
                setSoundLayout(length, sound2_btn);
            } else if (i == 2) {
                sound3Layout.setVisibility(View.VISIBLE);
                sound3Time.setText((int) (float) length + "''");
                setSoundLayout(length, sound3_btn);
            }
        }

    }

    /**
     * 录音结束时调用此方法
     */
    @Override
    public void recordEnd(String filePath) {

        // The new clip is appended, and the slot for it follows from the new list size.
        mp3fileList.add(filePath);
        // The third clip hides the recorder.
        if (mp3fileList.size() > 2)
            speakBtn.setVisibility(View.GONE);
        // A fresh recording takes its duration from the recorder rather than from the file name.
        if (mp3fileList.size() == 1) {
            sound1Layout.setVisibility(View.VISIBLE);
            sound1Time.setText((int) (float) speakBtn.getRecodeTime()
                    + "''");
            setSoundLayout(speakBtn.getRecodeTime(), sound1_btn);
        } else if (mp3fileList.size() == 2) {
            sound2Layout.setVisibility(View.VISIBLE);
            sound2Time.setText((int) (float) speakBtn.getRecodeTime()
                    + "''");
            setSoundLayout(speakBtn.getRecodeTime(), sound2_btn);
        } else if (mp3fileList.size() == 3) {
            sound3Layout.setVisibility(View.VISIBLE);
            sound3Time.setText((int) (float) speakBtn.getRecodeTime()
                    + "''");
            setSoundLayout(speakBtn.getRecodeTime(), sound3_btn);
        }
        // The voice panel slides away after each recording.
        if (speakLayout.getVisibility() == View.VISIBLE) {
            speakLayout.startAnimation(mHiddenAction);
            speakLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 录音结束之后添加的语音文件的显示布局
     *
     * @param time
     */
    private void setSoundLayout(Float time, ImageView layout) {
        // Sizes a clip bubble by duration: clips over 50 seconds use the full screen width,
        // shorter ones use width / (int)(60 / time); e.g. 12 s on a 1080 px screen gives 60/12 = 5
        // and 216 px.
        int multiple = 0;
        if (time > 50) {
            multiple = 1;
        } else {
            multiple = (int) (60 / time);
        }
        int WindowWidth;
        // Screen width comes from StrUtil.getScreenSize on API levels above 13, and from the older
        // Display.getWidth otherwise.
        if (Build.VERSION.SDK_INT > 13) {
            WindowWidth = StrUtil.getScreenSize(LocusDetailActivity.this).x;
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            WindowWidth = display.getWidth();
        }
        // A zero duration makes 60 / time infinite; the int cast gives Integer.MAX_VALUE, so the
        // width is 0 and the 80 dp minimum below applies.
        int width = WindowWidth / multiple;
        RelativeLayout.LayoutParams lp;
        // Bubbles narrower than 100 dp get a fixed 80 dp; at density 3 the 216 px example is 72
        // dp, so it becomes 240 px.
        if (StrUtil.px2dip(mContext, width) < 100) {
            lp = new RelativeLayout.LayoutParams(
                    StrUtil.dip2px(mContext, 80), LayoutParams.WRAP_CONTENT);
        } else {
            // A bubble within 50 dp of the screen width is capped at screen width minus 60 dp;
            // e.g. 40 s gives a multiple of 1, a full 1080 px width, and at density 3 a 900 px
            // bubble.
            if (StrUtil.px2dip(mContext, WindowWidth)
                    - StrUtil.px2dip(mContext, width) < 50) {
                lp = new RelativeLayout.LayoutParams(WindowWidth
                        - StrUtil.dip2px(mContext, 60), LayoutParams.WRAP_CONTENT);
            } else
                lp = new RelativeLayout.LayoutParams(width,
                        StrUtil.dip2px(mContext, LayoutParams.WRAP_CONTENT));
        }
        lp.setMargins(0, StrUtil.dip2px(mContext, 10), StrUtil.dip2px(mContext, 5),
                0);
        layout.setLayoutParams(lp);

    }


    /**
     * Copies the list into an array sized to its length, the form the viewer extra takes.
     */
    private String[] getUrls(List<String> arrList) {
        String[] ret = new String[arrList.size()];
        return arrList.toArray(ret);
    }

    /**
     * Opens the full-screen viewer at the tapped picture, passing all paths as "image_urls" and
     * the index as "image_index".
     */
    private void imageBrower(int position, String[] urls) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);

        startActivity(intent);
    }

    /**
     * Slides a view up from one of its own heights below its place to its final position.
     */
    private Animation mShowAction = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
            0.0f);

    /**
     * Slides a view from its place down by one of its own heights.
     */
    private Animation mHiddenAction = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
            1.0f);

    /**
     * At most one player exists at a time; the field is null whenever nothing is playing.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Stops and releases the current player and resets the playing icon to the idle sound image;
     * any exception is logged rather than thrown.
     */
    private void closeMediaPlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                if (animation != null)
                    animation.stop();
                animation = null;
                if (animationImg != null)
                    animationImg.setImageResource(R.drawable.sound3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 播放音频文件，再次点击正在播放的语音则停止
    private void play(String path, final ImageView imageView) {

        // Tapping the icon that is already playing stops it; any other tap stops current playback
        // first and plays the new path.
        if (imageView.equals(animationImg) && mediaPlayer != null) {
            // 停止
            closeMediaPlayer();
        } else {
            // 播放
            closeMediaPlayer();
            // prepare() is synchronous, so the animation and playback start only after the source
            // is ready.
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                imageView.setImageResource(R.drawable.sound_animation_list);
                animationImg = imageView;
                animation = (AnimationDrawable) imageView.getDrawable();
                animation.setOneShot(false);
                animation.start();
                mediaPlayer.start();
                // On normal completion the animation is reset and the player released, so the next
                // tap on the same icon starts playback again.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (animation != null && animation.isRunning()) {
                            animation.stop();
                            animation = null;
                            imageView.setImageResource(R.drawable.sound3);
                            animationImg = null;
                        }
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    }
                });
            } catch (Exception e) {
                // Any setup failure is logged and the field cleared so the next tap starts fresh.
                e.printStackTrace();
                mediaPlayer = null;
            }
        }
    }


    /**
     * 定位
     */
    private void initLocation() {

        // Uses the application context, then starts high-accuracy location updates that arrive in
        // onLocationChanged.
        mlocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        // 设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();

    }

    /**
     * 高德地图相关
     */
    private AMapLocationClientOption mLocationOption;
    private AMapLocationClient mlocationClient;
    /**
     * Kept as strings because they are copied as they are into the record's location fields.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Placeholder "未知" until setViewValue loads the record's stored address.
     */
    private String address = "未知";

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Updates the address only when the network is available and the result has error code 0;
        // other codes are logged under the "AmapErr" tag.
        if (NetWorkAvailable.isNetworkAvailable(this)) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    latitude = amapLocation.getLatitude() + "";// 获取纬度
                    longitude = amapLocation.getLongitude() + "";// 获取经度
                    address = amapLocation.getAddress();
                    gpsTV.setText(address);
                } else {
                    // 记录定位错误码
                    Log.e("AmapErr", "Location ERR:" + amapLocation.getErrorCode());
                }
            }
        }
    }

    /**
     * Playback stops whenever the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        closeMediaPlayer();
    }

}
