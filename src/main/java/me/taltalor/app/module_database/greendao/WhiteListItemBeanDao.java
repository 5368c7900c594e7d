/*
 * Maps WhiteListItemBean objects to rows of WHITE_LIST_ITEM_BEAN for greenDAO's AbstractDao,
 * storing an id, two required long timestamps and a nested UserBean. The UserBean has no table of
 * its own here. FansInfoConverter turns it into a string for the FANS_INFO_BEAN TEXT column when
 * writing and parses it back when reading. Writing goes through bindValues, reading through the
 * two readEntity methods, and updateKeyAfterInsert copies the generated id onto the bean.
 */
package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import me.taltalor.app.module_database.support.converter.FansInfoConverter;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;
import me.taltalor.app.module_database.greendao_ins_module.WhiteListItemBean;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "WHITE_LIST_ITEM_BEAN".
 */
public class WhiteListItemBeanDao extends org.greenrobot.greendao.AbstractDao<WhiteListItemBean, Long> {

    public static final String TABLENAME = "WHITE_LIST_ITEM_BEAN";

    /**
     * Properties of entity WhiteListItemBean, one per column.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive long, matching the NOT NULL column and the reads without isNull checks. A NULL
         * written here by other SQL would read back as 0.
         */
        public final static Property insertTime = new Property(1, long.class, "insertTime", false, "INSERT_TIME");
        public final static Property saveTime = new Property(2, long.class, "saveTime", false, "SAVE_TIME");
        /**
         * Typed String because it describes the stored column. The bean field itself holds a
         * UserBean that passes through fansInfoConverter.
         */
        public final static Property fansInfoBean = new Property(3, String.class, "fansInfoBean", false, "FANS_INFO_BEAN");
    }

    /**
     * One converter per DAO instance, used in both directions. Null beans and NULL columns never
     * reach it.
     */
    private final FansInfoConverter fansInfoConverter = new FansInfoConverter();

    public WhiteListItemBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A plain INTEGER PRIMARY KEY aliases SQLite's rowid without AUTOINCREMENT, so an id freed
        // by deleting the highest row can be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"WHITE_LIST_ITEM_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"INSERT_TIME\" INTEGER NOT NULL ," + // 1: insertTime
                "\"SAVE_TIME\" INTEGER NOT NULL ," + // 2: saveTime
                "\"FANS_INFO_BEAN\" TEXT);"); // 3: fansInfoBean
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WHITE_LIST_ITEM_BEAN\"";
        db.execSQL(sql);
    }

    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, WhiteListItemBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL so SQLite chooses the rowid, which
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because both getters return primitives. Indexes 2 and 3 are
        // ordinals 1 and 2 plus one.
        stmt.bindLong(2, entity.getInsertTime());
        stmt.bindLong(3, entity.getSaveTime());
 
        UserBean fansInfoBean = entity.getFansInfoBean();
        if (fansInfoBean != null) {
            // Only a non-null UserBean is converted. A null one leaves parameter 4 NULL after
            // clearBindings, and readEntity turns that NULL back into a null bean without calling
            // the converter.
            stmt.bindString(4, fansInfoConverter.convertToDatabaseValue(fansInfoBean));
        }
    }

    /**
     * Same bindings for the Android SQLiteStatement type. Keep both overloads identical in index
     * and conversion.
     */
    protected final void bindValues(SQLiteStatement stmt, WhiteListItemBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getInsertTime());
        stmt.bindLong(3, entity.getSaveTime());
 
        UserBean fansInfoBean = entity.getFansInfoBean();
        if (fansInfoBean != null) {
            stmt.bindString(4, fansInfoConverter.convertToDatabaseValue(fansInfoBean));
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public WhiteListItemBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the WhiteListItemBean constructor order: id, insertTime, saveTime,
        // fansInfoBean. Column offset + 3 holds the converted string, which is parsed only when
        // the column is not NULL.
        WhiteListItemBean entity = new WhiteListItemBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // insertTime
            cursor.getLong(offset + 2), // saveTime
            cursor.isNull(offset + 3) ? null : fansInfoConverter.convertToEntityProperty(cursor.getString(offset + 3)) // fansInfoBean
        );
        return entity;
    }
    
    protected final Long updateKeyAfterInsert(WhiteListItemBean entity, long rowId) {
        // After an insert with a null id, the rowid SQLite chose, say 12, is set on the bean and
        // returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(WhiteListItemBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, WhiteListItemBean entity, int offset) {
        // Refills an existing bean in place from the row, with the same column positions and null
        // handling as the constructing readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInsertTime(cursor.getLong(offset + 1));
        entity.setSaveTime(cursor.getLong(offset + 2));
        entity.setFansInfoBean(cursor.isNull(offset + 3) ? null : fansInfoConverter.convertToEntityProperty(cursor.getString(offset + 3)));
    }

    @Override
    public boolean hasKey(WhiteListItemBean entity) {
        // Needs a non-null bean. The id counts as present once the caller or updateKeyAfterInsert
        // has set it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao write the generated id back through updateKeyAfterInsert.
        return true;
    }

}
