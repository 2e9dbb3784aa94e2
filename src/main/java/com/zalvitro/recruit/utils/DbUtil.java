package com.zalvitro.recruit.utils;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * xUtils 数据库配置: the local search history (SearchHisBean rows).
 */
public class DbUtil {

    private static final String DB_NAME = "search_history.db";
    private static final int DB_VERSION = 1;

    private static DbManager.DaoConfig daoConfigQr;

    /**
     * Config of the search history database, in the app's own database dir; pass it to x.getDb.
     */
    public static synchronized DbManager.DaoConfig getDaoConfigQr() {
        if (daoConfigQr == null) {
            daoConfigQr = new DbManager.DaoConfig()
                    .setDbName(DB_NAME)
                    .setDbVersion(DB_VERSION)
                    .setAllowTransaction(true)
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) throws DbException {
                            // History is only a convenience: start over on a schema change.
                            db.dropDb();
                        }
                    });
        }
        return daoConfigQr;
    }
}
