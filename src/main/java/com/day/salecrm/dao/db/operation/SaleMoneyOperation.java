/*
 * Stores sale money entries for the user id read when the object is built and reads back the live
 * ones by time range or by chance id. getMoneySum builds on the chance query, and the add and
 * update methods stamp an operation time before writing.
 */
package com.day.salecrm.dao.db.operation;

import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.SaleMoney;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.greendao.dao.SaleMoneyDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SaleMoneyOperation {
	SaleMoneyDao saleMoneyDao = GreenDaoManager.getInstance().getSession().getSaleMoneyDao();
	String userId = SaleApplication.getUserId_2();

	public List<SaleMoney> getSaleMoneys(String start, String end) {
		// between is inclusive, so entries whose MoneyTime equals start or end are kept.
		QueryBuilder<SaleMoney> qb = saleMoneyDao.queryBuilder()
				.where(SaleMoneyDao.Properties.UserId.eq(userId))
				.where(SaleMoneyDao.Properties.IsDel.eq(0))
				.where(SaleMoneyDao.Properties.MoneyTime.between(start, end));
		List<SaleMoney> list = qb.list();
		return list;
	}

	public List<SaleMoney> getSaleMoneysByChanceId(long chanceId) {
		QueryBuilder<SaleMoney> qb = saleMoneyDao.queryBuilder()
				.where(SaleMoneyDao.Properties.UserId.eq(userId))
				.where(SaleMoneyDao.Properties.IsDel.eq(0))
				.where(SaleMoneyDao.Properties.ChanceId.eq(chanceId));
		List<SaleMoney> list = qb.list();
		return list;
	}
	public double getMoneySum(long chanceId){
		List<SaleMoney> list= getSaleMoneysByChanceId(chanceId);
		double sum=0.0;
		// Adds money over the live entries of the chance: 100.5 and 20 give 120.5, and no entries
		// give 0.0.
		for (SaleMoney saleMoney : list) {
			sum+= saleMoney.getMoney();
		}
		return sum;
	}

	public int addSaleMoney(SaleMoney saleMoney) {
		saleMoney.setIsDel(0);// 新创建的都是0
		saleMoney.setOperationTime(StringUtil.longdateStr(new Date()));
		long i = saleMoneyDao.insert(saleMoney);
		if (i > 0)
			return 1;
		return -1;
	}

	public int updateSaleMoney(SaleMoney saleMoney) {
		int i = 1;
		saleMoney.setUpTime(null);
		saleMoney.setOperationTime(StringUtil.longdateStr(new Date()));
		// Any exception from update is caught and turned into -1; otherwise the result is 1.
		try {
			saleMoneyDao.update(saleMoney);
		}catch (Exception e){
			i = -1;
			e.printStackTrace();
		}


		return i;
	}

}
