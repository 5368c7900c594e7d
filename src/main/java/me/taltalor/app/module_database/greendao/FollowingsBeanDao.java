package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import me.taltalor.app.module_database.dao.converter.LikersListConverter;
import me.taltalor.app.module_database.greendao_ins_module.FollowingsBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

import org.greenrobot.greendao.g;

/**
 * DAO for table "FOLLOWINGS_BEAN".
 */
public class FollowingsBeanDao extends org.greenrobot.greendao.a_2 {

    public static final String TABLENAME = "FOLLOWINGS_BEAN";

    /**
     * Properties of entity FollowingsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static g Id = new g(0, Long.class, "id", true, "_id");
        public final static g Followings = new g(1, String.class, "followings", false, "FOLLOWINGS");
    }

    private final LikersListConverter listConverter = new LikersListConverter();

    public FollowingsBeanDao(org.greenrobot.greendao.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // Untyped overrides of the base DAO; each delegates to the typed method below.
    @Override
    public Object a(Object entity) {
        return getKey((FollowingsBean) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKey((FollowingsBean) entity, rowId);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (FollowingsBean) entity);
    }

    @Override
    protected void a(org.greenrobot.greendao.a.c_2 stmt, Object entity) {
        bindValues(stmt, (FollowingsBean) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.a.a_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"FOLLOWINGS_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FOLLOWINGS\" TEXT);"); // 1: followings
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOWINGS_BEAN\"";
        db.a(sql);
    }

    protected final void bindValues(org.greenrobot.greendao.a.c_2 stmt, FollowingsBean entity) {
        stmt.c();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
 
        List<UserBean> followings = entity.getFollowings();
        if (followings != null) {
            stmt.a(2, listConverter.convertToDatabaseValue(followings));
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
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public FollowingsBean readEntity(Cursor cursor, int offset) {
        FollowingsBean entity = new FollowingsBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 1)) // followings
        );
        return entity;
    }
    
    protected final Long updateKey(FollowingsBean entity, long rowId) {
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

}
