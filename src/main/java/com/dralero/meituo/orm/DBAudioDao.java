/*
 * Maps DBAudio objects to the DBAUDIO SQLite table for greenDAO. The Properties constants give
 * each field's ordinal, Java name and column name. Those ordinals match the one-based bind indexes
 * in bindValues and the zero-based cursor offsets in readEntity, so all three must change
 * together. DaoMaster calls createTable and dropTable when it builds or rebuilds the schema. The
 * key hooks at the end let the base class copy the SQLite row id into new entities after an
 * insert.
 */
package com.dralero.meituo.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DBAudioDao extends AbstractDao<DBAudio, Long> {
    public static final String TABLENAME = "DBAUDIO";

    /**
     * Property ordinal n is read at cursor offset + n and bound at statement index n + 1. Id is
     * the primary key and maps to the _id column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Fileid = new Property(1, Long.class, "fileid", false, "FILEID");
        public final static Property No = new Property(2, String.class, "no", false, "NO");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property FilePath = new Property(4, String.class, "filePath", false, "FILE_PATH");
        public final static Property Duration = new Property(5, int.class, "duration", false, "DURATION");
        public final static Property Recorded = new Property(6, int.class, "recorded", false, "RECORDED");
    }

    public DBAudioDao(DaoConfig config) {
        super(config);
    }

    public DBAudioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement gains IF NOT EXISTS, so a repeat call does not fail.
     * With false, creating a table that already exists fails.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DURATION and RECORDED are NOT NULL because the entity holds them as primitive ints. The
        // Long and String fields map to columns that accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DBAUDIO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"FILEID\" INTEGER," +
                "\"NO\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"FILE_PATH\" TEXT," +
                "\"DURATION\" INTEGER NOT NULL ," +
                "\"RECORDED\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBAUDIO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBAudio entity) {
        // Clears earlier values first because the statement is reused; a null field is then left
        // unbound and SQLite stores NULL. For example, an entity with a null id is inserted with
        // _id NULL, and AUTOINCREMENT picks the key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long fileid = entity.getFileid();
        if (fileid != null) {
            stmt.bindLong(2, fileid);
        }
        String no = entity.getNo();
        if (no != null) {
            stmt.bindString(3, no);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }
        // The two int fields are always bound, which matches their NOT NULL columns.
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getRecorded());
    }

    /**
     * Same bindings as the DatabaseStatement overload above, for a plain Android SQLiteStatement;
     * keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBAudio entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long fileid = entity.getFileid();
        if (fileid != null) {
            stmt.bindLong(2, fileid);
        }
        String no = entity.getNo();
        if (no != null) {
            stmt.bindString(3, no);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(5, filePath);
        }
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getRecorded());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 holds _id; a NULL there becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DBAudio readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row whose columns start at offset. Nullable columns are
        // checked with isNull so NULL becomes null. DURATION and RECORDED are read directly with
        // getInt because they cannot be NULL.
        return new DBAudio(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.getInt(offset + 5),
                cursor.getInt(offset + 6));
    }

    /**
     * Refills an existing entity in place, using the same column order as the overload above.
     */
    @Override
    public void readEntity(Cursor cursor, DBAudio entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFilePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuration(cursor.getInt(offset + 5));
        entity.setRecorded(cursor.getInt(offset + 6));
    }

    /**
     * After an insert, copies the SQLite row id into the entity so later load and update calls
     * find its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DBAudio entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBAudio entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DBAudio entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows DAO update calls, which DBAudio.recordAudio relies on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
