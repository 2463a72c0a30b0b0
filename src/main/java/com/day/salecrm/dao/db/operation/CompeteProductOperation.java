/*
 * Stores competing-product rows per product for the current user, either one at a time or by
 * replacing a product's whole set, and reads back a product's undeleted rows.
 */
package com.day.salecrm.dao.db.operation;

import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.CompeteProduct;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.greendao.dao.CompeteProductDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class CompeteProductOperation {

    CompeteProductDao competeProductDao;
    String userId;


    public CompeteProductOperation(){
        competeProductDao = GreenDaoManager.getInstance().getSession().getCompeteProductDao();
        userId = SaleApplication.getUserId_2();
    }



    public int addCompeteProduct(CompeteProduct competeProduct){
        competeProduct.setOperationTime(StringUtil.dateStr(new Date()));
        long insert = competeProductDao.insert(competeProduct);
        // Returns 1 on a positive row id and -1 otherwise, unlike the 0 that the client operations
        // return on failure.
        return insert>0?1:-1;
    }

    public void insertOrReplaceCompeteProduct(long productId, List<CompeteProduct> competeProductList) {
        // Existing rows are removed for the given product alone; an empty list leaves it none.

        //先删除该产品原有的竞品数据再插入新数据
        for (CompeteProduct cp : competeProductList) {
            // Each incoming row gets a fresh operation time and a cleared UpTime before writing.
            cp.setOperationTime(StringUtil.dateStr(new Date()));
            cp.setUpTime(null);
        }
        List<CompeteProduct> list = getCompeteProductList(productId);
        // Deletion runs before the insert so incoming rows that reuse an existing key are written
        // back rather than removed; the two steps are separate transactions, so a failed insert
        // leaves the old rows already deleted.
        competeProductDao.deleteInTx(list);
        competeProductDao.insertOrReplaceInTx(competeProductList);
    }

    public List<CompeteProduct> getCompeteProductList(long productId) {
        // Only the user's undeleted rows are read, so soft-deleted rows are not touched by the
        // delete step of insertOrReplaceCompeteProduct.
        QueryBuilder<CompeteProduct> queryBuilder = competeProductDao.queryBuilder()
                .where(CompeteProductDao.Properties.ProductId.eq(productId))
                .where(CompeteProductDao.Properties.UserId.eq(userId))
                .where(CompeteProductDao.Properties.IsDel.eq(0));
        List<CompeteProduct> list = queryBuilder.list();
        return list;
    }


}
