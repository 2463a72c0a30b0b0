/*
 * Writes and reads client follow-up records (ClientLocus) through greenDAO, filtered by the user
 * id captured once at construction. Inserts get a generated id and two timestamps, reads return
 * one client's records newest first, and updates restamp the operation time.
 */
package com.day.salecrm.dao.db.operation;

import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.ClientLocus;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.db.greendao.dao.ClientLocusDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ClientLocusOperation {

    ClientLocusDao clientLocusDao;
    String userId;

    public ClientLocusOperation(){
        clientLocusDao = GreenDaoManager.getInstance().getSession().getClientLocusDao();
        userId = SaleApplication.getUserId_2();
    }


    /**
     * Returns 1 when greenDAO reports a positive row id, else 0; the id comes from
     * UtilDate.getUserId() and the record time uses a fixed year-first pattern so its text sorts
     * in time order.
     */
    public int addClientLocus(ClientLocus entity){

        entity.setId(UtilDate.getUserId());

        entity.setOperationTime(StringUtil.dateStr(new Date()));

        entity.setRecordTime(StringUtil.dateStr(new Date(),"yyyy-MM-dd HH:mm:ss"));

        long insert = clientLocusDao.insert(entity);
        return insert>0?1:0;
    }


    //获取客户跟进记录列表
    public List<ClientLocus> getLocusList(long clientId){

        QueryBuilder<ClientLocus> queryBuilder = clientLocusDao.queryBuilder();
        queryBuilder.where(ClientLocusDao.Properties.UserId.eq(userId));
        queryBuilder.where(ClientLocusDao.Properties.ClientId.eq(clientId));
        // Descending on RecordTime works as newest first because addClientLocus writes it as
        // yyyy-MM-dd HH:mm:ss, zero-padded text whose order matches time order.
        queryBuilder.orderDesc(ClientLocusDao.Properties.RecordTime);
        List<ClientLocus> clientLocusList = queryBuilder.list();

        // Mode fields are set on the returned objects only; nothing is written back to the table.
        for(ClientLocus cl : clientLocusList){
            cl.setLocusMode(1);
            cl.setModeId(cl.getClientId());
        }

        return clientLocusList;
    }


    //修改客户跟进记录

    public int updateClientLocus(ClientLocus entity){
        // Always returns 1; the result of the update is not checked, and OperationTime uses
        // longdateStr here rather than the dateStr used on insert.
        entity.setUpTime(null);
        entity.setOperationTime(StringUtil.longdateStr(new Date()));
        clientLocusDao.update(entity);
        return 1;
    }

}
