/*
 * Queries and updates the contacts linked to a chance through greenDAO's ChanceContactDao,
 * counting only rows whose isDel is 0.
 */
package com.day.salecrm.dao.db.operation;

import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.ChanceContact;
import com.day.salecrm.dao.db.greendao.dao.ChanceContactDao;

import java.util.List;

/**
 * 商机联系人操作
 */
public class ChanceContactOperation {
    ChanceContactDao chanceContactDao;
    String userId = SaleApplication.getUserId_2();

    public ChanceContactOperation() {
        chanceContactDao = GreenDaoManager.getInstance().getSession().getChanceContactDao();
    }

    /**
     * 该商机是否没有有效联系人
     *
     * @param chanceId 商机ID
     */
    public boolean isChanceContactLose(long chanceId) {
        List<ChanceContact> list = chanceContactDao.queryBuilder().where(ChanceContactDao.Properties.IsDel.eq(0)).where(ChanceContactDao.Properties.ChanceId.eq(chanceId)).list();
        // True when no undeleted contact row carries this chanceId; it runs the same query as
        // getChanceContact and checks for an empty list.
        return list.size() == 0;
    }

    /**
     * 联系人列表
     *
     * @param chanceId 商机ID
     */
    public List<ChanceContact> getChanceContact(long chanceId) {
        return chanceContactDao.queryBuilder().where(ChanceContactDao.Properties.IsDel.eq(0)).where(ChanceContactDao.Properties.ChanceId.eq(chanceId)).list();
    }

    /**
     * 更新联系人
     */
    public void updateChanceContact(ChanceContact chanceContact) {
        // upTime is cleared before the update is written, as BacklogOperation does for backlogs.
        chanceContact.setUpTime(null);
        chanceContactDao.update(chanceContact);
    }

}
