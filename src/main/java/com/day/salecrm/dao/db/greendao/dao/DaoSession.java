/*
 * Builds one data session over a database: for each of the 21 entity types it takes the shared
 * DaoConfig from the passed map, clones it, gives the clone an identity scope of the requested
 * type, builds the matching DAO on that clone and registers the DAO under its entity class.
 * Callers reach the DAOs through the getters, or through the greenDAO base session's generic
 * entity methods, which look the DAO up by the entity's class. Configs and DAOs are final and
 * fixed at construction, and clear empties every config's identity scope in one call.
 */
package com.day.salecrm.dao.db.greendao.dao;

import com.day.salecrm.common.entity.ChanceContact;
import com.day.salecrm.common.entity.ChanceLocus;
import com.day.salecrm.common.entity.ChanceProduct;
import com.day.salecrm.common.entity.ClientLocus;
import com.day.salecrm.common.entity.CompeteProduct;
import com.day.salecrm.common.entity.ContactGroupRelation;
import com.day.salecrm.common.entity.ContactLocus;
import com.day.salecrm.common.entity.ContactsGroup;
import com.day.salecrm.common.entity.ContractInfo;
import com.day.salecrm.common.entity.MsgCenter;
import com.day.salecrm.common.entity.Person;
import com.day.salecrm.common.entity.Product;
import com.day.salecrm.common.entity.ProductActivity;
import com.day.salecrm.common.entity.ProductLocus;
import com.day.salecrm.common.entity.SaleAlarm;
import com.day.salecrm.common.entity.SaleBackLog;
import com.day.salecrm.common.entity.SaleChance;
import com.day.salecrm.common.entity.SaleClient;
import com.day.salecrm.common.entity.SaleMoney;
import com.day.salecrm.common.entity.SalePlaninfo;
import com.day.salecrm.common.entity.SaleUser;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs; each one owns the identity scope in which its DAO
     * caches loaded entities, which is why clear works through these rather than through the DAOs.
     */
    private final DaoConfig saleMoneyDaoConfig;
    private final DaoConfig saleAlarmDaoConfig;
    private final DaoConfig msgCenterDaoConfig;
    private final DaoConfig productLocusDaoConfig;
    private final DaoConfig contactLocusDaoConfig;
    private final DaoConfig saleClientDaoConfig;
    private final DaoConfig productDaoConfig;
    private final DaoConfig saleChanceDaoConfig;
    private final DaoConfig competeProductDaoConfig;
    private final DaoConfig saleBackLogDaoConfig;
    private final DaoConfig saleUserDaoConfig;
    private final DaoConfig contractInfoDaoConfig;
    private final DaoConfig chanceLocusDaoConfig;
    private final DaoConfig personDaoConfig;
    private final DaoConfig salePlaninfoDaoConfig;
    private final DaoConfig clientLocusDaoConfig;
    private final DaoConfig chanceContactDaoConfig;
    private final DaoConfig productActivityDaoConfig;
    private final DaoConfig contactsGroupDaoConfig;
    private final DaoConfig chanceProductDaoConfig;
    private final DaoConfig contactGroupRelationDaoConfig;

    /**
     * One DAO per entity type, each built on the config of the same name above and bound to this
     * session.
     */
    private final SaleMoneyDao saleMoneyDao;
    private final SaleAlarmDao saleAlarmDao;
    private final MsgCenterDao msgCenterDao;
    private final ProductLocusDao productLocusDao;
    private final ContactLocusDao contactLocusDao;
    private final SaleClientDao saleClientDao;
    private final ProductDao productDao;
    private final SaleChanceDao saleChanceDao;
    private final CompeteProductDao competeProductDao;
    private final SaleBackLogDao saleBackLogDao;
    private final SaleUserDao saleUserDao;
    private final ContractInfoDao contractInfoDao;
    private final ChanceLocusDao chanceLocusDao;
    private final PersonDao personDao;
    private final SalePlaninfoDao salePlaninfoDao;
    private final ClientLocusDao clientLocusDao;
    private final ChanceContactDao chanceContactDao;
    private final ProductActivityDao productActivityDao;
    private final ContactsGroupDao contactsGroupDao;
    private final ChanceProductDao chanceProductDao;
    private final ContactGroupRelationDao contactGroupRelationDao;

    /**
     * The map must hold an entry for every one of the 21 DAO classes; a missing entry makes get
     * return null and the following clone throw NullPointerException, so no session is made. type
     * decides what kind of entity cache each DAO keeps.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db for its transaction helpers and generic entity methods.
        super(db);

        // Cloning keeps this session's identity scope apart from any other session built from the
        // same map; scoping the shared entry itself would make those sessions share one entity
        // cache. Each block below repeats this clone-then-scope pair.
        saleMoneyDaoConfig = daoConfigMap.get(SaleMoneyDao.class).clone();
        // With IdentityScopeType.None no cache is kept and every load builds a new object; with
        // Session, loading the same key twice returns the same object until clear runs.
        saleMoneyDaoConfig.initIdentityScope(type);

        saleAlarmDaoConfig = daoConfigMap.get(SaleAlarmDao.class).clone();
        saleAlarmDaoConfig.initIdentityScope(type);

        msgCenterDaoConfig = daoConfigMap.get(MsgCenterDao.class).clone();
        msgCenterDaoConfig.initIdentityScope(type);

        productLocusDaoConfig = daoConfigMap.get(ProductLocusDao.class).clone();
        productLocusDaoConfig.initIdentityScope(type);

        contactLocusDaoConfig = daoConfigMap.get(ContactLocusDao.class).clone();
        contactLocusDaoConfig.initIdentityScope(type);

        saleClientDaoConfig = daoConfigMap.get(SaleClientDao.class).clone();
        saleClientDaoConfig.initIdentityScope(type);

        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);

        saleChanceDaoConfig = daoConfigMap.get(SaleChanceDao.class).clone();
        saleChanceDaoConfig.initIdentityScope(type);

        competeProductDaoConfig = daoConfigMap.get(CompeteProductDao.class).clone();
        competeProductDaoConfig.initIdentityScope(type);

        saleBackLogDaoConfig = daoConfigMap.get(SaleBackLogDao.class).clone();
        saleBackLogDaoConfig.initIdentityScope(type);

        saleUserDaoConfig = daoConfigMap.get(SaleUserDao.class).clone();
        saleUserDaoConfig.initIdentityScope(type);

        contractInfoDaoConfig = daoConfigMap.get(ContractInfoDao.class).clone();
        contractInfoDaoConfig.initIdentityScope(type);

        chanceLocusDaoConfig = daoConfigMap.get(ChanceLocusDao.class).clone();
        chanceLocusDaoConfig.initIdentityScope(type);

        personDaoConfig = daoConfigMap.get(PersonDao.class).clone();
        personDaoConfig.initIdentityScope(type);

        salePlaninfoDaoConfig = daoConfigMap.get(SalePlaninfoDao.class).clone();
        salePlaninfoDaoConfig.initIdentityScope(type);

        clientLocusDaoConfig = daoConfigMap.get(ClientLocusDao.class).clone();
        clientLocusDaoConfig.initIdentityScope(type);

        chanceContactDaoConfig = daoConfigMap.get(ChanceContactDao.class).clone();
        chanceContactDaoConfig.initIdentityScope(type);

        productActivityDaoConfig = daoConfigMap.get(ProductActivityDao.class).clone();
        productActivityDaoConfig.initIdentityScope(type);

        contactsGroupDaoConfig = daoConfigMap.get(ContactsGroupDao.class).clone();
        contactsGroupDaoConfig.initIdentityScope(type);

        chanceProductDaoConfig = daoConfigMap.get(ChanceProductDao.class).clone();
        chanceProductDaoConfig.initIdentityScope(type);

        contactGroupRelationDaoConfig = daoConfigMap.get(ContactGroupRelationDao.class).clone();
        contactGroupRelationDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its scope, since each constructor takes its
        // finished config; passing this lets a DAO and its entities reach the other DAOs of the
        // same session.
        saleMoneyDao = new SaleMoneyDao(saleMoneyDaoConfig, this);
        saleAlarmDao = new SaleAlarmDao(saleAlarmDaoConfig, this);
        msgCenterDao = new MsgCenterDao(msgCenterDaoConfig, this);
        productLocusDao = new ProductLocusDao(productLocusDaoConfig, this);
        contactLocusDao = new ContactLocusDao(contactLocusDaoConfig, this);
        saleClientDao = new SaleClientDao(saleClientDaoConfig, this);
        productDao = new ProductDao(productDaoConfig, this);
        saleChanceDao = new SaleChanceDao(saleChanceDaoConfig, this);
        competeProductDao = new CompeteProductDao(competeProductDaoConfig, this);
        saleBackLogDao = new SaleBackLogDao(saleBackLogDaoConfig, this);
        saleUserDao = new SaleUserDao(saleUserDaoConfig, this);
        contractInfoDao = new ContractInfoDao(contractInfoDaoConfig, this);
        chanceLocusDao = new ChanceLocusDao(chanceLocusDaoConfig, this);
        personDao = new PersonDao(personDaoConfig, this);
        salePlaninfoDao = new SalePlaninfoDao(salePlaninfoDaoConfig, this);
        clientLocusDao = new ClientLocusDao(clientLocusDaoConfig, this);
        chanceContactDao = new ChanceContactDao(chanceContactDaoConfig, this);
        productActivityDao = new ProductActivityDao(productActivityDaoConfig, this);
        contactsGroupDao = new ContactsGroupDao(contactsGroupDaoConfig, this);
        chanceProductDao = new ChanceProductDao(chanceProductDaoConfig, this);
        contactGroupRelationDao = new ContactGroupRelationDao(contactGroupRelationDaoConfig, this);

        // Registration maps each entity class to its DAO, so the base session's generic insert,
        // update, delete and load calls can pick the DAO from an entity's class; an entity type
        // left out here would make those calls fail.
        registerDao(SaleMoney.class, saleMoneyDao);
        registerDao(SaleAlarm.class, saleAlarmDao);
        registerDao(MsgCenter.class, msgCenterDao);
        registerDao(ProductLocus.class, productLocusDao);
        registerDao(ContactLocus.class, contactLocusDao);
        registerDao(SaleClient.class, saleClientDao);
        registerDao(Product.class, productDao);
        registerDao(SaleChance.class, saleChanceDao);
        registerDao(CompeteProduct.class, competeProductDao);
        registerDao(SaleBackLog.class, saleBackLogDao);
        registerDao(SaleUser.class, saleUserDao);
        registerDao(ContractInfo.class, contractInfoDao);
        registerDao(ChanceLocus.class, chanceLocusDao);
        registerDao(Person.class, personDao);
        registerDao(SalePlaninfo.class, salePlaninfoDao);
        registerDao(ClientLocus.class, clientLocusDao);
        registerDao(ChanceContact.class, chanceContactDao);
        registerDao(ProductActivity.class, productActivityDao);
        registerDao(ContactsGroup.class, contactsGroupDao);
        registerDao(ChanceProduct.class, chanceProductDao);
        registerDao(ContactGroupRelation.class, contactGroupRelationDao);
    }

    /**
     * Drops the entities cached in every identity scope, so later loads build fresh objects
     * instead of returning ones already handed out. Rows in the database are untouched, and
     * objects returned earlier stay usable but are no longer tracked.
     */
    public void clear() {
        saleMoneyDaoConfig.clearIdentityScope();
        saleAlarmDaoConfig.clearIdentityScope();
        msgCenterDaoConfig.clearIdentityScope();
        productLocusDaoConfig.clearIdentityScope();
        contactLocusDaoConfig.clearIdentityScope();
        saleClientDaoConfig.clearIdentityScope();
        productDaoConfig.clearIdentityScope();
        saleChanceDaoConfig.clearIdentityScope();
        competeProductDaoConfig.clearIdentityScope();
        saleBackLogDaoConfig.clearIdentityScope();
        saleUserDaoConfig.clearIdentityScope();
        contractInfoDaoConfig.clearIdentityScope();
        chanceLocusDaoConfig.clearIdentityScope();
        personDaoConfig.clearIdentityScope();
        salePlaninfoDaoConfig.clearIdentityScope();
        clientLocusDaoConfig.clearIdentityScope();
        chanceContactDaoConfig.clearIdentityScope();
        productActivityDaoConfig.clearIdentityScope();
        contactsGroupDaoConfig.clearIdentityScope();
        chanceProductDaoConfig.clearIdentityScope();
        contactGroupRelationDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor; because the fields are final, repeated
     * calls give the same instance for the session's whole life.
     */
    public SaleMoneyDao getSaleMoneyDao() {
        return saleMoneyDao;
    }

    public SaleAlarmDao getSaleAlarmDao() {
        return saleAlarmDao;
    }

    public MsgCenterDao getMsgCenterDao() {
        return msgCenterDao;
    }

    public ProductLocusDao getProductLocusDao() {
        return productLocusDao;
    }

    public ContactLocusDao getContactLocusDao() {
        return contactLocusDao;
    }

    public SaleClientDao getSaleClientDao() {
        return saleClientDao;
    }

    public ProductDao getProductDao() {
        return productDao;
    }

    public SaleChanceDao getSaleChanceDao() {
        return saleChanceDao;
    }

    public CompeteProductDao getCompeteProductDao() {
        return competeProductDao;
    }

    public SaleBackLogDao getSaleBackLogDao() {
        return saleBackLogDao;
    }

    public SaleUserDao getSaleUserDao() {
        return saleUserDao;
    }

    public ContractInfoDao getContractInfoDao() {
        return contractInfoDao;
    }

    public ChanceLocusDao getChanceLocusDao() {
        return chanceLocusDao;
    }

    public PersonDao getPersonDao() {
        return personDao;
    }

    public SalePlaninfoDao getSalePlaninfoDao() {
        return salePlaninfoDao;
    }

    public ClientLocusDao getClientLocusDao() {
        return clientLocusDao;
    }

    public ChanceContactDao getChanceContactDao() {
        return chanceContactDao;
    }

    public ProductActivityDao getProductActivityDao() {
        return productActivityDao;
    }

    public ContactsGroupDao getContactsGroupDao() {
        return contactsGroupDao;
    }

    public ChanceProductDao getChanceProductDao() {
        return chanceProductDao;
    }

    /**
     * A new entity type needs its own config field, DAO field, clone-and-scope pair, construction,
     * registration, clear call and a getter like this one, all kept in step.
     */
    public ContactGroupRelationDao getContactGroupRelationDao() {
        return contactGroupRelationDao;
    }

}
