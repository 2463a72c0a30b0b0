/*
 * Serializable product entity tied to greenDAO: stored fields with plain accessors, plus two
 * to-many lists (activities and compete products). Both lists are loaded lazily through the
 * DaoSession that greenDAO attaches with __setDaoSession. A Product built with new or passed
 * through Java serialization has no session, because daoSession and the lists are transient. Its
 * list getters then throw DaoException until it is attached again.
 */
package com.day.salecrm.common.entity;

import com.day.salecrm.dao.db.greendao.dao.CompeteProductDao;
import com.day.salecrm.dao.db.greendao.dao.DaoSession;
import com.day.salecrm.dao.db.greendao.dao.ProductActivityDao;
import java.io.Serializable;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/**
 * 产品 (t_sale_product), with its activities and compete products (by productId).
 */
public class Product implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A Long here, unlike the primitive userId of other entities, so it may be null.
     */
    private Long userId;
    /**
     * The relation getters pass this key to their queries, so its value at first access decides
     * which rows are loaded and cached.
     */
    private Long productId;
    private String productName;
    private double price;
    private String unit;
    private int numbers;
    private String gift;
    private String imagePath;
    private String mark;
    private String upTime;
    private int isDel;
    private String operationTime;

    public Product() {
    }

    public Product(Long userId, Long productId, String productName, double price, String unit, int numbers, String gift, String imagePath, String mark, String upTime, int isDel, String operationTime) {
        this.userId = userId;
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.unit = unit;
        this.numbers = numbers;
        this.gift = gift;
        this.imagePath = imagePath;
        this.mark = mark;
        this.upTime = upTime;
        this.isDel = isDel;
        this.operationTime = operationTime;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getNumbers() {
        return numbers;
    }

    public void setNumbers(int numbers) {
        this.numbers = numbers;
    }

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    /**
     * Transient, so it is not serialized. After deserialization it is null again, and a reload
     * also needs the session, which is transient too.
     */
    private transient List<ProductActivity> productActivityList;

    private transient List<CompeteProduct> competeProductList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations
     * are not persisted, make changes to the target entity.
     */
    public List<ProductActivity> getProductActivityList() {
        // Loads only while the cache is null. Later calls return the same list object even if rows
        // change in the database.
        if (productActivityList == null) {
            // Copied to a local so that a concurrent __setDaoSession between the null check and
            // the use can't swap the session.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductActivityDao targetDao = daoSession.getProductActivityDao();
            // The query runs outside the lock, so two threads on the first access may both query.
            List<ProductActivity> productActivityListNew = targetDao._queryProduct_ProductActivityList(productId);
            // Under the lock, only the first result is kept; a second thread's result is
            // discarded, and both callers return the same list.
            synchronized (this) {
                if (productActivityList == null) {
                    productActivityList = productActivityListNew;
                }
            }
        }
        return productActivityList;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations
     * are not persisted, make changes to the target entity.
     */
    public List<CompeteProduct> getCompeteProductList() {
        // Same lazy, lock-guarded loading as getProductActivityList, here for CompeteProduct rows
        // that carry this productId.
        if (competeProductList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CompeteProductDao targetDao = daoSession.getCompeteProductDao();
            List<CompeteProduct> competeProductListNew = targetDao._queryProduct_CompeteProductList(productId);
            synchronized (this) {
                if (competeProductList == null) {
                    competeProductList = competeProductListNew;
                }
            }
        }
        return competeProductList;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Stores the session used by both list getters. Lists that are already cached stay as they
        // are; they are not reloaded through the new session.
        this.daoSession = daoSession;
    }
}
