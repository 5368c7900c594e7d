/*
 * Maps SecretAdmiresBean to a two-column table: the _id key and one TEXT column holding a whole
 * list of UserBean. On write, bindValues turns the list into a JSON string through its
 * LikersListConverter; on read, both readEntity forms parse that string back into a new list. Each
 * save therefore rewrites the complete list, and each load builds fresh UserBean objects.
 */
package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import me.taltalor.app.module_database.support.converter.LikersListConverter;
import me.taltalor.app.module_database.greendao_ins_module.SecretAdmiresBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SECRET_ADMIRES_BEAN". The users are one JSON TEXT column.
 */
public class SecretAdmiresBeanDao extends AbstractDao<SecretAdmiresBean, Long> {

    public static final String TABLENAME = "SECRET_ADMIRES_BEAN";

    /**
     * Properties of entity SecretAdmiresBean.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as String.class because the column stores the converter's JSON text, not the
         * List type of the entity field.
         */
        public final static Property SecretAdmires = new Property(1, String.class, "secretAdmires", false, "SECRET_ADMIRES");
    }

    /**
     * One converter per DAO instance; LikersListConverter keeps only static fields, so the
     * instance carries no state of its own.
     */
    private final LikersListConverter usersConverter = new LikersListConverter();

    public SecretAdmiresBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SECRET_ADMIRES_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"SECRET_ADMIRES\" TEXT);"); // 1: secretAdmires
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECRET_ADMIRES_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SecretAdmiresBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null list leaves parameter 2 unbound, so the column is NULL and reads back as null. An
        // empty list is written as "[]" and reads back as an empty list, so the two cases stay
        // distinct.
        List<UserBean> secretAdmires = entity.getSecretAdmires();
        if (secretAdmires != null) {
            stmt.bindString(2, usersConverter.convertToDatabaseValue(secretAdmires));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SecretAdmiresBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Mirrors the DatabaseStatement overload for the SQLiteStatement path; both must write the
        // same two parameters.
        List<UserBean> secretAdmires = entity.getSecretAdmires();
        if (secretAdmires != null) {
            stmt.bindString(2, usersConverter.convertToDatabaseValue(secretAdmires));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SecretAdmiresBean readEntity(Cursor cursor, int offset) {
        // A NULL column gives null without calling the converter. Text that is not valid JSON for
        // a list of users makes Gson throw here, so a bad value surfaces when the row is loaded
        // rather than when it was saved.
        return new SecretAdmiresBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : usersConverter.convertToEntityProperty(cursor.getString(offset + 1))
        );
    }

    @Override
    public void readEntity(Cursor cursor, SecretAdmiresBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Replaces the entity's list with a freshly parsed one; a list obtained from the entity
        // before this call is left as it was.
        entity.setSecretAdmires(cursor.isNull(offset + 1) ? null : usersConverter.convertToEntityProperty(cursor.getString(offset + 1)));
    }

    @Override
    protected final Long updateKeyAfterInsert(SecretAdmiresBean entity, long rowId) {
        // Writes the row id from the insert into the entity so that getKey and hasKey report it
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SecretAdmiresBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SecretAdmiresBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
