/*
 * Creates, opens and migrates the CRM's SQLite schema through greenDAO and hands out DaoSession
 * objects over it. The constructors register every DAO class into daoConfigMap, and each new
 * session is built from that shared map and the same database handle. The nested helpers are
 * passed SCHEMA_VERSION; when the database is opened, a new file goes to onCreate, which builds
 * every table at once, and an older file goes to onUpgrade, which runs the version steps in order
 * from the stored version up to the current one.
 */
package com.day.salecrm.dao.db.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.orhanobut.logger.Logger;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both AbstractDaoMaster and the open helpers, so raising it makes an existing file
     * report its old version to onUpgrade; the upgrade chain then needs a matching new step.
     */
    public static final int SCHEMA_VERSION = 6;

    /**
     * 创建所有数据库表
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO issues its own CREATE TABLE; with ifNotExists false, as onCreate passes it, a
        // table that already exists makes the call throw and stops the tables after it.
        SaleMoneyDao.createTable(db, ifNotExists);
        SaleAlarmDao.createTable(db, ifNotExists);
        MsgCenterDao.createTable(db, ifNotExists);
        ProductLocusDao.createTable(db, ifNotExists);
        ContactLocusDao.createTable(db, ifNotExists);
        SaleClientDao.createTable(db, ifNotExists);
        ProductDao.createTable(db, ifNotExists);
        SaleChanceDao.createTable(db, ifNotExists);
        CompeteProductDao.createTable(db, ifNotExists);
        SaleBackLogDao.createTable(db, ifNotExists);
        SaleUserDao.createTable(db, ifNotExists);
        ContractInfoDao.createTable(db, ifNotExists);
        ChanceLocusDao.createTable(db, ifNotExists);
        PersonDao.createTable(db, ifNotExists);
        SalePlaninfoDao.createTable(db, ifNotExists);
        ClientLocusDao.createTable(db, ifNotExists);
        ChanceContactDao.createTable(db, ifNotExists);
        ProductActivityDao.createTable(db, ifNotExists);
        ContactsGroupDao.createTable(db, ifNotExists);
        ChanceProductDao.createTable(db, ifNotExists);
        ContactGroupRelationDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        // Mirrors createAllTables table for table; with ifExists false a missing table throws and
        // leaves the later tables in place.
        SaleMoneyDao.dropTable(db, ifExists);
        SaleAlarmDao.dropTable(db, ifExists);
        MsgCenterDao.dropTable(db, ifExists);
        ProductLocusDao.dropTable(db, ifExists);
        ContactLocusDao.dropTable(db, ifExists);
        SaleClientDao.dropTable(db, ifExists);
        ProductDao.dropTable(db, ifExists);
        SaleChanceDao.dropTable(db, ifExists);
        CompeteProductDao.dropTable(db, ifExists);
        SaleBackLogDao.dropTable(db, ifExists);
        SaleUserDao.dropTable(db, ifExists);
        ContractInfoDao.dropTable(db, ifExists);
        ChanceLocusDao.dropTable(db, ifExists);
        PersonDao.dropTable(db, ifExists);
        SalePlaninfoDao.dropTable(db, ifExists);
        ClientLocusDao.dropTable(db, ifExists);
        ChanceContactDao.dropTable(db, ifExists);
        ProductActivityDao.dropTable(db, ifExists);
        ContactsGroupDao.dropTable(db, ifExists);
        ChanceProductDao.dropTable(db, ifExists);
        ContactGroupRelationDao.dropTable(db, ifExists);
    }
    
    /**
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, and this is where onCreate or onUpgrade runs,
        // before the session is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android handle in greenDAO's Database interface so both constructors share one
        // registration path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass adds that DAO's config to daoConfigMap; DaoSession builds its DAOs
        // from this map, so a DAO class left out here gets no config in any session.
        super(db, SCHEMA_VERSION);
        registerDaoClass(SaleMoneyDao.class);
        registerDaoClass(SaleAlarmDao.class);
        registerDaoClass(MsgCenterDao.class);
        registerDaoClass(ProductLocusDao.class);
        registerDaoClass(ContactLocusDao.class);
        registerDaoClass(SaleClientDao.class);
        registerDaoClass(ProductDao.class);
        registerDaoClass(SaleChanceDao.class);
        registerDaoClass(CompeteProductDao.class);
        registerDaoClass(SaleBackLogDao.class);
        registerDaoClass(SaleUserDao.class);
        registerDaoClass(ContractInfoDao.class);
        registerDaoClass(ChanceLocusDao.class);
        registerDaoClass(PersonDao.class);
        registerDaoClass(SalePlaninfoDao.class);
        registerDaoClass(ClientLocusDao.class);
        registerDaoClass(ChanceContactDao.class);
        registerDaoClass(ProductActivityDao.class);
        registerDaoClass(ContactsGroupDao.class);
        registerDaoClass(ChanceProductDao.class);
        registerDaoClass(ContactGroupRelationDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches entities by key for the session's life, so loading the same row
        // twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets callers pick another scope, for example IdentityScopeType.None to skip the entity
        // cache.
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The base helper compares this version with the one stored in the file and chooses
            // onCreate or onUpgrade from that.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * A fresh database gets the current schema in one go and never runs the upgrade steps, so
         * createAllTables must match the result of the whole upgrade chain. Its keys are INTEGER
         * PRIMARY KEY, so the row id an insert returns is the entity's own id (DBHelper's bigint
         * keys are not, and the DAOs would then replace each new entity's id with the row id).
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * Migrates the schema step by step up to the current version.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // newVersion is only logged; the chain below always ends at version 6 whatever value
            // arrives.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
            Logger.d(oldVersion);
            // Only files below version 2 take this step; setting oldVersion afterwards lets the
            // checks below fall through, so a version 1 file runs all five steps in order.
            if (oldVersion < 2) {
                version2Upgrade(db, oldVersion);
                oldVersion = 2;
            }

            // Equality checks chain the steps: a file at version 3 skips this one, runs the
            // version 4, 5 and 6 steps, and a file at 5 runs only the last.
            if (oldVersion == 2) {
                version3Upgrade(db, oldVersion);
                oldVersion = 3;
            }
            if (oldVersion == 3) {
                version4Upgrade(db, oldVersion);
                oldVersion = 4;
            }

            if (oldVersion == 4) {
                version5Upgrade(db, oldVersion);
                oldVersion = 5;
            }

            if (oldVersion == 5) {
                // oldVersion is not advanced here because no step follows; a version 7 step would
                // need it set to 6 first.
                version6Upgrade(db, oldVersion);
            }

        }

        private void version2Upgrade(Database db, int oldVersion) {
            // SQLite rejects ADD of a column that already exists, so each step must run exactly
            // once, which the version checks ensure; existing rows read NULL for these new
            // columns.
            db.execSQL("ALTER TABLE t_sale_contacts ADD contact_time varchar(25)");

            db.execSQL("ALTER TABLE t_chance_locus ADD image_path varchar(1000)");
            db.execSQL("ALTER TABLE t_chance_locus ADD audio_path varchar(1000)");
            db.execSQL("ALTER TABLE t_chance_locus ADD address varchar(100)");
            db.execSQL("ALTER TABLE t_chance_locus ADD lot varchar(20)");
            db.execSQL("ALTER TABLE t_chance_locus ADD lat varchar(20)");
            db.execSQL("ALTER TABLE t_client_locus ADD image_path varchar(1000)");
            db.execSQL("ALTER TABLE t_client_locus ADD audio_path varchar(1000)");
            db.execSQL("ALTER TABLE t_client_locus ADD address varchar(100)");
            db.execSQL("ALTER TABLE t_client_locus ADD lot varchar(20)");
            db.execSQL("ALTER TABLE t_client_locus ADD lat varchar(20)");
            db.execSQL("ALTER TABLE t_contact_locus ADD image_path varchar(1000)");
            db.execSQL("ALTER TABLE t_contact_locus ADD audio_path varchar(1000)");
            db.execSQL("ALTER TABLE t_contact_locus ADD address varchar(100)");
            db.execSQL("ALTER TABLE t_contact_locus ADD lot varchar(20)");
            db.execSQL("ALTER TABLE t_contact_locus ADD lat varchar(20)");
        }

        private void version3Upgrade(Database db, int oldVersion) {
            tableContactAddFieldIn3(db);
            // agreement_id is INTEGER PRIMARY KEY, so it aliases the SQLite rowid; the money
            // column is added to this table in the version 4 step.
            db.execSQL("CREATE TABLE t_sale_agreement(user_id bigint(20),agreement_id INTEGER PRIMARY KEY,name char(100),sign_date datetime,began_date datetime,end_date datetime,sign_person varchar(20),pay_method int(4),description VARCHAR(500),image_path varchar(1000),up_time datetime,operation_time datetime,is_del int(4))");
            // Adds columns to t_chance_locus, which the version 2 step already extended with media
            // and location columns.
            modifyTableLocusIn3(db);
            modifyTableClientIn3(db);
            modifyTableChanceIn3(db);
            addTableChanceContact(db);
            addTableDictionary(db);
        }

        private void version4Upgrade(Database db, int oldVersion) {

            tableContactAddFieldIn4(db);
            // createTable with true emits IF NOT EXISTS, so tables already in the file are left as
            // they are and only missing ones are created.
            ContactsGroupDao.createTable(db, true);
            ChanceProductDao.createTable(db, true);
            tableContactLocusAddFieldIn4(db);
            // Relies on t_sale_agreement having been created by the version 3 step; a file
            // reaching here from version 3 or lower has it.
            db.execSQL("ALTER TABLE t_sale_agreement ADD money decimal(10,2)");
            ProductDao.createTable(db, true);
            ProductActivityDao.createTable(db, true);
            CompeteProductDao.createTable(db, true);
            ProductLocusDao.createTable(db, true);
        }

        private void version5Upgrade(Database db, int oldVersion) {
            // Only this table is added for version 5; it is created with plain CREATE TABLE, so it
            // must not exist yet.
            addTableContactGroupRelation(db);
        }

        private void version6Upgrade(Database db, int oldVersion) {
            // Dropping and recreating discards every stored alarm row, leaving the table with
            // exactly the columns the current DAO defines.
            SaleAlarmDao.dropTable(db, true);
            SaleAlarmDao.createTable(db, true);
        }


        private void addTableContactGroupRelation(Database db) {
            // Without IF NOT EXISTS this throws if the table already exists, which the single pass
            // of the version 5 step avoids.
            db.execSQL("CREATE TABLE t_contact_group_relation(relation_id INTEGER PRIMARY KEY,user_id bigint(20),contacts_id bigint(20),group_id bigint(20) ,up_time datetime,operation_time datetime,is_del int(4))");
        }

        private void tableContactAddFieldIn4(Database db) {
            // The default of 0 makes existing contacts read 0 instead of NULL for these ids.
            db.execSQL("ALTER TABLE t_sale_contacts ADD group_id INTEGER default 0");
            db.execSQL("ALTER TABLE t_sale_contacts ADD rank_id INTEGER default 0");
            db.execSQL("ALTER TABLE t_sale_contacts ADD industry_id INTEGER default 0");

        }

        private void tableContactLocusAddFieldIn4(Database db) {
            // Existing contact locus rows get 0 for both new fields through the column default.
            db.execSQL("ALTER TABLE t_contact_locus ADD feedback_status INTEGER default 0");
            db.execSQL("ALTER TABLE t_contact_locus ADD record_type_id INTEGER default 0");
        }

        private void tableContactAddFieldIn3(Database db) {
            // Columns added without a default read NULL on rows that existed before the upgrade.
            db.execSQL("ALTER TABLE t_sale_contacts ADD sex int");
            db.execSQL("ALTER TABLE t_sale_contacts ADD qq varchar(100)");
            db.execSQL("ALTER TABLE t_sale_contacts ADD wechat varchar(100)");
            db.execSQL("ALTER TABLE t_sale_contacts ADD relationship int");
            db.execSQL("ALTER TABLE t_sale_contacts ADD intimate int");
            db.execSQL("ALTER TABLE t_sale_contacts ADD interest varchar(600)");
            // Existing contacts take the default text "未知" for city and prov, and "0" for the
            // text-typed coordinates below.
            db.execSQL("ALTER TABLE t_sale_contacts ADD city varchar(10) default \"未知\"");
            db.execSQL("ALTER TABLE t_sale_contacts ADD prov varchar(10) default \"未知\"");
            db.execSQL("ALTER TABLE t_sale_contacts ADD latitude varchar(15) default \"0\"");
            db.execSQL("ALTER TABLE t_sale_contacts ADD longitude varchar(15) default \"0\"");

        }

        private void modifyTableLocusIn3(Database db) {
            // record_type_id and contacts_id are bigint(20) here, while the version 4 contact
            // locus record_type_id is INTEGER default 0.
            db.execSQL("ALTER TABLE t_chance_locus ADD record_type_id bigint(20)");
            db.execSQL("ALTER TABLE t_chance_locus ADD money decimal(10,2)");
            db.execSQL("ALTER TABLE t_chance_locus ADD contacts_id bigint(20)");

        }

        private void modifyTableClientIn3(Database db) {
            // industry_id and client_employee are declared int with no default, so existing
            // clients read NULL.
            db.execSQL("ALTER TABLE t_sale_client ADD email varchar(100)");
            db.execSQL("ALTER TABLE t_sale_client ADD industry_id int");
            db.execSQL("ALTER TABLE t_sale_client ADD client_employee int");
        }

        private void modifyTableChanceIn3(Database db) {
            // agreement_id and contacts_id carry ids as plain columns, with no foreign key
            // declared in this statement.
            db.execSQL("ALTER TABLE t_sale_chance ADD product_name varchar(50)");
            db.execSQL("ALTER TABLE t_sale_chance ADD agreement_id bigint(20)");
            db.execSQL("ALTER TABLE t_sale_chance ADD contacts_id bigint(20)");
        }

        private void addTableChanceContact(Database db) {
            // id is INTEGER PRIMARY KEY here, so it aliases the rowid, unlike the key of
            // t_sale_select_basedata below.
            db.execSQL("CREATE TABLE t_chance_contact(id INTEGER PRIMARY KEY,user_id bigint(20),chance_id bigint(20),contacts_id bigint(20) ,up_time datetime,operation_time datetime,is_del int(4))");
        }

        private void addTableDictionary(Database db) {
            // id is declared bigint(20) PRIMARY KEY, which SQLite does not treat as a rowid alias,
            // so it is a separate unique column.
            db.execSQL("CREATE TABLE t_sale_select_basedata(type varchar(100),id bigint(20) PRIMARY KEY,name varchar(20),isDefault bigint(20) )");
        }

    }
}
