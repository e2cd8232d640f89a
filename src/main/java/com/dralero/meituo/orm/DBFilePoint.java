/*
 * Entity row holding two strings, point and pointAll, for one DBAudio row (audioid) within one
 * DBFiles row (fileid), with static helpers over its DAO. A row is found by audio id, created with
 * addPoint and overwritten with updatePoint. All rows of a file are removed together by filename.
 */
package com.dralero.meituo.orm;

import com.dralero.meituo.YsxApplication;

public class DBFilePoint {
    private Long id;
    private Long fileid;
    private Long audioid;
    private String point;
    private String pointAll;

    public DBFilePoint(Long id, Long fileid, Long audioid, String point, String pointAll) {
        this.id = id;
        this.fileid = fileid;
        this.audioid = audioid;
        this.point = point;
        this.pointAll = pointAll;
    }

    private static DBFilePointDao dao() {
        return YsxApplication.getInstance().getDaoSession().getDBFilePointDao();
    }

    /**
     * Returns null when no row has this audio id. limit(1) keeps unique() to at most one row, even
     * when several rows share the id.
     */
    public static DBFilePoint getOnePoint(Long audioId) {
        return dao().queryBuilder().where(DBFilePointDao.Properties.Audioid.eq(audioId)).limit(1).unique();
    }

    /**
     * Always inserts a new row and never checks for an existing one. Calling it twice for the same
     * audioId stores two rows, and getOnePoint then returns just one of them.
     */
    public static void addPoint(Long fileId, Long audioId, String point, String pointAll) {
        dao().insert(new DBFilePoint(null, fileId, audioId, point, pointAll));
    }

    /**
     * Does nothing when the audio id has no row, so a caller must run addPoint first.
     */
    public static void updatePoint(Long audioId, String point, String pointAll) {
        DBFilePoint p = getOnePoint(audioId);
        if (p == null) return;
        p.setPoint(point);
        p.setPointAll(pointAll);
        dao().update(p);
    }

    public static void deletePoints(String filename) {
        DBFiles file = DBFiles.queryOneTxt(filename);
        if (file == null) return;
        // Resolves the filename to its DBFiles id, then deletes every point row of that file in
        // one transaction. Unknown names are ignored by the check above.
        dao().deleteInTx(dao().queryBuilder().where(DBFilePointDao.Properties.Fileid.eq(file.getId())).list());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFileid() {
        return fileid;
    }

    public void setFileid(Long fileid) {
        this.fileid = fileid;
    }

    public Long getAudioid() {
        return audioid;
    }

    public void setAudioid(Long audioid) {
        this.audioid = audioid;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPointAll() {
        return pointAll;
    }

    public void setPointAll(String pointAll) {
        this.pointAll = pointAll;
    }
}
