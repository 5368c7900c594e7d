/*
 * Maps SimpleInfoBean objects to rows of UN_LOCK_RECORD_BEAN and back for greenDAO's AbstractDao.
 * AbstractDao calls bindValues when writing, readEntity and readKey when loading, and
 * updateKeyAfterInsert after an insert, while DaoMaster calls createTable and dropTable. The four
 * columns _id, SCENE_NAME, USER_ID and EXPIRE_TIME are filled from the bean's id, name, tag and
 * updateTime, so property names and column names differ throughout. All four values are nullable:
 * a null is written as SQL NULL and read back as null.
 */
package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import me.taltalor.app.module_database.greendao_ins_module.SimpleInfoBean;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "UN_LOCK_RECORD_BEAN".
 */
public class UnLockRecordBeanDao extends org.greenrobot.greendao.AbstractDao<SimpleInfoBean, Long> {

    /**
     * The literals in createTable and dropTable repeat this name, so a rename must change all
     * three places.
     */
    public static final String TABLENAME = "UN_LOCK_RECORD_BEAN";

    /**
     * Properties of entity SimpleInfoBean, one per column.
     */
    public static class Properties {
        /**
         * Ordinal n here must match column n in createTable, cursor offset + n in readEntity, and
         * bind index n + 1 in bindValues. For example, UpdateTime (EXPIRE_TIME) is ordinal 3, is read at offset
         * + 3 and is bound at index 4. Reordering in one place means reordering in all of them.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Query conditions built from these Property objects compile to the column names: a
         * condition on Name targets SCENE_NAME, and one on Tag targets USER_ID.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "SCENE_NAME");
        public final static Property Tag = new Property(2, String.class, "tag", false, "USER_ID");
        public final static Property UpdateTime = new Property(3, Long.class, "updateTime", false, "EXPIRE_TIME");
    }


    public UnLockRecordBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Placed between CREATE TABLE and the quoted name, so true produces CREATE TABLE IF NOT
        // EXISTS "UN_LOCK_RECORD_BEAN".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite pick an id larger than any ever used in this table, so ids of
        // deleted rows are not reused. No column other than _id is NOT NULL, in line with the null
        // checks in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"UN_LOCK_RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SCENE_NAME\" TEXT," + // 1: sceneName
                "\"USER_ID\" TEXT," + // 2: userId
                "\"EXPIRE_TIME\" INTEGER);"); // 3: expireTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UN_LOCK_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, SimpleInfoBean entity) {
        // greenDAO reuses prepared statements across entities, so clearing first keeps a field
        // that is null now from inheriting the previous entity's value. Any index left unbound is
        // written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unset id leaves parameter 1 NULL, so SQLite assigns the id on insert. A set id is
            // written under that exact key.
            stmt.bindLong(1, id);
        }
 
        String sceneName = entity.getName();
        if (sceneName != null) {
            stmt.bindString(2, sceneName);
        }
 
        String userId = entity.getTag();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        Long expireTime = entity.getUpdateTime();
        if (expireTime != null) {
            stmt.bindLong(4, expireTime);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the plain Android statement type. The
     * index for each field must stay identical in both.
     */
    protected final void bindValues(SQLiteStatement stmt, SimpleInfoBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sceneName = entity.getName();
        if (sceneName != null) {
            stmt.bindString(2, sceneName);
        }
 
        String userId = entity.getTag();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        Long expireTime = entity.getUpdateTime();
        if (expireTime != null) {
            stmt.bindLong(4, expireTime);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query on this
        // table, and _id sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public SimpleInfoBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the SimpleInfoBean constructor order: id, name, tag, updateTime. Each
        // column is checked with isNull so a NULL becomes null rather than the 0 that getLong
        // would return.
        SimpleInfoBean entity = new SimpleInfoBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sceneName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // expireTime
        );
        return entity;
    }
    
    protected final Long updateKeyAfterInsert(SimpleInfoBean entity, long rowId) {
        // Writes the rowid SQLite generated back onto the bean. After inserting a bean with a null
        // id that receives row 7, getId() returns 7, and 7 is also the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(SimpleInfoBean entity) {
        // getKey accepts a null entity and returns null. hasKey below calls getId() directly and
        // so needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, SimpleInfoBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    public boolean hasKey(SimpleInfoBean entity) {
        // A bean counts as keyed once its id is non-null, which updateKeyAfterInsert ensures after
        // an insert through this DAO.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao call updateKeyAfterInsert and so set the id on the bean
        // after each insert.
        return true;
    }

}
