/*
 * Shows the app's stored contacts as a pinyin-sorted list, where the user can filter, search,
 * open, bind or pick one, and can add, photograph, import or copy contacts from a floating menu.
 * onCreate reads the mode extras and builds the views, then getData loads contacts on a worker
 * thread and posts SUCCESS or FAULT to the main-thread handler, which fills the list. Two lists
 * are shared: personsSource holds the last loaded set with sort letters set by filledData, and
 * persons is the filtered, sorted copy the adapter shows. The letter popup, favourites toggle and
 * search box each rebuild persons and update the floating letter header.
 */
package com.day.salecrm.module.contacts.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.FederatedSearchBean;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.util.ContactsOperation;
import com.day.salecrm.common.util.PhotoUtil;
import com.day.salecrm.common.util.PinyinComparator;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.ClientMapper;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.client.activity.AddClientActivity;
import com.day.salecrm.module.contacts.adapter.ContactsListAdapter;
import com.day.salecrm.module.contacts.dialog.CopyPhoneNumDialog;
import com.day.salecrm.view.ShowRoundProcessDialog;
import com.day.salecrm.view.view.MaterialDialog;
import com.day.salecrm.view.view.PromotedActionsLibrary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

/**
 * 联系人列表
 */
public class SelectContactsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PhotoUtil.SystemPhotoGet {
    private Context context;
    private ListView addresslist_listview;
    public LinearLayout addresslist_head_ll;
    public LinearLayout addresslist_select_ll;
    private Button addresslist_select_btn;
    public HorizontalScrollView addresslist_head_hsl;
    /**
     * Rows the adapter displays. Between loads it is only cleared, refilled from personsSource and
     * sorted with comparator, so the adapter keeps seeing the same list object.
     */
    private List<Person> persons;
    /**
     * Last loaded set, with sort letters filled in by filledData. Filters read from it without
     * changing it, while searches and reloads replace it.
     */
    private List<Person> personsSource;
    private ContactsListAdapter adapter;
    private HanyuPinyinOutputFormat format;
    private TextView addresslist_dialog;
    private PinyinComparator comparator; //排序类
    private RelativeLayout dataView;
    private LinearLayout noDataView;
    private TextView textViewheader;
    /**
     * Letter labels of the current popup, rebuilt each time the popup is built. setTextviewColor
     * matches them to contact letters by their text.
     */
    List<TextView> textlist;
    private TextView contacts_zd;
    private LinearLayout contacts_zm_z, contacts_zd_z;
    private Resources resou;
    private PopupWindow popupwindow;
    /**
     * Clickable letter rows of the popup. Each row has this activity as its click listener, so a
     * tap is handled in onClick under the row's id.
     */
    private List<LinearLayout> Linearlist;
    private List<Person> akey;
    private EditText addresslist_search_et;
    private String letter;
    /**
     * Set to true while only favourites are shown; selcetName sets it back to false.
     */
    private Boolean blean = false;//判断收藏
    /**
     * One sort letter per loaded contact, in load order and with repeats, written by filledData.
     * setTextviewColor reads it to grey out letters no contact uses.
     */
    private List<String> lettlist;
    private ShowRoundProcessDialog loginDiaog;
    /**
     * Set from the launching intent in each onCreate and passed to every contact query here.
     * Because it is static, the value stays in the process after this activity ends.
     */
    public static boolean CHECKMODE = false;
    public static boolean CILENTMODE = false;
    private FederatedSearchBean fdtdbean;
    private String Newcust = null;
    private String[] pinyin;
    private String AddMemoActivity;
    /**
     * First visible list position last seen by onScroll, so the header is only redrawn when that
     * position changes.
     */
    private int top = 0;
    ContactOperation contactOperation;
    /**
     * Request code for AddContactActivity started from the title image. A RESULT_OK reply reloads
     * the list.
     */
    public static final int ADD_CONTACT = 1000;
    private FrameLayout frameLayout;
    PromotedActionsLibrary promotedActionsLibrary;
    private CopyPhoneNumDialog phoneNumDialog;
    private ClientMapper maperr;

    /**
     * -1 means no client. It is only read from the intent when the AddMemoActivity extra is
     * present, and then limits loads to that client's contacts unless CHECKMODE is set.
     */
    private long mClientId = -1l;
    private PhotoUtil mPhotoUtil;//拍照工具类
    private MaterialDialog mMaterialDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        context = this;
        maperr = new ClientMapper(this);
        contactOperation = new ContactOperation();
        format = new HanyuPinyinOutputFormat();
        resou = getResources();
        fdtdbean = new FederatedSearchBean();
        Intent intent = getIntent();
        Newcust = intent.getStringExtra("Newcust");
        AddMemoActivity = intent.getStringExtra("AddMemoActivity");
        // The client id is only read in the memo-pick mode. Otherwise mClientId stays -1 and all
        // contacts load.
        if (!StringUtil.isBlank(AddMemoActivity)) {
            mClientId = intent.getLongExtra("clientId", -1);
        }
        CHECKMODE = intent.getBooleanExtra("CHECKMODE", false);
        CILENTMODE = intent.getBooleanExtra("CILENTMODE", false);

        // initView must run first: it creates loginDiaog, which getData shows, and the adapter
        // that the loaded rows go into.
        initView();
        getData();
        // This activity is passed as the SystemPhotoGet, whose getPHO and getPIC methods start the
        // camera or the gallery.
        mPhotoUtil = new PhotoUtil(context, savedInstanceState, this);
    }

    /**
     * Starts a fresh load: it makes a new persons list, shows the progress dialog and reads the
     * database on a worker thread. Either SUCCESS or FAULT then cancels the dialog on the main
     * thread.
     */
    private void getData() {
        // A new list on each call. The SUCCESS branch hands it to the adapter again, because
        // initView ran before this list existed.
        persons = new ArrayList<>();
        comparator = new PinyinComparator();
        akey = new ArrayList<>();
        loginDiaog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Person> people;
                    // Source choice: with a client id and CHECKMODE, all contacts with the flag
                    // true; with a client id only, that client's contacts; with no client id, all
                    // contacts for CHECKMODE.
                    if (mClientId != -1) {
                        if (CHECKMODE) {
                            people = contactOperation.getAllContact(true);
                        } else {
                            people = contactOperation.getClientContact(mClientId);
                        }
                    } else {
                        people = contactOperation.getAllContact(CHECKMODE);
                    }
                    // personsSource is written on the worker thread. The main thread only reads it
                    // after the SUCCESS message arrives.
                    personsSource = filledData(people);
                    handler.sendEmptyMessage(SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(FAULT);
                }

            }
        }).start();

    }

    private void initView() {
        noDataView = (LinearLayout) findViewById(R.id.contacts_nodata);
        dataView = (RelativeLayout) findViewById(R.id.contacts_data);
        textViewheader = (TextView) findViewById(R.id.textviewheader);
        // setAlpha takes 0 to 255, so 100 leaves the header background about 39% opaque.
        textViewheader.getBackground().setAlpha(100);
        TextView title = (TextView) findViewById(R.id.top_title);
        title.setText("联系人");
        Linearlist = new ArrayList<>();
        contacts_zm_z = (LinearLayout) findViewById(R.id.contacts_zm_z);
        contacts_zd_z = (LinearLayout) findViewById(R.id.contacts_zd_z);
        contacts_zd = (TextView) findViewById(R.id.contacts_zd);
        contacts_zm_z.setOnClickListener(this);
        contacts_zd_z.setOnClickListener(this);
        frameLayout = (FrameLayout) findViewById(R.id.container);
        findViewById(R.id.infor_scimage).setVisibility(View.VISIBLE);
        findViewById(R.id.infor_scimage).setOnClickListener(this);
        addresslist_search_et = (EditText) findViewById(R.id.contacts_addresslist_search_et);
        addresslist_listview = (ListView) findViewById(R.id.contacts_addresslist_listview);
        adapter = new ContactsListAdapter(this);
        // persons is still null here because getData runs after initView. The list is attached in
        // the SUCCESS branch of handler.
        adapter.setValue(persons);
        addresslist_listview.setAdapter(adapter);

        addresslist_head_ll = (LinearLayout) findViewById(R.id.addresslist_head_ll);
        addresslist_select_ll = (LinearLayout) findViewById(R.id.addresslist_select_ll);
        addresslist_head_hsl = (HorizontalScrollView) findViewById(R.id.addresslist_head_hsl);
        addresslist_select_btn = (Button) findViewById(R.id.addresslist_select_btn);
        loginDiaog = new ShowRoundProcessDialog(this);
        addresslist_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires on every scroll frame. Comparing with top limits header updates
                // to real changes of the first visible row; for example, moving from row 4 to row
                // 5 calls settop(5) once.
                if (firstVisibleItem != top) {
                    top = firstVisibleItem;
                    settop(firstVisibleItem);
                }
            }
        });
        addresslist_select_btn.setOnClickListener(this);
        addresslist_listview.setOnItemClickListener(this);
        addresslist_search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change reloads from the database through selcetName. An empty string
                // reloads all contacts.
                selcetName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Builds the floating action menu inside the container frame.
        SuspensionFrame();

    }

    /**
     * Sets up the floating menu with four actions (add, photo, copy to phone, import) plus the
     * main button. Every action first toggles the menu, closing it when it is open, and then does
     * its own work.
     */
    private void SuspensionFrame() {
        promotedActionsLibrary = new PromotedActionsLibrary();
        promotedActionsLibrary.setup(getApplicationContext(), frameLayout);
        View.OnClickListener copy_phone = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拷贝联系人到手机
                if (promotedActionsLibrary.isMenuOpened) {
                    // isMenuOpened is flipped by hand next to each animation, as in every action
                    // here, because the next click reads this field.
                    promotedActionsLibrary.closePromotedActions().start();
                    promotedActionsLibrary.isMenuOpened = false;
                } else {
                    promotedActionsLibrary.isMenuOpened = true;
                    promotedActionsLibrary.openPromotedActions().start();
                }

                // Copies the rows that are shown, so a letter filter or the favourites view limits
                // the copy to those rows.
                if (persons == null || persons.size() == 0) {
                    Toast.makeText(context, "没有联系人", Toast.LENGTH_SHORT).show();
                } else {
                    phoneNumDialog = new CopyPhoneNumDialog(SelectContactsActivity.this);
                    phoneNumDialog.show();
                    phoneNumDialog.setTitle("正在存储联系人");
                    // Snapshot taken on the main thread. Later filtering rewrites persons, but the
                    // worker loop keeps iterating this copy.
                    final List<Person> copyList = new ArrayList<>(persons);
                    new Thread(new Runnable() {//拷贝联系人
                        @Override
                        public void run() {

                            // Sends one message per contact with index and total. For 3 contacts
                            // the dialog shows 1/3, 2/3 and then 3/3, and handler closes it.
                            for (int i = 0; i < copyList.size(); i++) {
                                Person person = copyList.get(i);
                                // Each contact is written on the worker thread, with this activity
                                // as the context.
                                ContactsOperation.addContent1(SelectContactsActivity.this, person);
                                Message message = new Message();
                                message.what = HASDONE;
                                Bundle bundle = new Bundle();
                                bundle.putInt("index", i);
                                bundle.putInt("total", copyList.size());
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                        }
                    }).start();
                }
            }
        };
        promotedActionsLibrary.setup(getApplicationContext(), frameLayout);
        //创建联系人

        View.OnClickListener add_nor = new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                if (promotedActionsLibrary.isMenuOpened) {
                    promotedActionsLibrary.closePromotedActions().start();
                    promotedActionsLibrary.isMenuOpened = false;
                } else {
                    promotedActionsLibrary.isMenuOpened = true;
                    promotedActionsLibrary.openPromotedActions().start();
                }
                // This local handler is created inside the click, on the main thread, so it posts
                // to the main looper. The zero delay starts the screen after this click handler
                // returns.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent=new Intent(SelectContactsActivity.this, AddContactActivity.class);
                        startActivity(intent);
                    }
                }, 0);
            }
        };
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promotedActionsLibrary.isMenuOpened) {
                    promotedActionsLibrary.closePromotedActions().start();
                    promotedActionsLibrary.isMenuOpened = false;
                } else {
                    promotedActionsLibrary.isMenuOpened = true;
                    promotedActionsLibrary.openPromotedActions().start();
                }
                // Photo choices come back through onActivityResult with codes 222 and 111, the
                // codes that getPHO and getPIC use.
                mPhotoUtil.show();
        }
        };
        //导入联系人
        View.OnClickListener onClickimport = new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                if (promotedActionsLibrary.isMenuOpened) {
                    promotedActionsLibrary.closePromotedActions().start();
                    promotedActionsLibrary.isMenuOpened = false;
                } else {
                    promotedActionsLibrary.isMenuOpened = true;
                    promotedActionsLibrary.openPromotedActions().start();
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent=new Intent(SelectContactsActivity.this, ImportingContactsActivity.class);
                        startActivity(intent);
                    }
                }, 0);
            }
        };

        promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.client_tab_but_add_nor), add_nor); //添加
        promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.client_tab_but_smallscan_nor), onClickListener); //拍照
        promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.client_tab_but_copy_phone), copy_phone); //拷贝联系人到手机
        promotedActionsLibrary.addItem(getResources().getDrawable(R.drawable.client_tab_but_import_nor), onClickimport); //导入
        promotedActionsLibrary.addMainItem(getResources().getDrawable(R.drawable.client_tab_hover_but_nor));
    }

    /**
     * dip转为PX
     */
    private int dp2px(int dip) {
        // applyDimension multiplies by the display density and the cast truncates. For example,
        // 10dp at density 1.5 gives 15px, and 3dp at 1.5 gives 4.5, which becomes 4px.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, getResources()
                        .getDisplayMetrics());
    }

    /**
     * 为ListView数据设置排序字母
     */
    private List<Person> filledData(List<Person> datem) {
        String pinyin;
        // A new letter list on each call, so lettlist describes only the latest load.
        lettlist = new ArrayList<>();
        for (int i = 0; i < datem.size(); i++) {
            //取拼音
            pinyin = datem.get(i).getPinyin();
            String sortString = "";
            // An empty pinyin leaves sortString empty. That fails the [A-Z] test below, so the
            // contact ends up under "#".
            if (pinyin.length() > 0) {
                sortString = pinyin.substring(0, 1).toUpperCase();
            }
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                datem.get(i).setSortletter(sortString.toUpperCase());
            } else {
                datem.get(i).setSortletter("#");
                sortString = "#";
            }
            lettlist.add(sortString);
        }
        // Returns the same list object, with its Person objects changed in place, so any other
        // holder of these objects sees the new letters too.
        return datem;
    }


    /**
     * Three modes, checked in this order: with Newcust set, the contact is bound to a new client;
     * with AddMemoActivity set, it is returned as the result; otherwise the detail screen opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        //客户资料
        if (!StringUtil.isBlank(Newcust)) {
            // position indexes both the adapter and persons, because the adapter shows persons.
            String client_ID = adapter.getItem(position).getClientId() + "";
            if (!StringUtil.isBlank(client_ID)) {
                //绑定客户
                View views = LayoutInflater.from(this).inflate(R.layout.contac_item, null);
                final TextView pro_item_id = (TextView) views.findViewById(R.id.contac_itme_name);
                final TextView pro_item_sc = (TextView) views.findViewById(R.id.contac_itme_enter);
                mMaterialDialog = new MaterialDialog(this);
                // The dialog view is inflated here and its confirm text is wired below. Nothing
                // happens until the user taps it.
                mMaterialDialog.setView(views).show();
                pro_item_id.setText(persons.get(position).getContactsName() + "将与客户进行绑定");
                pro_item_sc.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SelectContactsActivity.this, AddClientActivity.class);
                        // The contact goes to AddClientActivity as an extra, so Person must be
                        // Parcelable or Serializable. This screen and the dialog close after the
                        // new screen starts.
                        intent.putExtra("person", persons.get(position));
                        startActivity(intent);
                        mMaterialDialog.dismiss();
                        finish();
                    }

                });
            }
        } else if (!StringUtil.isBlank(AddMemoActivity)) {
            // The chosen contact goes back in the result intent under "person", and finish()
            // delivers it to the caller.
            Intent intent = new Intent();
            intent.putExtra("person", persons.get(position));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, ContactDetailActivity.class);
            intent.putExtra("person", persons.get(position));
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The letter button toggles the popup. A new popup is built each time it opens, and
            // the background dims to half while it shows.
            case R.id.contacts_zm_z:
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    backgroundAlpha(1f);
                } else {
                    initmPopupWindowView();
                    popupwindow.showAsDropDown(v, 0, 5);
                    backgroundAlpha(0.5f);
                }
                break;
            case R.id.contacts_zd_z:
                // Favourites toggle: the first press keeps only contacts with collect == 1 and
                // relabels the button; the second press restores all of them through
                // filterData("").
                if (!blean) {
                    ArrayList<Person> perlits = new ArrayList<>();
                    if (personsSource != null) { // 筛选出收藏的联系人
                        for (int i = 0; i < personsSource.size(); i++) {
                            int collect = personsSource.get(i).getCollect();
                            if (collect == 1) {
                                perlits.add(personsSource.get(i));
                            }
                        }
                        persons.clear();
                        persons.addAll(perlits);
                        Collections.sort(persons, comparator);
                        adapter.notifyDataSetChanged();
                    }
                    // The header shows the first sorted row's letter. With no favourites, it keeps
                    // its old text.
                    if (persons != null && persons.size() > 0) {
                        textViewheader.setText(persons.get(0).getSortletter().charAt(0) + "");
                    }
                    contacts_zd.setText("全部");
                    blean = true;
                } else {
                    filterData("");
                    contacts_zd.setText("收藏");
                    blean = false;
                }

                break;
            // Letter rows pass lowercase letters, which filterData matches against the start of
            // the pinyin and against the name. The "#" row matches through the sort letter
            // instead.
            case R.id.contac_a_A:
                letter = "A";
                filterData("a");
                popupwindow.dismiss();
                break;
            case R.id.contac_b_B:
                filterData("b");
                popupwindow.dismiss();
                break;
            case R.id.contac_c_C:
                filterData("c");
                popupwindow.dismiss();
                break;
            case R.id.contac_d_D:
                filterData("d");
                popupwindow.dismiss();
                break;
            case R.id.contac_e_E:
                filterData("e");
                popupwindow.dismiss();
                break;
            case R.id.contac_f_F:
                filterData("f");
                popupwindow.dismiss();
                break;
            case R.id.contac_g_G:
                filterData("g");
                popupwindow.dismiss();
                break;
            case R.id.contac_h_H:
                filterData("h");
                popupwindow.dismiss();
                break;
            case R.id.contac_i_I:
                filterData("i");
                popupwindow.dismiss();
                break;
            case R.id.contac_j_J:
                filterData("j");
                popupwindow.dismiss();
                break;
            case R.id.contac_k_K:
                filterData("k");
                popupwindow.dismiss();
                break;
            case R.id.contac_l_L:
                filterData("l");
                popupwindow.dismiss();
                break;
            case R.id.contac_m_M:
                filterData("m");
                popupwindow.dismiss();
                break;
            case R.id.contac_n_N:
                filterData("n");
                popupwindow.dismiss();
                break;
            case R.id.contac_o_O:
                filterData("o");
                popupwindow.dismiss();
                break;
            case R.id.contac_p_P:
                filterData("p");
                popupwindow.dismiss();
                break;
            case R.id.contac_q_Q:
                filterData("q");
                popupwindow.dismiss();
                break;
            case R.id.contac_r_R:
                filterData("r");
                popupwindow.dismiss();
                break;
            case R.id.contac_s_S:
                filterData("s");
                popupwindow.dismiss();
                break;
            case R.id.contac_t_T:
                filterData("t");
                popupwindow.dismiss();
                break;
            case R.id.contac_u_U:
                filterData("u");
                popupwindow.dismiss();
                break;
            case R.id.contac_v_V:
                filterData("v");
                popupwindow.dismiss();
                break;
            case R.id.contac_w_W:
                filterData("w");
                popupwindow.dismiss();
                break;
            case R.id.contac_x_X:
                filterData("x");
                popupwindow.dismiss();
                break;
            case R.id.contac_y_Y:
                filterData("y");
                popupwindow.dismiss();
                break;
            case R.id.contac_z_Z:
                filterData("z");
                popupwindow.dismiss();
                break;
            case R.id.contac_3_3:
                filterData("#");
                popupwindow.dismiss();
                break;
            // The "all" row clears the filter and shows every loaded contact.
            case R.id.contac_qb:
                filterData("");
                popupwindow.dismiss();
                break;

            // Opens the add screen for a result. A reply with ADD_CONTACT and RESULT_OK reloads
            // the list in onActivityResult.
            case R.id.infor_scimage:
                Intent scIntent = new Intent(mContext, AddContactActivity.class);
                startActivityForResult(scIntent, ADD_CONTACT);
                break;
        }
    }


    /**
     * Rebuilds persons from personsSource without touching the database. It first restores full
     * background brightness in case the popup dimmed it.
     */
    private void filterData(String filterStr) {
        backgroundAlpha(1f);
        if (personsSource != null) {
            // A blank filter copies the whole loaded set back.
            if (StringUtil.isBlank(filterStr)) {
                persons.clear();
                persons.addAll(personsSource);
                Collections.sort(persons, comparator);
                adapter.notifyDataSetChanged();
                if (persons != null && persons.size() > 0) {
                    textViewheader.setText(persons.get(0).getSortletter().charAt(0) + "");
                }
            } else {
                List<Person> filterDateList = new ArrayList<>();
                for (int i = 0; i < personsSource.size(); i++) {
                    // A contact stays if its pinyin starts with the lowered filter, its name
                    // contains the filter as given, or its sort letter equals the filter exactly.
                    // For "z", pinyin "zhang" matches; for "#", a contact whose pinyin starts with
                    // a digit matches through its "#" letter.
                    if (personsSource.get(i).getPinyin().startsWith(filterStr.toLowerCase())
                            || personsSource.get(i).getContactsName().contains(filterStr)
                            || personsSource.get(i).getSortletter().equals(filterStr)
                            ) {
                        filterDateList.add(personsSource.get(i));
                    }
                }
                persons.clear();
                persons.addAll(filterDateList);
                // Sorted again each time, because personsSource itself is never sorted.
                Collections.sort(persons, comparator);
                adapter.notifyDataSetChanged();
                if (persons != null && persons.size() > 0) {
                    textViewheader.setText(persons.get(0).getSortletter().charAt(0) + "");
                }

            }
        }
    }


    /**
     * Inflates the letter popup and makes it focusable so it receives touches. It then collects
     * the rows and labels, greys out unused letters and routes row clicks to onClick.
     */
    public void initmPopupWindowView() {
        View customView = getLayoutInflater().inflate(R.layout.contac_popview_item, null, false);
        // The 250 x 280 size given to the constructor is replaced at once with full width and the
        // content's height.
        popupwindow = new PopupWindow(customView, 250, 280);
        popupwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);
        popupwindow.setTouchable(true);
        // Clickable rows consume their own touches, so this listener only sees touches on the
        // popup's empty area and closes the popup there. Returning false lets the event continue.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    backgroundAlpha(1f);
                    popupwindow = null;
                }
                return false;
            }
        });
        // Labels and rows are added in the order the layout is searched, not in alphabetical
        // order. Labels are matched by their text and clicks by view id, so the order does not
        // matter.
        textlist = new ArrayList<>();
        LinearLayout contac_a_A = (LinearLayout) customView.findViewById(R.id.contac_a_A);
        Linearlist.add(contac_a_A);
        TextView contac_a = (TextView) customView.findViewById(R.id.contac_a);
        textlist.add(contac_a);
        LinearLayout contac_b_B = (LinearLayout) customView.findViewById(R.id.contac_b_B);
        Linearlist.add(contac_b_B);
        TextView contac_b = (TextView) customView.findViewById(R.id.contac_b);
        textlist.add(contac_b);
        LinearLayout contac_c_C = (LinearLayout) customView.findViewById(R.id.contac_c_C);
        Linearlist.add(contac_c_C);
        TextView contac_c = (TextView) customView.findViewById(R.id.contac_c);
        textlist.add(contac_c);
        LinearLayout contac_d_D = (LinearLayout) customView.findViewById(R.id.contac_d_D);
        Linearlist.add(contac_d_D);
        TextView contac_d = (TextView) customView.findViewById(R.id.contac_d);
        textlist.add(contac_d);
        LinearLayout contac_e_E = (LinearLayout) customView.findViewById(R.id.contac_e_E);
        Linearlist.add(contac_e_E);
        TextView contac_e = (TextView) customView.findViewById(R.id.contac_e);
        textlist.add(contac_e);
        LinearLayout contac_f_F = (LinearLayout) customView.findViewById(R.id.contac_f_F);
        Linearlist.add(contac_f_F);
        TextView contac_f = (TextView) customView.findViewById(R.id.contac_f);
        textlist.add(contac_f);
        LinearLayout contac_g_G = (LinearLayout) customView.findViewById(R.id.contac_g_G);
        Linearlist.add(contac_g_G);
        TextView contac_g = (TextView) customView.findViewById(R.id.contac_g);
        textlist.add(contac_g);

        LinearLayout contac_k_K = (LinearLayout) customView.findViewById(R.id.contac_k_K);
        Linearlist.add(contac_k_K);
        LinearLayout contac_h_H = (LinearLayout) customView.findViewById(R.id.contac_h_H);
        Linearlist.add(contac_h_H);
        LinearLayout contac_i_I = (LinearLayout) customView.findViewById(R.id.contac_i_I);
        Linearlist.add(contac_i_I);
        TextView contac_j = (TextView) customView.findViewById(R.id.contac_j);
        textlist.add(contac_j);
        TextView contac_i = (TextView) customView.findViewById(R.id.contac_i);
        textlist.add(contac_i);
        TextView contac_h = (TextView) customView.findViewById(R.id.contac_h);
        textlist.add(contac_h);
        TextView contac_k = (TextView) customView.findViewById(R.id.contac_k);
        textlist.add(contac_k);
        LinearLayout contac_l_L = (LinearLayout) customView.findViewById(R.id.contac_l_L);
        Linearlist.add(contac_l_L);
        TextView contac_l = (TextView) customView.findViewById(R.id.contac_l);
        textlist.add(contac_l);
        LinearLayout contac_m_M = (LinearLayout) customView.findViewById(R.id.contac_m_M);
        Linearlist.add(contac_m_M);
        TextView contac_m = (TextView) customView.findViewById(R.id.contac_m);
        textlist.add(contac_m);
        LinearLayout contac_n_N = (LinearLayout) customView.findViewById(R.id.contac_n_N);
        Linearlist.add(contac_n_N);
        TextView contac_n = (TextView) customView.findViewById(R.id.contac_n);
        textlist.add(contac_n);
        LinearLayout contac_o_O = (LinearLayout) customView.findViewById(R.id.contac_o_O);
        Linearlist.add(contac_o_O);
        TextView contac_o = (TextView) customView.findViewById(R.id.contac_o);
        textlist.add(contac_o);
        LinearLayout contac_p_P = (LinearLayout) customView.findViewById(R.id.contac_p_P);
        Linearlist.add(contac_p_P);
        TextView contac_p = (TextView) customView.findViewById(R.id.contac_p);
        textlist.add(contac_p);

        LinearLayout contac_q_Q = (LinearLayout) customView.findViewById(R.id.contac_q_Q);
        Linearlist.add(contac_q_Q);
        LinearLayout contac_j_J = (LinearLayout) customView.findViewById(R.id.contac_j_J);
        Linearlist.add(contac_j_J);
        TextView contac_q = (TextView) customView.findViewById(R.id.contac_q);
        textlist.add(contac_q);
        LinearLayout contac_r_R = (LinearLayout) customView.findViewById(R.id.contac_r_R);
        Linearlist.add(contac_r_R);
        TextView contac_r = (TextView) customView.findViewById(R.id.contac_r);
        textlist.add(contac_r);
        LinearLayout contac_s_S = (LinearLayout) customView.findViewById(R.id.contac_s_S);
        Linearlist.add(contac_s_S);
        TextView contac_s = (TextView) customView.findViewById(R.id.contac_s);
        textlist.add(contac_s);
        LinearLayout contac_t_T = (LinearLayout) customView.findViewById(R.id.contac_t_T);
        Linearlist.add(contac_t_T);
        TextView contac_t = (TextView) customView.findViewById(R.id.contac_t);
        textlist.add(contac_t);
        LinearLayout contac_u_U = (LinearLayout) customView.findViewById(R.id.contac_u_U);
        Linearlist.add(contac_u_U);
        TextView contac_u = (TextView) customView.findViewById(R.id.contac_u);
        textlist.add(contac_u);
        LinearLayout contac_v_V = (LinearLayout) customView.findViewById(R.id.contac_v_V);
        Linearlist.add(contac_v_V);
        TextView contac_v = (TextView) customView.findViewById(R.id.contac_v);
        LinearLayout contac_w_W = (LinearLayout) customView.findViewById(R.id.contac_w_W);
        Linearlist.add(contac_w_W);
        textlist.add(contac_v);
        TextView contac_w = (TextView) customView.findViewById(R.id.contac_w);
        textlist.add(contac_w);

        LinearLayout contac_x_X = (LinearLayout) customView.findViewById(R.id.contac_x_X);
        Linearlist.add(contac_x_X);
        TextView contac_x = (TextView) customView.findViewById(R.id.contac_x);
        textlist.add(contac_x);
        LinearLayout contac_y_Y = (LinearLayout) customView.findViewById(R.id.contac_y_Y);
        Linearlist.add(contac_y_Y);
        TextView contac_y = (TextView) customView.findViewById(R.id.contac_y);
        textlist.add(contac_y);
        LinearLayout contac_z_Z = (LinearLayout) customView.findViewById(R.id.contac_z_Z);
        Linearlist.add(contac_z_Z);
        TextView contac_z = (TextView) customView.findViewById(R.id.contac_z);
        textlist.add(contac_z);
        LinearLayout contac_3_3 = (LinearLayout) customView.findViewById(R.id.contac_3_3);
        Linearlist.add(contac_3_3);
        LinearLayout contac_qb = (LinearLayout) customView.findViewById(R.id.contac_qb);
        TextView contac_3 = (TextView) customView.findViewById(R.id.contac_3);
        Linearlist.add(contac_qb);
        textlist.add(contac_3);

        // Colouring reads lettlist from the last load, so the popup expects contacts to have been
        // loaded first.
        setTextviewColor();
        // All rows share this activity as their listener, so a tap lands in onClick under the
        // row's id.
        for (int i = 0; i < Linearlist.size(); i++) {
            Linearlist.get(i).setOnClickListener(this);
        }


    }

    /**
     * Colours the popup letters: black for letters that a loaded contact has, grey for the rest.
     */
    public void setTextviewColor() {
        if (textlist != null) {
            // Maps each label's text to its index in textlist, so any letter from lettlist finds
            // its label in one lookup.
            Map<String, String> zm = new HashMap<>();
            for (int i = 0; i < textlist.size(); i++) {
                String s = textlist.get(i).getText() + "";
                zm.put(s, i + "");
            }

            for (int i = 0; i < lettlist.size(); i++) {
                String key = lettlist.get(i);
                String mazm = zm.get(key);
                // The key is removed after its first hit, so repeats in lettlist are skipped and
                // the keys left in zm are the unused letters. With lettlist [Z, L, Z], the Z and L
                // labels turn black once and every other label turns grey.
                if (mazm != null) {
                    textlist.get(Integer.parseInt(mazm)).setTextColor(resou.getColor(R.color.black));
                    zm.remove(key);
                }
            }

            Set<String> keys = zm.keySet();
            for (String key : keys) {
                textlist.get(Integer.parseInt(zm.get(key))).setTextColor(resou.getColor(R.color.huis));
            }
        }
    }

    /**
     * Reloads from the database on the calling thread for each search text and replaces both
     * lists. The query uses only the text and CHECKMODE. The favourites view is dropped first
     * because the new set is unfiltered.
     */
    public void selcetName(String s) {
        contacts_zd.setText("收藏");
        blean = false;
        if (!StringUtil.isBlank(s)) {
            List<Person> people = contactOperation.getContactNameLike(s, CHECKMODE);
            if (personsSource != null) {
                // The old lists are cleared before personsSource is replaced. persons keeps its
                // identity, so the adapter sees the new rows.
                personsSource.clear();
                persons.clear();
            }
            personsSource = filledData(people);
            // An empty result swaps in the no-data view and hides the letter header.
            if (personsSource.size() > 0) {
                dataView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                textViewheader.setVisibility(View.VISIBLE);
            } else {
                dataView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                textViewheader.setVisibility(View.GONE);
            }
            persons.addAll(personsSource);
            Collections.sort(persons, comparator);
            adapter.notifyDataSetChanged();
            if (persons != null && persons.size() > 0) {
                textViewheader.setText(persons.get(0).getSortletter().charAt(0) + "");
            }
        } else {
            // An empty search text reloads every contact for CHECKMODE.
            List<Person> people = contactOperation.getAllContact(CHECKMODE);
            if (personsSource != null) {
                personsSource.clear();
                persons.clear();
            }
            personsSource = filledData(people);
            if (personsSource.size() > 0) {
                dataView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                textViewheader.setVisibility(View.VISIBLE);
            } else {
                dataView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                textViewheader.setVisibility(View.GONE);
            }
            persons.addAll(personsSource);
            Collections.sort(persons, comparator);
            adapter.notifyDataSetChanged();
            if (persons.size() > 0) {
                textViewheader.setText(persons.get(0).getSortletter().charAt(0) + "");
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // setText fires the TextWatcher, so selcetName("") runs here before the reload below.
        addresslist_search_et.setText("");

        // The same source choice as getData, written as one test: with a client id and CHECKMODE,
        // getAllContact(CHECKMODE) is getAllContact(true). This load runs on the main thread.
        List<Person> people = (mClientId != -1 && !CHECKMODE) ? contactOperation.getClientContact(mClientId) : contactOperation.getAllContact(CHECKMODE);
        if (personsSource != null) {
            personsSource.clear();
            persons.clear();
        }
        personsSource = filledData(people);
        if (personsSource.size() > 0) {
            dataView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            textViewheader.setVisibility(View.VISIBLE);
        } else {
            dataView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            textViewheader.setVisibility(View.GONE);
        }
        persons.addAll(personsSource);
        Collections.sort(persons, comparator);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialogs this activity may still be showing, so they are not left on a
        // destroyed window.
        if (phoneNumDialog != null) {
            phoneNumDialog.dismiss();
        }
        if (loginDiaog != null) {
            loginDiaog.cancel();
        }
    }

    /**
     * Message codes for handler: SUCCESS and FAULT end a getData load, and HASDONE reports one
     * copied contact.
     */
    private static final int FAULT = 300;
    private static final int HASDONE = 2000;
    private static final int SUCCESS = 200;


    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread. Messages from the worker threads are therefore handled there and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS://获取数据成功
                    // persons is refilled in place and handed to the adapter, because getData made
                    // a new list after the adapter was set up.
                    persons.clear();
                    persons.addAll(personsSource);
                    Collections.sort(persons, comparator);
                    adapter.setValue(persons);
                    adapter.notifyDataSetChanged();

                    if (personsSource.size() > 0) {
                        dataView.setVisibility(View.VISIBLE);
                        noDataView.setVisibility(View.GONE);
                        textViewheader.setVisibility(View.VISIBLE);
                        // persons cannot be empty here, because it was just filled from the
                        // non-empty personsSource.
                        textViewheader.setText(persons.get(0).getSortletter().charAt(0) + "");
                    } else {
                        dataView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                        textViewheader.setVisibility(View.GONE);
                    }
                    loginDiaog.cancel();
                    break;
                case FAULT:
                    loginDiaog.cancel();
                    Toast.makeText(SelectContactsActivity.this, "获取联系人失败", Toast.LENGTH_LONG).show();
                    break;
                case HASDONE:
                    // index is zero-based, so the text counts from 1: index 0 of 5 shows "1/5".
                    Bundle bundle = msg.getData();
                    int index = bundle.getInt("index");
                    int total = bundle.getInt("total");
                    if (phoneNumDialog != null) {
                        phoneNumDialog.setTextContent((index + 1) + "/" + total);
                        // Completion is judged against the total sent with the message, like the
                        // text. For example, index 9 with total 10 shows "10/10" and closes the
                        // dialog.
                        if ((index + 1) == total) {
                            phoneNumDialog.setTitle("同步成功");
                            Toast.makeText(SelectContactsActivity.this, "同步成功", Toast.LENGTH_SHORT).show();
                            phoneNumDialog.dismiss();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Shows the sort letter of the row at position i, the first visible position reported by
     * onScroll, so i must be within persons. For example, position 5 with letter "L" shows "L".
     */
    private void settop(int i) {
        if (persons != null && persons.size() > 0) {
            textViewheader.setText(persons.get(i).getSortletter().charAt(0) + "");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 222 and 111 are the codes getPHO and getPIC use. A camera result carries no data because
        // the photo was written to PhotoUtil's file uri, while a gallery result passes its intent
        // on.
        if (requestCode == 222
                && resultCode == RESULT_OK) {
            mPhotoUtil.addPHOUser();
        } else if (requestCode == 111
                && resultCode == RESULT_OK) {
            mPhotoUtil.addPICUser(data);
        } else if (requestCode == ADD_CONTACT && resultCode == RESULT_OK) {
            // A newly saved contact triggers a full background reload with the progress dialog.
            getData();
        }
    }

    @Override
    public void getPHO() {
        // EXTRA_OUTPUT makes the camera write the full image to PhotoUtil's file uri instead of
        // returning it in the result.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //下面这句指定调用相机拍照后的照片存储的路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUtil.getmFileUri());
        startActivityForResult(intent, 222);
    }


    @Override
    public void getPIC() {
        // Picks one image from external storage. The chosen uri comes back in the result data for
        // request 111.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 111);
    }

}
