/*
 * Maps DBFiles objects to the DBFILES table. The Properties ordinals, the one-based bind indexes
 * in bindValues and the zero-based cursor offsets in readEntity all follow one column order: _id,
 * FILENAME, FILEPATH, TOTAL, RECORDED_NUM. DaoMaster calls createTable and dropTable. The base
 * class uses the key hooks to give each inserted entity its row id.
 */
package com.dralero.meituo.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DBFilesDao extends AbstractDao<DBFiles, Long> {
    public static final String TABLENAME = "DBFILES";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * DBFiles.queryOneTxt and deleteTxt both filter on this column.
         */
        public final static Property Filename = new Property(1, String.class, "filename", false, "FILENAME");
        public final static Property Filepath = new Property(2, String.class, "filepath", false, "FILEPATH");
        public final static Property Total = new Property(3, int.class, "total", false, "TOTAL");
        public final static Property Recorded_num = new Property(4, int.class, "recorded_num", false, "RECORDED_NUM");
    }

    public DBFilesDao(DaoConfig config) {
        super(config);
    }

    public DBFilesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * FILENAME has no UNIQUE constraint, so only the check in DBFiles.addTxt keeps names from
     * repeating. TOTAL and RECORDED_NUM are NOT NULL to match their int fields.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBFILES\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"FILENAME\" TEXT," +
                "\"FILEPATH\" TEXT," +
                "\"TOTAL\" INTEGER NOT NULL ," +
                "\"RECORDED_NUM\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBFILES\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBFiles entity) {
        // Clearing is required because null fields are skipped and would otherwise keep the value
        // bound for the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(2, filename);
        }
        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(3, filepath);
        }
        // The ints are bound without a null check; for example, a new file from addTxt binds
        // recorded_num 0 at index 5.
        stmt.bindLong(4, entity.getTotal());
        stmt.bindLong(5, entity.getRecorded_num());
    }

    /**
     * Same bindings as the overload above, for an Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBFiles entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(2, filename);
        }
        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(3, filepath);
        }
        stmt.bindLong(4, entity.getTotal());
        stmt.bindLong(5, entity.getRecorded_num());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is at offset + 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DBFiles readEntity(Cursor cursor, int offset) {
        // TOTAL and RECORDED_NUM are read with getInt and no isNull check because those columns
        // are NOT NULL.
        return new DBFiles(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.getInt(offset + 3),
                cursor.getInt(offset + 4));
    }

    /**
     * Refills an existing entity from the row, column for column.
     */
    @Override
    public void readEntity(Cursor cursor, DBFiles entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilename(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilepath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotal(cursor.getInt(offset + 3));
        entity.setRecorded_num(cursor.getInt(offset + 4));
    }

    /**
     * Stores the SQLite row id in the entity, so the object inserted by DBFiles.addTxt carries its
     * new id.
     */
    @Override
    protected final Long updateKeyAfterInsert(DBFiles entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBFiles entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * False means the entity has never been inserted.
     */
    @Override
    public boolean hasKey(DBFiles entity) {
        return entity.getId() != null;
    }

    /**
     * True so that DBFiles.updateNum can write the incremented count with update.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
