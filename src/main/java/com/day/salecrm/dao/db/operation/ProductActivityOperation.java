/*
 * Stores product activities in the local greenDAO database for the user id read once when the
 * object is built: a single insert, a query of one product's live activities, and a replace that
 * first deletes that query's rows and then writes the given list.
 */
package com.day.salecrm.dao.db.operation;

import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.ProductActivity;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.greendao.dao.ProductActivityDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ProductActivityOperation {
	ProductActivityDao productActivityDao = GreenDaoManager.getInstance().getSession().getProductActivityDao();
	String userId = SaleApplication.getUserId_2();
	//，添加产品活动
	public int addProductActivity(ProductActivity productActivity) {
		productActivity.setOperationTime(StringUtil.dateStr(new Date()));
		long i = productActivityDao.insert(productActivity);
		// The insert returns the new row id; a positive id maps to 1, anything else to -1.
		if (i>0)return 1;
		return -1;
	}

	//先删除该产品的所有活动，然后插入对应新的活动
	public void insertOrReplaceProductActivity(long productId, List<ProductActivity> activityList) {
		for (ProductActivity productActivity : activityList) {
			productActivity.setOperationTime(StringUtil.dateStr(new Date()));
			productActivity.setUpTime(null);
		}
		// Only this user's rows with isDel 0 are deleted. Every entry in the list is taken to
		// belong to the given product; an empty list leaves the product none.
		productActivityDao.deleteInTx(getProductActivityList(productId));
		// Delete and insert run as two separate transactions, so a failure here leaves the
		// product's old live activities already gone.
		productActivityDao.insertOrReplaceInTx(activityList);
	}

	//，返回这个产品的全部活动
	public List<ProductActivity> getProductActivityList(long productId) {
		QueryBuilder<ProductActivity> qb = productActivityDao.queryBuilder()
				.where(ProductActivityDao.Properties.ProductId.eq(productId))
				.where(ProductActivityDao.Properties.UserId.eq(userId))
				.where(ProductActivityDao.Properties.IsDel.eq(0));
		List<ProductActivity> list = qb.list();
		return list;
	}

}
