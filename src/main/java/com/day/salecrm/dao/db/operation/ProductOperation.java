/*
 * Manages the user's products in the local greenDAO database and ties them to the tracking and
 * activity records. Adding a product writes or replaces the product row and then logs a type 0
 * tracking record through ProductLocusOperation. Deleting marks the product and its related
 * activities and competing products with isDel 1 rather than removing them. Lookups keep only the
 * user's rows with isDel 0.
 */
package com.day.salecrm.dao.db.operation;

import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.CompeteProduct;
import com.day.salecrm.common.entity.Product;
import com.day.salecrm.common.entity.ProductActivity;
import com.day.salecrm.common.entity.ProductLocus;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.greendao.dao.ProductDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ProductOperation {
	ProductDao productDao = GreenDaoManager.getInstance().getSession().getProductDao();
	String userId = SaleApplication.getUserId_2();
	ProductLocusOperation mProductLocusOper = new ProductLocusOperation();
	ProductActivityOperation mActivityOper = new ProductActivityOperation();
	CompeteProductOperation mCompeteOper = new CompeteProductOperation();

	public int addProduct(Product product) {
		product.setOperationTime(StringUtil.dateStr(new Date()));
		product.setUpTime(null);// 操作就取消时间
		int i = -1;
		// insertOrReplace overwrites an existing row with the same key, and each successful call
		// still logs another type 0 record, so re-adding a product adds a second creation entry.
		long row = productDao.insertOrReplace(product);
		if (row > 0) {
			i = 1;
			try {
				// 添加产品就初始化跟踪记录
				ProductLocus locus = new ProductLocus();
				locus.setProductId(product.getProductId());
				locus.setContent("新建" + product.getProductName() + "产品");
				locus.setType(0);
				// If userId is null or not numeric, parseLong throws; the catch keeps the product
				// saved and still returns 1, just without a tracking record.
				locus.setUserId(Long.parseLong(userId));
				mProductLocusOper.addProductLocus(locus);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return i;
	}

	public int addProduct(Product product, String time) {
		product.setOperationTime(time);
		product.setUpTime(null);// 操作就取消时间
		int i = -1;
		long row = productDao.insertOrReplace(product);
		if (row > 0) {
			i = 1;
			try {
				// 添加产品就初始化跟踪记录
				ProductLocus locus = new ProductLocus();
				locus.setProductId(product.getProductId());
				locus.setContent("新建" + product.getProductName() + "产品");
				locus.setType(0);
				locus.setUserId(Long.parseLong(userId));
				// The given time becomes both the product's operation time and the tracking
				// record's record time.
				mProductLocusOper.addProductLocus(locus, time);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return i;
	}

	public List<Product> getProductList() {
		QueryBuilder<Product> qb = productDao.queryBuilder().where(ProductDao.Properties.UserId.eq(userId))
				.where(ProductDao.Properties.IsDel.eq(0));
		List<Product> list = qb.list();
		return list;
	}

	public Product getProduct(long productId) {
		Product product = productDao.queryBuilder().where(ProductDao.Properties.UserId.eq(userId))
				.where(ProductDao.Properties.ProductId.eq(productId)).where(ProductDao.Properties.IsDel.eq(0)).unique();
		return product == null ? new Product() : product;
	}

	public Product getProduct2(long productId) {
		Product product = productDao.queryBuilder().where(ProductDao.Properties.UserId.eq(userId))
				.where(ProductDao.Properties.ProductId.eq(productId)).where(ProductDao.Properties.IsDel.eq(0)).unique();
		return product;
	}

	/**
	 * 删除产品，同时把相关活动记录和竞争产品标记为删除
	 */
	public void delProduct(Product product) {
		product.setIsDel(1);
		// The product row is updated first; the activity and competing-product writes below run
		// afterwards with no shared transaction.
		updateProduct(product);
		List<ProductActivity> activityList = product.getProductActivityList();
		// 产品相关活动记录
		for (ProductActivity activity : activityList) {
			activity.setIsDel(1);
		}
		mActivityOper.insertOrReplaceProductActivity(product.getProductId(), activityList);
		List<CompeteProduct> cprList = product.getCompeteProductList();
		// 竞争产品
		for (CompeteProduct cpProduct : cprList) {
			cpProduct.setIsDel(1);
		}
		mCompeteOper.insertOrReplaceCompeteProduct(product.getProductId(), cprList);
	}

	/**
	 * 更新产品
	 */
	public void updateProduct(Product product) {
		product.setUpTime(null);
		product.setOperationTime(StringUtil.dateStr(new Date()));
		productDao.update(product);
	}

}
