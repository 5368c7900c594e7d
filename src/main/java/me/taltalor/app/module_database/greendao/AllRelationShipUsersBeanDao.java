/*
 * Stores AllRelationShipUsersBean objects in a two-column SQLite table through greenDAO: an
 * integer key and one TEXT column holding the entity's UserBean list, serialized by a
 * LikersListConverter. Writes go through the bindValues overloads, which bind the key and the
 * converted list by position. Reads go through readEntity, which decodes the text back into a
 * list. Property ordinals, table column order, bind indices and cursor offsets are kept in step,
 * so the list is ordinal 1, bind index 2 and cursor offset + 1.
 */
package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import me.taltalor.app.module_database.support.converter.LikersListConverter;
import me.taltalor.app.module_database.greendao_ins_module.AllRelationShipUsersBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

import org.greenrobot.greendao.Property;

public class AllRelationShipUsersBeanDao extends org.greenrobot.greendao.AbstractDao<AllRelationShipUsersBean, Long> {

    public static final String TABLENAME = "ALL_RELATION_SHIP_USERS_BEAN";

    /**
     * Properties of entity AllRelationShipUsersBean.
     */
    public static class Properties {
        /**
         * Ordinals double as cursor offsets relative to the entity's first column; bind indices
         * are one higher.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property relationShipUsers = new Property(1, String.class, "relationShipUsers", false, "RELATION_SHIP_USERS");
    }

    /**
     * A single converter instance handles both directions for the only list column.
     */
    private final LikersListConverter relationShipUsersConverter = new LikersListConverter();

    public AllRelationShipUsersBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so calling again with false on an existing table
        // makes SQLite raise an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id the SQLite rowid, filled in automatically when no id is
        // bound.
        db.execSQL("CREATE TABLE " + constraint + "\"ALL_RELATION_SHIP_USERS_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RELATION_SHIP_USERS\" TEXT);"); // 1: relationShipUsers
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALL_RELATION_SHIP_USERS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, AllRelationShipUsersBean entity) {
        // A skipped parameter must end up NULL, not carry a value from the previous row written
        // with this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        List<UserBean> relationShipUsers = entity.getRelationShipUsers();
        // A null list is skipped and stored as NULL; an empty list still goes through the
        // converter.
        if (relationShipUsers != null) {
            stmt.bindString(2, relationShipUsersConverter.convertToDatabaseValue(relationShipUsers));
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's statement type; the two must bind
     * identical values.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AllRelationShipUsersBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        List<UserBean> relationShipUsers = entity.getRelationShipUsers();
        if (relationShipUsers != null) {
            stmt.bindString(2, relationShipUsersConverter.convertToDatabaseValue(relationShipUsers));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AllRelationShipUsersBean readEntity(Cursor cursor, int offset) {
        // Passes the id and the decoded list in column order. A NULL text column becomes a null
        // list without calling the converter.
        AllRelationShipUsersBean entity = new AllRelationShipUsersBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : relationShipUsersConverter.convertToEntityProperty(cursor.getString(offset + 1)) // relationShipUsers
        );
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(AllRelationShipUsersBean entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so a later update or delete targets
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AllRelationShipUsersBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, AllRelationShipUsersBean entity, int offset) {
        // Overwrites both fields of an existing instance in place, using the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRelationShipUsers(cursor.isNull(offset + 1) ? null : relationShipUsersConverter.convertToEntityProperty(cursor.getString(offset + 1)));
    }

    @Override
    public boolean hasKey(AllRelationShipUsersBean entity) {
        // The entity must be non-null here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
