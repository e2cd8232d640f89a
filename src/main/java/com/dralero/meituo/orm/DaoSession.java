/*
 * Holds one DAO per entity for a single session, built from the per-DAO configuration map that
 * DaoMaster passes in. Each config is cloned before its identity scope is set, so sessions created
 * with different scope types do not share caches through the master's map. registerDao links each
 * entity class to its DAO, which the base session's generic insert, load and delete methods use.
 */
package com.dralero.meituo.orm;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final DBAudioDao dBAudioDao;
    private final DBFilePointDao dBFilePointDao;
    private final DBFilesDao dBFilesDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // If a DAO class is missing from the map, get returns null and the clone call throws.
        DaoConfig dBAudioDaoConfig = daoConfigMap.get(DBAudioDao.class).clone();
        dBAudioDaoConfig.initIdentityScope(type);
        DaoConfig dBFilePointDaoConfig = daoConfigMap.get(DBFilePointDao.class).clone();
        dBFilePointDaoConfig.initIdentityScope(type);
        DaoConfig dBFilesDaoConfig = daoConfigMap.get(DBFilesDao.class).clone();
        dBFilesDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs are ready, and each receives this session.
        dBAudioDao = new DBAudioDao(dBAudioDaoConfig, this);
        dBFilePointDao = new DBFilePointDao(dBFilePointDaoConfig, this);
        dBFilesDao = new DBFilesDao(dBFilesDaoConfig, this);

        registerDao(DBAudio.class, dBAudioDao);
        registerDao(DBFilePoint.class, dBFilePointDao);
        registerDao(DBFiles.class, dBFilesDao);
    }

    public DBAudioDao getDBAudioDao() {
        return dBAudioDao;
    }

    public DBFilePointDao getDBFilePointDao() {
        return dBFilePointDao;
    }

    public DBFilesDao getDBFilesDao() {
        return dBFilesDao;
    }
}
