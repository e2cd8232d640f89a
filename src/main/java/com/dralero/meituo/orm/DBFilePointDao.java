/*
 * Maps DBFilePoint objects to the DBFILE_POINT table. The ordinals in Properties, the bind indexes
 * in bindValues (ordinal + 1) and the cursor offsets in readEntity (offset + ordinal) must stay
 * aligned. For example, pointAll is property 4, bound at index 5 and read at offset + 4. DaoMaster
 * creates and drops the table, and the key hooks let the base class give an entity its row id
 * after insert.
 */
package com.dralero.meituo.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DBFilePointDao extends AbstractDao<DBFilePoint, Long> {
    public static final String TABLENAME = "DBFILE_POINT";

    /**
     * DBFilePoint.getOnePoint filters on Audioid; the bulk delete by file filters on Fileid.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Fileid = new Property(1, Long.class, "fileid", false, "FILEID");
        public final static Property Audioid = new Property(2, Long.class, "audioid", false, "AUDIOID");
        public final static Property Point = new Property(3, String.class, "point", false, "POINT");
        public final static Property PointAll = new Property(4, String.class, "pointAll", false, "POINT_ALL");
    }

    public DBFilePointDao(DaoConfig config) {
        super(config);
    }

    public DBFilePointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Every column except _id accepts NULL, so the bind code below binds each field only when it
     * is non-null.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBFILE_POINT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"FILEID\" INTEGER," +
                "\"AUDIOID\" INTEGER," +
                "\"POINT\" TEXT," +
                "\"POINT_ALL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBFILE_POINT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DBFilePoint entity) {
        // clearBindings is needed because null fields are skipped. Without it, a reused statement
        // would keep the previous entity's value in that slot.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long fileid = entity.getFileid();
        if (fileid != null) {
            stmt.bindLong(2, fileid);
        }
        Long audioid = entity.getAudioid();
        if (audioid != null) {
            stmt.bindLong(3, audioid);
        }
        String point = entity.getPoint();
        if (point != null) {
            stmt.bindString(4, point);
        }
        String pointAll = entity.getPointAll();
        if (pointAll != null) {
            stmt.bindString(5, pointAll);
        }
    }

    /**
     * Mirror of the overload above for a plain SQLiteStatement; both must bind the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DBFilePoint entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long fileid = entity.getFileid();
        if (fileid != null) {
            stmt.bindLong(2, fileid);
        }
        Long audioid = entity.getAudioid();
        if (audioid != null) {
            stmt.bindLong(3, audioid);
        }
        String point = entity.getPoint();
        if (point != null) {
            stmt.bindString(4, point);
        }
        String pointAll = entity.getPointAll();
        if (pointAll != null) {
            stmt.bindString(5, pointAll);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0, the _id column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Every column here can be NULL, so each one is checked with isNull before reading. A NULL
     * AUDIOID therefore becomes a null audioid rather than 0, which getLong would return.
     */
    @Override
    public DBFilePoint readEntity(Cursor cursor, int offset) {
        return new DBFilePoint(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * Overwrites every field of the given entity from the cursor row.
     */
    @Override
    public void readEntity(Cursor cursor, DBFilePoint entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAudioid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPoint(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPointAll(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * Writes the new row id into the entity so a later update targets that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(DBFilePoint entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DBFilePoint entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * An entity without an id has not been inserted yet.
     */
    @Override
    public boolean hasKey(DBFilePoint entity) {
        return entity.getId() != null;
    }

    /**
     * Allows update calls, which DBFilePoint.updatePoint uses.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
