/*
 * Maps SecretLikeUsersBean to a table of two columns: _id as the key, and one TEXT column carrying
 * a full list of UserBean. bindValues passes the list through a LikersListConverter to get JSON
 * text, and both readEntity forms run that text back through the same converter into a new list. A
 * save rewrites the entire list in one column, and a load creates new UserBean objects every time.
 */
package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import me.taltalor.app.module_database.support.converter.LikersListConverter;
import me.taltalor.app.module_database.greendao_ins_module.SecretLikeUsersBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SECRET_LIKE_USERS_BEAN". The users are one JSON TEXT column.
 */
public class SecretLikeUsersBeanDao extends AbstractDao<SecretLikeUsersBean, Long> {

    public static final String TABLENAME = "SECRET_LIKE_USERS_BEAN";

    /**
     * Properties of entity SecretLikeUsersBean.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Typed String.class since the column holds the converter's JSON output, while the entity
         * field is a List.
         */
        public final static Property SecretLikeUsers = new Property(1, String.class, "secretLikeUsers", false, "SECRET_LIKE_USERS");
    }

    /**
     * Each DAO instance owns its converter, whose Gson instance and type token are static and
     * shared by all instances.
     */
    private final LikersListConverter usersConverter = new LikersListConverter();

    public SecretLikeUsersBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SECRET_LIKE_USERS_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"SECRET_LIKE_USERS\" TEXT);"); // 1: secretLikeUsers
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECRET_LIKE_USERS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SecretLikeUsersBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        List<UserBean> secretLikeUsers = entity.getSecretLikeUsers();
        if (secretLikeUsers != null) {
            // When the list is null, parameter 2 stays unbound and the column becomes NULL, which
            // reads back as null. An empty list is stored as "[]" and comes back as an empty list,
            // not null.
            stmt.bindString(2, usersConverter.convertToDatabaseValue(secretLikeUsers));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SecretLikeUsersBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        List<UserBean> secretLikeUsers = entity.getSecretLikeUsers();
        if (secretLikeUsers != null) {
            // Same binding as the DatabaseStatement overload, on the Android SQLiteStatement path;
            // the two must stay identical.
            stmt.bindString(2, usersConverter.convertToDatabaseValue(secretLikeUsers));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SecretLikeUsersBean readEntity(Cursor cursor, int offset) {
        // The converter runs only for a non-NULL column. JSON that does not parse as a list of
        // users makes Gson throw during the load, not during the earlier save.
        return new SecretLikeUsersBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : usersConverter.convertToEntityProperty(cursor.getString(offset + 1))
        );
    }

    @Override
    public void readEntity(Cursor cursor, SecretLikeUsersBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Overwrites the entity's list with a newly parsed one; references to the old list keep
        // its old contents.
        entity.setSecretLikeUsers(cursor.isNull(offset + 1) ? null : usersConverter.convertToEntityProperty(cursor.getString(offset + 1)));
    }

    @Override
    protected final Long updateKeyAfterInsert(SecretLikeUsersBean entity, long rowId) {
        // Records the inserted row id in the entity, so getKey and hasKey report it from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SecretLikeUsersBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SecretLikeUsersBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
