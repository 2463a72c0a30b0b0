/*
 * Stores the product lines attached to sales opportunities in t_chance_product and keeps each
 * product's stock count, through ProductOperation, in step with them. Inserting lines subtracts
 * their counts, updating applies the change in count, and deleteChanceProduct adds the count back.
 * updateData takes a list from the UI and splits it by its isNew flag into updates, which run
 * first, and inserts. Stock is written product by product before the batch insert or update runs
 * in one transaction. Most of the other methods are SQL sums of product_count per product over
 * operation_time windows, skipping rows with is_del set.
 */
package com.day.salecrm.dao.db.operation;

import android.database.Cursor;
import android.text.TextUtils;

import com.day.salecrm.common.base.SaleApplication;
import com.day.salecrm.common.entity.ChanceProduct;
import com.day.salecrm.common.entity.Product;
import com.day.salecrm.common.util.StringUtil;
import com.day.salecrm.dao.db.greendao.dao.ChanceProductDao;
import com.day.salecrm.dao.db.greendao.dao.DaoSession;
import com.day.salecrm.module.opportunity.AddProductEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商机商品数据库操作，包括商品销量汇总
 */
public class ChanceProductOperation {
	/**
	 * Supplies the database for the raw join in getChanceProductListFromProduct; the other queries
	 * reach the database through the dao.
	 */
	DaoSession daoSession;
	ChanceProductDao chanceProductDao;
	/**
	 * Captured at construction. Some queries bind it as a parameter, others concatenate it, and
	 * AdapterToChanceProduct parses it to a long.
	 */
	String userId;
	/**
	 * Reads and writes product stock (the numbers field) whenever lines are added, changed or
	 * removed.
	 */
	ProductOperation productOperation;

	public ChanceProductOperation() {
		daoSession=GreenDaoManager.getInstance().getSession();
		chanceProductDao = daoSession.getChanceProductDao();
		userId = SaleApplication.getUserId_2();
		productOperation = new ProductOperation();
	}

	/**
	 * 根据时间返回式30天的数据
	 */
	public List<ChanceProduct> getProduct(Date date) {
		// Sums product_count per product over a window that ends at the string getDateMoth builds
		// from date and begins 30 days before it. Both ends are exclusive and are compared as text
		// with operation_time. The sum goes into totalSaleCount.
		List<ChanceProduct> list = new ArrayList<ChanceProduct>();
		String mothDateStr = StringUtil.getDateMoth(date);
		Date lastMothDate = StringUtil.addDays(StringUtil.strToDate(mothDateStr), -30);
		String sql = "select product_id,sum(product_count) from t_chance_product where is_del=0 and user_id=? and operation_time > ? and operation_time < ? group by product_id";
		Cursor cursor = chanceProductDao.getDatabase().rawQuery(sql, new String[] { userId, StringUtil.dateStr(lastMothDate), mothDateStr });
		while (cursor.moveToNext()) {
			ChanceProduct chanceProduct = new ChanceProduct();
			chanceProduct.setProductId(cursor.getLong(cursor.getColumnIndex("product_id")));
			chanceProduct.setTotalSaleCount(cursor.getInt(1));
			list.add(chanceProduct);
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns a ChanceProduct with nothing set when the product has no live lines. Otherwise group
	 * by on one product_id yields a single row, whose sum lands in totalSaleCount.
	 */
	public ChanceProduct getProduct(long produtId) {
		ChanceProduct chanceProduct = new ChanceProduct();
		String sql = "select product_id,sum(product_count) from t_chance_product where is_del=0 and user_id=? and product_id=? group by product_id";
		Cursor cursor = chanceProductDao.getDatabase().rawQuery(sql, new String[] { userId, produtId + "" });
		while (cursor.moveToNext()) {
			chanceProduct.setProductId(cursor.getLong(cursor.getColumnIndex("product_id")));
			chanceProduct.setTotalSaleCount(cursor.getInt(1));
		}
		cursor.close();
		return chanceProduct;
	}

	/**
	 * Same single-product total, limited to operation_time strictly between startDate and endDate.
	 */
	public ChanceProduct getProduct(long produtId, String startDate, String endDate) {
		ChanceProduct chanceProduct = new ChanceProduct();
		String sql = "select product_id,sum(product_count) from t_chance_product where is_del=0 and user_id=? and product_id=? and operation_time > ? and operation_time < ? group by product_id";
		Cursor cursor = chanceProductDao.getDatabase().rawQuery(sql, new String[] { userId, produtId + "", startDate, endDate });
		while (cursor.moveToNext()) {
			chanceProduct.setProductId(cursor.getLong(cursor.getColumnIndex("product_id")));
			chanceProduct.setTotalSaleCount(cursor.getInt(1));
		}
		cursor.close();
		return chanceProduct;
	}

	/**
	 * 批量添加商机商品
	 */
	public void addChanceProductList(List<ChanceProduct> chanceProductAdapterList) {
		// Each line's count comes off its product's stock before the lines are inserted; for
		// example, stock 10 and a line of 3 leave 7. The stock updates run one by one, and only
		// the insert is one transaction.
		for (int i = 0; i < chanceProductAdapterList.size(); i++) {
			Product product = productOperation.getProduct(chanceProductAdapterList.get(i).getProductId());
			product.setNumbers(product.getNumbers() - chanceProductAdapterList.get(i).getProductCount());
			productOperation.updateProduct(product);
		}
		chanceProductDao.insertInTx(chanceProductAdapterList);
	}

	/**
	 * 根据商机Id获取商机商品实体类
	 */
	public ChanceProduct getChanceProductById(long id) {
		// Returns null when the chance has no line; with several, limit(1) makes the first row
		// win. Unlike the list readers, this query does not filter out deleted lines.
		ChanceProduct chanceProduct = chanceProductDao.queryBuilder().where(ChanceProductDao.Properties.UserId.eq(userId)).where(ChanceProductDao.Properties.ChanceId.eq(id)).limit(1).unique();
		return chanceProduct;
	}

	/**
	 * 更新多个商机商品
	 */
	public void updateChanceProductList(List<ChanceProduct> chanceProductAdapterList) {
		for (int i = 0; i < chanceProductAdapterList.size(); i++) {
			// Each entry's id must name an existing row, because the stored line is loaded to get
			// its old count. New stock is old count minus new count plus current stock. Example:
			// stored 5, new 8 and stock 20 give 20 + 5 - 8 = 17.
			ChanceProduct chanceProduct = chanceProductDao.load(chanceProductAdapterList.get(i).getId());
			Product product = productOperation.getProduct(chanceProductAdapterList.get(i).getProductId());
			int numbers = product.getNumbers();
			product.setNumbers(chanceProduct.getProductCount() - chanceProductAdapterList.get(i).getProductCount() + numbers);
			productOperation.updateProduct(product);
		}
		chanceProductDao.updateInTx(chanceProductAdapterList);
	}

	/**
	 * 修改加载过来的和在项目中新添加的商机
	 */
	public void updateData(List<AddProductEntity> list) {
		// isNew 0 marks a line added in the UI and sends it to insert. Any other value, such as
		// the 1 that getChanceProductList sets on loaded lines, sends it to update. Updates run
		// before inserts.
		List<ChanceProduct> listUpdate = new ArrayList<ChanceProduct>();
		List<ChanceProduct> listAdd = new ArrayList<ChanceProduct>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getIsNew() == 0) {
				listAdd.add(AdapterToChanceProduct(list.get(i)));
			} else {
				listUpdate.add(AdapterToChanceProduct(list.get(i)));
			}
		}
		updateChanceProductList(listUpdate);
		addChanceProductList(listAdd);
	}

	/**
	 * 删除商机销售商品并退回商品库存
	 */
	public void deleteChanceProduct(ChanceProduct cp) {
		// Adds the line's count back to its product's stock, then writes cp's current fields with
		// update. Nothing here changes isDel.
		Product product = productOperation.getProduct(cp.getProductId());
		product.setNumbers(product.getNumbers() + cp.getProductCount());
		productOperation.updateProduct(product);
		chanceProductDao.update(cp);
	}

	/**
	 * 根据商机id获取全部商机商品
	 */
	public List<ChanceProduct> getAllByChanceId(long id) {
		List<ChanceProduct> cp = chanceProductDao.queryBuilder().where(ChanceProductDao.Properties.UserId.eq(userId)).where(ChanceProductDao.Properties.IsDel.eq(0))
				.where(ChanceProductDao.Properties.ChanceId.eq(id)).list();
		return cp;
	}

	/**
	 * 获取商机商品列表
	 */
	public List<AddProductEntity> getChanceProductList(long id) {
		// Turns each live line of the chance into an AddProductEntity with isNew 1, so updateData
		// later routes it to update. The product name is fetched separately for each line.
		List<ChanceProduct> cp = chanceProductDao.queryBuilder().where(ChanceProductDao.Properties.UserId.eq(userId)).where(ChanceProductDao.Properties.IsDel.eq(0))
				.where(ChanceProductDao.Properties.ChanceId.eq(id)).list();
		List<AddProductEntity> list = new ArrayList<AddProductEntity>();
		AddProductEntity addProductEtity;
		ChanceProduct chanceProduct;
		for (int i = 0; i < cp.size(); i++) {
			chanceProduct = cp.get(i);
			addProductEtity = new AddProductEntity(id);
			addProductEtity.setIsNew(1);
			addProductEtity.setProductId(chanceProduct.getProductId());
			addProductEtity.setProductCount(chanceProduct.getProductCount() + "");
			addProductEtity.setChanceId(chanceProduct.getChanceId());
			addProductEtity.setId(chanceProduct.getId());
			addProductEtity.setProductName(productOperation.getProduct(chanceProduct.getProductId()).getProductName());
			list.add(addProductEtity);
		}
		return list;
	}

	/**
	 * 点击商品获取所有商机商品
     */
	public List<ChanceProduct> getChanceProductListFromProduct(long productId){
		// The where conditions on product.product_id and chance.chance_state drop rows whose
		// product or chance has no match, so both left joins act as inner joins. Deleted lines and
		// lines of chances in state 4 are left out, for every user.
		Cursor cursor = daoSession.getDatabase().rawQuery("select cp.* from t_chance_product cp "
				+ "left join t_sale_product product "
				+ "on cp.product_id = product.product_id "
				+ "left join t_sale_chance chance "
				+ "on cp.chance_id = chance.chance_id "
				+ "where product.product_id=? "
				+ "and chance.chance_state!=4 "
				+ "and cp.IS_DEL=0",
				new String[]{productId+""});
		List<ChanceProduct> list=new ArrayList<>();
		while (cursor.moveToNext()){
			// The select list is cp.* alone, so each line is read from column 0.
			ChanceProduct chanceProduct=chanceProductDao.readEntity(cursor, 0);
			list.add(chanceProduct);
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据商机id删除全部
	 */
	public void deletAllByChanceId(long id) {
		// Marks every live line of the chance with isDel 1 and writes them through
		// updateChanceProductList. Each loaded count equals the count passed in, so the stock
		// delta computed there is zero.
		List<ChanceProduct> cp = chanceProductDao.queryBuilder().where(ChanceProductDao.Properties.UserId.eq(userId)).where(ChanceProductDao.Properties.IsDel.eq(0))
				.where(ChanceProductDao.Properties.ChanceId.eq(id)).list();
		for (int i = 0; i < cp.size(); i++) {
			cp.get(i).setIsDel(1);
		}
		updateChanceProductList(cp);
	}

	private ChanceProduct AdapterToChanceProduct(AddProductEntity addProductEtity) {
		ChanceProduct chanceProduct = new ChanceProduct();
		// Every conversion stamps operationTime with today's dateStr, so updated lines also get a
		// new time, and the time-window sums read that time.
		chanceProduct.setOperationTime(StringUtil.dateStr(new Date()));
		chanceProduct.setProductId(addProductEtity.getProductId());
		// An empty count becomes 0; a non-numeric count makes Integer.parseInt throw
		// NumberFormatException.
		if (TextUtils.isEmpty(addProductEtity.getProductCount())) {
			chanceProduct.setProductCount(0);
		} else
			chanceProduct.setProductCount(Integer.parseInt(addProductEtity.getProductCount()));
		chanceProduct.setChanceId(addProductEtity.getChanceId());
		chanceProduct.setId(addProductEtity.getId());
		chanceProduct.setUserId(Long.parseLong(userId));
		return chanceProduct;
	}
	/**
	 * 获取所有chanceProduct并按照ProductId分组
	 */
	public List<ChanceProduct> getChanceProductListGroupByProductId(){
		List<ChanceProduct> list=new ArrayList<>();
		// Totals live lines per product across all users and chance states, and stores the sum in
		// productCount rather than totalSaleCount.
		String sql="select product_id,sum(product_count) as sum from t_chance_product where is_del=0 group by product_id ;";
		Cursor cursor = chanceProductDao.getSession().getDatabase().rawQuery(sql, null);
		while (cursor.moveToNext()){
			ChanceProduct chanceProduct=new ChanceProduct();
			chanceProduct.setProductId(cursor.getLong(cursor.getColumnIndex("product_id")));
			chanceProduct.setProductCount(cursor.getInt(cursor.getColumnIndex("sum")));
			list.add(chanceProduct);
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据时间分组
	 */
	public List<ChanceProduct> getChanceProductListGroupByProductId(String start,String end){
		List<ChanceProduct> list=new ArrayList<>();
		// The joins count only lines of live products in chances whose state is not 4. between
		// includes both operation_time ends, and the sum goes into productCount.
		String sql="select cp.product_id as product_id ,sum(cp.product_count) as sum from t_chance_product cp , t_sale_chance c ,t_sale_product sp where cp.is_del=0 and c.chance_state!=4 and cp.chance_id = c.chance_id and sp.is_del=0 and sp.product_id = cp.product_id and  cp.operation_time between ? and ? and cp.user_id="+userId+" group by cp.product_id;";
		Cursor cursor = chanceProductDao.getSession().getDatabase().rawQuery(sql, new String[] { String.valueOf(start), String.valueOf(end) });
		while (cursor.moveToNext()){
			ChanceProduct chanceProduct=new ChanceProduct();
			chanceProduct.setProductId(cursor.getLong(cursor.getColumnIndex("product_id")));
			chanceProduct.setProductCount(cursor.getInt(cursor.getColumnIndex("sum")));
			list.add(chanceProduct);
		}
		cursor.close();
		return list;
	}

	/**
	 * 根据时间和id查询商品销售数量
	 */
	public int getMonthCountById(long id,String start,String end){
		// An aggregate without group by returns one row even when nothing matches, so the loop
		// runs once. id and userId are concatenated into the SQL while the dates are bound.
		String sql="select sum(cp.product_count) as sum from t_chance_product cp , t_sale_chance c where cp.is_del=0 and c.chance_state!=4 and cp.chance_id = c.chance_id and  cp.operation_time between ? and ? and cp.user_id="+userId+" and cp.product_id="+id+";";
		Cursor cursor = chanceProductDao.getSession().getDatabase().rawQuery(sql, new String[] { String.valueOf(start), String.valueOf(end) });
		int salesNums=0;
		while (cursor.moveToNext()){
			salesNums =cursor.getInt(cursor.getColumnIndex("sum"));
		}
		cursor.close();
		return salesNums;
	}

	public int getSaleCountByTime(long id, String start, String end) {
		// Runs the same query as getMonthCountById.
		String sql = "select sum(cp.product_count) as sum from t_chance_product cp , t_sale_chance c where cp.is_del=0 and c.chance_state!=4 and cp.chance_id = c.chance_id and  cp.operation_time between ? and ? and cp.user_id=" + userId + " and cp.product_id=" + id + ";";
		Cursor cursor = chanceProductDao.getSession().getDatabase().rawQuery(sql, new String[] { String.valueOf(start), String.valueOf(end) });
		int salesNums = 0;
		while (cursor.moveToNext()) {
			salesNums = cursor.getInt(cursor.getColumnIndex("sum"));
		}
		cursor.close();
		return salesNums;
	}
}
