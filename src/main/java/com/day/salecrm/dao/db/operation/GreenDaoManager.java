/*
 * Opens the app's greenDAO database once and hands out one shared DaoSession. init must run before
 * getInstance, which returns null until then; callers then reach the generated DAOs through
 * getSession.
 */
package com.day.salecrm.dao.db.operation;

import android.content.Context;

import com.day.salecrm.dao.db.greendao.dao.DaoMaster;
import com.day.salecrm.dao.db.greendao.dao.DaoSession;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds the one greenDAO session of the app on saleCRM.db, the file Dao/DBHelper also use. init is
 * called when the application starts, so DaoMaster's helper is the first to open the file and its
 * create and upgrade steps are the ones that run.
 */
public class GreenDaoManager {
    private static final String DB_NAME = "saleCRM.db";

    private static GreenDaoManager mInstance;

    /**
     * Built with IdentityScopeType.None, so greenDAO keeps no entity cache and each query returns
     * fresh objects.
     */
    private DaoSession mDaoSession;

    private GreenDaoManager(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
    }

    /**
     * Every call opens a new helper and replaces both the held instance and its session.
     */
    public static synchronized void init(Context context) {
        mInstance = new GreenDaoManager(context);
    }

    public static GreenDaoManager getInstance() {
        return mInstance;
    }

    public DaoSession getSession() {
        return mDaoSession;
    }
}
