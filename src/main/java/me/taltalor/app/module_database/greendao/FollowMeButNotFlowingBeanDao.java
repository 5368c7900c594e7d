/*
 * Maps FollowMeButNotFlowingBean objects to a greenDAO table with an integer key and one TEXT
 * column. That column holds the entity's UserBean list as a single string made by a
 * LikersListConverter. The bindValues overloads serialize the list and bind it after the key on
 * writes. readEntity parses it back on reads, either into a new instance or into an existing one.
 * updateKeyAfterInsert keeps the in-memory entity's id equal to the SQLite rowid. The Properties
 * ordinals, the CREATE TABLE column order, bind indices and cursor offsets must all agree.
 */
package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import me.taltalor.app.module_database.support.converter.LikersListConverter;
import me.taltalor.app.module_database.greendao_ins_module.FollowMeButNotFlowingBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

import org.greenrobot.greendao.Property;

public class FollowMeButNotFlowingBeanDao extends org.greenrobot.greendao.AbstractDao<FollowMeButNotFlowingBean, Long> {

    public static final String TABLENAME = "FOLLOW_ME_BUT_NOT_FLOWING_BEAN";

    /**
     * Properties of entity FollowMeButNotFlowingBean.
     */
    public static class Properties {
        /**
         * Ordinal 0 and offset + 0 are the key; the list property has ordinal 1, bind index 2 and
         * cursor offset + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property followMeButNotFlowingUsers = new Property(1, String.class, "followMeButNotFlowingUsers", false, "FOLLOW_ME_BUT_NOT_FLOWING_USERS");
    }

    /**
     * The only converter here, used both when binding the list and when decoding the
     * FOLLOW_ME_BUT_NOT_FLOWING_USERS text.
     */
    private final LikersListConverter followMeButNotFlowingUsersConverter = new LikersListConverter();

    public FollowMeButNotFlowingBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With true, a second call on an existing table does nothing. With false, SQLite rejects
        // it because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY, SQLite uses it as the rowid and generates it when
        // the insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOW_ME_BUT_NOT_FLOWING_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FOLLOW_ME_BUT_NOT_FLOWING_USERS\" TEXT);"); // 1: followMeButNotFlowingUsers
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOW_ME_BUT_NOT_FLOWING_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, FollowMeButNotFlowingBean entity) {
        // Earlier bindings are wiped so that skipped parameters reach SQLite as NULL, not as the
        // previous entity's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id is not bound, which leaves the key for SQLite to choose on insert.
            stmt.bindLong(1, id);
        }

        List<UserBean> followMeButNotFlowingUsers = entity.getFollowMeButNotFlowingUsers();
        // A null list is skipped and stored as NULL; readEntity turns that NULL back into null.
        if (followMeButNotFlowingUsers != null) {
            stmt.bindString(2, followMeButNotFlowingUsersConverter.convertToDatabaseValue(followMeButNotFlowingUsers));
        }
    }

    /**
     * Duplicate of the DatabaseStatement binding for Android's SQLiteStatement; keep the two in
     * sync or the paths will write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FollowMeButNotFlowingBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        List<UserBean> followMeButNotFlowingUsers = entity.getFollowMeButNotFlowingUsers();
        if (followMeButNotFlowingUsers != null) {
            stmt.bindString(2, followMeButNotFlowingUsersConverter.convertToDatabaseValue(followMeButNotFlowingUsers));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FollowMeButNotFlowingBean readEntity(Cursor cursor, int offset) {
        // A new entity is built from the key at offset + 0 and the decoded list at offset + 1; a
        // NULL text column skips the converter and yields null.
        FollowMeButNotFlowingBean entity = new FollowMeButNotFlowingBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : followMeButNotFlowingUsersConverter.convertToEntityProperty(cursor.getString(offset + 1)) // followMeButNotFlowingUsers
        );
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(FollowMeButNotFlowingBean entity, long rowId) {
        // Writes the rowid back so the entity can later be updated or deleted by key; the same
        // value is returned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FollowMeButNotFlowingBean entity) {
        if (entity != null) {
            // Null-tolerant: a null entity yields a null key.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, FollowMeButNotFlowingBean entity, int offset) {
        // Refreshes an existing instance in place from the same two offsets as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFollowMeButNotFlowingUsers(cursor.isNull(offset + 1) ? null : followMeButNotFlowingUsersConverter.convertToEntityProperty(cursor.getString(offset + 1)));
    }

    @Override
    public boolean hasKey(FollowMeButNotFlowingBean entity) {
        // Dereferences entity directly, so it must not be null. True only after an id has been set
        // or assigned on insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks entities of this type as changeable in place, as the setter calls above need.
        return true;
    }

}
