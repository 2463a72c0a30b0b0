/*
 * Reads and writes the current user's contacts in the local greenDAO store, skipping soft-deleted
 * rows. Most query methods build a query on the user id captured at construction, run it, and pass
 * each row through setPersonEntity so the phone list and pinyin are filled before callers see it.
 * Writes stamp operationTime. Adding a contact also writes a "new contact" trail entry through
 * ContactLocusOperation. When a contact has an address and the network is up, a geocoding request
 * is started for it. Otherwise province and city are set to "未知" and the coordinates to "0".
 */
package com.day.salecrm.dao.db.operation;

import android.database.Cursor;
import android.text.TextUtils;

import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.ChanceContact;
import com.day.salecrm.common.entity.ContactLocus;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.util.NetWorkAvailable;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.greendao.dao.ChanceContactDao;
import com.day.salecrm.dao.db.greendao.dao.PersonDao;
import com.day.salecrm.dao.db.greendao.dao.SaleClientDao;
import com.day.salecrm.http.common.GetLatLotFromAddressApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * One instance is tied to the user who was logged in when it was built. A new instance is needed
 * after that user changes.
 */
public class ContactOperation {

    PersonDao personDao;
    ContactLocusOperation contactLocusOperation;
    /**
     * This id is read once in the constructor and used as the owner filter by most queries.
     */
    String userId;

    public ContactOperation() {
        personDao = GreenDaoManager.getInstance().getSession().getPersonDao();
        contactLocusOperation = new ContactLocusOperation();
        userId = SaleApplication.getUserId_2();
    }

    /**
     * Returns 1 when the insert yields a positive row id and 0 otherwise. No trail entry,
     * geocoding or default location is written on failure.
     */
    public int addContact(Person p) {
        int result = 0;
        Person person = setAddContact(p);
        // The id is read from the entity before the insert. The trail entry and the geocoding
        // request use this value rather than the returned row id.
        long id = person.getContactsId();
        long newId = personDao.insert(person);
        if (newId > 0) {
            ContactLocus contactLocus = new ContactLocus();
            contactLocus.setContactsId(id);
            contactLocus.setContent("新建" + person.getContactsName() + "联系人");
            contactLocus.setType(0);
            contactLocus.setUserId(person.getUserId());
            contactLocusOperation.addContactLocus(contactLocus);
            // A non-blank address hands location lookup to the geocoding API, but only while the
            // network is available. A blank address writes the placeholder location at once
            // through a second update.
            if (!StringUtil.isBlank(person.getAddress())) {
                GetLatLotFromAddressApi getLatLotFromAddressApi = new GetLatLotFromAddressApi(SaleApplication.getContext());
                if (NetWorkAvailable.isNetworkAvailable(SaleApplication.getContext())) {
                    getLatLotFromAddressApi.getContactLocationByAddress(person.getAddress(), id);
                }
            } else {
                person.setProv("未知");
                person.setCity("未知");
                person.setLongitude("0");
                person.setLatitude("0");
                updateConact(person);
            }
            result = 1;
        }
        return result;
    }

    /**
     * Keeps the birthday up to and including the first "日", dropping anything after it. For
     * example, "3月5日abc" has "日" at index 3, so it becomes "3月5日". A value where "日" is missing or
     * at index 0 is left unchanged. The birthday must be non-null.
     */
    private Person setAddContact(Person p) {
        int index = p.getBirthday().indexOf("日");
        if (index > 0) {
            String newBirthday = p.getBirthday().substring(0, index + 1);
            p.setBirthday(newBirthday);
        }
        p.setOperationTime(StringUtil.dateStr(new Date()));
        return p;
    }

    public List<Person> getAllContact() {
        // Ordering by operationTime ascending puts the most recently written contacts last,
        // because every write path restamps that field.
        QueryBuilder<Person> queryBuilder = personDao.queryBuilder().where(PersonDao.Properties.UserId.eq(userId))
                .where(PersonDao.Properties.IsDel.eq(0)).orderAsc(PersonDao.Properties.OperationTime);
        List<Person> list = queryBuilder.list();
        for (Person person : list) {
            setPersonEntity(person);
        }
        return list;
    }

    /**
     * 筛选所有联系人
     *
     * @param isNotClientConneted 是否只筛选出未关联客户的
     */
    public List<Person> getAllContact(boolean isNotClientConneted) {
        QueryBuilder<Person> queryBuilder = personDao.queryBuilder().where(PersonDao.Properties.UserId.eq(userId))
                .where(PersonDao.Properties.IsDel.eq(0)).orderAsc(PersonDao.Properties.OperationTime);
        if (isNotClientConneted) {
            // A clientId of 0 marks a contact with no linked client.
            queryBuilder.where(PersonDao.Properties.ClientId.eq(0));
        }
        List<Person> list = queryBuilder.list();
        for (Person person : list) {
            setPersonEntity(person);
        }
        return list;
    }

    /**
     * Applies only the user and deletion filters, with no group condition and no ordering.
     */
    public List<Person> getContactNotInGroup() {
        QueryBuilder<Person> queryBuilder = personDao.queryBuilder().where(PersonDao.Properties.UserId.eq(userId))
                .where(PersonDao.Properties.IsDel.eq(0));
        List<Person> list = queryBuilder.list();
        for (Person person : list) {
            setPersonEntity(person);
        }
        return list;
    }

    /**
     * 筛选联系人
     *
     * @param listInt 标签数集
     */
    public List<Person> getFilterContact(List<String> listInt) {
        QueryBuilder<Person> queryBuilder = personDao.queryBuilder().where(PersonDao.Properties.UserId.eq(userId))
                .where(PersonDao.Properties.IsDel.eq(0));
        // Turns on greenDAO logging of the generated SQL and bound values for this builder.
        queryBuilder.LOG_SQL = true;
        queryBuilder.LOG_VALUES = true;
        for (int i = 0; i < listInt.size(); i++) {
            String id = listInt.get(i);
            if (!id.equals("-1")) {
                switch (i) {
                    case 0:
                        if (!id.equals("0")) {
                            queryBuilder.where(PersonDao.Properties.RankId.eq(id));
                        }
                        break;
                    case 1:
                        queryBuilder.where(PersonDao.Properties.IndustryId.eq(id));
                        break;
                    case 2:
                        queryBuilder.where(PersonDao.Properties.Sex.eq(id));
                        break;
                    case 3:
                        queryBuilder.where(PersonDao.Properties.Intimate.eq(id));
                        break;
                    case 4:
                        queryBuilder.where(PersonDao.Properties.Relationship.eq(id));
                        break;
                    case 5:
                        // Matches by string comparison within one day. A value D gives
                        // operationTime > "D 00:00:00" and < "D 23:59:59", so rows stamped exactly
                        // at those bounds are excluded.
                        queryBuilder.where(PersonDao.Properties.OperationTime.gt(id + " 00:00:00"));
                        queryBuilder.where(PersonDao.Properties.OperationTime.lt(id + " 23:59:59"));
                }
            }
        }
        List<Person> list = queryBuilder.list();
        for (Person person : list) {
            setPersonEntity(person);
        }
        return list;
    }

    public List<Person> getContactNameLike(String str, boolean isNotClientConneted) {
        // The search text is wrapped in %…%. Any % or _ typed by the user also acts as a LIKE
        // wildcard.
        QueryBuilder<Person> queryBuilder = personDao.queryBuilder().where(PersonDao.Properties.UserId.eq(userId))
                .where(PersonDao.Properties.IsDel.eq(0)).where(PersonDao.Properties.ContactsName.like("%" + str + "%")).orderAsc(PersonDao.Properties.OperationTime);
        if (isNotClientConneted) {
            queryBuilder.where(PersonDao.Properties.ClientId.eq(0));
        }
        List<Person> list = queryBuilder.list();
        for (Person person : list) {
            setPersonEntity(person);
        }
        return list;
    }

    public List<Person> getChanceContact(long chanceId) {
        // The user filter sits on the ChanceContact link rows, which are joined on their
        // ContactsId. Both the link and the contact must not be deleted.
        QueryBuilder<Person> queryBuilder = personDao.queryBuilder().where(PersonDao.Properties.IsDel.eq(0));
        queryBuilder.join(ChanceContact.class, ChanceContactDao.Properties.ContactsId)
                .where(ChanceContactDao.Properties.IsDel.eq(0)).where(ChanceContactDao.Properties.UserId.eq(userId))
                .where(ChanceContactDao.Properties.ChanceId.eq(chanceId));
        List<Person> list = queryBuilder.list();
        for (Person person : list) {
            setPersonEntity(person);
        }
        return list;
    }

    public List<Person> getClientContact(long clientId) {
        QueryBuilder<Person> queryBuilder = personDao.queryBuilder().where(PersonDao.Properties.IsDel.eq(0));
        // Joins the contact's ClientId to the client's key. Only contacts of the given client
        // owned by the current user are returned.
        queryBuilder.join(PersonDao.Properties.ClientId, SaleClient.class)
                .where(SaleClientDao.Properties.UserId.eq(userId)).where(SaleClientDao.Properties.ClientId.eq(clientId));
        List<Person> list = queryBuilder.list();
        for (Person person : list) {
            setPersonEntity(person);
        }
        return list;
    }

    /**
     * Shared by every single-contact update path. It clears upTime and restamps operationTime
     * before writing.
     */
    public void updateConact(Person person) {
        person.setUpTime(null);
        person.setOperationTime(StringUtil.dateStr(new Date()));
        personDao.update(person);
    }

    /**
     * Writes a geocoding result back to a stored contact. It relies on getContactById finding that
     * contact for the current user.
     */
    public void updateConact(long id, String province, String city, String latitude, String lontitude) {
        Person p = getContactById(id);
        p.setProv(province);
        p.setCity(city);
        p.setLatitude(latitude);
        p.setLongitude(lontitude);
        updateConact(p);
    }

    /**
     * 批量更新联系人
     *
     * @param list
     */
    public void updateContact(List<Person> list) {
        // All rows are restamped with their own new Date() call, then written in one transaction.
        for (Person person : list) {
            person.setUpTime(null);
            person.setOperationTime(StringUtil.dateStr(new Date()));
        }
        personDao.updateInTx(list);
    }

    /**
     * 批量插入联系人并添加日志
     *
     * @param list
     */
    public void insertContact(List<Person> list) {
        try {

            for (Person person : list) {
                person.setOperationTime(StringUtil.dateStr(new Date()));
            }
            personDao.insertOrReplaceInTx(list);
            List<ContactLocus> locusList = new ArrayList<>();
            for (Person Person : list) {
                ContactLocus contactLocus = new ContactLocus();
                contactLocus.setContactsId(Person.getContactsId());
                contactLocus.setContent("新建" + Person.getContactsName() + "联系人");
                contactLocus.setType(0);
                contactLocus.setUserId(Person.getUserId());
                locusList.add(contactLocus);
            }
            contactLocusOperation.addContactLocusList(locusList);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 没有该联系人则插入，有则更新数据
     *
     * @param p
     */
    public void insertOrUpdateContact(Person p) {
        // Contacts are matched by exact name among the user's live contacts.
        Person person = getContactByName(p.getContactsName());
        if (person == null || person.getContactsId() == 0) {
            addContact(p);
        } else {
            // On a match, p itself is written, not the stored row, under the stored contact's key.
            p.setContactsId(person.getContactsId());
            updateConact(p);
        }
    }

    /**
     * lastAdd is the address before editing. The contact is always saved first. The location is
     * recomputed only when the address text changed.
     */
    public void modifyContact(Person p, String lastAdd) {
        updateConact(p);
        if (!lastAdd.equals(p.getAddress())) {
            if (!StringUtil.isBlank(p.getAddress())) {
                GetLatLotFromAddressApi getLatLotFromAddressApi = new GetLatLotFromAddressApi(SaleApplication.getContext());
                if (NetWorkAvailable.isNetworkAvailable(SaleApplication.getContext())) {
                    getLatLotFromAddressApi.getContactLocationByAddress(p.getAddress(), p.getContactsId());
                }
            } else {
                p.setProv("未知");
                p.setCity("未知");
                p.setLongitude("0");
                p.setLatitude("0");
                updateConact(p);
            }
        }
    }

    /**
     * Uses unique(), so it returns null when nothing matches and fails if more than one row
     * matches.
     */
    public Person getContactById(long id) {
        Person person = personDao.queryBuilder().where(PersonDao.Properties.UserId.eq(userId)).
                where(PersonDao.Properties.ContactsId.eq(id)).where(PersonDao.Properties.IsDel.eq(0)).unique();
        if (person != null) {
            setPersonEntity(person);
        }
        return person;
    }

    public List<Person> getCollectContacts() {
        QueryBuilder<Person> queryBuilder = personDao.queryBuilder().where(PersonDao.Properties.UserId.eq(userId))
                .where(PersonDao.Properties.IsDel.eq(0)).where(PersonDao.Properties.Collect.eq(1));
        List<Person> list = queryBuilder.list();
        for (Person person : list) {
            setPersonEntity(person);
        }
        return list;
    }

    public List<Person> getGroupContacts(long groupId) {
        QueryBuilder<Person> queryBuilder = personDao.queryBuilder().where(PersonDao.Properties.UserId.eq(userId))
                .where(PersonDao.Properties.IsDel.eq(0)).where(PersonDao.Properties.GroupId.eq(groupId));
        List<Person> list = queryBuilder.list();
        for (Person person : list) {
            setPersonEntity(person);
        }
        return list;
    }

    /**
     * 获取经纬度不为空的联系人列表
     */
    public List<Person> getContactsLatNotNull() {
        // In SQL, a NULL coordinate does not satisfy <> '', so rows with null coordinates are
        // excluded along with empty ones.
        QueryBuilder<Person> queryBuilder = personDao.queryBuilder().where(PersonDao.Properties.UserId.eq(userId))
                .where(PersonDao.Properties.IsDel.eq(0)).where(PersonDao.Properties.Latitude.notEq(""))
                .where(PersonDao.Properties.Longitude.notEq(""));
        List<Person> list = queryBuilder.list();
        for (Person person : list) {
            setPersonEntity(person);
        }
        return list;
    }

    /**
     * 查询生日匹配指定条件的联系人
     *
     * @param time 生日的匹配条件
     */
    public List<Person> getContactsByBirDay(String time) {
        QueryBuilder<Person> queryBuilder = personDao.queryBuilder().where(PersonDao.Properties.UserId.eq(userId))
                .where(PersonDao.Properties.IsDel.eq(0)).where(PersonDao.Properties.Birthday.like(time));
        queryBuilder.join(PersonDao.Properties.ClientId, SaleClient.class);
        List<Person> list = queryBuilder.list();
        for (Person person : list) {
            setPersonEntity(person);
        }
        return list;
    }

    /**
     * 获取生日匹配指定值的联系人
     * @param time
     */
    public List<Person> getContactsByBirthDay(String time) {
        QueryBuilder<Person> queryBuilder = personDao.queryBuilder().where(PersonDao.Properties.UserId.eq(userId))
                .where(PersonDao.Properties.IsDel.eq(0)).where(PersonDao.Properties.Birthday.like(time));
        List<Person> list = queryBuilder.list();
        for (Person person : list) {
            setPersonEntity(person);
        }
        return list;
    }


    /**
     * 获取城市为未知的联系人
     */
    public List<Person> getContactsCityUnknown() {
        QueryBuilder<Person> queryBuilder = personDao.queryBuilder().where(PersonDao.Properties.UserId.eq(userId))
                .where(PersonDao.Properties.IsDel.eq(0)).where(PersonDao.Properties.City.eq("未知"));
        List<Person> list = queryBuilder.list();
        for (Person person : list) {
            setPersonEntity(person);
        }
        return list;
    }

    /**
     * 获取纬度为空的联系人列表
     */
    public List<Person> getContactsByLatIsNull() {
        // Matches only an empty string, not NULL.
        QueryBuilder<Person> queryBuilder = personDao.queryBuilder().where(PersonDao.Properties.UserId.eq(userId))
                .where(PersonDao.Properties.IsDel.eq(0)).where(PersonDao.Properties.Latitude.eq(""));
        List<Person> list = queryBuilder.list();
        for (Person person : list) {
            setPersonEntity(person);
        }
        return list;
    }

    /**
     * 按城市分组统计联系人数量
     */
    public List<Person> getContactsGroupByCity() {
        List<Person> list = new ArrayList<>();
        String sql = "select city,count(city) from t_sale_contacts where 1=1 and is_del==0 and user_id=? group by city";
        // The user id is bound as a parameter. The cursor is closed in finally even if reading a
        // row throws.
        Cursor cursor = personDao.getDatabase().rawQuery(sql, new String[]{userId});
        try {
            while (cursor.moveToNext()) {
                Person person = new Person();
                person.setCity(cursor.getString(0));
                person.setCount(cursor.getInt(1));
                list.add(person);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public List<Person> getContactsByCityAndName(String city, String key) {
        QueryBuilder<Person> queryBuilder = personDao.queryBuilder().where(PersonDao.Properties.UserId.eq(userId))
                .where(PersonDao.Properties.IsDel.eq(0)).where(PersonDao.Properties.Latitude.notEq(""))
                .where(PersonDao.Properties.Longitude.notEq(""));
        // A blank or "未知" city does not filter to one city. It excludes unknown-city contacts
        // instead. Only contacts with non-empty coordinates are considered in either case.
        if (!StringUtil.isBlank(city) && !city.equals("未知")) {
            queryBuilder.where(PersonDao.Properties.City.eq(city));
        } else {
            queryBuilder.where(PersonDao.Properties.City.notEq("未知"));
        }
        if (!StringUtil.isBlank(key)) {
            queryBuilder.where(PersonDao.Properties.ContactsName.like("%" + key + "%"));
        }
        List<Person> list = queryBuilder.list();
        for (Person person : list) {
            setPersonEntity(person);
        }
        return list;
    }

    public List<Person> getContactsByName(String key) {
        QueryBuilder<Person> queryBuilder = personDao.queryBuilder().where(PersonDao.Properties.UserId.eq(userId))
                .where(PersonDao.Properties.IsDel.eq(0)).where(PersonDao.Properties.Latitude.notEq(""))
                .where(PersonDao.Properties.Longitude.notEq(""));
        if (!StringUtil.isBlank(key)) {
            queryBuilder.where(PersonDao.Properties.ContactsName.like("%" + key + "%"));
        }
        List<Person> list = queryBuilder.list();
        for (Person person : list) {
            setPersonEntity(person);
        }
        return list;
    }

    public List<Person> getContactsHaveNoCity() {
        QueryBuilder<Person> queryBuilder = personDao.queryBuilder().where(PersonDao.Properties.UserId.eq(userId))
                .where(PersonDao.Properties.IsDel.eq(0)).where(PersonDao.Properties.City.eq("未知"));
        List<Person> list = queryBuilder.list();
        for (Person person : list) {
            setPersonEntity(person);
        }
        return list;
    }

    /**
     * Exact name match through unique(). It returns null for no match, and two live contacts with
     * the same name make it fail.
     */
    public Person getContactByName(String contactsName) {
        Person person = personDao.queryBuilder().where(PersonDao.Properties.UserId.eq(userId)).where(PersonDao.Properties.ContactsName.eq(contactsName))
                .where(PersonDao.Properties.IsDel.eq(0)).unique();
        if (person != null) {
            setPersonEntity(person);
        }
        return person;
    }

    /**
     * Clearing the phone list first keeps repeated calls on the same entity from adding numbers
     * twice. Pinyin is recomputed from the current name.
     */
    private void setPersonEntity(Person person) {
        person.getChildlist().clear();
        setMobileChildlist(person);
        String pinyin = StringUtil.getStringPinYin(person.getContactsName());
        person.setPinyin(pinyin);
    }

    /**
     * Adds non-empty numbers in field order mobile to mobile5. Null and empty fields are skipped.
     */
    private void setMobileChildlist(Person person) {
        if (!TextUtils.isEmpty(person.getMobile())) {
            person.getChildlist().add(person.getMobile());
        }
        if (!TextUtils.isEmpty(person.getMobile2())) {
            person.getChildlist().add(person.getMobile2());
        }
        if (!TextUtils.isEmpty(person.getMobile3())) {
            person.getChildlist().add(person.getMobile3());
        }
        if (!TextUtils.isEmpty(person.getMobile4())) {
            person.getChildlist().add(person.getMobile4());
        }
        if (!TextUtils.isEmpty(person.getMobile5())) {
            person.getChildlist().add(person.getMobile5());
        }
    }

}
