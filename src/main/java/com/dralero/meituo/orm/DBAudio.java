/*
 * Entity for one line of a text file and its recording state, with static helpers that read and
 * write these rows through the application's DAO session. Each row points to a DBFiles row by
 * fileid. Helpers that take a filename first resolve it through DBFiles.queryOneTxt; when no file
 * row has that name they do nothing or return an empty list. recordAudio updates one row once its
 * audio has been saved.
 */
package com.dralero.meituo.orm;

import com.dralero.meituo.YsxApplication;

import java.util.ArrayList;
import java.util.List;

public class DBAudio {
    private Long id;
    /**
     * Id of the owning DBFiles row; the list and delete helpers filter on this column.
     */
    private Long fileid;
    private String no;
    private String content;
    private String filePath;
    private int duration;
    /**
     * recordAudio sets this to 1 after it stores a path and duration.
     */
    private int recorded;

    public DBAudio(Long id, Long fileid, String no, String content, String filePath, int duration, int recorded) {
        this.id = id;
        this.fileid = fileid;
        this.no = no;
        this.content = content;
        this.filePath = filePath;
        this.duration = duration;
        this.recorded = recorded;
    }

    public DBAudio() {
    }

    /**
     * Fetched from the application's session on each call rather than kept in a field.
     */
    private static DBAudioDao dao() {
        return YsxApplication.getInstance().getDaoSession().getDBAudioDao();
    }

    /** The file's lines in insertion (line) order; empty when the file is unknown. */
    public static List<DBAudio> queryAllAudioByFile(String filename) {
        DBFiles file = DBFiles.queryOneTxt(filename);
        if (file == null) return new ArrayList<>();
        return dao().queryBuilder().where(DBAudioDao.Properties.Fileid.eq(file.getId()))
                .orderAsc(DBAudioDao.Properties.Id).list();
    }

    /**
     * Inserts the whole list in one transaction. The DAO writes the new row id back into each
     * entity whose id was null.
     */
    public static void addAudio(List<DBAudio> list) {
        dao().insertInTx(list);
    }

    /**
     * Loads the row by primary key and silently ignores an unknown id. Otherwise one update stores
     * the path, the duration and recorded = 1.
     */
    public static void recordAudio(Long id, String filePath, int duration) {
        DBAudio audio = dao().load(id);
        if (audio == null) return;
        audio.setFilePath(filePath);
        audio.setDuration(duration);
        audio.setRecorded(1);
        dao().update(audio);
    }

    public static void deleteAudio(String filename) {
        DBFiles file = DBFiles.queryOneTxt(filename);
        if (file == null) return;
        // Reads the matching rows first, then deletes them in a single transaction.
        dao().deleteInTx(dao().queryBuilder().where(DBAudioDao.Properties.Fileid.eq(file.getId())).list());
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

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRecorded() {
        return recorded;
    }

    public void setRecorded(int recorded) {
        this.recorded = recorded;
    }
}
