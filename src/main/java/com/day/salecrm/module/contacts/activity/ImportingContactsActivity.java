/*
 * Shows the device's contacts in a searchable, pinyin-sorted list with checkboxes and saves the
 * chosen ones as stored contacts. Loading starts once READ_CONTACTS is granted and runs on a
 * worker thread, which reports back only through integer codes sent to the handler. On confirm,
 * each selected entry is matched by name against stored contacts: new ones are queued, and a match
 * opens a dialog to overwrite or skip it, or to overwrite or skip all the rest. The queue then
 * gets its phone numbers and is written on a second worker thread, with progress posted through
 * the same handler.
 */
package com.day.salecrm.module.contacts.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.day.salecrm.R;
import com.day.salecrm.common.InterfaceConfig;
import com.day.salecrm.common.base.BaseActivity;
import com.day.salecrm.common.entity.MsgCenter;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.util.PinyinComparator;
import com.day.salecrm.common.util.SharedPreferencesConfig;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.ToastUtil;
import com.day.salecrm.dao.db.ClientMapper;
import com.day.salecrm.dao.db.operation.ContactOperation;
import com.day.salecrm.dao.db.operation.MsgCenterOperation;
import com.day.salecrm.module.contacts.adapter.ImportingContactsAdapter;
import com.day.salecrm.module.contacts.dialog.CopyPhoneNumDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ImportingContactsActivity extends BaseActivity implements View.OnClickListener {

    private static final String[] CONTACTOR_ION = {"contact_id", "display_name", "data1"};

    private static final String[] CONTACT_PROJECTION = {"display_name", "data1", "photo_id", "contact_id"};

    /**
     * Opened in onCreate and closed by handler codes 200, 300 and 600 or by a permission denial.
     */
    private ProgressDialog progressDialog = null;

    /**
     * The rows the adapter shows: every loaded contact, or the subset matching the search text,
     * always sorted with the comparator.
     */
    private ArrayList<Person> list;

    private ListView impor_mylist;

    private ImportingContactsAdapter mAdapter;

    private PinyinComparator comparator;

    private EditText addresslist_search_et;

    /**
     * Every loaded contact, built on the loader thread; filterData copies from it, so clearing the
     * search brings back the full set.
     */
    private ArrayList<Person> persons;

    private ArrayList<Person> personsSource;

    /**
     * Built in initView and read by the loader thread through getStringPinYin, so initView has to
     * run before loading starts.
     */
    private HanyuPinyinOutputFormat format;

    /**
     * Scratch array shared by every getCharacterPinYin call, so each call overwrites the previous
     * reading.
     */
    private String pinyin[];

    private LinearLayout top_ref;// 右侧确定按钮

    /**
     * The checked entries captured when confirm is pressed; srcAdd and the dialog buttons work
     * through it by index.
     */
    private ArrayList<Person> listvalue;

    private int checkNum; // 记录选中的条目数量

    private TextView tv_show;// 全选按钮
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10001;
    /**
     * Toggled by the select-all button; true means every row was last set checked.
     */
    private boolean selectAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_importing);
        // The database helpers are created before initDate so they exist before any import can
        // start.
        dbmap = new ClientMapper(this);
        contactOperation = new ContactOperation();
        progressDialog = ProgressDialog.show(this, "请稍等...", "正在获取手机联系人...", true);
        // initView has to come first: it creates list, mAdapter and format, which the loader
        // thread and handler code 200 use.
        initView();
        initDate();
    }

    // 获取通讯录信息
    private void initDate() {
        progressDialog.show();
        getAddressListData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the contacts request code is handled here; other codes go to the superclass.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Loading starts only after the grant; on denial the dialog is closed and
                    // the toast shown.
                    getContactsData();
                } else {
                    progressDialog.dismiss();
                    ToastUtil.showToast(this, "读取联系人权限被禁用，请在系统设置中修改");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Loads at once if the permission is already held, otherwise asks for it, and
     * onRequestPermissionsResult picks up from there. Loading is asynchronous, so results reach
     * the screen through handler code 200 and not through the returned value.
     */
    private ArrayList<Person> getAddressListData() {
        int permissionCheck = PermissionChecker.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            getContactsData();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    MY_PERMISSIONS_REQUEST_READ_CONTACTS);
        }
        return persons;
    }

    public List<Person> getContactInfo(Context context) {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String ID = ContactsContract.Contacts._ID;
        String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
        List<Person> personList;
        ContentResolver resolver = context.getContentResolver();
        Uri contacturi = Uri.parse("content://com.android.contacts/contacts");
        Cursor cursor = resolver.query(contacturi, null, null, null, null);

        if (cursor.moveToFirst()) {
            personList = new ArrayList<>();
            do {
                String contactId = cursor.getString(cursor.getColumnIndex(ID));
                String name = cursor.getString(cursor.getColumnIndex(DISPLAY_NAME));
                Person mPerson = new Person();
                mPerson.setName(name);
                mPerson.setId(contactId);
                personList.add(mPerson);
            } while (cursor.moveToNext());
            Logger.d("getBriefContactInfor" + (System.currentTimeMillis() - startTIme) + personList.size());
            cursor.close();
        } else {
            personList = null;
        }

        return personList;
    }

    private long startTIme;

    /**
     * Reads every contact row on a new thread and builds persons, then signals the UI thread: 600
     * for a null cursor, 200 for success (including zero rows, which leaves persons empty) and 300
     * for any exception. The finally block closes the cursor on every path, the early returns
     * included.
     */
    private void getContactsData() {
        startTIme = System.currentTimeMillis();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ID = ContactsContract.Contacts._ID;
                String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
                ContentResolver resolver = getContentResolver();
                Cursor cursor = null;
                try {
                    // A fresh list is made for each load, so a repeated load doesn't add to the
                    // earlier results.
                    persons = new ArrayList<Person>();
                    cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null,
                            null, null);
                    if (null == cursor) {
                        handler.sendEmptyMessage(600);
                        return;
                    }
                    if (cursor.getCount() == 0) {
                        handler.sendEmptyMessage(200);
                        return;
                    }
                    while (cursor.moveToNext()) {
                        // 跳过id或姓名为空的联系人
                        String contactId = cursor.getString(cursor.getColumnIndex(ID));
                        String contactName = cursor.getString(cursor
                                .getColumnIndex(DISPLAY_NAME));
                        if (TextUtils.isEmpty(contactId) || TextUtils.isEmpty(contactName)) {
                            continue;
                        }
                        // setPersonSelect can throw here, for example when the stored user id
                        // isn't numeric; the catch below then reports the error and shows the
                        // failure toast.
                        persons.add(setPersonSelect(contactId, contactName));
                    }
                    handler.sendEmptyMessage(200);
                    Logger.d("原来的" + (System.currentTimeMillis() - startTIme) + "==" + persons.size());

                } catch (Exception e) {
                    Log.i("ImportContactsActivity", "导入联系人错误" + e);
                    MobclickAgent.reportError(ImportingContactsActivity.this, e);
                    handler.sendEmptyMessage(300);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).start();
    }

    /**
     * Returns the non-blank numbers for one contact, in cursor order, from a query on the phone
     * table using the selection "contact_id=<id>".
     */
    private List<String> getPhones(String contactId) {
        Cursor phones = getContentResolver().query(CommonDataKinds.Phone.CONTENT_URI, null,
                "contact_id=" + contactId, null, null);
        int phoneNumberIndex = 0;
        // The column index is looked up only when there are rows; with no rows the loop never
        // reads it and an empty list comes back.
        if (phones.getCount() > 0) {
            phoneNumberIndex = phones.getColumnIndex(CommonDataKinds.Phone.NUMBER);
        }
        List<String> personPhones = new ArrayList<String>();
        while (phones.moveToNext()) {
            String phoneNumber = phones.getString(phoneNumberIndex);
            if (StringUtil.isBlank(phoneNumber)) {
                continue;
            }
            personPhones.add(phoneNumber);
        }
        phones.close();// 关闭游标
        return personPhones;
    }

    /**
     * 查询指定联系人的email
     *
     * @param contactId 联系人id
     */
    private String getEmail(String contactId) {
        int emailIndex = 0;
        Cursor emails = this.getContentResolver().query(CommonDataKinds.Email.CONTENT_URI, null,
                "contact_id=" + contactId, null, null);
        if (emails.getCount() > 0) {
            emailIndex = emails.getColumnIndex(CommonDataKinds.Email.DATA);
        }
        String email = "";
        while (emails.moveToNext()) {
            // 遍历联系人的所有邮箱，保留最后一个
            email = emails.getString(emailIndex);

        }
        emails.close();// 关闭游标
        return email;
    }

    /**
     * Runs on the UI thread and is the only place the worker threads touch views. Codes: 200 load
     * done, 212 import progress, 300 load failed, 400 import saved, 500 insert failed, 600 no
     * cursor.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    comparator = new PinyinComparator();
                    // filledData fills in the sort letters on the same Person objects held in
                    // persons, so rows restored later by filterData already have them.
                    list.addAll(filledData(persons));
                    Collections.sort(list, comparator);
                    mAdapter.setValue(list);
                    mAdapter.notifyDataSetChanged();
                    progressDialog.cancel();
                    break;
                case 212:
                    if (phoneNumDialog != null) {
                        Bundle bundle = msg.getData();
                        int index = bundle.getInt("index");
                        int count = bundle.getInt("count");
                        // The index is zero-based, so three contacts show "0/3", "1/3", then
                        // "2/3".
                        phoneNumDialog.setTextContent(index + "/" + count);
                    }
                    break;
                case 300:
                    progressDialog.cancel();
                    Toast.makeText(ImportingContactsActivity.this, "获取手机联系人失败", Toast.LENGTH_LONG)
                            .show();
                    break;
                case 400:
                    Toast.makeText(ImportingContactsActivity.this, "导入成功", Toast.LENGTH_LONG)
                            .show();
                    phoneNumDialog.cancel();
                    // Emptying the queue on both success and failure means any later import starts
                    // from nothing.
                    personListWaitToDB.clear();
                    finish();
                    break;
                case 500:
                    Toast.makeText(ImportingContactsActivity.this, "导入失败", Toast.LENGTH_LONG).show();
                    personListWaitToDB.clear();
                    progressDialog.dismiss();
                    phoneNumDialog.cancel();
                    break;
                case 600:
                    progressDialog.cancel();
                    ToastUtil.showToast(ImportingContactsActivity.this, "读取联系人权限被禁用，请在系统设置中修改");
                default:
                    break;
            }
        }
    };

    /**
     * Builds a Person from one contact row: owner user id from shared preferences, key-customer
     * flag "0", numeric contact id, name and pinyin. Long.parseLong throws NumberFormatException
     * when the stored user id is missing or not numeric.
     */
    private Person setPersonSelect(String id, String name) {
        Person person = new Person();
        person.setUserId(Long
                .parseLong((String) SharedPreferencesConfig.config(this).get(InterfaceConfig.USERID)));
        person.setKeycustomer("0");
        person.setContactsId(Long.parseLong(id));
        person.setId(id);
        person.setContactsName(name);
        person.setPinyin(getStringPinYin(name));
        return person;
    }

    /**
     * Copies at most six numbers into the fixed phone fields, in order. With eight numbers, the
     * first five go to mobile through mobile5, the sixth to myiphone, and the last two are
     * dropped. With three numbers, only mobile, mobile2 and mobile3 are set.
     */
    private Person setPersonInput(Person person, List<String> personPhones) {
        if (personPhones != null) {
            // 只获取前6个电话 ：其他丢弃
            int len = personPhones.size();
            if (len < 6) {
                len = personPhones.size();
            } else {
                len = 6;
            }
            for (int i = 0; i < len; i++) {
                switch (i) {
                    case 0:
                        person.setMobile(personPhones.get(0));
                        break;
                    case 1:
                        person.setMobile2(personPhones.get(1));
                        break;
                    case 2:
                        person.setMobile3(personPhones.get(2));
                        break;
                    case 3:
                        person.setMobile4(personPhones.get(3));
                        break;
                    case 4:
                        person.setMobile5(personPhones.get(4));
                        break;
                    case 5:
                        person.setMyiphone(personPhones.get(5));
                        break;
                }
            }
        }
        return person;
    }

    /**
     * Converts each character on its own and keeps any character that has no reading. With a
     * toneless format, "张三" becomes "zhangsan" and "Amy张" becomes "Amyzhang".
     */
    public String getStringPinYin(String str) {

        StringBuilder sb = new StringBuilder();
        String tempPinyin;
        for (int i = 0; i < str.length(); ++i) {
            tempPinyin = getCharacterPinYin(str.charAt(i));
            if (tempPinyin == null) {

                sb.append(str.charAt(i));
            } else {
                sb.append(tempPinyin);
            }
        }
        return sb.toString();
    }

    public String getCharacterPinYin(char c) {
        try {
            // Only the first reading is used, so for a character with several readings the first
            // one in the library's list decides both sorting and search.
            pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }

        // pinyin4j 2.5.1 gives an empty array, not null, for characters with no reading.
        if (pinyin == null || pinyin.length == 0)
            return null;

        return pinyin[0];
    }

    /**
     * Sets each entry's index letter from the first character of its pinyin: "zhangsan" gives "Z",
     * and "123" or any other non-letter start gives "#". Loading skips empty names, and
     * getStringPinYin appends something for every character, so pinyin is never empty here.
     */
    private ArrayList<Person> filledData(ArrayList<Person> list) {
        for (int i = 0; i < list.size(); i++) {
            String pinyin = list.get(i).getPinyin();
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                list.get(i).setSortletter(sortString.toUpperCase());
            } else {
                list.get(i).setSortletter("#");
            }
        }
        return list;
    }

    private void initView() {
        TextView top_title = (TextView) findViewById(R.id.top_title);
        TextView ref_title = (TextView) findViewById(R.id.ref_title);

        top_title.setText("导入联系人");
        ref_title.setText("确定");
        top_ref = (LinearLayout) findViewById(R.id.top_ref);
        top_ref.setOnClickListener(this);
        top_ref.setVisibility(View.VISIBLE);
        format = new HanyuPinyinOutputFormat();
        // Dropping the tones gives plain letters, which filterData can then match against
        // lowercased search text.
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        impor_mylist = (ListView) this.findViewById(R.id.impor_mylist);

        addresslist_search_et = (EditText) this.findViewById(R.id.impor_addresslist_search_et);
        addresslist_search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tv_show = (TextView) findViewById(R.id.imporing_tv);
        tv_show.setOnClickListener(this);
        list = new ArrayList<>();
        mAdapter = new ImportingContactsAdapter(ImportingContactsActivity.this);
        impor_mylist.setAdapter(mAdapter);
        impor_mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Tapping anywhere on a row flips that row's checkbox, just as tapping the box
                // itself would.
                CheckBox item_cb_goods = (CheckBox) arg1.findViewById(R.id.item_cb);
                if (item_cb_goods.isChecked()) {
                    item_cb_goods.setChecked(false);
                } else {
                    item_cb_goods.setChecked(true);
                }
            }
        });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        // Does nothing until a load has created persons.
        if (persons != null) {
            if (filterStr.equals("")) {
                list.clear();
                list.addAll(persons);
                Collections.sort(list, comparator);
                mAdapter.notifyDataSetChanged();
            } else {
                ArrayList<Person> lists = new ArrayList<Person>();
                for (int i = 0; i < persons.size(); i++) {

                    // A contact matches if its pinyin starts with the lowercased input or its name
                    // contains the input as typed. "Zh" matches "zhangsan" by pinyin, and "三"
                    // matches "张三" by name.
                    if (persons.get(i).getPinyin().startsWith(filterStr.toLowerCase())
                            || persons.get(i).getContactsName().contains(filterStr)) {
                        lists.add(persons.get(i));
                    }
                }
                list.clear();
                list.addAll(lists);
                Collections.sort(list, comparator);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imporing_tv:
                if (selectAll) {
                    selectAll = false;
                } else {
                    selectAll = true;
                }
                // Turning it on checks every row through the adapter and shows the button with
                // white text; turning it off clears every row and shows grey text.
                if (selectAll) {
                    mAdapter.configCheckMap(true);
                    mAdapter.notifyDataSetChanged();
                    tv_show.setTextColor(Color.parseColor("#FFFFFF"));
                    tv_show.setBackgroundResource(R.drawable.shape_import_btn);
                } else {
                    mAdapter.configCheckMap(false);
                    mAdapter.notifyDataSetChanged();
                    tv_show.setBackgroundResource(R.drawable.shape_import_btn_no);
                    tv_show.setTextColor(Color.parseColor("#999999"));
                }
                break;

            case R.id.top_ref:
                listvalue = new ArrayList<Person>(); // 此集合专门记录被选中的条目
                // Keys are row positions in the adapter's current list, so with a search active
                // only rows that are visible can be collected.
                Map<Integer, Boolean> map = mAdapter.getCheckMap(); // 获取ListView的checkbox记录集合
                int count = mAdapter.getCount(); // 当前ListView中的条目数
                for (int i = 0; i < count; i++) { // 遍历ListView的checkbox记录集合
                    if (map.get(i) != null && map.get(i)) { // 判断是否被选中
                        Person bean = (Person) mAdapter.getItem(i);
                        listvalue.add(bean);
                    }
                }
                isContractAllOverride = false;
                // Starts the duplicate check from the first checked entry.
                srcAdd(0);
                break;

            default:
                break;
        }
    }

    private ContactOperation contactOperation;

    private ClientMapper dbmap;

    /**
     * Entries confirmed for saving; srcAdd and the dialog buttons add to it, and handler codes 400
     * and 500 clear it.
     */
    private ArrayList<Person> personListWaitToDB = new ArrayList<>();//等待保存的联系人list


    /**
     * Index in listvalue of the entry after the one last checked; the dialog buttons resume from
     * here.
     */
    private int xhvalue = 0;

    //更多处理标记，用户判断是否全覆盖还是全放弃
    private boolean isContractAllOverride = false;

    /**
     * Walks listvalue from index, queueing entries that have no stored contact of the same name.
     * On the first name match it opens the overwrite dialog and returns, and the dialog continues
     * the walk. Once the last entry is reached the queue is saved, either inside the loop or by
     * the check after it. Example: with A, B, C selected and B stored already, A is queued, the
     * dialog opens for B with xhvalue 2, choosing overwrite queues B and calls srcAdd(2), and C
     * brings xhvalue to 3, which saves A, B and C.
     */
    private void srcAdd(int index) {
        boolean isAllAdd = false;
        Person bean;
        Person person;
        for (int i = index; i < listvalue.size(); i++) {
            bean = listvalue.get(i);
            person = contactOperation.getContactByName(bean.getContactsName());
            xhvalue = i + 1;
            if (null != person) {
                // The selected entry takes the stored record's contactsId as the key it is saved
                // under; insertPersonList still reads its phones by the phone entry's own id.
                bean.setContactsId(person.getContactsId());
                //弹出是否需要覆盖的对话框
                createIfOverrideDialog(bean);
                return;
            } else {
                personListWaitToDB.add(bean);
            }

            if (xhvalue == listvalue.size()) {//所有的联系人都循环过后
                isAllAdd = true;
                insertPersonList(personListWaitToDB);
            }


        }
        // Covers a call whose start index is already past the end, as when the dialog resumes
        // after the last entry; anything queued is then saved here.
        if (!isAllAdd) {
            if (personListWaitToDB != null && personListWaitToDB.size() != 0) {
                insertPersonList(personListWaitToDB);
            }
        }

    }

    private void createIfOverrideDialog(Person bean) {
        AlertDialog.Builder alert = new AlertDialog.Builder(ImportingContactsActivity.this);
        View view = LayoutInflater.from(this).inflate(R.layout.importing_contacts_dig, null);
        TextView itme_tiel = (TextView) view.findViewById(R.id.itme_tiel);
        // The prompt asks whether to overwrite the named contact.
        itme_tiel.setText("确定将" + bean.getContactsName() + "覆盖吗？");
        alert.setView(view);
        // The dialog is shown before the listeners are set so each listener can hold the Dialog it
        // has to dismiss.
        Dialog dialog = alert.show();

        view.findViewById(R.id.importing_contacts_dig_fg).setOnClickListener(new MyClickListener(dialog, bean));
        view.findViewById(R.id.importing_contacts_dig_qfg).setOnClickListener(new MyClickListener(dialog, bean));
        view.findViewById(R.id.importing_contacts_dig_tg).setOnClickListener(new MyClickListener(dialog, bean));
        view.findViewById(R.id.importing_contacts_dig_qx).setOnClickListener(new MyClickListener(dialog, bean));
    }

    /**
     * Handles the four dialog buttons for one duplicate entry. Each shares the same dialog and
     * entry, and each continues or ends the walk that srcAdd paused.
     */
    class MyClickListener implements View.OnClickListener {

        Dialog dialog;

        Person person;

        public MyClickListener(Dialog dialog, Person person) {
            this.dialog = dialog;
            this.person = person;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Overwrite this one: queue the entry and resume the check at the next selected
                // entry.
                case R.id.importing_contacts_dig_fg:
                    personListWaitToDB.add(person);
                    srcAdd(xhvalue);
                    dialog.dismiss();
                    break;
                case R.id.importing_contacts_dig_qfg://全覆盖
                    personListWaitToDB.add(person);
                    // Every remaining entry is queued with no name check, so later duplicates are
                    // overwritten too, without asking.
                    for (int i = xhvalue; i < listvalue.size(); i++) {
                        personListWaitToDB.add(listvalue.get(i));
                    }
                    insertPersonList(personListWaitToDB);
                    dialog.dismiss();
                    break;
                // Skip this one: the entry isn't queued and the check moves on to the next
                // selected entry.
                case R.id.importing_contacts_dig_tg:
                    srcAdd(xhvalue);
                    dialog.dismiss();
                    break;
                // Skip the rest: saves only what was queued before this entry and drops this and
                // every later selection.
                case R.id.importing_contacts_dig_qx://全放弃
                    if (personListWaitToDB != null && personListWaitToDB.size() != 0) {
                        insertPersonList(personListWaitToDB);
                    }
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    private CopyPhoneNumDialog phoneNumDialog;

    /**
     * Shows a progress dialog, then on a new thread reads each queued person's phones, posting
     * code 212 after each one. It then inserts the whole list in one call. A RuntimeException from
     * the insert posts 500 and stops; otherwise a message-center entry is added and 400 closes the
     * screen. Every caller passes personListWaitToDB, so the handler's clear on 400 or 500 empties
     * the same list this thread read.
     */
    private void insertPersonList(List<Person> personList) {
        phoneNumDialog = new CopyPhoneNumDialog(this);
        phoneNumDialog.show();
        phoneNumDialog.setTitle("正在获取手机联系人...");
        new Thread(new Runnable() {
            @Override
            public void run() {


                for (int i = 0; i < personList.size(); i++) {
                    Person p = personList.get(i);
                    // Phones are looked up by the id taken from the device contact, so the numbers
                    // come from the phone's own entry.
                    setPersonInput(p, getPhones(p.getId()));
                    Message msg = new Message();
                    msg.what = 212;
                    Bundle bundle = new Bundle();
                    bundle.putInt("count", personList.size());
                    bundle.putInt("index", i);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
                try {
                    contactOperation.insertContact(personList);
                } catch (RuntimeException e) {
                    handler.sendEmptyMessage(500);
                    return;
                }
                // The message-center entry records how many contacts were imported, with type "3",
                // child type "2" and relation id "0", stamped with the current time.
                MsgCenterOperation mMsgCenterOperation = new MsgCenterOperation(ImportingContactsActivity.this);
                MsgCenter msgCenter = new MsgCenter();
                msgCenter.setMessage("导入了" + personList.size() + "个联系人");
                msgCenter.setType("3");
                msgCenter.setChildType("2");
                msgCenter.setRelationId("0");
                msgCenter.setTime(StringUtil.dateStr(new Date()));
                msgCenter.setRecordTime(StringUtil.dateStr(new Date()));
                mMsgCenterOperation.addMsg(msgCenter);
                // Posted only after the insert and the message entry are written, so the success
                // toast and finish come after the data is saved.
                handler.sendEmptyMessage(400);
            }
        }).start();
    }

}
