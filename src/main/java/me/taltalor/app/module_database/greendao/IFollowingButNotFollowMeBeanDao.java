/*
 * Stores IFollowingButNotFollowMeBean objects through greenDAO in one SQLite table with two
 * columns: an integer key and a TEXT column that contains the full list of UserBean entries,
 * flattened to one string by LikersListConverter. bindValues writes the key to parameter 1 and the
 * serialized list to parameter 2, while both readEntity variants rebuild the list from the column
 * at offset+1. Each row therefore holds a whole list, not one user per row. The list survives a
 * round trip only as far as the converter's encode and decode steps agree.
 */
package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import me.taltalor.app.module_database.support.converter.LikersListConverter;
import me.taltalor.app.module_database.greendao_ins_module.IFollowingButNotFollowMeBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "IFOLLOWING_BUT_NOT_FOLLOW_ME_BEAN".
 */
public class IFollowingButNotFollowMeBeanDao extends org.greenrobot.greendao.AbstractDao<IFollowingButNotFollowMeBean, Long> {

    public static final String TABLENAME = "IFOLLOWING_BUT_NOT_FOLLOW_ME_BEAN";

    /**
     * Properties of entity IFollowingButNotFollowMeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IFollowingButNotFollowMeUsers = new Property(1, String.class, "iFollowingButNotFollowMeUsers", false, "I_FOLLOWING_BUT_NOT_FOLLOW_ME_USERS");
    }

    /**
     * One converter instance per DAO handles both directions: serializing on insert or update and
     * parsing on load.
     */
    private final LikersListConverter listConverter = new LikersListConverter();

    public IFollowingButNotFollowMeBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key column aliases SQLite's rowid, so binding NULL to it on insert lets SQLite
        // choose the id.
        db.execSQL("CREATE TABLE " + constraint + "\"IFOLLOWING_BUT_NOT_FOLLOW_ME_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"I_FOLLOWING_BUT_NOT_FOLLOW_ME_USERS\" TEXT);"); // 1: iFollowingButNotFollowMeUsers
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IFOLLOWING_BUT_NOT_FOLLOW_ME_BEAN\"";
        db.execSQL(sql);
    }

    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, IFollowingButNotFollowMeBean entity) {
        // Reset before binding, because parameters skipped for null values must end up NULL rather
        // than keep values from the last entity bound to this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        List<UserBean> iFollowingButNotFollowMeUsers = entity.getIFollowingButNotFollowMeUsers();
        if (iFollowingButNotFollowMeUsers != null) {
            stmt.bindString(2, listConverter.convertToDatabaseValue(iFollowingButNotFollowMeUsers));
        }
    }

    /**
     * Same binding order as the DatabaseStatement overload, for the platform SQLiteStatement; the
     * two overloads must change together.
     */
    protected final void bindValues(SQLiteStatement stmt, IFollowingButNotFollowMeBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        List<UserBean> iFollowingButNotFollowMeUsers = entity.getIFollowingButNotFollowMeUsers();
        if (iFollowingButNotFollowMeUsers != null) {
            stmt.bindString(2, listConverter.convertToDatabaseValue(iFollowingButNotFollowMeUsers));
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public IFollowingButNotFollowMeBean readEntity(Cursor cursor, int offset) {
        // The null check keeps the converter from seeing a NULL column, so such a row yields a
        // bean whose list is null rather than empty.
        IFollowingButNotFollowMeBean entity = new IFollowingButNotFollowMeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 1)) // iFollowingButNotFollowMeUsers
        );
        return entity;
    }
    
    protected final Long updateKeyAfterInsert(IFollowingButNotFollowMeBean entity, long rowId) {
        // Writes the row id back so that later key-based updates and deletes of this bean target
        // the row just inserted.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(IFollowingButNotFollowMeBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, IFollowingButNotFollowMeBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIFollowingButNotFollowMeUsers(cursor.isNull(offset + 1) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 1)));
    }

    @Override
    public boolean hasKey(IFollowingButNotFollowMeBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
