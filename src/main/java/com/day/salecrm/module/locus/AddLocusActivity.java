/*
 * Builds and saves one follow-up record (a BaseLocus subclass) for a chance, client, contact or
 * product, with the kind chosen from the "mode" launch extra. onCreate reads the extras and
 * creates the record, and initView wires the form. After that, the type popup, the pickers started
 * for results and the AMap location callback keep changing mBaseLocus and the location fields.
 * Pictures and voice clips live in imgfileList and mp3fileList, whose indexes match the six image
 * slots and three sound slots that refreshImg and refreshMP3 redraw. The save button validates the
 * form, copies its values into mBaseLocus, stores it through addBaseLocus and finishes with
 * RESULT_OK.
 */
package com.day.salecrm.module.locus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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
import com.day.salecrm.common.entity.ContractInfo;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.Product;
import com.day.salecrm.common.entity.ProductLocus;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.util.InputTools;
import com.day.salecrm.common.util.NetWorkAvailable;
import com.day.salecrm.common.util.SavePhotoUtil;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StrUtil;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.db.AgreementDB;
import com.day.salecrm.dao.db.operation.ChanceLocusOperation;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.dao.db.operation.ClientLocusOperation;
import com.day.salecrm.dao.db.operation.ContactLocusOperation;
import com.day.salecrm.dao.db.operation.ProductLocusOperation;
import com.day.salecrm.dao.db.operation.ProductOperation;
import com.day.salecrm.module.contacts.activity.SelectContactsActivity;
import com.day.salecrm.module.main.ImagePagerActivity;
import com.day.salecrm.module.opportunity.activity.OpportunityDetailActivity;
import com.day.salecrm.module.opportunity.activity.OpportunityMapActivity;
import com.day.salecrm.module.opportunity.activity.SelectOpportunityActivity;
import com.day.salecrm.module.product.MyProductListActivity;
import com.day.salecrm.view.AudioRecorder;
import com.day.salecrm.view.RecordButton;
import com.day.salecrm.view.ShowRoundProcessDialog;
import com.day.salecrm.view.SymbolEditText;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * The activity is its own click listener for every form view. It receives each finished voice clip
 * from RecordButton through recordEnd and each location fix from the AMap client through
 * onLocationChanged.
 */
public class AddLocusActivity extends BaseActivity implements View.OnClickListener, RecordButton.RecordListener, AMapLocationListener {

    /**
     * Shared Universal Image Loader instance that refreshImg uses to draw every thumbnail, whether
     * the path is a local file or an http(s) address.
     */
    private ImageLoader imageLoader;
    private LinearLayout mLinearPics;
    private EditText contentET;
    private RecordButton speakBtn;
    private TextView countTV;
    private ImageView ivTalk;
    private TextView gpsTV;
    private Context mContext;
    private String fileName;
    /**
     * Image paths in display order; index i is drawn in slot i+1. The camera button check and the
     * picker count keep the list to PIC_COUNT entries.
     */
    private List<String> imgfileList;
    /**
     * Voice clip paths in recording order; index i maps to sound slot i+1, and recordEnd hides the
     * record button once three are held.
     */
    private List<String> mp3fileList;
    /**
     * True when the activity is launched to create a record, which is the default. Location is
     * requested and the save button stores anything only when this is true.
     */
    private boolean isAdd = true;
    private String userId;
    /**
     * The record being built. onCreate picks its subclass from mode, and the type popup may
     * replace it with a new ChanceLocus, ProductLocus or ContactLocus, which drops every value set
     * on the old object.
     */
    private BaseLocus mBaseLocus;
    ChanceLocusOperation mChanceLocusOperation;
    ClientLocusOperation mClientLocusOperation;
    ContactLocusOperation mContactLocusOperation;
    private ProductLocusOperation mProductLocusOperation;
    ProductOperation mProductOperation;
    ChanceOperation mChanceOperation;
    private ShowRoundProcessDialog lodingDiaog;
    /**
     * Comma-terminated list of remote attachment paths removed by the user; del appends here only
     * when isAdd is false and the path contains "http:".
     */
    private String deleteAttIds = "";
    /**
     * Single player shared by play, closeMediaPlayer and the completion listener; it is null
     * whenever nothing is playing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Launch mode from the "mode" extra: 0, 5 and -1 build a ChanceLocus, 1 a ClientLocus, 2 a
     * ContactLocus and 3 a ProductLocus. It also decides which form rows and popup entries are
     * shown.
     */
    private int mode = -1;
    /**
     * Id of the chance, client, contact or product the record belongs to. A value of 0 means none
     * was passed, and in that case the matching picker row is made visible.
     */
    private long modeId = 0;
    /**
     * Contact id from the launch extras; when it is nonzero, the save step writes it over the
     * record's contact id just before inserting.
     */
    long chanceContactId=0;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private LinearLayout mLocusTypeLayout;
    private LinearLayout mLocusOpportunityLayout;
    TextView mTvLocusType;
    PopupWindow chooseTypeDialog;
    SymbolEditText mEtMoney;
    LinearLayout mLinearLocusMoney;
    private View mMoneyLine;
    TextView mTvLocusOpportunity;
    /**
     * Source of contract rows for haveContract, created at the end of onCreate.
     */
    private AgreementDB agreementDB;
    /**
     * Slides the voice panel up from one full own height below into place. mHiddenAction is the
     * reverse and ends one height lower, and every start of either animation is paired with the
     * matching visibility change.
     */
    private Animation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f);
    private Animation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 1.0f);
    private LinearLayout speakLayout;

    private RelativeLayout imgLayout1;
    private ImageView imageView1;

    private ImageView delImg1;

    private RelativeLayout imgLayout2;
    private ImageView imageView2;

    private ImageView delImg2;

    private RelativeLayout imgLayout3;
    private ImageView imageView3;

    private ImageView delImg3;

    private RelativeLayout imgLayout4;
    private ImageView imageView4;

    private ImageView delImg4;

    private RelativeLayout imgLayout5;
    private ImageView imageView5;

    private ImageView delImg5;

    private RelativeLayout imgLayout6;
    private ImageView imageView6;

    private ImageView delImg6;

    /**
     * The running sound animation and the icon showing it. play, closeMediaPlayer and the
     * completion listener share these so that a second tap or a stop resets the right icon.
     */
    private AnimationDrawable animation;
    private ImageView animationImg;
    private RelativeLayout sound3Layout;
    private ImageView sound3Img;
    private ImageView sound3_btn;
    private TextView sound3Time;
    private RelativeLayout sound2Layout;
    private ImageView sound2Img;
    private ImageView sound2_btn;
    private TextView sound2Time;
    private RelativeLayout sound1Layout;
    private ImageView sound1Img;
    private ImageView sound1_btn;
    private TextView sound1Time;

    /**
     * The coordinates stay empty strings and the address keeps its default text until a location
     * fix or the map picker result arrives; the save step copies whatever values are present at
     * that time.
     */
    private String latitude = "";
    private String longitude = "";
    private String address = "未知";
    private LinearLayout selectPLayout;
    private TextView selectProductsName;
    private View selectPLine;
    private EditText inProductCount;
    private SymbolEditText inProductPrice;
    private LinearLayout mProductInLayout;
    private LinearLayout mFeadbackLayout;
    private TextView selectContactsName;
    private RadioGroup radioGroup;
    private RadioButton dealRadio;
    private RadioButton undealRadio;
    /**
     * Upper bound on attached pictures; multiSelectImage passes what is left of it to the picker
     * as its count.
     */
    private final static int PIC_COUNT = 6;
    /**
     * Last list returned by the picture picker, handed back to it as the origin list. del also
     * removes a deleted path from it.
     */
    ArrayList<String> mSelectPath;
    private static final int REQUEST_IMAGE = 2002;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Request codes matched in onActivityResult; the map picker uses the literal 999 and the
     * picture picker uses REQUEST_IMAGE.
     */
    public static final int REQ_CHOOSE_OPPORTUNITY = 1001;
    public static final int REQ_CHOOSE_PRODUCT = 1002;
    public static final int REQ_CHOOSE_CONTACTS = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_locus);
        mContext = this;
        // The loader is initialised here with the default configuration, before refreshImg can
        // call displayImage.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        // Logged-in user id, read from shared preferences as a String. The save step parses it
        // with Long.valueOf, so a missing or non-numeric value makes that parse throw
        // NumberFormatException.
        userId = (String) SharedPreferencesConfig.config(this).get(
                InterfaceConfig.USERID);
        // A launch without extras is an add in mode -1, with no target id and no chance contact.
        isAdd = getIntent().getBooleanExtra("isAdd", true);
        mode = getIntent().getIntExtra("mode", -1);
        modeId = getIntent().getLongExtra("modeId", 0);
        chanceContactId = getIntent().getLongExtra("chanceContactId", 0);
        lodingDiaog = new ShowRoundProcessDialog(mContext);
        imgfileList = new ArrayList<String>();
        mp3fileList = new ArrayList<String>();
        // initView runs before the record exists and reads only isAdd, mode and modeId, which are
        // already set above.
        initView();
        if (isAdd) {
            // Modes 0, 5 and -1 share the chance record. Contact and product modes also copy
            // modeId into the contact or product id that the save checks require.
            if (mode == 0 || mode == 5 || mode==-1) {
                mBaseLocus = new ChanceLocus();
            } else if (mode == 1) {
                mBaseLocus = new ClientLocus();
            } else if (mode == 2) {
                mBaseLocus = new ContactLocus();
                mBaseLocus.setContactsId(modeId);
            } else if (mode == 3) {
                mBaseLocus = new ProductLocus();
                mBaseLocus.setProductId(modeId);
            }
            // Every new record starts as record type 1, the same value the popup's
            // tv_normal_choose entry sets.
            mBaseLocus.setRecord_type_id(1);
            mBaseLocus.setModeId(modeId);
            mBaseLocus.setLocusMode(mode);

        }
        mChanceLocusOperation = new ChanceLocusOperation();
        mClientLocusOperation = new ClientLocusOperation();
        mContactLocusOperation = new ContactLocusOperation();
        mProductLocusOperation = new ProductLocusOperation();
        mProductOperation = new ProductOperation();
        mChanceOperation = new ChanceOperation();
        agreementDB = new AgreementDB(this);
    }

    private void initView() {
        // Location is requested only when adding a record.
        if (isAdd) {
//          定位
            init();
        }
        // top_lef leaves the screen and top_ref runs the save step in onClick.
        findViewById(R.id.top_lef).setOnClickListener(this);
        findViewById(R.id.top_ref).setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        ivTalk = (ImageView) findViewById(R.id.iv_talk);
        ivTalk.setOnClickListener(this);
        // Type label that ChooseTypeListener rewrites with each popup choice.
        mTvLocusType = (TextView) findViewById(R.id.add_detaied_client);
        mEtMoney = (SymbolEditText) findViewById(R.id.et_money);
        mLinearLocusMoney = (LinearLayout) findViewById(R.id.linear_locus_money);
        mMoneyLine = findViewById(R.id.line_money);

        contentET = (EditText) findViewById(R.id.add_locus_content);
        countTV = (TextView) findViewById(R.id.add_locus_count);
        gpsTV = (TextView) findViewById(R.id.add_locus_dinwei);
        gpsTV.setOnClickListener(this);
        mLocusTypeLayout = (LinearLayout) findViewById(R.id.linear_add_locus_type);
        mLocusOpportunityLayout = (LinearLayout) findViewById(R.id.linear_locus_opportunity);
        mLinearPics = (LinearLayout) findViewById(R.id.linear_pics);
        speakLayout = (LinearLayout) findViewById(R.id.add_locus_speak_layout);
        mTvLocusOpportunity = (TextView) findViewById(R.id.tv_choose_opportunity);


//      对跟进记录进行监听
        mLocusTypeLayout.setOnClickListener(this);
        mLocusOpportunityLayout.setOnClickListener(this);
        // The money field gets both a click listener and a focus listener. On a first tap on an
        // unfocused field, Android delivers focus rather than a click, so both paths show the
        // keyboard and hide the voice panel.
        mEtMoney.setOnClickListener(this);
        mEtMoney.setOnFocusChangeListener(new MyFocusChangeListener());
//      产品入库
        mProductInLayout = (LinearLayout) findViewById(R.id.layout_product);
        selectProductsName = (TextView) findViewById(R.id.tv_select_product);
        selectProductsName.setOnClickListener(this);
        selectPLayout = (LinearLayout) findViewById(R.id.ll_product);
        selectPLine = findViewById(R.id.ll_product_line);
        inProductCount = (EditText) findViewById(R.id.in_product_count);
        inProductCount.setOnClickListener(this);
        inProductPrice = (SymbolEditText) findViewById(R.id.in_product_price);
        inProductPrice.setOnClickListener(this);
//      客户反馈
        mFeadbackLayout = (LinearLayout) findViewById(R.id.layout_feedback);
        selectContactsName = (TextView) findViewById(R.id.tv_select_contacts);
        selectContactsName.setOnClickListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        dealRadio = (RadioButton) findViewById(R.id.button_yes);
        undealRadio = (RadioButton) findViewById(R.id.button_no);
        radioGroup.setOnCheckedChangeListener(new RadioGroupListener());
//      设置默认的记录类型
        if (mode == 0 || mode == 5|| mode==-1) {
            if (modeId != 0) {
                mLocusOpportunityLayout.setVisibility(View.GONE);
            }else {
                mLocusOpportunityLayout.setVisibility(View.VISIBLE);
            }
            mLocusTypeLayout.setVisibility(View.VISIBLE);
            mLinearLocusMoney.setVisibility(View.GONE);
            mMoneyLine.setVisibility(View.GONE);
            mProductInLayout.setVisibility(View.GONE);
            mFeadbackLayout.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
        } else if (mode == 1 || mode == 2) {
            mLocusOpportunityLayout.setVisibility(View.GONE);
            mLocusTypeLayout.setVisibility(View.VISIBLE);
            mLinearLocusMoney.setVisibility(View.GONE);
            mMoneyLine.setVisibility(View.GONE);
            mProductInLayout.setVisibility(View.GONE);
            mFeadbackLayout.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
        } else if (mode == 3) {
            if (modeId != 0) {
                selectPLayout.setVisibility(View.GONE);
            } else {
                selectPLayout.setVisibility(View.VISIBLE);
            }
            mLocusOpportunityLayout.setVisibility(View.GONE);
            mLocusTypeLayout.setVisibility(View.VISIBLE);
            mLinearLocusMoney.setVisibility(View.GONE);
            mMoneyLine.setVisibility(View.GONE);
            mProductInLayout.setVisibility(View.GONE);
            mFeadbackLayout.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.top_title)).setText("新增记录");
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
        //照片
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

        // The record button gets its recorder here and reports each finished clip to recordEnd.
        speakBtn = (RecordButton) findViewById(R.id.add_locus_speak_Btn);
        speakBtn.setAudioRecord(new AudioRecorder(this));
        speakBtn.setRecordListener(this);

        contentET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = contentET.getText().length();
                countTV.setText(String.valueOf(length) + "/200");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; the image slots, the sound slots and the save button
        // carry most of the logic.
        switch (v.getId()) {
            case R.id.linear_add_locus_type:
                showChooseTypeDialog(v);
                break;
            case R.id.et_money:
                // InputTools.ShowKeyboard is called only when InputTools.KeyBoard returns false
                // for the field. If the voice panel is showing, it is hidden with the slide-out
                // animation.
                if (!InputTools.KeyBoard(mEtMoney)) {
                    InputTools.ShowKeyboard(mEtMoney);
                }
                if (speakLayout.getVisibility() == View.VISIBLE) {
                    speakLayout.startAnimation(mHiddenAction);
                    speakLayout.setVisibility(View.GONE);
                }
                break;
            // The picker result arrives in onActivityResult under REQ_CHOOSE_OPPORTUNITY, where it
            // sets the record's mode id and contact id.
            case R.id.linear_locus_opportunity:
                Intent intento = new Intent(mContext, SelectOpportunityActivity.class);
                startActivityForResult(intento, REQ_CHOOSE_OPPORTUNITY);
                break;
            // The product list is opened with the "from" extra set to "lous"; its result sets the
            // product id and the mode id.
            case R.id.tv_select_product:
                Intent intentp = new Intent(mContext, MyProductListActivity.class);
                intentp.putExtra("from", "lous");
                startActivityForResult(intentp, REQ_CHOOSE_PRODUCT);
                break;
            case R.id.in_product_count:
                if (!InputTools.KeyBoard(inProductCount)) {
                    InputTools.ShowKeyboard(inProductCount);
                }
                if (speakLayout.getVisibility() == View.VISIBLE) {
                    speakLayout.startAnimation(mHiddenAction);
                    speakLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.in_product_price:
                if (!InputTools.KeyBoard(inProductPrice)) {
                    InputTools.ShowKeyboard(inProductPrice);
                }
                if (speakLayout.getVisibility() == View.VISIBLE) {
                    speakLayout.startAnimation(mHiddenAction);
                    speakLayout.setVisibility(View.GONE);
                }
                break;
            // Contact picker; the chosen Person sets both the mode id and the contact id, which
            // the feedback check and the contact branch of addBaseLocus read.
            case R.id.tv_select_contacts:
                Intent intentc = new Intent(this, SelectContactsActivity.class);
                intentc.putExtra("AddMemoActivity", "AddMemoActivity");
                startActivityForResult(intentc, REQ_CHOOSE_CONTACTS);
                break;

            // Tapping slot k opens the picker when exactly k-1 images exist, which makes it the
            // first empty slot; otherwise it opens the pager at index k-1. For example, with two
            // images slot 3 opens the picker and slot 2 shows the second image.
            case R.id.add_locus_imageView1:
                if (imgfileList.size() == 0) {
                    multiSelectImage();
                } else {
                    imageBrower(0, imgfileList.toArray(new String[0]));
                }
                break;
            // The third argument 1 selects the image list in del; the sound delete buttons pass 2.
            case R.id.add_locus_image1_cancel:
                del(0, v, 1);
                break;

            case R.id.add_locus_imageView2:
                if (imgfileList.size() == 1) {
                    multiSelectImage();
                } else {
                    imageBrower(1, getUrls(imgfileList));
                }
                break;
            case R.id.add_locus_image2_cancel:
                del(1, v, 1);
                break;

            case R.id.add_locus_imageView3:
                if (imgfileList.size() == 2) {
                    multiSelectImage();
                } else {
                    imageBrower(2, getUrls(imgfileList));
                }
                break;
            case R.id.add_locus_image3_cancel:
                del(2, v, 1);
                break;

            case R.id.add_locus_imageView4:
                if (imgfileList.size() == 3) {
                    multiSelectImage();
                } else {
                    imageBrower(3, getUrls(imgfileList));
                }
                break;
            case R.id.add_locus_image4_cancel:
                del(3, v, 1);
                break;

            case R.id.add_locus_imageView5:
                if (imgfileList.size() == 4) {
                    multiSelectImage();
                } else {
                    imageBrower(4, getUrls(imgfileList));
                }
                break;
            case R.id.add_locus_image5_cancel:
                del(4, v, 1);
                break;

            case R.id.add_locus_imageView6:
                if (imgfileList.size() == 5) {
                    multiSelectImage();
                } else {
                    imageBrower(5, getUrls(imgfileList));
                }
                break;
            case R.id.add_locus_image6_cancel:
                del(5, v, 1);
                break;

            // Each play button plays the clip at its slot's index. recordEnd and refreshMP3 show
            // slot k only while at least k clips exist, so the index is in range.
            case R.id.add_locus_sound1_btn:
                play(mp3fileList.get(0), sound1Img);
                break;
            // Playback is stopped before the confirmation dialog opens, even if the user then
            // cancels the delete.
            case R.id.add_locus_sound1_cancel:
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
            // Opens the map picker with request code 999; its AddressEntity replaces the automatic
            // address and coordinates.
            case R.id.add_locus_dinwei:
                Intent tyintent = new Intent();
                tyintent.setClass(this, OpportunityMapActivity.class);
                startActivityForResult(tyintent, 999);
                break;
            // The camera icon opens the picker only while fewer than six images are attached.
            case R.id.iv_camera:
                if (imgfileList.size() < 6) {
                    multiSelectImage();
                }
                break;
            // Focus is cleared from the text field first. The voice panel toggles only while fewer
            // than three clips exist.
            case R.id.iv_talk:
                contentET.clearFocus();
                if (mp3fileList.size() < 3) {

                    if (speakLayout.getVisibility() == View.GONE) {
                        speakLayout.startAnimation(mShowAction);
                        speakLayout.setVisibility(View.VISIBLE);
                    } else {
                        speakLayout.startAnimation(mHiddenAction);
                        speakLayout.setVisibility(View.GONE);
                    }
                }
                break;
            // Leaves without saving and without setting a result code.
            case R.id.top_lef:
                hideInput();
                finish();
                break;
            // Save step: the checks run in order, and any failing check shows a toast and returns
            // before anything is written.
            case R.id.top_ref:

                // A record needs text, a picture or a clip. Text made only of spaces passes this
                // check, although the stored content is trimmed.
                if (contentET.getText().toString().equals("")
                        && imgfileList.size() == 0 && mp3fileList.size() == 0) {
                    Toast.makeText(this, "内容不能为空！", Toast.LENGTH_LONG).show();
                    return;
                }
                // A chance id is required in chance modes and, in any mode, for record types 1 to
                // 3. For example, a client record (mode 1) launched with modeId 0 and left on type
                // 1 also stops here.
                if ((mode == 0 || mode == 5 || mBaseLocus.getRecord_type_id() == 1 || mBaseLocus.getRecord_type_id() == 2 || mBaseLocus.getRecord_type_id() == 3) && mBaseLocus.getModeId() == 0) {
                    Toast.makeText(this, "请选择机会", Toast.LENGTH_LONG).show();
                    return;
                }
                // A contact id is required for contact records and for feedback (type 5). The next
                // check requires a product id for product records and for stock-in (type 4).
                if ((mBaseLocus.getLocusMode() == 2 || mBaseLocus.getRecord_type_id() == 5) && mBaseLocus.getContactsId() == 0) {
                    Toast.makeText(this, "请选择联系人", Toast.LENGTH_LONG).show();
                    return;
                }
                if ((mBaseLocus.getLocusMode() == 3 || mBaseLocus.getRecord_type_id() == 4) && mBaseLocus.getProductId() == 0) {
                    Toast.makeText(this, "请选择产品", Toast.LENGTH_LONG).show();
                    return;
                }


                mBaseLocus.setContent(contentET.getText().toString().trim());
                mBaseLocus.setIsDel(0);
                mBaseLocus.setType(1);
                mBaseLocus.setAddress(address);
                mBaseLocus.setLatitude(latitude);
                mBaseLocus.setLongitude(longitude);
                // An empty count saves 0; any other text goes through Integer.parseInt, which
                // throws NumberFormatException on text it cannot read.
                String number = inProductCount.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    mBaseLocus.setNumber(0);
                } else {
                    mBaseLocus.setNumber(Integer.parseInt(number));
                }
                // Empty text or a lone "." saves 0.0. Otherwise commas are stripped before
                // parsing, so "1,250.5" is stored as 1250.5. The money field below follows the
                // same rule.
                String price = inProductPrice.getText().toString();
                if (price.equals("") || price.equals(".")) {
                    mBaseLocus.setPrice(0.0);
                } else {
                    mBaseLocus.setPrice(Double.valueOf(price.replace(",", "")));
                }
                String money = mEtMoney.getText().toString();
                if (money.equals("") || money.equals(".")) {
                    mBaseLocus.setMoney(0.0);
                } else {
                    mBaseLocus.setMoney(Double.valueOf(money.replace(",", "")));
                }
                // Pictures whose path is not under the external cache directory are passed to
                // SavePhotoUtil.addPICUser with a millisecond-timestamp file name, and the
                // returned path replaces the list entry.
                String str = "";
                for (int i = 0; i < imgfileList.size(); i++) {
                    String tmp = imgfileList.get(i);
                    if (! tmp.contains(mContext.getExternalCacheDir().getPath())) {
                        //保存图片
                        tmp = SavePhotoUtil.addPICUser(mContext, tmp, String.valueOf(System.currentTimeMillis()) + ".jpg");
                        imgfileList.set(i, tmp);
                    }
                    // Each path gets a leading comma, and substring(1) drops the first one, so
                    // ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg". With no pictures the image path is
                    // left unset. Clip paths are joined the same way below.
                    str += "," + tmp;
                }
                if (!str.equals(""))
                    mBaseLocus.setImagePath(str.substring(1));

                str = "";
                for (String path : mp3fileList) {
                    str += "," + path;
                }
                if (!str.equals(""))
                    mBaseLocus.setMp3Paths(str.substring(1));

                // Only new records are stored; the record time, id and owner are filled in here,
                // right before the insert.
                if (isAdd) {
                    mBaseLocus.setRecordTime(dateFormat.format(new Date()));
                    mBaseLocus.setId(UtilDate.getUserId());
                    mBaseLocus.setUserId(Long.valueOf(userId));
                    // A nonzero chance contact from the launch overrides any contact set by the
                    // opportunity or contact pickers.
                    if (chanceContactId != 0) {
                        mBaseLocus.setContactsId(chanceContactId);
                    }
                    // Any result of 0 or less, including the -1 that addBaseLocus returns for a
                    // mode with no branch, shows the failure toast and keeps the screen open.
                    if (addBaseLocus(mBaseLocus) > 0) {
                        Toast.makeText(mContext, "新增成功", Toast.LENGTH_LONG).show();
                        // After a repayment record (type 2), the chance's stored total is compared
                        // with its live contract. The sum is read after the insert: if it returns
                        // 10000 and the contract money is 10000, the chance state becomes 3, while
                        // 9999 leaves it unchanged. A chance with no contract is not touched.
                        if (mBaseLocus.getRecord_type_id() == 2) {
                            double chanceLocusSum = new ChanceLocusOperation().getChanceLocusSum(mBaseLocus.getModeId());
                            ContractInfo contractInfo = haveContract(mBaseLocus.getModeId());
                            if (contractInfo != null) {
                                if(contractInfo.getMoney()<=chanceLocusSum){
                                    SaleChance saleChance = mChanceOperation.getChanceById(mBaseLocus.getModeId());
                                    saleChance.setChanceState(3);
                                    mChanceOperation.updateChance(saleChance);
                                }
                            }
                        }
                        // RESULT_OK tells the caller that a record was added.
                        setResult(RESULT_OK);
                        hideInput();
                        finish();
                    } else {
                        Toast.makeText(mContext, "新增失败", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Stamps type 1 and the operation time, then routes by locus mode to the matching operation.
     * The cast in each branch relies on the subclass chosen in onCreate or by the type popup.
     */
    private int addBaseLocus(BaseLocus baseLocus) {
        int result = -1;
        baseLocus.setType(1);
        baseLocus.setOperationTime(StringUtil.longdateStr(new Date()));
        // Modes -1, 0 and 5 all store a chance record whose chance id is the mode id.
        switch (baseLocus.getLocusMode()) {
            case -1:
            case 0://机会跟进纪录列表
            case 5://机会相关的跟进纪录列表
                ChanceLocus chanceLocus = (ChanceLocus) baseLocus;
                chanceLocus.setRecord_type_id(baseLocus.getRecord_type_id());
                chanceLocus.setMoney(baseLocus.getMoney());
                chanceLocus.setChance_id(chanceLocus.getModeId());
                chanceLocus.setContactsId(chanceLocus.getContactsId());
                if (chanceLocus.getRecord_type_id() == 3) {

                }
                result = mChanceLocusOperation
                        .addChanceLocus(chanceLocus);
                break;
            // Client records take the client id from the mode id.
            case 1://客户跟进纪录
                ClientLocus clientLocus = (ClientLocus) baseLocus;
                clientLocus.setClientId(baseLocus
                        .getModeId());
                result = mClientLocusOperation
                        .addClientLocus(clientLocus);
                break;
            // Contact records take the contact id from the mode id, so a contact picked for
            // feedback must also set the mode id, as the REQ_CHOOSE_CONTACTS result does.
            case 2://联系人跟进纪录
                ContactLocus contactLocus = (ContactLocus) baseLocus;
                contactLocus.setContactsId(contactLocus.getModeId());
                contactLocus.setFeedbackStatus(baseLocus.getFeedbackStatus());
                result = mContactLocusOperation
                        .addContactLocus(contactLocus);
                break;
            // Product records take the product id from the mode id. This branch also serves
            // stock-in, which the popup switches to locus mode 3.
            case 3://产品跟进纪录
                ProductLocus productLocus = (ProductLocus) baseLocus;
                productLocus
                        .setNumber(baseLocus.getNumber());
                productLocus
                        .setPrice(baseLocus.getPrice());
                productLocus.setProductId(baseLocus.getModeId());
                result = mProductLocusOperation
                        .addProductLocus(productLocus);
                // Stock is raised only when the insert returns exactly 1: a product holding 5 with
                // a record number of 3 is saved with 8.
                if (result == 1) {
                    Product product = mProductOperation.getProduct(productLocus.getProductId());
                    product.setNumbers(product.getNumbers() + productLocus.getNumber());
                    mProductOperation.updateProduct(product);
                }
                break;
        }
        return result;
    }


    /**
     * 显示记录类型选择弹框
     */
    private void showChooseTypeDialog(View view) {
        // Inflates the popup on each open, with a new ChooseTypeListener on every entry.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_choose_type, null);
        TextView tvNormal = (TextView) layout.findViewById(R.id.tv_normal_choose);
        TextView tvReturnMoney = (TextView) layout.findViewById(R.id.tv_return_money);
        TextView tvCostMoney = (TextView) layout.findViewById(R.id.tv_cost_money);
        View lineProduct = (View) layout.findViewById(R.id.line_product);
        View lineFeedback = (View) layout.findViewById(R.id.line_feedback);
        TextView product = (TextView) layout.findViewById(R.id.tv_product_in);
        TextView feedback = (TextView) layout.findViewById(R.id.tv_feedback);
        tvNormal.setOnClickListener(new ChooseTypeListener());
        tvReturnMoney.setOnClickListener(new ChooseTypeListener());
        tvCostMoney.setOnClickListener(new ChooseTypeListener());
        product.setOnClickListener(new ChooseTypeListener());
        feedback.setOnClickListener(new ChooseTypeListener());
        // Popup entries per mode: modes 0 and 5 hide stock-in and feedback, modes 1 and 2 keep
        // only the general and feedback entries, and mode 3 keeps only general and stock-in. Mode
        // -1 matches no branch and keeps the layout's own visibilities.
        if (mode == 0 || mode == 5) {
            lineProduct.setVisibility(View.GONE);
            lineFeedback.setVisibility(View.GONE);
            product.setVisibility(View.GONE);
            feedback.setVisibility(View.GONE);
        } else if (mode == 1 || mode == 2) {
            lineFeedback.setVisibility(View.VISIBLE);
            tvCostMoney.setVisibility(View.GONE);
            tvReturnMoney.setVisibility(View.GONE);
            lineProduct.setVisibility(View.GONE);
            product.setVisibility(View.GONE);
            feedback.setVisibility(View.VISIBLE);
        } else if (mode == 3) {
            tvCostMoney.setVisibility(View.GONE);
            tvReturnMoney.setVisibility(View.GONE);
            product.setVisibility(View.VISIBLE);
            feedback.setVisibility(View.GONE);
            lineFeedback.setVisibility(View.GONE);
        }
        // A background drawable is set so that taps outside the popup dismiss it, and making it
        // focusable lets it receive the back key.
        chooseTypeDialog = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景
        chooseTypeDialog.setBackgroundDrawable(new ColorDrawable(0));
        // 设置为可以扫描外部点击事件
        chooseTypeDialog.setOutsideTouchable(true);
        // 设置可以触摸
        chooseTypeDialog.setTouchable(true);
        // 设置可以使用焦点
        chooseTypeDialog.setFocusable(true);
        // Dismissal by any path (an entry tap, an outside tap or back) calls backgroundAlpha with
        // 1, undoing the 0.5 set right after the popup is shown.
        chooseTypeDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        chooseTypeDialog.showAtLocation(view, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
    }

    /**
     * 方法描述：选择弹框点击事件监听
     *
     */
    private class ChooseTypeListener implements View.OnClickListener {

        /**
         * Each entry dismisses the popup first, then sets the record type, the type label and
         * which money, stock-in, feedback and opportunity rows are shown.
         */
        @Override
        public void onClick(View v) {
            if (chooseTypeDialog != null) {
                chooseTypeDialog.dismiss();
            }
            switch (v.getId()) {
                case R.id.tv_normal_choose:
                    mTvLocusType.setText("一般");
                    // With no fixed mode a stock-in or feedback record chosen before is
                    // replaced by a chance record again.
                    if ((mode == 5 || mode == -1) && !(mBaseLocus instanceof ChanceLocus)) {
                        mBaseLocus = new ChanceLocus();
                    }
                    // In mode -1 the opportunity picker row is shown again, since the stock-in and
                    // feedback entries hide it.
                    if(mode==-1){
                        mLocusOpportunityLayout.setVisibility(View.VISIBLE);
                    }
                    mBaseLocus.setRecord_type_id(1);
                    mLinearLocusMoney.setVisibility(View.GONE);
                    mMoneyLine.setVisibility(View.GONE);
                    // The locus mode goes back to the launch mode, undoing the 3 or 2 set by the
                    // stock-in or feedback entries.
                    mBaseLocus.setLocusMode(mode);
                    mProductInLayout.setVisibility(View.GONE);
                    mFeadbackLayout.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.GONE);
                    break;

                // The repayment entry (type 2) shows the money row; the save step then compares
                // the chance total with its contract.
                case R.id.tv_return_money:
                    if ((mode == 5 || mode == -1) && !(mBaseLocus instanceof ChanceLocus)) {
                        mBaseLocus = new ChanceLocus();
                    }
                    if(mode==-1){
                        mLocusOpportunityLayout.setVisibility(View.VISIBLE);
                    }
                    mBaseLocus.setRecord_type_id(2);
                    mTvLocusType.setText("回款");
                    mLinearLocusMoney.setVisibility(View.VISIBLE);
                    mMoneyLine.setVisibility(View.VISIBLE);
                    mProductInLayout.setVisibility(View.GONE);
                    mFeadbackLayout.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.GONE);
                    mBaseLocus.setLocusMode(mode);
                    break;
                // Type 3 also shows the money row and stores its amount like type 2, but the save
                // step runs no contract check for it.
                case R.id.tv_cost_money:
                    if ((mode == 5 || mode == -1) && !(mBaseLocus instanceof ChanceLocus)) {
                        mBaseLocus = new ChanceLocus();
                    }
                    if(mode==-1){
                        mLocusOpportunityLayout.setVisibility(View.VISIBLE);
                    }
                    mBaseLocus.setRecord_type_id(3);
                    mTvLocusType.setText("花销");
                    mLinearLocusMoney.setVisibility(View.VISIBLE);
                    mMoneyLine.setVisibility(View.VISIBLE);
                    mProductInLayout.setVisibility(View.GONE);
                    mFeadbackLayout.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.GONE);
                    mBaseLocus.setLocusMode(mode);
                    break;
                // Stock-in always builds a fresh ProductLocus in locus mode 3, using the launch id
                // as both product id and mode id, and shows the count and price rows. When modeId
                // is 0, the product picker result sets both ids later.
                case R.id.tv_product_in:
                    mBaseLocus = new ProductLocus();
                    mBaseLocus.setRecord_type_id(4);
                    mBaseLocus.setProductId(modeId);
                    mBaseLocus.setModeId(modeId);
                    mTvLocusType.setText("产品入库");
                    mBaseLocus.setLocusMode(3);
                    mProductInLayout.setVisibility(View.VISIBLE);
                    mFeadbackLayout.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.GONE);
                    mLinearLocusMoney.setVisibility(View.GONE);
                    mMoneyLine.setVisibility(View.GONE);
                    mLocusOpportunityLayout.setVisibility(View.GONE);
                    break;
                case R.id.tv_feedback:
                    // Switching to feedback replaces the record with a ContactLocus in mode 2,
                    // using the launch mode id as the contact in contact mode. The contact picker
                    // row appears only when no contact is set.
                    mBaseLocus = new ContactLocus();
                    mBaseLocus.setRecord_type_id(5);
                    mBaseLocus.setContactsId(mode == 2 ? modeId : 0);
                    mBaseLocus.setModeId(mode == 2 ? modeId : 0);
                    mTvLocusType.setText("客户反馈");
                    mBaseLocus.setLocusMode(2);
                    mProductInLayout.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.VISIBLE);
                    if (mBaseLocus.getContactsId() != 0) {
                        mFeadbackLayout.setVisibility(View.GONE);
                    } else {
                        mFeadbackLayout.setVisibility(View.VISIBLE);
                    }
                    mLinearLocusMoney.setVisibility(View.GONE);
                    mMoneyLine.setVisibility(View.GONE);
                    mLocusOpportunityLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Focus counterpart of the money field's click handling, for focus that arrives without a
     * click.
     */
    class MyFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (!InputTools.KeyBoard(mEtMoney)) {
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
     * Writes the feedback status into the current record: 1 for the deal button and 0 for the
     * other. The group is visible only after the feedback entry has created its ContactLocus, and
     * status chosen earlier on a replaced record is not carried over.
     */
    class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == dealRadio.getId()) {
                mBaseLocus.setFeedbackStatus(1);
            } else if (checkedId == undealRadio.getId()) {
                mBaseLocus.setFeedbackStatus(0);
            }
        }
    }

    /**
     * 处理选择图片、定位、机会、联系人、产品后的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch acts only on RESULT_OK, so a cancelled picker leaves the form unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                if (resultCode == RESULT_OK) {

                    // Entries outside the external cache directory are dropped and the returned
                    // list is appended, so the picker result replaces every such pick while
                    // cache-directory images stay in front. For example, cache image C with picks
                    // A and B and a result of [A, D] becomes [C, A, D].
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    List<String> strToDel = new ArrayList<>();
                    for (String p : imgfileList) {
                        if (! p.contains(mContext.getExternalCacheDir().getPath())) {
                            strToDel.add(p);
                        }
                    }
                    for (String tmp : strToDel) {
                        imgfileList.remove(tmp);
                    }
                    imgfileList.addAll(mSelectPath);
                    refreshImg();
                }
            } else if (requestCode == 999) {
                // The map picker's AddressEntity overrides the automatic fix; longitude and
                // latitude are stored as strings by concatenation.
                AddressEntity addressEntity = (AddressEntity) data
                        .getSerializableExtra("address");
                address = addressEntity.getAddress();
                longitude = addressEntity.getLo() + "";
                latitude = addressEntity.getLa() + "";
                gpsTV.setText(address);
            } else if (requestCode == REQ_CHOOSE_OPPORTUNITY) {
                // If the chosen chance has no live contract and the type is repayment (2), a
                // dialog offers to open the chance detail screen. The chance is selected either
                // way, and its contact becomes the record's contact.
                SaleChance mSaleChance = (SaleChance) data
                        .getSerializableExtra("SaleChance");
                if (haveContract(mSaleChance.getChanceId()) == null) {
                    if(mBaseLocus.getRecord_type_id() == 2 ){
                        showNoAgreement(mSaleChance);
                    }
                }
                mBaseLocus.setModeId(mSaleChance.getChanceId());
                mBaseLocus.setContactsId(mSaleChance.getContactsId());
                mTvLocusOpportunity.setText(mSaleChance.getChanceName());

            } else if (requestCode == REQ_CHOOSE_CONTACTS) {
                // Sets both ids, because the contact branch of addBaseLocus reads the mode id and
                // the save check reads the contact id.
                Person person = (Person) data.getSerializableExtra("person");
                mBaseLocus.setModeId(person.getContactsId());
                mBaseLocus.setContactsId(person.getContactsId());
                selectContactsName.setText(person.getContactsName());
            } else if (requestCode == REQ_CHOOSE_PRODUCT) {
                // Sets both ids, because the product branch reads the mode id and the save check
                // reads the product id.
                Product product = (Product) data.getSerializableExtra("product");
                mBaseLocus.setModeId(product.getProductId());
                mBaseLocus.setProductId(product.getProductId());
                selectProductsName.setText(product.getProductName());
            }
        }
    }

    /**
     * Dialog built on the delete_item layout. The negative button opens OpportunityDetailActivity
     * with the chance and a "from" value of 1; the positive button only dismisses.
     */
    private void showNoAgreement(final SaleChance saleChance){
        View view = LayoutInflater.from(mContext).inflate(R.layout.delete_item, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext).setView(view);
        TextView tiel = (TextView) view.findViewById(R.id.itme_tiel);
        tiel.setText("该机会没有合同，是否创建合同？");

        alertDialog.setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, OpportunityDetailActivity.class);
                intent.putExtra("SaleChance", saleChance);
                intent.putExtra("from", 1);
                startActivity(intent);
            }
        });
        alertDialog.setPositiveButton("否",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }
    /**
     * Uses the same layout as showNoAgreement, but both buttons only dismiss the dialog.
     */
    private void showSurpassMoney(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.delete_item, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext).setView(view);
        TextView tiel = (TextView) view.findViewById(R.id.itme_tiel);
        tiel.setText("大于合同金额是否回款？");

        alertDialog.setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        alertDialog.setPositiveButton("否",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Returns the chance's contract only when the chance has a nonzero agreement id, the contract
     * row exists and its isDel flag is 0; every other case returns null.
     */
    private ContractInfo haveContract(long chanceId) {
        SaleChance saleChance = mChanceOperation.getChanceById(chanceId);
        if (saleChance.getAgreementId() != 0) {
            ContractInfo contractInfo = agreementDB.getContractInfo(saleChance.getAgreementId());
            if (contractInfo != null)
                if (contractInfo.getIsDel() == 0) {
                    return contractInfo;
                }
        }
        return null;
    }

    /**
     * The picker limit counts only images under the external cache directory, because the other
     * picks are replaced by the result in onActivityResult. With two cache images and one other
     * pick, the limit is 6 - 2 = 4.
     */
    private void multiSelectImage() {
        boolean showCamera = true;
        int maxNum = PIC_COUNT;
        if (imgfileList.size() != 0) {
            int alreadySelectedPic = 0;
            for (String tmp : imgfileList) {
                if (tmp.contains(mContext.getExternalCacheDir().getPath())) {
                    alreadySelectedPic ++;
                }
            }
            maxNum = PIC_COUNT - alreadySelectedPic;
        }
        MultiImageSelector selector = MultiImageSelector.create(mContext);
        selector.showCamera(showCamera);
        selector.count(maxNum);
        selector.multi();
        // The previous result is handed over as the origin list.
        selector.origin(mSelectPath);
        selector.start(this, REQUEST_IMAGE);
    }

    /**
     * 删除附件
     *
     * @param v
     */
    private void del(final int position, View v, final int mode) {
        // The position and the list kind are fixed when the dialog opens, and nothing changes
        // unless the user confirms. Here the mode parameter shadows the field: 1 means the image
        // list, and any other value means the clip list.
        final Dialog alertDialog = new AlertDialog.Builder(mContext)
                .setTitle("温馨提示！")
                .setMessage("是否确定要删除这条数据？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mode == 1) {
                            // Removal is by index in imgfileList but by value in mSelectPath, so
                            // the path also leaves the list handed to the picker as origin.
                            String path = imgfileList.get(position);
                            if (!isAdd && path.contains("http:")) {
                                deleteAttIds += imgfileList.get(position) + ",";
                            }
                            imgfileList.remove(position);
                            if (mSelectPath != null) {
                                mSelectPath.remove(path);
                            }
                            refreshImg();
                            dialog.dismiss();
                        } else {
                            String path = mp3fileList.get(position);
                            if (!isAdd && path.contains("http:")) {
                                deleteAttIds += mp3fileList.get(position) + ",";
                            }
                            mp3fileList.remove(position);
                            // refreshMP3 redraws the remaining clips so later ones move up a slot,
                            // and the record button returns once fewer than three clips remain.
                            refreshMP3();
                            if (mp3fileList.size() < 3)
                                speakBtn.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create();
        alertDialog.show();
    }

    /**
     * Hides all six slots and the add_locus_2imgLay container, then shows one slot per image in
     * order; the container is shown again only when a third image exists.
     */
    private void refreshImg() {
        imgLayout1.setVisibility(View.INVISIBLE);

        imgLayout2.setVisibility(View.INVISIBLE);

        imgLayout3.setVisibility(View.INVISIBLE);

        imgLayout4.setVisibility(View.INVISIBLE);

        imgLayout5.setVisibility(View.INVISIBLE);

        imgLayout6.setVisibility(View.INVISIBLE);
        findViewById(R.id.add_locus_2imgLay).setVisibility(View.GONE);
        if (imgfileList.size() != 0) {
            mLinearPics.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < imgfileList.size(); i++) {
            String filePath = imgfileList.get(i);
            if (! filePath.contains("http:") && ! filePath.contains("https:")) {
                filePath = "file://" + filePath;
            }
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
     * Rebuilds the sound slots from the file names alone. The duration is the text between the
     * last "_" and the final four characters, so ".../note_12.5.mp3" shows 12'' and sizes its bar
     * for 12.5 seconds. A name that does not parse there makes Float.valueOf throw
     * NumberFormatException.
     */
    private void refreshMP3() {
        sound1Layout.setVisibility(View.GONE);
        sound2Layout.setVisibility(View.GONE);
        sound3Layout.setVisibility(View.GONE);
        for (int i = 0; i < mp3fileList.size(); i++) {
            String name = mp3fileList.get(i).substring(mp3fileList.get(i).lastIndexOf("/") + 1);
            float time = Float.valueOf(name.substring(name.lastIndexOf("_") + 1, name.length() - 4));
            if (i == 0) {
                sound1Layout.setVisibility(View.VISIBLE);
                sound1Time.setText(((int) time) + "''");
                setSoundLayout(time, sound1_btn);
            } else if (i == 1) {
                sound2Layout.setVisibility(View.VISIBLE);
                sound2Time.setText(((int) time) + "''");
                setSoundLayout(time, sound2_btn);
            } else if (i == 2) {
                sound3Layout.setVisibility(View.VISIBLE);
                sound3Time.setText(((int) time) + "''");
                setSoundLayout(time, sound3_btn);
            }
        }
    }

    /**
     * The slot for the new count is labelled with the record button's own recorded time, not a
     * time parsed from the file name. At three clips, the record button and the voice panel are
     * hidden.
     */
    @Override
    public void recordEnd(String filePath) {
        mp3fileList.add(filePath);
        if (mp3fileList.size() > 2) {
            speakBtn.setVisibility(View.GONE);
            speakLayout.setVisibility(View.GONE);
        }
        if (mp3fileList.size() == 1) {
            sound1Layout.setVisibility(View.VISIBLE);
            sound1Time.setText(((int) speakBtn.getRecodeTime()) + "''");
            setSoundLayout(speakBtn.getRecodeTime(), sound1_btn);
        } else if (mp3fileList.size() == 2) {
            sound2Layout.setVisibility(View.VISIBLE);
            sound2Time.setText(((int) speakBtn.getRecodeTime()) + "''");
            setSoundLayout(speakBtn.getRecodeTime(), sound2_btn);
        } else if (mp3fileList.size() == 3) {
            sound3Layout.setVisibility(View.VISIBLE);
            sound3Time.setText(((int) speakBtn.getRecodeTime()) + "''");
            setSoundLayout(speakBtn.getRecodeTime(), sound3_btn);
        }

    }

    /**
     * Bar width grows with clip length: multiple is 1 above 50 seconds and (int)(60 / time)
     * otherwise, and the width is screen width / multiple. On a 1080 px screen at density 3.0: 10
     * s gives 180 px = 60 dp, which is below 100 dp, so the bar is 80 dp; 20 s gives 360 px = 120
     * dp, which is kept; 40 s gives the full width, which is within 50 dp of the screen, so the
     * bar becomes the screen width minus 60 dp.
     */
    private void setSoundLayout(Float time, ImageView layout) {
        int multiple;
        // A time of 0 makes 60 / time infinite, and the int cast turns that into
        // Integer.MAX_VALUE, so the width becomes 0 and the 80 dp minimum applies.
        if (time > 50) {
            multiple = 1;
        } else {
            multiple = (int) (60 / time);
        }
        int WindowWidth = 0;
        //获取屏幕信息
        if (Build.VERSION.SDK_INT > 13) {
            WindowWidth = StrUtil.getScreenSize(mContext).x;
        } else {
            Display display = getWindowManager().getDefaultDisplay();
            WindowWidth = display.getWidth();
        }
        int width = WindowWidth / multiple;

        RelativeLayout.LayoutParams lp = null;
        if (StrUtil.px2dip(mContext, width) < 100) {
            lp = new RelativeLayout.LayoutParams(StrUtil.dip2px(mContext, 80), RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else if (StrUtil.px2dip(mContext, WindowWidth) - StrUtil.px2dip(mContext, width) < 50) {
            lp = new RelativeLayout.LayoutParams(WindowWidth - StrUtil.dip2px(mContext, 60), RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new RelativeLayout.LayoutParams(width, StrUtil.dip2px(mContext, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        lp.setMargins(0, StrUtil.dip2px(mContext, 10), StrUtil.dip2px(mContext, 5), 0);
        layout.setLayoutParams(lp);
    }

    /**
     * Copies the list into an array of exact size for the pager intent.
     */
    private String[] getUrls(List<String> arrList) {
        return arrList.toArray(new String[arrList.size()]);
    }

    /**
     * 图片放大浏览
     */
    private void imageBrower(int position, String[] urls) {
        // The pager receives every path plus the start index, as "image_urls" and "image_index".
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    private void closeMediaPlayer() {
        // Errors from stop or release are printed and swallowed, so callers such as onStop and the
        // sound delete buttons carry on. animationImg keeps pointing at the last icon, but play
        // compares against it only while a player exists.
        try {
            // Stops playback and releases the player. The icon that was animating goes back
            // to its idle image.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;// 释放内存
                if (animation != null) {
                    animation.stop();
                }
                animation = null;
                if (animationImg != null) {
                    animationImg.setImageResource(R.drawable.sound3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void play(String path, final ImageView imageView) {
        // A second tap on the icon that is playing only stops playback. Any other tap stops
        // whatever is playing and starts this clip.
        if (imageView.equals(animationImg) && mediaPlayer != null) {
            closeMediaPlayer();
        } else {
            closeMediaPlayer();
            mediaPlayer = new MediaPlayer();// 实例化MediaPlayer对象
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                // prepare runs synchronously, so an unreadable file fails here, before the icon
                // changes; the catch then drops the player reference.
                mediaPlayer.prepare();
                // The icon is switched to the animation list before its drawable is cast to
                // AnimationDrawable, and setOneShot(false) keeps the animation looping until
                // playback ends.
                imageView.setImageResource(R.drawable.sound_animation_list);
                animationImg = imageView;
                animation = (AnimationDrawable)imageView.getDrawable();
                animation.setOneShot(false);
                animation.start();
                mediaPlayer.start();
//       播放完毕之后的操作。
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // On completion, the icon returns to its idle image and the player is
                        // released and cleared, so the next tap on the same icon starts playback
                        // again instead of stopping it.
                        if (animation != null && animation.isRunning()) {
                            animation.stop();
                            animation = null;
                            imageView.setImageResource(R.drawable.sound3);
                            animationImg = null;
                        }
                        mediaPlayer.release();
                        mediaPlayer = null;// 释放资源
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer = null;
            }
        }
    }

    /*
     * 获取地址定位
	 */

    private void init() {
        //初始化定位
        mlocationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix is used only while the network is reported available and the error code is 0.
        // Otherwise the previous address and coordinates stay, and a failed fix logs its code.
        if (NetWorkAvailable.isNetworkAvailable(this)) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    latitude = amapLocation.getLatitude() + "";
                    longitude = amapLocation.getLongitude() + "";
                    address = amapLocation.getAddress();
                    gpsTV.setText(address);
                } else {
                    Log.e("AmapErr", "Location ERR:" + amapLocation.getErrorCode());
                }
            }
        }
    }
    @Override
    protected void onStop() {
        // Playback stops whenever the activity stops, including when a picker or the pager is
        // opened over it.
        super.onStop();
        closeMediaPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client exists only when init ran for a new record; it is stopped and
        // destroyed then, and the field is cleared in every case.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();//销毁定位客户端
        }
        mlocationClient = null;
    }
}
