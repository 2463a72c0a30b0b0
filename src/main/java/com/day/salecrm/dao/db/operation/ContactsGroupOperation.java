/*
 * Creates, lists, fetches and updates contact groups for the user captured at construction, always
 * excluding soft-deleted rows. Writes stamp operationTime.
 */
package com.day.salecrm.dao.db.operation;

import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.ContactsGroup;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.greendao.dao.ContactsGroupDao;

import java.util.Date;
import java.util.List;

public class ContactsGroupOperation {

    ContactsGroupDao contactsGroupDao;
    String userId;

    public ContactsGroupOperation() {
        contactsGroupDao = GreenDaoManager.getInstance().getSession().getContactsGroupDao();
        userId = SaleApplication.getUserId_2();
    }

    /**
     * Returns 1 when insertOrReplace gives a positive row id and -1 otherwise. A non-numeric user
     * id makes Long.parseLong throw. A blank user id leaves the group's user unset.
     */
    public int addGroup(String groupName) {
        ContactsGroup group = new ContactsGroup();
        group.setGroupName(groupName);
        if (!StringUtil.isBlank(userId)) {
            group.setUserId(Long.parseLong(userId));
        }
        group.setOperationTime(StringUtil.dateStr(new Date()));
        long id = contactsGroupDao.insertOrReplace(group);
        if (id > 0) {
            return 1;
        }
        return -1;
    }

    public List<ContactsGroup> getAll() {
        List<ContactsGroup> list = contactsGroupDao.queryBuilder().where(ContactsGroupDao.Properties.UserId.eq(userId))
                .where(ContactsGroupDao.Properties.IsDel.eq(0)).list();
        return list;
    }

    /**
     * unique() returns null when no live group of this user has the id.
     */
    public ContactsGroup getGroupById(long id) {
        ContactsGroup group = contactsGroupDao.queryBuilder().where(ContactsGroupDao.Properties.UserId.eq(userId))
                .where(ContactsGroupDao.Properties.IsDel.eq(0)).where(ContactsGroupDao.Properties.GroupId.eq(id)).unique();
        return group;
    }

    /**
     * Clears upTime and restamps operationTime before writing, like contact updates.
     */
    public void update(ContactsGroup group) {
        group.setOperationTime(StringUtil.dateStr(new Date()));
        group.setUpTime(null);
        contactsGroupDao.update(group);
    }

}
