/*
 * Shows the contacts linked to one sales chance or one client, in a ListView backed by a
 * filterable list, with a RecyclerView fed the same data. onResume loads the contacts: on a worker
 * thread for a chance, directly for a client. Both paths post message 1001 to the handler, which
 * replaces three lists: personsSource (the full set), persons (the rows shown) and mListContact
 * (the RecyclerView data). Search text, the letter popup and the favourites toggle rebuild persons
 * from personsSource. Activity results add contacts, and a long press on a chance contact removes
 * its link to the chance or to the client.
 */
package com.day.salecrm.module.contacts.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.DensityUtil;
import com.day.salecrm.common.util.PinyinComparator;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.dao.db.ChanceContactDB;
import com.day.salecrm.dao.db.ClientMapper;
import com.day.salecrm.dao.db.operation.ChanceContactOperation;
import com.day.salecrm.dao.db.operation.ChanceOperation;
import com.day.salecrm.dao.db.operation.ClientOperation;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.module.client.activity.AddClientActivity;
import com.day.salecrm.module.contacts.activity.AddContactActivity;
import com.day.salecrm.module.contacts.activity.ContactDetailActivity;
import com.day.salecrm.module.contacts.activity.SelectContactsActivity;
import com.day.salecrm.module.contacts.adapter.ContactsListAdapter;
import com.day.salecrm.module.contacts.adapter.ContactsWithLetterAdapter;
import com.day.salecrm.view.BaseRecyclerAdapter;
import com.day.salecrm.view.ShowRoundProcessDialog;
import com.day.salecrm.view.view.SweetAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;

/**
 * The fragment is its own click listener for the filter bar, the popup letter rows and the hidden
 * add button, and its own item click listener for the ListView, so onClick and onItemClick both
 * dispatch on view ids or positions.
 */
public class PartContactListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Broadcast action the refresh receiver listens for; on receipt it only replaces cusid and
     * does not reload the list.
     */
    public static final String ACTION_REFRESH_RECEIVER = "refresh_contact_receiver";

    private ListView addresslist_listview;
    private EditText addresslist_search_et;
    private TextView addresslist_dialog;
    public HorizontalScrollView addresslist_head_hsl;
    public LinearLayout addresslist_head_ll;
    private Button addresslist_select_btn;

    /**
     * ListView adapter, given the persons list in initView; every filter mutates persons in place
     * and then calls notifyDataSetChanged on it.
     */
    private ContactsListAdapter adapter;
    /**
     * A-Z list
     */
    private List<String> lettlist = new ArrayList<String>();

    /**
     * Rows currently shown. It is cleared and refilled from personsSource by filterData, the
     * favourites toggle and the handler, and it also receives contacts added in onActivityResult.
     */
    private ArrayList<Person> persons = new ArrayList<Person>();
    /**
     * Full result of the last load. Filters only read from it, so narrowing the view never loses
     * contacts until the next load replaces it.
     */
    private ArrayList<Person> personsSource = new ArrayList<Person>();
    private ArrayList<Person> akey;

    private ClientMapper maperr;
    private HanyuPinyinOutputFormat format;
    private Resources resou;
    /**
     * Favourites toggle state: true while only contacts whose collect value is 1 are shown.
     */
    private Boolean blean = false;
    private TextView contacts_zd;

    private LinearLayout contacts_zm_z;
    private LinearLayout contacts_zd_z;

    public LinearLayout addresslist_select_ll;
    private FrameLayout frameLayout;
    /**
     * Request code for picking an existing contact. onActivityResult handles it on the same path
     * as CHANCE_ADD_NEW_CONTACT.
     */
    public static final int CHANCE_ADD_EXISTED_CONTACT = 100;
    public static final int CHANCE_ADD_NEW_CONTACT = 101;

    private String Newcust;
    /**
     * Static, so the value is shared by every instance of this fragment in the process, not kept
     * per screen.
     */
    public static boolean CILENTMODE = false;
    /**
     * Static and shared by every instance. While true, a ListView item click opens no detail
     * screen.
     */
    public static boolean CHECKMODE = false;

    private String letter;
    private Button onButtadd;
    /**
     * Client id as text: "42" for client id 42. Set in onCreate for client fragments, overwritten
     * by the refresh broadcast, and sent to AddContactActivity by the add button.
     */
    String cusid;
    String name;
    private PopupWindow popupwindow;
    /**
     * Letter rows collected by initmPopupWindowView so it can attach the click listener. Each
     * popup build appends to it again.
     */
    private List<LinearLayout> Linearlist;

    /**
     * 按拼音排序
     */
    private PinyinComparator comparator;
    private String[] pinyin;
    private LinearLayout noDataView;
    private ShowRoundProcessDialog loginDiaog;
    private PopupWindow menuPopWindow;
    /**
     * Row index used by the delete button of the reused long-press menu.
     */
    private int menuPosition;
    private Context mContext;
    private boolean isAddInvalid = false;

    /**
     * The chance goes under the "data" key. onCreate tells the two factories apart only by
     * instanceof, so exactly one of mSaleChance and mSaleClient ends up set.
     */
    public static PartContactListFragment newInstance(SaleChance saleChance) {
        PartContactListFragment fragment = new PartContactListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", saleChance);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Same key as the chance factory. Here onCreate also derives cusid from the client id.
     */
    public static PartContactListFragment newInstance(SaleClient saleClient) {
        PartContactListFragment fragment = new PartContactListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", saleClient);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments, the operations and both data fields stay null, and onResume loads
        // nothing.
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (getArguments() != null) {
            contactOperation = new ContactOperation();
            mClientOperation = new ClientOperation();
            Serializable data = getArguments().getSerializable("data");
            if (data instanceof SaleChance) {
                mSaleChance = (SaleChance) data;
            } else if (data instanceof SaleClient) {
                mSaleClient = (SaleClient) data;
                cusid = mSaleClient.getClientId() + "";
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // format and resou are set here before super.onAttach, and initView sets them again when
        // the view is built.
        format = new HanyuPinyinOutputFormat();
        resou = getResources();
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout params are not applied against the
        // container.
        View view = inflater.inflate(R.layout.activity_cetailedcontactlist, null);
        initView(view);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_RECEIVER);
        // Registered once per view creation. onDestroy does the matching unregister.
        getActivity().registerReceiver(mRefreshListReceiver, filter);
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back from detail, add or select screens reloads the
        // list. Results are delivered before this, so rows appended in onActivityResult are
        // replaced by the fresh load.
        super.onResume();
        if (mSaleChance != null) {
            getChanceContactData(mSaleChance);
        }
        if (mSaleClient != null) {
            // For clients the load runs synchronously on the calling thread, yet still goes
            // through the handler so both modes share one update path. A null contact list posts
            // nothing and the old rows stay.
            mSaleClient = mClientOperation.loadClient(mSaleClient.getClientId());
            List<Person> list = mSaleClient.getContactList();
            if (list != null) {
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = list;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Exactly one of these two is non-null, depending on which newInstance built the fragment.
     */
    SaleChance mSaleChance;
    SaleClient mSaleClient;
    /**
     * Created in onCreate only when arguments exist.
     */
    ContactOperation contactOperation;
    ClientOperation mClientOperation;

    /**
     * Queries the database off the main thread. The handler then applies the result on the thread
     * whose looper it was created with, which is where the views live.
     */
    private void getChanceContactData(final SaleChance saleChance) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                List<Person> list1 = contactOperation.getChanceContact(saleChance.getChanceId());
                List<Person> list2 = contactOperation.getClientContact(saleChance.getClientId());
                List<Person> list = new ArrayList<Person>();
                // The two lists are concatenated as they are: contacts linked to the chance first,
                // then the contacts of the chance's client.
                list.addAll(list1);
                list.addAll(list2);
                Log.i("PartContactListFragment", "list.size():" + list.size());
                // An empty result still posts, so the empty view is shown and stale rows are
                // cleared.
                if (list != null) {
                    Message msg = new Message();
                    msg.what = 1001;
                    msg.obj = list;
                    handler.sendMessage(msg);
                }
            }
        });
        thread.start();
    }

    /**
     * 初始化所有的Views
     *
     * @param m
     */
    private void initView(View m) {
        maperr = new ClientMapper(mContext);
        format = new HanyuPinyinOutputFormat();
        resou = this.getResources();
        // The header row of the shared layout is hidden in this embedded use.
        m.findViewById(R.id.linear_header).setVisibility(View.GONE);
        noDataView = (LinearLayout) m.findViewById(R.id.contacts_nodata);
        Linearlist = new ArrayList<LinearLayout>();
        contacts_zm_z = (LinearLayout) m.findViewById(R.id.contacts_zm_z);


        contacts_zd_z = (LinearLayout) m.findViewById(R.id.contacts_zd_z);
        contacts_zd = (TextView) m.findViewById(R.id.contacts_zd);
        contacts_zm_z.setOnClickListener(this);
        contacts_zd_z.setOnClickListener(this);
        frameLayout = (FrameLayout) m.findViewById(R.id.container);

        addresslist_search_et = (EditText) m.findViewById(R.id.contacts_addresslist_search_et);
        addresslist_listview = (ListView) m.findViewById(R.id.contacts_addresslist_listview);
        addresslist_head_ll = (LinearLayout) m.findViewById(R.id.addresslist_head_ll);
        addresslist_select_ll = (LinearLayout) m.findViewById(R.id.addresslist_select_ll);
        addresslist_head_hsl = (HorizontalScrollView) m.findViewById(R.id.addresslist_head_hsl);
        addresslist_select_btn = (Button) m.findViewById(R.id.addresslist_select_btn);
        onButtadd = (Button) m.findViewById(R.id.onButtadd);
        // The add button is hidden, so its case in onClick is not reached from this layout.
        onButtadd.setVisibility(View.GONE);

        addresslist_select_btn.setOnClickListener(this);
        adapter = new ContactsListAdapter(getActivity());
        // The adapter receives the persons list here. Later code changes persons and then calls
        // notifyDataSetChanged rather than handing over a new list.
        adapter.setValue(persons);
        addresslist_listview.setAdapter(adapter);
        addresslist_listview.setOnItemClickListener(this);
        // Only chance fragments get the long-press delete menu, because delContactRelationship
        // only changes data when mSaleChance is set.
        if (mSaleChance != null) {
            //只允许关联或解除机会的时候才有长按事件 联系人页长按没事件
            addresslist_listview.setOnItemLongClickListener(new MyItemOnLongClickListener());
        }

        addresslist_search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke. Clearing the field passes "" and restores the whole
                // of personsSource.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        initRecyclerView(m);
    }

    RecyclerView mRecyclerView;
    List mListContact;
    ContactsWithLetterAdapter mAdapter;

    /**
     * Sets up the second list: letter headers are off, taps open the contact detail, and
     * MyItemDecoration adds a 10dp gap under each row. Its data comes only from message 1001, so
     * filters do not affect it.
     */
    private void initRecyclerView(View m) {
        mRecyclerView = (RecyclerView) m.findViewById(R.id.recyclerview_contact);
        mListContact = new ArrayList();
        mAdapter = new ContactsWithLetterAdapter();
        mAdapter.setShowLetter(false);
        mAdapter.setOnItemClickListener(new MyRecyclerViewItemClickListener());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new MyItemDecoration());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(mRefreshListReceiver);
    }

    public void addNewContact() {
        Intent intent = new Intent(getActivity(), AddContactActivity.class);
        // The chosen or created contact comes back through onActivityResult under
        // CHANCE_ADD_NEW_CONTACT.
        startActivityForResult(intent, CHANCE_ADD_NEW_CONTACT);
    }

    public void addExist() {
        Intent intent = new Intent(mContext, SelectContactsActivity.class);
        // CHECKMODE is sent only for client fragments. Chance fragments open the picker without
        // it.
        intent.putExtra("AddMemoActivity", "AddMemoActivity");
        if (mSaleClient != null) {
            intent.putExtra("CHECKMODE", true);
        }
        startActivityForResult(intent, CHANCE_ADD_EXISTED_CONTACT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case CHANCE_ADD_EXISTED_CONTACT:
                case CHANCE_ADD_NEW_CONTACT:
                    Person person = (Person) data.getSerializableExtra("person");
                    if (person != null) {
                        int result = 0;
                        //查找关联表中是否有该条数据
                        boolean ifExist = false;
                        // Example: persons shows ids 3 and 7 and contact 7 comes back. ifExist
                        // becomes true, nothing is inserted, result is 1 and the list is only
                        // refreshed.
                        if (mSaleChance != null) {
                            // Duplicates are checked by contacts id against the currently shown
                            // list, which may be narrowed by a filter. A match skips the database
                            // insert and the append but still counts as success.
                            for (Person p : persons) {
                                if (p.getContactsId().equals(person.getContactsId())) {
                                    ifExist = true;
                                }
                            }
                            //如果关联表中没有，则添加关联
                            if (!ifExist) {
                                ChanceContactDB chanceContactDB = new ChanceContactDB(mContext);
                                // A return above 0 counts as success. 0 or less falls through to
                                // the failure toast below.
                                result = chanceContactDB.addChanceContact(mSaleChance.getChanceId(), person.getContactsId());
                            } else {
                                //如果关联表中有该数据。则直接显示
                                result = 1;
                            }
                        }
                        if (mSaleClient != null) {
                            // Linking to a client means writing the client id onto the contact.
                            // resetContactList makes the next getContactList on this object read
                            // fresh data.
                            person.setClientId(mSaleClient.getClientId());
                            contactOperation.updateConact(person);
                            mSaleClient.resetContactList();
                            result = 1;
                        }
                        // For a chance, result is the insert's return value or 1 for a duplicate.
                        // For a client it is always 1 here.
                        if (result > 0) {
                            if (!ifExist) {
                                persons.add(person);
                            }
                            adapter.setValue(persons);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(mContext, "关联联系人失败");
                        }
                    } else {
                        ToastUtil.showToast(mContext, "关联联系人失败");
                    }

                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            final int position, long id) {
        if (!StringUtil.isBlank(Newcust)) {
            if (!StringUtil.isBlank(adapter.getItem(position).getClientId() + "")) {
                // Dialog type 3 comes from SweetAlertDialog. The buttons are wired crosswise: the
                // cancel button, labelled yes, opens AddClientActivity with the contact and
                // finishes the host, and the confirm button, labelled cancel, does nothing.
                new SweetAlertDialog(getActivity(), 3)
                        .setTitleText(persons.get(position).getContactsName() + "将与客户进行绑定")
                        .setContentText("是否确定？")
                        .setCancelText("是的!")
                        .setConfirmText("取消!")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                Intent intent = new Intent(getActivity(), AddClientActivity.class);
                                intent.putExtra("person", (Serializable) persons.get(position));
                                startActivity(intent);
                                getActivity().finish();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                            }
                        })
                        .show();
            }
        } else {
            // Detail opens only when CHECKMODE is off. It receives the row from persons, so the
            // filtered position matches.
            if (CHECKMODE == false) {
                Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
                intent.putExtra("person", persons.get(position));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Each open builds a fresh popup, and a second tap while it shows just dismisses it.
            case R.id.contacts_zm_z:
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                } else {
                    initmPopupWindowView();
                    popupwindow.showAsDropDown(v, 0, 5);
                }
                break;
            case R.id.contacts_zd_z:
                // Keeps only contacts whose collect value is 1, ignoring any search or letter
                // filter, and relabels the button "全部" so the next press shows everything.
                if (blean == false) {
                    ArrayList<Person> list = new ArrayList<Person>();
                    if (personsSource != null) {
                        for (int i = 0; i < personsSource.size(); i++) {
                            int key = personsSource.get(i).getCollect();
                            if (key == 1) {
                                list.add(personsSource.get(i));
                            }
                        }
                        persons.clear();
                        persons.addAll(list);
                        Collections.sort(persons, comparator);
                        adapter.notifyDataSetChanged();
                    }
                    contacts_zd.setText("全部");
                    blean = true;
                } else {
                    // Switching back restores the whole of personsSource. Text left in the search
                    // box is not applied again.
                    filterData("");
                    contacts_zd.setText("收藏");
                    blean = false;
                }
                break;
            case R.id.onButtadd:
                Intent intent = new Intent(getActivity(), AddContactActivity.class);
                intent.putExtra("clientId", cusid);
                intent.putExtra("cusName", name);
                startActivityForResult(intent, 1000);
                break;

            // Each letter row filters by that letter in lower case, which filterData matches
            // against the pinyin prefix. Only the A row also stores the letter field.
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
            // The "#" row passes "#". It matches names containing "#" or pinyin starting with it.
            case R.id.contac_3_3:
                filterData("#");
                popupwindow.dismiss();
                break;
            // The all row passes "", which restores the full source list.
            case R.id.contac_qb:
                filterData("");
                popupwindow.dismiss();
                break;
            default:
                break;
        }

    }


    /**
     * A contact matches when its pinyin starts with the lower-cased filter, or its name contains
     * the filter as typed. Example: "Zh" keeps pinyin "zhangsan", and also names containing "Zh".
     * Every contact must have a non-null pinyin and name. The no-data view is not updated here.
     */
    private void filterData(String filterStr) {
        if (personsSource != null) {
            if (filterStr.equals("")) {
                persons.clear();
                persons.addAll(personsSource);
                Collections.sort(persons, comparator);
                adapter.notifyDataSetChanged();
            } else {
                ArrayList<Person> list = new ArrayList<Person>();
                for (int i = 0; i < personsSource.size(); i++) {
                    if (personsSource.get(i).getPinyin().
                            startsWith(filterStr.toLowerCase()) ||
                            personsSource.get(i).getContactsName().contains(filterStr)) {
                        list.add(personsSource.get(i));
                    }
                }
                persons.clear();
                persons.addAll(list);
                Collections.sort(persons, comparator);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void initmPopupWindowView() {

        // 获取自定义布局文件的视图
        View customView = getActivity().getLayoutInflater().inflate(R.layout.contac_popview_item, null, false);
        // 创建PopupWindow实例,250,280分别是宽度和高度
        popupwindow = new PopupWindow(customView, 250, 280);
        // These MATCH_PARENT and WRAP_CONTENT settings replace the 250 by 280 size given to the
        // constructor.
        popupwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupwindow.setFocusable(true);
        popupwindow.setTouchable(true); // 设置PopupWindow可触摸
        // 触摸弹窗内容时关闭弹窗
        customView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches not consumed by a clickable letter row land here. They close the popup
                // and drop the reference, so the next open builds a new one. Returning false
                // leaves the event unconsumed.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }

                return false;
            }
        });

        LinearLayout contac_a_A = (LinearLayout) customView.findViewById(R.id.contac_a_A);
        // Rows are added to Linearlist in layout lookup order, not alphabetically. Order does not
        // matter, because only click listeners are attached from it.
        Linearlist.add(contac_a_A);
        TextView contac_a = (TextView) customView.findViewById(R.id.contac_a);
        LinearLayout contac_b_B = (LinearLayout) customView.findViewById(R.id.contac_b_B);
        Linearlist.add(contac_b_B);
        TextView contac_b = (TextView) customView.findViewById(R.id.contac_b);
        LinearLayout contac_c_C = (LinearLayout) customView.findViewById(R.id.contac_c_C);
        Linearlist.add(contac_c_C);
        TextView contac_c = (TextView) customView.findViewById(R.id.contac_c);
        LinearLayout contac_d_D = (LinearLayout) customView.findViewById(R.id.contac_d_D);
        Linearlist.add(contac_d_D);
        TextView contac_d = (TextView) customView.findViewById(R.id.contac_d);
        LinearLayout contac_e_E = (LinearLayout) customView.findViewById(R.id.contac_e_E);
        Linearlist.add(contac_e_E);
        TextView contac_e = (TextView) customView.findViewById(R.id.contac_e);
        LinearLayout contac_f_F = (LinearLayout) customView.findViewById(R.id.contac_f_F);
        Linearlist.add(contac_f_F);
        TextView contac_f = (TextView) customView.findViewById(R.id.contac_f);
        LinearLayout contac_g_G = (LinearLayout) customView.findViewById(R.id.contac_g_G);
        Linearlist.add(contac_g_G);
        TextView contac_g = (TextView) customView.findViewById(R.id.contac_g);
        LinearLayout contac_k_K = (LinearLayout) customView.findViewById(R.id.contac_k_K);
        Linearlist.add(contac_k_K);
        LinearLayout contac_h_H = (LinearLayout) customView.findViewById(R.id.contac_h_H);
        Linearlist.add(contac_h_H);
        LinearLayout contac_i_I = (LinearLayout) customView.findViewById(R.id.contac_i_I);
        Linearlist.add(contac_i_I);
        TextView contac_j = (TextView) customView.findViewById(R.id.contac_j);
        TextView cconta_i = (TextView) customView.findViewById(R.id.contac_i);
        TextView contac_h = (TextView) customView.findViewById(R.id.contac_h);
        TextView contac_k = (TextView) customView.findViewById(R.id.contac_k);
        LinearLayout contac_l_L = (LinearLayout) customView.findViewById(R.id.contac_l_L);
        Linearlist.add(contac_l_L);
        TextView contac_l = (TextView) customView.findViewById(R.id.contac_l);
        LinearLayout contac_m_M = (LinearLayout) customView.findViewById(R.id.contac_m_M);
        Linearlist.add(contac_m_M);
        TextView contac_m = (TextView) customView.findViewById(R.id.contac_m);
        LinearLayout contac_n_N = (LinearLayout) customView.findViewById(R.id.contac_n_N);
        Linearlist.add(contac_n_N);
        TextView contac_n = (TextView) customView.findViewById(R.id.contac_n);
        LinearLayout contac_o_O = (LinearLayout) customView.findViewById(R.id.contac_o_O);
        Linearlist.add(contac_o_O);
        TextView contac_o = (TextView) customView.findViewById(R.id.contac_o);
        LinearLayout contac_p_P = (LinearLayout) customView.findViewById(R.id.contac_p_P);
        Linearlist.add(contac_p_P);
        TextView contac_p = (TextView) customView.findViewById(R.id.contac_p);
        LinearLayout contac_q_Q = (LinearLayout) customView.findViewById(R.id.contac_q_Q);
        Linearlist.add(contac_q_Q);
        LinearLayout contac_j_J = (LinearLayout) customView.findViewById(R.id.contac_j_J);
        Linearlist.add(contac_j_J);
        TextView contac_q = (TextView) customView.findViewById(R.id.contac_q);
        LinearLayout contac_r_R = (LinearLayout) customView.findViewById(R.id.contac_r_R);
        Linearlist.add(contac_r_R);
        TextView contac_r = (TextView) customView.findViewById(R.id.contac_r);
        LinearLayout contac_s_S = (LinearLayout) customView.findViewById(R.id.contac_s_S);
        Linearlist.add(contac_s_S);
        TextView contac_s = (TextView) customView.findViewById(R.id.contac_s);
        LinearLayout contac_t_T = (LinearLayout) customView.findViewById(R.id.contac_t_T);
        Linearlist.add(contac_t_T);
        TextView contac_t = (TextView) customView.findViewById(R.id.contac_t);
        LinearLayout contac_u_U = (LinearLayout) customView.findViewById(R.id.contac_u_U);
        Linearlist.add(contac_u_U);
        TextView contac_u = (TextView) customView.findViewById(R.id.contac_u);
        LinearLayout contac_v_V = (LinearLayout) customView.findViewById(R.id.contac_v_V);
        Linearlist.add(contac_v_V);
        TextView contac_v = (TextView) customView.findViewById(R.id.contac_v);
        LinearLayout contac_w_W = (LinearLayout) customView.findViewById(R.id.contac_w_W);
        Linearlist.add(contac_w_W);
        TextView contac_w = (TextView) customView.findViewById(R.id.contac_w);
        LinearLayout contac_x_X = (LinearLayout) customView.findViewById(R.id.contac_x_X);
        Linearlist.add(contac_x_X);
        TextView contac_x = (TextView) customView.findViewById(R.id.contac_x);
        LinearLayout contac_y_Y = (LinearLayout) customView.findViewById(R.id.contac_y_Y);
        Linearlist.add(contac_y_Y);
        TextView contac_y = (TextView) customView.findViewById(R.id.contac_y);
        LinearLayout contac_z_Z = (LinearLayout) customView.findViewById(R.id.contac_z_Z);
        Linearlist.add(contac_z_Z);
        TextView contac_z = (TextView) customView.findViewById(R.id.contac_z);
        LinearLayout contac_3_3 = (LinearLayout) customView.findViewById(R.id.contac_3_3);
        Linearlist.add(contac_3_3);
        LinearLayout contac_qb = (LinearLayout) customView.findViewById(R.id.contac_qb);
        Linearlist.add(contac_qb);

        // Any entry of lettlist equal to a letter's text turns that letter black, and each entry
        // colours at most one letter. The "#" and all rows are never recoloured.
        for (int i = 0; i < lettlist.size(); i++) {
            if (lettlist.get(i).equals(contac_a.getText())) {
                contac_a.setTextColor(resou.getColor(R.color.black));
            } else if (lettlist.get(i).equals(contac_b.getText())) {
                contac_b.setTextColor(resou.getColor(R.color.black));
            } else if (lettlist.get(i).equals(contac_c.getText())) {
                contac_c.setTextColor(resou.getColor(R.color.black));
            } else if (lettlist.get(i).equals(contac_d.getText())) {
                contac_d.setTextColor(resou.getColor(R.color.black));
            } else if (lettlist.get(i).equals(contac_e.getText())) {
                contac_e.setTextColor(resou.getColor(R.color.black));
            } else if (lettlist.get(i).equals(contac_f.getText())) {
                contac_f.setTextColor(resou.getColor(R.color.black));
            } else if (lettlist.get(i).equals(contac_g.getText())) {
                contac_g.setTextColor(resou.getColor(R.color.black));

            } else if (lettlist.get(i).equals(contac_h.getText())) {
                contac_h.setTextColor(resou.getColor(R.color.black));

            } else if (lettlist.get(i).equals(cconta_i.getText())) {
                cconta_i.setTextColor(resou.getColor(R.color.black));

            } else if (lettlist.get(i).equals(contac_j.getText())) {
                contac_j.setTextColor(resou.getColor(R.color.black));

            } else if (lettlist.get(i).equals(contac_k.getText())) {
                contac_k.setTextColor(resou.getColor(R.color.black));

            } else if (lettlist.get(i).equals(contac_l.getText())) {
                contac_l.setTextColor(resou.getColor(R.color.black));

            } else if (lettlist.get(i).equals(contac_m.getText())) {
                contac_m.setTextColor(resou.getColor(R.color.black));

            } else if (lettlist.get(i).equals(contac_n.getText())) {
                contac_n.setTextColor(resou.getColor(R.color.black));

            } else if (lettlist.get(i).equals(contac_o.getText())) {
                contac_o.setTextColor(resou.getColor(R.color.black));

            } else if (lettlist.get(i).equals(contac_p.getText())) {
                contac_p.setTextColor(resou.getColor(R.color.black));

            } else if (lettlist.get(i).equals(contac_q.getText())) {
                contac_q.setTextColor(resou.getColor(R.color.black));

            } else if (lettlist.get(i).equals(contac_r.getText())) {
                contac_r.setTextColor(resou.getColor(R.color.black));

            } else if (lettlist.get(i).equals(contac_s.getText())) {
                contac_s.setTextColor(resou.getColor(R.color.black));

            } else if (lettlist.get(i).equals(contac_t.getText())) {
                contac_t.setTextColor(resou.getColor(R.color.black));

            } else if (lettlist.get(i).equals(contac_u.getText())) {
                contac_u.setTextColor(resou.getColor(R.color.black));

            } else if (lettlist.get(i).equals(contac_v.getText())) {
                contac_v.setTextColor(resou.getColor(R.color.black));

            } else if (lettlist.get(i).equals(contac_w.getText())) {
                contac_w.setTextColor(resou.getColor(R.color.black));

            } else if (lettlist.get(i).equals(contac_x.getText())) {
                contac_x.setTextColor(resou.getColor(R.color.black));

            } else if (lettlist.get(i).equals(contac_y.getText())) {
                contac_y.setTextColor(resou.getColor(R.color.black));

            } else if (lettlist.get(i).equals(contac_z.getText())) {
                contac_z.setTextColor(resou.getColor(R.color.black));
            }

        }
        // Routes every letter row to this fragment's onClick. The list also holds rows from
        // earlier popups, which get the listener again.
        for (int i = 0; i < Linearlist.size(); i++) {
            Linearlist.get(i).setOnClickListener(this);
        }

    }

    /**
     * The menu is built once and reused, and parent is not used. Opening dims the host window to
     * half, and every way the menu closes (delete, cancel, outside touch) runs the dismiss
     * listener that restores full opacity.
     */
    private void initMenuPopupWindow(View parent, final int position) {
        // The window is reused, so its delete button reads the row of the latest long press.
        menuPosition = position;
        if (menuPopWindow == null) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).
                    inflate(R.layout.dialog_del, null);
            // 设置 Del 按钮的点击监听
            layout.findViewById(R.id.locus_menu_del).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuPopWindow.dismiss();
                            delContactRelationship(menuPosition);
                        }
                    });
            // 设置 取消 按钮的点击监听
            layout.findViewById(R.id.locus_menu_cancel)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuPopWindow.dismiss();
                        }
                    });
            menuPopWindow = new PopupWindow(layout,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A transparent background is set so that, together with setOutsideTouchable, a touch
            // outside the menu closes it.
            menuPopWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
            menuPopWindow.setOutsideTouchable(true);
            menuPopWindow.setTouchable(true);
            menuPopWindow.setFocusable(true);
            menuPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1);
                }
            });
        }
        // Runs on every open, including reuse, so the dim and restore stay paired with each show
        // and dismiss.
        backgroundAlpha(0.5f);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 0.0-1.0
     */
    private void backgroundAlpha(float bgAlpha) {
        // Casts mContext to Activity, so it relies on mContext being the host activity set in
        // onCreate.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }


    /**
     * Confirmation dialog for removing one contact. If the contact is the chance's main contact,
     * that field is cleared to 0 and saved first. Example: chance client 5, contact client 5 means
     * the contact's client id is set to 0. Contact client 0 or 8 means the row linking chance and
     * contact is deleted.
     */
    private void delContactRelationship(final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.delete_relation, null);

        Dialog alertDialog = new AlertDialog.Builder(mContext).
                setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                    Person person = (Person) adapter.getItem(position);
                    if (mSaleChance != null) {
                        // Clearing the main contact comes before unlinking so the chance does not
                        // keep pointing at a contact it no longer shows.
                        if (person.getContactsId().equals(mSaleChance.getContactsId())) {
                            mSaleChance.setContactsId(0L);
                            ChanceOperation chanceOperation = new ChanceOperation();
                            chanceOperation.updateChance(mSaleChance);
                        }
                        //联系人不属于机会的客户时删除机会关联，否则解除联系人与客户的关系
                        if (person.getClientId() == 0 ||
                                !person.getClientId().equals(mSaleChance.getClientId())) {
                            ChanceContactOperation chanceContactOperation = new ChanceContactOperation();
                            ChanceContactDB chanceContactDB = new ChanceContactDB(mContext);
                            chanceContactDB.delChanceContact(mSaleChance.getChanceId(), person.getContactsId());
                        } else {
                            ContactOperation contactOperation = new ContactOperation();
                            person.setClientId(0L);
                            contactOperation.updateConact(person);
                        }
                    }
                    // The row is removed through the adapter only. personsSource keeps the contact
                    // until the next load replaces it.
                    adapter.removeItem(position);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        alertDialog.show();
    }

    /**
     * Created at field initialisation with the no-argument constructor, so it handles messages on
     * the looper of the thread that builds the fragment. 1001 carries a List of Person. 300 shows
     * a long toast, since 1 equals Toast.LENGTH_LONG.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 300:
                    Toast.makeText(getActivity(), "获取联系人失败", 1).show();
                    break;
                case 1001:
                    List<Person> list = (List<Person>) msg.obj;
                        // All three lists take the same contacts, which drops any search, letter
                        // or favourites narrowing until the user filters again.
                        personsSource.clear();
                        personsSource.addAll(list);
                        persons.clear();
                        persons.addAll(list);
                        mListContact.clear();
                        mListContact.addAll(list);
                        mAdapter.setDatas(mListContact);
                    adapter.setValue(persons);
                    adapter.notifyDataSetChanged();
                    // The empty state follows the new load. Example: a chance with no linked
                    // contacts and no client contacts gives size 0 and shows noDataView.
                    if (persons.size() == 0) {
                        noDataView.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                    }
                    break;
            }

        }
    };
    /**
     * Only records the client id sent with the broadcast. The parameter mContext hides the field
     * of the same name inside this method.
     */
    private BroadcastReceiver mRefreshListReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context mContext, Intent intent) {
            if (intent.getAction().equals(ACTION_REFRESH_RECEIVER)) {
                cusid = intent.getStringExtra("cusid");
            }
        }

    };

    /**
     * Adds 10dp, converted to pixels, below every RecyclerView item and no space on the other
     * sides.
     */
    class MyItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0,
                    DensityUtil.dip2px(mContext, 10));
        }
    }

    /**
     * Opens the detail screen for the tapped item. A failed cast of the item to Person is caught
     * and printed instead of crashing.
     */
    public class MyRecyclerViewItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
        @Override
        public void onItemClick(int position, Object item) {
            try {
                Person person = (Person) item;
                Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
                intent.putExtra("person", person);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds or reuses the delete menu for this row and centres it on screen. Returning true
     * consumes the long press, so no item click follows.
     */
    private class MyItemOnLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            initMenuPopupWindow(view, position);
            menuPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            return true;
        }
    }
}
