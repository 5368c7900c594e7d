/*
 * Saves FollowersBean objects in a greenDAO table with two columns: _id as the integer key and
 * FOLLOWERS as TEXT. FOLLOWERS holds the entity's UserBean list, converted to a string by a
 * LikersListConverter. On insert or update, bindValues converts and binds the values by position.
 * After insert, updateKeyAfterInsert copies the generated rowid into the entity. On query,
 * readEntity decodes the text back into a list. Positions line up everywhere: the key is ordinal
 * 0, bind index 1 and offset + 0, and the list is ordinal 1, bind index 2 and offset + 1.
 */
package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import me.taltalor.app.module_database.support.converter.LikersListConverter;
import me.taltalor.app.module_database.greendao_ins_module.FollowersBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

import org.greenrobot.greendao.Property;

public class FollowersBeanDao extends org.greenrobot.greendao.AbstractDao<FollowersBean, Long> {

    public static final String TABLENAME = "FOLLOWERS_BEAN";

    /**
     * Properties of entity FollowersBean.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property followers = new Property(1, String.class, "followers", false, "FOLLOWERS");
    }

    /**
     * Handles both directions of the list-to-text mapping for the FOLLOWERS column.
     */
    private final LikersListConverter followersConverter = new LikersListConverter();

    public FollowersBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS so an existing table is left alone; false makes SQLite fail when
        // the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY is the SQLite rowid, so an insert without an id gets one
        // assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOWERS_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FOLLOWERS\" TEXT);"); // 1: followers
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOWERS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, FollowersBean entity) {
        // Clearing ensures a null field below is sent as NULL and not as a value bound for an
        // earlier row.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Binding only a non-null id lets SQLite generate the key for new rows.
            stmt.bindLong(1, id);
        }

        List<UserBean> followers = entity.getFollowers();
        // A null followers list is left unbound and stored as NULL.
        if (followers != null) {
            stmt.bindString(2, followersConverter.convertToDatabaseValue(followers));
        }
    }

    /**
     * Identical to the DatabaseStatement overload; changes must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FollowersBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        List<UserBean> followers = entity.getFollowers();
        if (followers != null) {
            stmt.bindString(2, followersConverter.convertToDatabaseValue(followers));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the key from the block's first column, or null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FollowersBean readEntity(Cursor cursor, int offset) {
        // Creates the entity from offset + 0 and offset + 1; a NULL FOLLOWERS column becomes a
        // null list without a converter call.
        FollowersBean entity = new FollowersBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : followersConverter.convertToEntityProperty(cursor.getString(offset + 1)) // followers
        );
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(FollowersBean entity, long rowId) {
        // Stores the generated rowid in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FollowersBean entity) {
        if (entity != null) {
            // Returns null instead of throwing when entity is null.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, FollowersBean entity, int offset) {
        // Fills an existing instance in place using the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFollowers(cursor.isNull(offset + 1) ? null : followersConverter.convertToEntityProperty(cursor.getString(offset + 1)));
    }

    @Override
    public boolean hasKey(FollowersBean entity) {
        // The entity must be non-null; a null id means the row has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO modify entities in place, which the setter-based methods above require.
        return true;
    }

}
