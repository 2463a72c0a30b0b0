/*
 * Writes and reads a user's product tracking records in the t_product_locus table, partly through
 * greenDAO and partly through raw SQL on the same database. Every query keeps only rows with
 * is_del 0 whose user_id matches the id captured when the object is built, so if that id changes
 * later an existing object keeps querying with the old value. The full-row readers copy each
 * cursor row into a new ProductLocus, then pass it to setProductLocus so it carries mode 3 and its
 * product id as mode id. The two getProductListByTime overloads and the count method skip that
 * step and return only partial fields or a total.
 */
package com.day.salecrm.dao.db.operation;

import android.database.Cursor;

import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.ProductLocus;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.common.util.UtilDate;
import com.day.salecrm.dao.db.greendao.dao.ProductLocusDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ProductLocusOperation {
	ProductLocusDao productLocusDao = GreenDaoManager.getInstance().getSession().getProductLocusDao();
	/**
	 * Read once at construction, then bound as a string in every raw query and used as the
	 * compared value in the greenDAO query.
	 */
	String userId = SaleApplication.getUserId_2();

	/**
	 * 添加产品的跟踪记录
	 */
	public int addProductLocus(ProductLocus productLocus) {
		// Both add overloads give the record a new id from UtilDate.getUserId() and overwrite any
		// id the caller set.
		productLocus.setId(UtilDate.getUserId());
		productLocus.setOperationTime(StringUtil.dateStr(new Date()));
		// Operation time uses dateStr's default form while record time uses an explicit pattern.
		// The raw queries sort, range-compare and LIKE-match record_time, so records written
		// elsewhere must keep this same shape for those to line up.
		productLocus.setRecordTime(StringUtil.dateStr(new Date(),"yyyy-MM-dd HH:mm:ss"));
		long i = productLocusDao.insert(productLocus);
		// A positive row id from the insert gives 1, otherwise 0; the activity and sale-money adds
		// use -1 for failure instead.
		if (i > 0)
			return 1;
		else
			return 0;
	}

	/**
	 * 本地数据库添加跟踪系统方法 指定了时间
	 */
	public int addProductLocus(ProductLocus productLocus, String recordTime) {
		productLocus.setId(UtilDate.getUserId());
		productLocus.setOperationTime(StringUtil.dateStr(new Date()));
		// The caller's recordTime is stored unchanged, so it must follow the same pattern as the
		// one-argument overload for the date and range queries to find it.
		productLocus.setRecordTime(recordTime);
		long i = productLocusDao.insert(productLocus);
		if (i > 0)
			return 1;
		else
			return 0;
	}

	/**
	 * 获取一个产品的全部跟踪记录
	 */
	public List<ProductLocus> getProductLocusList(long productId) {
		List<ProductLocus> list = new ArrayList<ProductLocus>();
		String sql = "select * from t_product_locus where is_del=0 and user_id=? "
				+ "and product_id=? order by record_time DESC;";
		// The product id is passed as its decimal string; rows come back newest record_time first,
		// including the type 0 record that ProductOperation.addProduct writes on creation.
		Cursor cursor = productLocusDao.getDatabase().rawQuery(sql, new String[] { userId, productId + "" });
		ProductLocus locus = null;
		while (cursor.moveToNext()) {
			locus = new ProductLocus();
			// Columns are found by name, so the table must keep these exact column names for each
			// typed read to land on the right value.
			locus.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			locus.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
			locus.setProductId(cursor.getLong(cursor.getColumnIndex("product_id")));
			locus.setContent(cursor.getString(cursor.getColumnIndex("content")));
			locus.setRecordTime(cursor.getString(cursor.getColumnIndex("record_time")));
			locus.setType(cursor.getInt(cursor.getColumnIndex("type")));
			locus.setIsDel(cursor.getInt(cursor.getColumnIndex("is_del")));
			locus.setUpTime(cursor.getString(cursor.getColumnIndex("up_time")));
			locus.setOperationTime(cursor.getString(cursor.getColumnIndex("operation_time")));
			locus.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			locus.setLatitude(cursor.getString(cursor.getColumnIndex("lat")));
			locus.setLongitude(cursor.getString(cursor.getColumnIndex("lot")));
			locus.setImagePath(cursor.getString(cursor.getColumnIndex("image_path")));
			locus.setMp3Paths(cursor.getString(cursor.getColumnIndex("audio_path")));
			locus.setRecord_type_id(cursor.getInt(cursor.getColumnIndex("record_type_id")));
			locus.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
			locus.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
			list.add(locus);
		}
		// The cursor is closed before setProductLocus runs, since that step only touches the
		// copied objects.
		cursor.close();
		for (ProductLocus locus2 : list) {
			setProductLocus(locus2);
		}
		return list;
	}

	/**
	 * 某一天的跟踪记录,产品跟踪记录。不包括type=0产品的第一次创建记录
	 */
	public List<ProductLocus> getProductLocusInDate(String date) {
		List<ProductLocus> list = new ArrayList<ProductLocus>();
		// Excludes type 0 rows and matches date anywhere inside record_time: passing "05" would
		// match any record whose time text contains 05 at any position.
		String sql = "select * from t_product_locus where is_del=0 and user_id=? and type<>0 and record_time like ? order by record_time DESC;";
		// The % wrappers are added here, so callers pass only the bare text to look for.
		Cursor cursor = productLocusDao.getDatabase().rawQuery(sql, new String[] { userId, "%" + date + "%" });
		ProductLocus locus = null;
		while (cursor.moveToNext()) {
			locus = new ProductLocus();
			locus.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			locus.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
			locus.setProductId(cursor.getLong(cursor.getColumnIndex("product_id")));
			locus.setContent(cursor.getString(cursor.getColumnIndex("content")));
			locus.setRecordTime(cursor.getString(cursor.getColumnIndex("record_time")));
			locus.setType(cursor.getInt(cursor.getColumnIndex("type")));
			locus.setIsDel(cursor.getInt(cursor.getColumnIndex("is_del")));
			locus.setUpTime(cursor.getString(cursor.getColumnIndex("up_time")));
			locus.setOperationTime(cursor.getString(cursor.getColumnIndex("operation_time")));
			locus.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			locus.setLatitude(cursor.getString(cursor.getColumnIndex("lat")));
			locus.setLongitude(cursor.getString(cursor.getColumnIndex("lot")));
			locus.setImagePath(cursor.getString(cursor.getColumnIndex("image_path")));
			locus.setMp3Paths(cursor.getString(cursor.getColumnIndex("audio_path")));
			locus.setRecord_type_id(cursor.getInt(cursor.getColumnIndex("record_type_id")));
			locus.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
			locus.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
			list.add(locus);
		}
		// Here setProductLocus runs before the cursor is closed; the order has no effect because
		// it reads only the copied objects.
		for (ProductLocus locus2 : list) {
			setProductLocus(locus2);
		}
		cursor.close();
		return list;
	}

	/**
	 * 更新跟踪记录
	 */
	public int updateProductLocus(ProductLocus productLocus) {
		// Clears upTime and refreshes operation time with longdateStr before updating by the
		// entity's key; it returns 1 whenever update returns without throwing.
		productLocus.setUpTime(null);
		productLocus.setOperationTime(StringUtil.longdateStr(new Date()));
		productLocusDao.update(productLocus);
		return 1;
	}

	/**
	 * 产品的所有跟踪记录，各个产品的递增 而不是此产品的全部 跟踪记录，包括type=0 ,按照时间排序
	 */
	public List<ProductLocus> getAllProductList() {
		// Covers all of the user's products, including each type 0 creation record, sorted by
		// record time newest first.
		QueryBuilder<ProductLocus> qb = productLocusDao.queryBuilder()
				.where(ProductLocusDao.Properties.UserId.eq(userId)).where(ProductLocusDao.Properties.IsDel.eq(0))
				.orderDesc(ProductLocusDao.Properties.RecordTime);
		// greenDAO returns an empty list when nothing matches, so the loop then simply does
		// nothing.
		List<ProductLocus> list = qb.list();
		for (ProductLocus productLocus : list) {
			setProductLocus(productLocus);
		}
		return list;// 全部的跟踪记录
	}

	// start到end之间的跟踪记录，只取产品id和内容
	public List<ProductLocus> getProductListByTime(String start, String end) {
		List<ProductLocus> list = new ArrayList<ProductLocus>();
		// Both bounds are exclusive, so a record whose record_time equals start or end is left
		// out; only product id and content are read, by column positions 0 and 1.
		String sql = "select product_id,content from t_product_locus " + "where is_del=0 and user_id=? and "
				+ "record_time > ? and record_time < ? ";
		Cursor cursor = productLocusDao.getDatabase().rawQuery(sql, new String[] { userId, start, end });
		ProductLocus activity = null;
		while (cursor.moveToNext()) {
			activity = new ProductLocus();
			activity.setProductId(cursor.getLong(0));
			activity.setContent(cursor.getString(1));
			list.add(activity);
		}
		cursor.close();
		return list;
	}

	/**
	 * 每个产品的按照类型的总数量
	 */
	public List<ProductLocus> getProductListByTime(String start, String end, int type) {
		List<ProductLocus> list = new ArrayList<ProductLocus>();
		// Groups matching rows by product and sums number per group: two rows for product 7 with
		// numbers 3 and 5 give one entry with product id 7 and total 8.
		String sql = "select product_id,sum(number) " + "from t_product_locus " + "where is_del=0 and user_id=? and "
				+ "record_type_id=? and record_time > ? and record_time < ? group by product_id";
		// The type argument filters on record_type_id, not on the type column, and is bound as its
		// decimal string.
		Cursor cursor = productLocusDao.getDatabase().rawQuery(sql, new String[] { userId, type + "", start, end });
		ProductLocus activity = null;
		while (cursor.moveToNext()) {
			activity = new ProductLocus();
			activity.setProductId(cursor.getLong(0));
			// The sum is read into the ProductTotalRuKu field; the other fields of the returned
			// object stay at their defaults.
			activity.setProductTotalRuKu(cursor.getInt(1));
			list.add(activity);
		}
		cursor.close();
		return list;
	}

	/**
	 * 本地数据库中 record_type_id=4 入库记录，，按照时间排序
	 */
	public List<ProductLocus> getAllProductListIn() {
		// Same row mapping as getProductLocusList, filtered to record_type_id 4 across all
		// products.
		String sql = "select * from t_product_locus where is_del=0 and user_id=? and record_type_id=4 "
				+ "order by record_time DESC;";
		// Only the user id is bound; the 4 is written into the SQL text.
		Cursor cursor = productLocusDao.getDatabase().rawQuery(sql, new String[] { userId });
		ProductLocus locus = null;
		List<ProductLocus> list = new ArrayList<ProductLocus>();
		while (cursor.moveToNext()) {
			locus = new ProductLocus();
			locus.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			locus.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
			locus.setProductId(cursor.getLong(cursor.getColumnIndex("product_id")));
			locus.setContent(cursor.getString(cursor.getColumnIndex("content")));
			locus.setRecordTime(cursor.getString(cursor.getColumnIndex("record_time")));
			locus.setType(cursor.getInt(cursor.getColumnIndex("type")));
			locus.setIsDel(cursor.getInt(cursor.getColumnIndex("is_del")));
			locus.setUpTime(cursor.getString(cursor.getColumnIndex("up_time")));
			locus.setOperationTime(cursor.getString(cursor.getColumnIndex("operation_time")));
			locus.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			locus.setLatitude(cursor.getString(cursor.getColumnIndex("lat")));
			locus.setLongitude(cursor.getString(cursor.getColumnIndex("lot")));
			locus.setImagePath(cursor.getString(cursor.getColumnIndex("image_path")));
			locus.setMp3Paths(cursor.getString(cursor.getColumnIndex("audio_path")));
			locus.setRecord_type_id(cursor.getInt(cursor.getColumnIndex("record_type_id")));
			locus.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
			locus.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
			list.add(locus);
		}
		for (ProductLocus locus2 : list) {
			setProductLocus(locus2);
		}
		cursor.close();
		return list;
	}

	/**
	 * 本地数据库中所有跟踪记录，type<>0
	 */
	public List<ProductLocus> getProductListNoType0() {
		// Returns every product's records except type 0, newest first; it matches
		// getProductLocusInDate without the date filter.
		String sql = "select * from t_product_locus where is_del=0 and user_id=? and type<>0 order by record_time DESC;";
		Cursor cursor = productLocusDao.getDatabase().rawQuery(sql, new String[] { userId });
		ProductLocus locus = null;
		List<ProductLocus> list = new ArrayList<ProductLocus>();
		while (cursor.moveToNext()) {
			locus = new ProductLocus();
			locus.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			locus.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
			locus.setProductId(cursor.getLong(cursor.getColumnIndex("product_id")));
			locus.setContent(cursor.getString(cursor.getColumnIndex("content")));
			locus.setRecordTime(cursor.getString(cursor.getColumnIndex("record_time")));
			locus.setType(cursor.getInt(cursor.getColumnIndex("type")));
			locus.setIsDel(cursor.getInt(cursor.getColumnIndex("is_del")));
			locus.setUpTime(cursor.getString(cursor.getColumnIndex("up_time")));
			locus.setOperationTime(cursor.getString(cursor.getColumnIndex("operation_time")));
			locus.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			locus.setLatitude(cursor.getString(cursor.getColumnIndex("lat")));
			locus.setLongitude(cursor.getString(cursor.getColumnIndex("lot")));
			locus.setImagePath(cursor.getString(cursor.getColumnIndex("image_path")));
			locus.setMp3Paths(cursor.getString(cursor.getColumnIndex("audio_path")));
			locus.setRecord_type_id(cursor.getInt(cursor.getColumnIndex("record_type_id")));
			locus.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
			locus.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
			list.add(locus);
		}
		for (ProductLocus locus2 : list) {
			setProductLocus(locus2);
		}
		cursor.close();
		return list;
	}

	/**
	 * 每个产品在一个时间范围内的，record_type_id=4 的入库记录 number累加
	 */
	public int getProductLocusListINCount(long productId, String start, String end) {
		int cout = 0;
		// Selects full rows of record_type_id 4 for one product strictly between start and end;
		// only the number column is used afterwards.
		String sql = "select * from t_product_locus where is_del=0 and user_id=? and record_type_id=4 and product_id = ? "
				+ "and record_time > ? and record_time < ? order by record_time DESC;";
		// The user id, product id and both bounds are bound in that order to match the four
		// placeholders.
		Cursor cursor = productLocusDao.getDatabase().rawQuery(sql,
				new String[] { userId, productId + "", start, end });
		ProductLocus locus = null;
		List<ProductLocus> list = new ArrayList<ProductLocus>();
		while (cursor.moveToNext()) {
			locus = new ProductLocus();
			locus.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			locus.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
			locus.setProductId(cursor.getLong(cursor.getColumnIndex("product_id")));
			locus.setContent(cursor.getString(cursor.getColumnIndex("content")));
			locus.setRecordTime(cursor.getString(cursor.getColumnIndex("record_time")));
			locus.setType(cursor.getInt(cursor.getColumnIndex("type")));
			locus.setIsDel(cursor.getInt(cursor.getColumnIndex("is_del")));
			locus.setUpTime(cursor.getString(cursor.getColumnIndex("up_time")));
			locus.setOperationTime(cursor.getString(cursor.getColumnIndex("operation_time")));
			locus.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			locus.setLatitude(cursor.getString(cursor.getColumnIndex("lat")));
			locus.setLongitude(cursor.getString(cursor.getColumnIndex("lot")));
			locus.setImagePath(cursor.getString(cursor.getColumnIndex("image_path")));
			locus.setMp3Paths(cursor.getString(cursor.getColumnIndex("audio_path")));
			locus.setRecord_type_id(cursor.getInt(cursor.getColumnIndex("record_type_id")));
			locus.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
			locus.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
			list.add(locus);
		}
		cursor.close();
		// Sums number in Java rather than in SQL: rows with 2, 4 and 6 return 12, and no matching
		// rows return 0.
		for (ProductLocus productLocus : list) {
			cout += productLocus.getNumber();
		}
		return cout;
	}
	
	/**
	 * 本地数据库中 record_type_id=1 的记录，，按照时间排序
	 */
	public List<ProductLocus> getAllProductListGn() {
		// Same mapping as getAllProductListIn but for record_type_id 1.
		String sql = "select * from t_product_locus where is_del=0 and user_id=? and record_type_id=1 "
				+ "order by record_time DESC;";
		Cursor cursor = productLocusDao.getDatabase().rawQuery(sql, new String[] { userId });
		ProductLocus locus = null;
		List<ProductLocus> list = new ArrayList<ProductLocus>();
		while (cursor.moveToNext()) {
			locus = new ProductLocus();
			locus.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			locus.setUserId(cursor.getLong(cursor.getColumnIndex("user_id")));
			locus.setProductId(cursor.getLong(cursor.getColumnIndex("product_id")));
			locus.setContent(cursor.getString(cursor.getColumnIndex("content")));
			locus.setRecordTime(cursor.getString(cursor.getColumnIndex("record_time")));
			locus.setType(cursor.getInt(cursor.getColumnIndex("type")));
			locus.setIsDel(cursor.getInt(cursor.getColumnIndex("is_del")));
			locus.setUpTime(cursor.getString(cursor.getColumnIndex("up_time")));
			locus.setOperationTime(cursor.getString(cursor.getColumnIndex("operation_time")));
			locus.setAddress(cursor.getString(cursor.getColumnIndex("address")));
			locus.setLatitude(cursor.getString(cursor.getColumnIndex("lat")));
			locus.setLongitude(cursor.getString(cursor.getColumnIndex("lot")));
			locus.setImagePath(cursor.getString(cursor.getColumnIndex("image_path")));
			locus.setMp3Paths(cursor.getString(cursor.getColumnIndex("audio_path")));
			locus.setRecord_type_id(cursor.getInt(cursor.getColumnIndex("record_type_id")));
			locus.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
			locus.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
			list.add(locus);
		}
		for (ProductLocus locus2 : list) {
			setProductLocus(locus2);
		}
		cursor.close();
		return list;
	}


	/**
	 * Marks a loaded record with mode 3 and copies its product id into modeId; it changes only the
	 * object and writes nothing back.
	 */
	private void setProductLocus(ProductLocus productLocus) {
		productLocus.setLocusMode(3);
		productLocus.setModeId(productLocus.getProductId());
	}

}
