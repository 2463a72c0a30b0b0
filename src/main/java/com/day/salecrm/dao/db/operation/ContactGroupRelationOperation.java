/*
 * Keeps the links between contacts and contact groups for the current user. Links are created with
 * a new id from UtilDate.getUserId(), IsDel 0 and the session's user id, singly with
 * insert-or-replace or in bulk in one transaction. Lookups return only that user's undeleted
 * links, and deleting sets IsDel to 1 so those lookups stop returning the row.
 */
package com.day.salecrm.dao.db.operation;

import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.ContactGroupRelation;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.db.greendao.dao.ContactGroupRelationDao;
import com.orhanobut.logger.Logger;

import java.util.Date;
import java.util.List;

public class ContactGroupRelationOperation {

    private final ContactGroupRelationDao relationDao;
    private final String userId;

    public ContactGroupRelationOperation(){
        relationDao = GreenDaoManager.getInstance().getSession().getContactGroupRelationDao();
        userId = SaleApplication.getUserId_2();

    }

    public int addRelation(ContactGroupRelation relation){

        long relationId = UtilDate.getUserId();
        relation.setRelationId(relationId);
        relation.setIsDel(0);

        // The session user id is stored as a number only when not blank; a non-numeric value makes
        // Long.parseLong throw NumberFormatException, and a blank one keeps whatever user id the
        // caller set.
        if (!StringUtil.isBlank(userId)){
            relation.setUserId(Long.parseLong(userId));
        }

        relation.setOperationTime(StringUtil.dateStr(new Date()));

        // insertOrReplace overwrites any row sharing the new key; returns 1 for a positive row id,
        // else -1.
        long add = relationDao.insertOrReplace(relation);
        return add >0?1:-1;
    }


    public void addRelationList(List<ContactGroupRelation> relationList){
        for(ContactGroupRelation relation:relationList){


            long relationId = UtilDate.getUserId();
            relation.setRelationId(relationId);
            relation.setIsDel(0);
            // Each element is stamped as in addRelation, plus a cleared UpTime.
            relation.setUpTime(null);

            if (!StringUtil.isBlank(userId)){
                relation.setUserId(Long.parseLong(userId));
            }
            relation.setOperationTime(StringUtil.dateStr(new Date()));

        }

        Logger.d(relationList);

        // Plain insert inside one transaction: if any row's key already exists, the whole batch
        // fails instead of replacing.
        relationDao.insertInTx(relationList);
    }

    /**
     * 返回所有的关系列表
     * @return
     */
    public List<ContactGroupRelation> getAllRelation(){
        List<ContactGroupRelation> relationList = relationDao.queryBuilder().where(ContactGroupRelationDao.Properties.UserId.eq(userId))
                .where(ContactGroupRelationDao.Properties.IsDel.eq(0)).list();
        return relationList;
    }


    public List<ContactGroupRelation> getRelationByGroupId(long groupId){
        List<ContactGroupRelation> relationList = relationDao.queryBuilder().where(ContactGroupRelationDao.Properties.UserId.eq(userId))
                .where(ContactGroupRelationDao.Properties.GroupId.eq(groupId))
                .where(ContactGroupRelationDao.Properties.IsDel.eq(0)).list();
        return relationList;
    }
    public List<ContactGroupRelation> getRelationByContactsId(long contactsId){
        List<ContactGroupRelation> relationList = relationDao.queryBuilder().where(ContactGroupRelationDao.Properties.UserId.eq(userId))
                .where(ContactGroupRelationDao.Properties.ContactsId.eq(contactsId))
                .where(ContactGroupRelationDao.Properties.IsDel.eq(0)).list();
        return relationList;
    }




    public ContactGroupRelation getRelationById(long relationId){

        // unique() yields null when no undeleted link matches and throws greenDAO's DaoException
        // if more than one does.
        ContactGroupRelation relation = relationDao.queryBuilder().where(ContactGroupRelationDao.Properties.UserId.eq(userId))
                .where(ContactGroupRelationDao.Properties.RelationId.eq(relationId))
                .where(ContactGroupRelationDao.Properties.IsDel.eq(0)).unique();

        return relation;
    }

    public ContactGroupRelation getRelationById(long groupId,long contactsId){

        // Finds the user's undeleted link between one group and one contact; null when they are
        // not linked.
        ContactGroupRelation relation = relationDao.queryBuilder().where(ContactGroupRelationDao.Properties.UserId.eq(userId))
                .where(ContactGroupRelationDao.Properties.GroupId.eq(groupId))
                .where(ContactGroupRelationDao.Properties.ContactsId.eq(contactsId))
                .where(ContactGroupRelationDao.Properties.IsDel.eq(0)).unique();

        return relation;
    }



    public void deleteRelation(ContactGroupRelation relation){
        // Soft delete: the row stays in the table with IsDel 1, and OperationTime uses longdateStr
        // here rather than the dateStr used on insert.
        relation.setIsDel(1);
        relation.setUpTime(null);
        relation.setOperationTime(StringUtil.longdateStr(new Date()));
        relationDao.update(relation);
    }

    public void deleteRelationList(List<ContactGroupRelation> relationList){
        // Each relation is updated on its own, not in a shared transaction, so a failure partway
        // leaves the earlier ones already marked deleted.
        for(ContactGroupRelation relation : relationList){
            deleteRelation(relation);
        }
    }
}
