/*
 * Persists FollowingsBean objects for greenDAO in a two-column SQLite table: a nullable integer
 * key and a TEXT column that holds the whole followings list, serialized by LikersListConverter.
 * Writes pass through bindValues, which fills statement parameters 1 and 2, and reads pass through
 * readEntity, which maps cursor columns offset+0 and offset+1 back. The column order in
 * createTable, the Properties ordinals, the bind indexes and the cursor offsets must therefore
 * stay aligned. After an insert, updateKeyAfterInsert copies the new row id onto the entity.
 */
package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import me.taltalor.app.module_database.support.converter.LikersListConverter;
import me.taltalor.app.module_database.greendao_ins_module.FollowingsBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "FOLLOWINGS_BEAN".
 */
public class FollowingsBeanDao extends org.greenrobot.greendao.AbstractDao<FollowingsBean, Long> {

    public static final String TABLENAME = "FOLLOWINGS_BEAN";

    /**
     * Properties of entity FollowingsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Followings = new Property(1, String.class, "followings", false, "FOLLOWINGS");
    }

    /**
     * The same instance serves writes and reads: a list stored with convertToDatabaseValue is
     * later rebuilt with convertToEntityProperty, so both directions must agree on one text
     * format.
     */
    private final LikersListConverter listConverter = new LikersListConverter();

    public FollowingsBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of the SQLite rowid, so a row inserted with this
        // column NULL gets a fresh id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOWINGS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FOLLOWINGS\" TEXT);"); // 1: followings
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOWINGS_BEAN\"";
        db.execSQL(sql);
    }

    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, FollowingsBean entity) {
        // Clearing first stops a reused statement from keeping the previous entity's values, and
        // any parameter left unbound below is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        List<UserBean> followings = entity.getFollowings();
        // A null list is stored as NULL instead of being passed to the converter, and readEntity
        // turns a NULL column back into a null list.
        if (followings != null) {
            stmt.bindString(2, listConverter.convertToDatabaseValue(followings));
        }
    }

    protected final void bindValues(SQLiteStatement stmt, FollowingsBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        List<UserBean> followings = entity.getFollowings();
        if (followings != null) {
            stmt.bindString(2, listConverter.convertToDatabaseValue(followings));
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0, which matches ordinal 0 of Properties.Id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public FollowingsBean readEntity(Cursor cursor, int offset) {
        FollowingsBean entity = new FollowingsBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 1)) // followings
        );
        return entity;
    }
    
    protected final Long updateKeyAfterInsert(FollowingsBean entity, long rowId) {
        // Copies the id that SQLite assigned, so a bean inserted with a null id holds its row id
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(FollowingsBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, FollowingsBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFollowings(cursor.isNull(offset + 1) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 1)));
    }

    @Override
    public boolean hasKey(FollowingsBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
