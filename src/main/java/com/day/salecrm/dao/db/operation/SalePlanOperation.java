/*
 * Stores and queries sales plan rows for the current user through a greenDAO DAO, and every write
 * stamps operationTime and clears upTime. The constructor captures the DAO and the user id once,
 * so an instance keeps the user id that was current when it was built. Reads and updates only see
 * rows with isDel 0 for that user. Deletion is a soft delete that sets isDel to 1, and
 * delSalePlanByTime reuses getSalePlaninfos to find its targets. Write methods report 1 for
 * success and -1 for failure instead of throwing, except addSalePlan.
 */
package com.day.salecrm.dao.db.operation;

import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.SalePlaninfo;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.greendao.dao.SalePlaninfoDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class SalePlanOperation {

    SalePlaninfoDao salePlaninfoDao;
    String userId;

    public SalePlanOperation(){
        salePlaninfoDao= GreenDaoManager.getInstance().getSession().getSalePlaninfoDao();
        userId= SaleApplication.getUserId_2();
    }

    public int addSalePlan(SalePlaninfo salePlan){
        salePlan.setUpTime(null);
        salePlan.setOperationTime(StringUtil.longdateStr(new Date()));
        // insert returns the new row id, so any positive id maps to 1; a failing insert throws out
        // of this method rather than returning -1.
        if( salePlaninfoDao.insert(salePlan)>0){
            return 1;
        }else{
            return -1;
        }
    }
    public int updateSalePlan(SalePlaninfo salePlan){
        int opResult = -1;
        try{
            List<SalePlaninfo> list = salePlaninfoDao.queryBuilder()
                    .where(SalePlaninfoDao.Properties.IsDel.eq(0))
                    .where(SalePlaninfoDao.Properties.UserId.eq(userId))
                    .where(SalePlaninfoDao.Properties.PlanDate.eq(salePlan.getPlanDate()))
                    .where(SalePlaninfoDao.Properties.PlanType.eq(salePlan.getPlanType()))
                    .list();
            // A plan is matched by user, date and type, and only the first live match gets the new
            // amount; when none exists nothing is inserted and -1 comes back.
            if(list.size()>0){
                SalePlaninfo salePlaninfo=list.get(0);
                salePlaninfo.setPlanMoney(salePlan.getPlanMoney());
                salePlaninfo.setUpTime(null);
                salePlaninfo.setOperationTime(StringUtil.longdateStr(new Date()));
                salePlaninfoDao.update(salePlaninfo);
                opResult = 1;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return opResult;
    }
    public int delSalePlanByTime(String start,String end,int plantype){
        int opResult = -1;
        try{
            List<SalePlaninfo> list = getSalePlaninfos(start,end,plantype);
            for (SalePlaninfo salePlaninfo:list){
                salePlaninfo.setIsDel(1);
                salePlaninfo.setUpTime(null);
                salePlaninfo.setOperationTime(StringUtil.longdateStr(new Date()));
            }
            // Saves all the flags in one transaction; an empty match list still reaches this line
            // and the method returns 1.
            salePlaninfoDao.updateInTx(list);
            opResult = 1;
        }catch (Exception e){
            e.printStackTrace();
        }
        return opResult;
    }
    //按时间段获取
    public List<SalePlaninfo> getSalePlaninfos(String start,String end,int plantype){
        // SQL BETWEEN is inclusive at both ends, so a plan dated exactly start or end is included.
        QueryBuilder<SalePlaninfo> qb=salePlaninfoDao.queryBuilder()
                .where(SalePlaninfoDao.Properties.IsDel.eq(0))
                .where(SalePlaninfoDao.Properties.UserId.eq(userId))
                .where(SalePlaninfoDao.Properties.PlanType.eq(plantype))
                .where(SalePlaninfoDao.Properties.PlanDate.between(start,end));
        List<SalePlaninfo> list = qb.list();
        return list;
    }
    //按月份获取
    public List<SalePlaninfo> getSalePlaninfosByMonth(String date,int plantype){
        // date must use the year-month form YYYY-MM to equal strftime's output; a plan_date that
        // SQLite cannot parse gives NULL and never matches.
        QueryBuilder<SalePlaninfo> qb=salePlaninfoDao.queryBuilder()
                .where(SalePlaninfoDao.Properties.IsDel.eq(0))
                .where(SalePlaninfoDao.Properties.UserId.eq(userId))
                .where(SalePlaninfoDao.Properties.PlanType.eq(plantype))
                .where(new WhereCondition.StringCondition("strftime('%Y-%m',plan_date) is ?", date));
        List<SalePlaninfo> list = qb.list();
        return list;
    }
}
