package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import me.taltalor.app.module_database.dao.converter.LikersListConverter;
import me.taltalor.app.module_database.greendao_ins_module.IFollowingButNotFollowMeBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

import org.greenrobot.greendao.g;

/**
 * DAO for table "IFOLLOWING_BUT_NOT_FOLLOW_ME_BEAN".
 */
public class IFollowingButNotFollowMeBeanDao extends org.greenrobot.greendao.a_2 {

    public static final String TABLENAME = "IFOLLOWING_BUT_NOT_FOLLOW_ME_BEAN";

    /**
     * Properties of entity IFollowingButNotFollowMeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static g Id = new g(0, Long.class, "id", true, "_id");
        public final static g IFollowingButNotFollowMeUsers = new g(1, String.class, "iFollowingButNotFollowMeUsers", false, "I_FOLLOWING_BUT_NOT_FOLLOW_ME_USERS");
    }

    private final LikersListConverter listConverter = new LikersListConverter();

    public IFollowingButNotFollowMeBeanDao(org.greenrobot.greendao.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // Untyped overrides of the base DAO; each delegates to the typed method below.
    @Override
    public Object a(Object entity) {
        return getKey((IFollowingButNotFollowMeBean) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKey((IFollowingButNotFollowMeBean) entity, rowId);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (IFollowingButNotFollowMeBean) entity);
    }

    @Override
    protected void a(org.greenrobot.greendao.a.c_2 stmt, Object entity) {
        bindValues(stmt, (IFollowingButNotFollowMeBean) entity);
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
        db.a("CREATE TABLE " + constraint + "\"IFOLLOWING_BUT_NOT_FOLLOW_ME_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"I_FOLLOWING_BUT_NOT_FOLLOW_ME_USERS\" TEXT);"); // 1: iFollowingButNotFollowMeUsers
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.a.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IFOLLOWING_BUT_NOT_FOLLOW_ME_BEAN\"";
        db.a(sql);
    }

    protected final void bindValues(org.greenrobot.greendao.a.c_2 stmt, IFollowingButNotFollowMeBean entity) {
        stmt.c();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
 
        List<UserBean> iFollowingButNotFollowMeUsers = entity.getIFollowingButNotFollowMeUsers();
        if (iFollowingButNotFollowMeUsers != null) {
            stmt.a(2, listConverter.convertToDatabaseValue(iFollowingButNotFollowMeUsers));
        }
    }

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
        IFollowingButNotFollowMeBean entity = new IFollowingButNotFollowMeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : listConverter.convertToEntityProperty(cursor.getString(offset + 1)) // iFollowingButNotFollowMeUsers
        );
        return entity;
    }
    
    protected final Long updateKey(IFollowingButNotFollowMeBean entity, long rowId) {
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

}
