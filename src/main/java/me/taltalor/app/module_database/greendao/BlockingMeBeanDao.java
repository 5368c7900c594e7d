/*
 * Persists BlockingMeBean objects as rows of a two-column table through greenDAO: _id as the
 * integer key and BLOCKING_ME_USERS as TEXT built from the UserBean list by a LikersListConverter.
 * bindValues converts and binds on insert or update, readKey and readEntity rebuild the key and
 * list from a cursor, and updateKeyAfterInsert stores the new row id back into the entity. Column
 * positions must match across Properties, createTable, bindValues and readEntity.
 */
package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import me.taltalor.app.module_database.support.converter.LikersListConverter;
import me.taltalor.app.module_database.greendao_ins_module.BlockingMeBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

import org.greenrobot.greendao.Property;

public class BlockingMeBeanDao extends org.greenrobot.greendao.AbstractDao<BlockingMeBean, Long> {

    public static final String TABLENAME = "BLOCKING_ME_BEAN";

    /**
     * Properties of entity BlockingMeBean.
     */
    public static class Properties {
        /**
         * The key property here is named id in lower case, so queries refer to Properties.id. Its
         * ordinal 0 is the key's cursor offset, and its bind index is 1.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property blockingMeUsers = new Property(1, String.class, "blockingMeUsers", false, "BLOCKING_ME_USERS");
    }

    /**
     * Serializes the user list to text for the BLOCKING_ME_USERS column and parses it back on
     * read.
     */
    private final LikersListConverter blockingMeUsersConverter = new LikersListConverter();

    public BlockingMeBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Passing true lets the call run against a database where the table already exists without
        // an SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY aliases the SQLite rowid, which is generated when the insert
        // binds no id.
        db.execSQL("CREATE TABLE " + constraint + "\"BLOCKING_ME_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BLOCKING_ME_USERS\" TEXT);"); // 1: blockingMeUsers
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOCKING_ME_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, BlockingMeBean entity) {
        // Clearing first means a null field binds as NULL instead of reusing a value from an
        // earlier execution.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Leaving a null id unbound lets SQLite assign the key on insert.
            stmt.bindLong(1, id);
        }

        List<UserBean> blockingMeUsers = entity.getBlockingMeUsers();
        // Only a non-null list is converted; a null list is stored as a NULL column.
        if (blockingMeUsers != null) {
            stmt.bindString(2, blockingMeUsersConverter.convertToDatabaseValue(blockingMeUsers));
        }
    }

    /**
     * Same logic as the DatabaseStatement overload; any change to one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BlockingMeBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        List<UserBean> blockingMeUsers = entity.getBlockingMeUsers();
        if (blockingMeUsers != null) {
            stmt.bindString(2, blockingMeUsersConverter.convertToDatabaseValue(blockingMeUsers));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the block's first column and maps NULL to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BlockingMeBean readEntity(Cursor cursor, int offset) {
        // The id comes from offset + 0 and the list from offset + 1. A NULL list column is not
        // passed to the converter and stays null.
        BlockingMeBean entity = new BlockingMeBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : blockingMeUsersConverter.convertToEntityProperty(cursor.getString(offset + 1)) // blockingMeUsers
        );
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(BlockingMeBean entity, long rowId) {
        // Puts the new rowid into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BlockingMeBean entity) {
        if (entity != null) {
            // Returns null for a null entity rather than failing.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, BlockingMeBean entity, int offset) {
        // Updates an existing instance in place. The offsets match the constructor path, so both
        // read the same columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBlockingMeUsers(cursor.isNull(offset + 1) ? null : blockingMeUsersConverter.convertToEntityProperty(cursor.getString(offset + 1)));
    }

    @Override
    public boolean hasKey(BlockingMeBean entity) {
        // Requires a non-null entity. An entity whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares the entity mutable, which the setter calls in updateKeyAfterInsert and the
        // in-place readEntity depend on.
        return true;
    }

}
