/*
 * Reads and updates locally stored user accounts through a greenDAO DAO, which the constructor
 * takes from the shared session. Lookups go by account, by account and password, or by user id.
 * Writes change only the password or the sync and push settings, and most methods report 1 or -1
 * rather than returning data.
 */
package com.day.salecrm.dao.db.operation;

import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.SaleUser;
import com.day.salecrm.dao.db.greendao.dao.SaleUserDao;

import java.util.List;

public class UserOperation {
    SaleUserDao userDao;
    String userId;

    public UserOperation(){
        userDao= GreenDaoManager.getInstance().getSession().getSaleUserDao();
        userId= SaleApplication.getUserId_2();
    }

    public int addUser(SaleUser user){
        if( userDao.insert(user)>0){
            return 1;
        }else{
            return -1;
        }
    }
    public int isUser(String account){
        List<SaleUser> list = userDao.queryBuilder()
                .where(SaleUserDao.Properties.UserAccount.eq(account))
                .list();
        if(list.size()>0){
            return 1;
        }else{
            return -1;
        }
    }
    public int mobUser(String account,String pwd){
        int opResult = -1;
        List<SaleUser> list = userDao.queryBuilder()
                .where(SaleUserDao.Properties.UserAccount.eq(account))
                .list();
        // When several users share the account, only the first one listed gets the new password.
        if(list.size()>0){
            SaleUser user = list.get(0);
            user.setUserPassword(pwd);
            userDao.update(user);
            opResult = 1;
        }
        return opResult;
    }
    public SaleUser getUser(String account,String pwd){
        // unique returns null when no row matches and throws when more than one does.
        SaleUser user = userDao.queryBuilder()
                .where(SaleUserDao.Properties.UserAccount.eq(account))
                .where(SaleUserDao.Properties.UserPassword.eq(pwd))
                .unique();
        return user;
    }

    public int updateUserSetting(String userId,String synchro_ime,String is_synchro,String is_push){
        int opResult = -1;
        SaleUser user = getUserById(userId);
        try{
            user.setSynchroTime(synchro_ime);
            // A non-numeric is_synchro or is_push makes parseInt throw; the catch prints it and
            // returns -1. synchroTime has already been set on the entity by then, but no update is
            // issued.
            user.setIsSynchro(Integer.parseInt(is_synchro));
            user.setIsPush(Integer.parseInt(is_push));
            userDao.update(user);
            opResult = 1;
        }catch (Exception e){
            e.printStackTrace();
        }
        return opResult;
    }

    public SaleUser getUserById(String userId){
        SaleUser user = userDao.queryBuilder()
                .where(SaleUserDao.Properties.UserId.eq(userId))
                .unique();
        // Never returns null: an unknown id yields a fresh empty SaleUser, which updateUserSetting
        // then tries to update.
        if(null==user) {
            user = new SaleUser();
        }
        return user;
    }
}
