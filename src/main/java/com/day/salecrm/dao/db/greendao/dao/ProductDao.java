/*
 * Maps Product objects to rows of the t_sale_product SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the table. The two bindValues overloads write an entity's
 * twelve fields into statement parameters, and readEntity and readKey turn cursor columns back
 * into fields. Column position is the contract they share: the CREATE TABLE order, the bind
 * parameter numbers (column index plus one), the cursor offsets and the Properties ordinals must
 * all agree. The key is product_id, the second column, and attachEntity hands the stored session
 * to each entity the base class attaches.
 */
package com.day.salecrm.dao.db.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.day.salecrm.common.entity.Product;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 产品操作
 */

public class ProductDao extends AbstractDao<Product, Long>{
	/**
	 * createTable and dropTable repeat this literal instead of using the constant, so renaming the
	 * table means changing all three.
	 */
	public static final String TABLENAME = "t_sale_product";
	/**
	 * The session given to each attached Product; it stays null when the one-argument constructor
	 * is used, and attachEntity then passes null.
	 */
	private DaoSession daoSession;

	public ProductDao(DaoConfig config) {
		super(config);
	}

	public ProductDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "t_sale_product",
		// so running it against an existing table does nothing instead of failing.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// product_id is INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid;
		// price, numbers and is_del are NOT NULL and are the primitive-backed fields. Adding or
		// moving a column here means renumbering bindValues, readEntity, readKey and Properties.
		db.execSQL("CREATE TABLE " + constraint + "\"t_sale_product\" (" +
				"\"user_id\" INTEGER," + // 0: userId
				"\"product_id\" INTEGER PRIMARY KEY ," + // 1: productId
				"\"product_name\" TEXT," + // 2: productName
				"\"price\" REAL NOT NULL ," + // 3: price
				"\"unit\" TEXT," + // 4: unit
				"\"numbers\" INTEGER NOT NULL ," + // 5: numbers
				"\"gift\" TEXT," + // 6: gift
				"\"image_path\" TEXT," + // 7: imagePath
				"\"mark\" TEXT," + // 8: mark
				"\"up_time\" TEXT," + // 9: upTime
				"\"is_del\" INTEGER NOT NULL ," + // 10: isDel
				"\"operation_time\" TEXT);"); // 11: operationTime
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		// ifExists true adds IF EXISTS, so dropping a table that is not there is not an error.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_sale_product\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, Product entity) {
		// A statement can be reused for many entities, so earlier bindings are cleared first; a
		// skipped null field then leaves its parameter NULL instead of the previous entity's
		// value.
		stmt.clearBindings();

		Long userId = entity.getUserId();
		if(userId != null) {
			// Parameters are 1-based: user_id, column 0, binds at 1, and operation_time, column
			// 11, binds at 12.
			stmt.bindLong(1, userId);
		}

		Long productId = entity.getProductId();
		// A null productId leaves product_id NULL on insert, so SQLite picks the rowid, which
		// updateKeyAfterInsert then copies back.
		if(productId != null) {
			stmt.bindLong(2, productId);
		}

		String productName = entity.getProductName();
		if(productName != null) {
			stmt.bindString(3, productName);
		}
		// price, numbers and isDel come from primitive getters and are bound unconditionally,
		// matching their NOT NULL columns.
		stmt.bindDouble(4, entity.getPrice());

		String unit = entity.getUnit();
		if(unit != null) {
			stmt.bindString(5, unit);
		}
		stmt.bindLong(6, entity.getNumbers());

		String gift = entity.getGift();
		if(gift != null) {
			stmt.bindString(7, gift);
		}

		String imagePath = entity.getImagePath();
		if(imagePath != null) {
			stmt.bindString(8, imagePath);
		}

		String mark = entity.getMark();
		if(mark != null) {
			stmt.bindString(9, mark);
		}

		String upTime = entity.getUpTime();
		if(upTime != null) {
			stmt.bindString(10, upTime);
		}
		stmt.bindLong(11, entity.getIsDel());

		String operationTime = entity.getOperationTime();
		if(operationTime != null) {
			stmt.bindString(12, operationTime);
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, Product entity) {
		// Same bindings as the DatabaseStatement overload, for the plain Android statement type;
		// the two must change together.
		stmt.clearBindings();

		Long userId = entity.getUserId();
		if(userId != null) {
			stmt.bindLong(1, userId);
		}

		Long productId = entity.getProductId();
		if(productId != null) {
			stmt.bindLong(2, productId);
		}

		String productName = entity.getProductName();
		if(productName != null) {
			stmt.bindString(3, productName);
		}
		stmt.bindDouble(4, entity.getPrice());

		String unit = entity.getUnit();
		if(unit != null) {
			stmt.bindString(5, unit);
		}
		stmt.bindLong(6, entity.getNumbers());

		String gift = entity.getGift();
		if(gift != null) {
			stmt.bindString(7, gift);
		}

		String imagePath = entity.getImagePath();
		if(imagePath != null) {
			stmt.bindString(8, imagePath);
		}

		String mark = entity.getMark();
		if(mark != null) {
			stmt.bindString(9, mark);
		}

		String upTime = entity.getUpTime();
		if(upTime != null) {
			stmt.bindString(10, upTime);
		}
		stmt.bindLong(11, entity.getIsDel());

		String operationTime = entity.getOperationTime();
		if(operationTime != null) {
			stmt.bindString(12, operationTime);
		}
	}

	@Override
	protected final void attachEntity(Product entity) {
		super.attachEntity(entity);
		// After the base class handles the entity, the stored session, which may be null, is
		// handed to it.
		entity.__setDaoSession(daoSession);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is the second column, so it is read at offset + 1; with offset 0 that is cursor
		// column 1, and a NULL product_id gives a null key.
		return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
	}

	/** @inheritdoc */
	@Override
	public Product readEntity(Cursor cursor, int offset) {
		// offset is where this table's first column sits in the cursor row; with offset 3, userId
		// comes from column 3 and productId from column 4. Long and String fields go through
		// isNull so a NULL column becomes null rather than 0, while price, numbers and isDel are
		// read directly.
		Product entity = new Product( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
			cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // productId
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // productName
			cursor.getDouble(offset + 3), // price
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // unit
			cursor.getInt(offset + 5), // numbers
			cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gift
			cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imagePath
			cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mark
			cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // upTime
			cursor.getInt(offset + 10), // isDel
			cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // operationTime
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Product entity, int offset) {
		// Refills an existing instance using the same offsets as the constructor form above; every
		// field is overwritten, the key included.
		entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setProductId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
		entity.setProductName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setPrice(cursor.getDouble(offset + 3));
		entity.setUnit(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setNumbers(cursor.getInt(offset + 5));
		entity.setGift(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setImagePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setMark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setUpTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setIsDel(cursor.getInt(offset + 10));
		entity.setOperationTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
	}

	/** @inheritdoc */
	@Override
	protected final Long updateKeyAfterInsert(Product entity, long rowId) {
		// Because product_id aliases the rowid, the insert's rowid is the key: rowId 7 sets
		// productId to 7 and returns 7.
		entity.setProductId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(Product entity) {
		if(entity != null) {
			return entity.getProductId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	public boolean hasKey(Product entity) {
		// Both null and 0 count as having no key, so a product whose id is 0 is treated as not yet
		// stored.
		return entity.getProductId() != null && entity.getProductId() != 0;
	}

	/** @inheritdoc */
	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true tells the base class the entity's fields may be set, which is what lets
		// updateKeyAfterInsert store the new key.
		return true;
	}

	/**
	 * Properties of entity Product.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The first argument is the column ordinal and must equal the offset used in readEntity;
		 * only ProductId is flagged true as the primary key.
		 */
		public final static Property UserId = new Property(0, Long.class, "userId", false, "user_id");
		public final static Property ProductId = new Property(1, Long.class, "productId", true, "product_id");
		public final static Property ProductName = new Property(2, String.class, "productName", false, "product_name");
		public final static Property Price = new Property(3, double.class, "price", false, "price");
		public final static Property Unit = new Property(4, String.class, "unit", false, "unit");
		public final static Property Numbers = new Property(5, int.class, "numbers", false, "numbers");
		public final static Property Gift = new Property(6, String.class, "gift", false, "gift");
		public final static Property ImagePath = new Property(7, String.class, "imagePath", false, "image_path");
		public final static Property Mark = new Property(8, String.class, "mark", false, "mark");
		public final static Property UpTime = new Property(9, String.class, "upTime", false, "up_time");
		public final static Property IsDel = new Property(10, int.class, "isDel", false, "is_del");
		public final static Property OperationTime = new Property(11, String.class, "operationTime", false, "operation_time");
	};

}
