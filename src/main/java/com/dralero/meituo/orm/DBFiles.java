/*
 * Entity for a text file registered by name, storing its path, a total and a recorded_num counter,
 * with static helpers over its DAO. Other entities refer to its id and find it by filename through
 * queryOneTxt. Filename therefore acts as the lookup key, although the table does not make it
 * unique. addTxt refuses names that already exist, and updateNum raises the counter by one per
 * call.
 */
package com.dralero.meituo.orm;

import com.dralero.meituo.YsxApplication;

import java.util.List;

public class DBFiles {
    private Long id;
    private String filename;
    private String filepath;
    private int total;
    /**
     * addTxt starts this at 0 and updateNum adds one per call.
     */
    private int recorded_num;

    public DBFiles(Long id, String filename, String filepath, int total, int recorded_num) {
        this.id = id;
        this.filename = filename;
        this.filepath = filepath;
        this.total = total;
        this.recorded_num = recorded_num;
    }

    private static DBFilesDao dao() {
        return YsxApplication.getInstance().getDaoSession().getDBFilesDao();
    }

    public static DBFiles queryOneTxt(String filename) {
        // Returns null when no row has the name. limit(1) stops unique() from failing when
        // duplicate names exist.
        return dao().queryBuilder().where(DBFilesDao.Properties.Filename.eq(filename)).limit(1).unique();
    }

    public static List<DBFiles> queryAllTxt() {
        // Ids autoincrement, so ordering by id lists files oldest first.
        return dao().queryBuilder().orderAsc(DBFilesDao.Properties.Id).list();
    }

    /** Returns true (storing nothing) when the name exists, else stores a new row and returns false. */
    public static synchronized boolean addTxt(String filename, String path, int total) {
        // Because the method is synchronized, the check and the insert act as one step for threads
        // in this process. Two threads adding the same name cannot both pass the check.
        if (queryOneTxt(filename) != null) {
            return true;
        }
        dao().insert(new DBFiles(null, filename, path, total, 0));
        return false;
    }

    public static void updateNum(DBFiles file) {
        // Reloads the row by the argument's id and increments the stored count, for example from 3
        // to 4. An id with no row is ignored.
        DBFiles f = dao().load(file.getId());
        if (f == null) return;
        f.setRecorded_num(f.getRecorded_num() + 1);
        dao().update(f);
    }

    public static void deleteTxt(String filename) {
        // Deletes every row with this name, duplicates included, in one transaction. It leaves the
        // file's DBAudio and DBFilePoint rows in place. Their delete helpers look the file up by
        // this name, so they must run before this call or they will find nothing.
        dao().deleteInTx(dao().queryBuilder().where(DBFilesDao.Properties.Filename.eq(filename)).list());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getRecorded_num() {
        return recorded_num;
    }

    public void setRecorded_num(int recorded_num) {
        this.recorded_num = recorded_num;
    }
}
