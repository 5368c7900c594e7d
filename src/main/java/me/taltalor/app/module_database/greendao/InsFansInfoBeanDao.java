/*
 * Maps UserBean objects to the thirteen-column INS_FANS_INFO_BEAN table for greenDAO. Properties
 * lists each column with an ordinal; bindValues writes ordinal n to statement parameter n+1, and
 * readEntity reads it from cursor column offset+n. Adding or reordering a field therefore means
 * changing createTable, Properties, both bindValues overloads and both readEntity overloads in
 * step. The key, user id and string fields may be NULL in the table, while the five flags and type
 * are primitives kept in NOT NULL integer columns. SQLite supplies the key on insert, and
 * updateKeyAfterInsert writes it back onto the bean.
 */
package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import me.taltalor.app.module_database.greendao_ins_module.UserBean;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "INS_FANS_INFO_BEAN".
 */
public class InsFansInfoBeanDao extends org.greenrobot.greendao.AbstractDao<UserBean, Long> {

    public static final String TABLENAME = "INS_FANS_INFO_BEAN";

    /**
     * Properties of entity UserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Separate from Id: Id is the local row key, while userId is an ordinary nullable column
         * with no uniqueness in the schema, so the same userId can appear in several rows.
         */
        public final static Property UserId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property FullName = new Property(3, String.class, "full_name", false, "FULL_NAME");
        public final static Property ProfilePicUrl = new Property(4, String.class, "profile_pic_url", false, "PROFILE_PIC_URL");
        /**
         * Property names keep the entity's field spelling (is_private) even where the accessors
         * differ: bindValues reads this flag with isPrivateAccount, and readEntity sets it with
         * setPrivate.
         */
        public final static Property IsPrivate = new Property(5, boolean.class, "is_private", false, "IS_PRIVATE");
        public final static Property IsVerified = new Property(6, boolean.class, "is_verified", false, "IS_VERIFIED");
        public final static Property Type = new Property(7, int.class, "type", false, "TYPE");
        public final static Property ProfilePicId = new Property(8, String.class, "profile_pic_id", false, "PROFILE_PIC_ID");
        public final static Property Image_versions2Url = new Property(9, String.class, "image_versions2_url", false, "IMAGE_VERSIONS2_URL");
        public final static Property IsLostUsers = new Property(10, boolean.class, "isLostUsers", false, "IS_LOST_USERS");
        public final static Property IsUnLikeActionUsers = new Property(11, boolean.class, "isUnLikeActionUsers", false, "IS_UN_LIKE_ACTION_USERS");
        public final static Property IsBlockUsers = new Property(12, boolean.class, "isBlockUsers", false, "IS_BLOCK_USERS");
    }

    public InsFansInfoBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before in this table, so
        // the ids of deleted rows are not reused. The flags and type are NOT NULL, which is why
        // bindValues always binds them and readEntity reads them without isNull checks.
        db.execSQL("CREATE TABLE " + constraint + "\"INS_FANS_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"FULL_NAME\" TEXT," + // 3: full_name
                "\"PROFILE_PIC_URL\" TEXT," + // 4: profile_pic_url
                "\"IS_PRIVATE\" INTEGER NOT NULL ," + // 5: is_private
                "\"IS_VERIFIED\" INTEGER NOT NULL ," + // 6: is_verified
                "\"TYPE\" INTEGER NOT NULL ," + // 7: type
                "\"PROFILE_PIC_ID\" TEXT," + // 8: profile_pic_id
                "\"IMAGE_VERSIONS2_URL\" TEXT," + // 9: image_versions2_url
                "\"IS_LOST_USERS\" INTEGER NOT NULL ," + // 10: isLostUsers
                "\"IS_UN_LIKE_ACTION_USERS\" INTEGER NOT NULL ," + // 11: isUnLikeActionUsers
                "\"IS_BLOCK_USERS\" INTEGER NOT NULL );"); // 12: isBlockUsers
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INS_FANS_INFO_BEAN\"";
        db.execSQL(sql);
    }

    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, UserBean entity) {
        // Clear first so that nullable fields skipped below are inserted as NULL instead of
        // carrying over the previous bean's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With id null, parameter 1 stays NULL and SQLite assigns the next AUTOINCREMENT value on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // userId is boxed, so it is bound only when present; a bean with a null userId reads back
        // with null, not 0.
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String full_name = entity.getFullName();
        if (full_name != null) {
            stmt.bindString(4, full_name);
        }
 
        String profile_pic_url = entity.getProfilePicUrl();
        if (profile_pic_url != null) {
            stmt.bindString(5, profile_pic_url);
        }
        // Booleans are stored as 1 or 0; for example, a private, unverified account binds 1 to
        // parameter 6 and 0 to parameter 7.
        stmt.bindLong(6, entity.isPrivateAccount() ? 1L: 0L);
        stmt.bindLong(7, entity.isVerified() ? 1L: 0L);
        // type is ordinal 7, so it goes to parameter 8 and is read back from offset+7.
        stmt.bindLong(8, entity.getType());
 
        String profile_pic_id = entity.getProfilePicId();
        if (profile_pic_id != null) {
            stmt.bindString(9, profile_pic_id);
        }
 
        String image_versions2_url = entity.getImageVersions2Url();
        if (image_versions2_url != null) {
            stmt.bindString(10, image_versions2_url);
        }
        stmt.bindLong(11, entity.isLostUsers() ? 1L: 0L);
        stmt.bindLong(12, entity.isUnLikeActionUsers() ? 1L: 0L);
        stmt.bindLong(13, entity.isBlockUsers() ? 1L: 0L);
    }

    /**
     * Platform SQLiteStatement twin of the overload above; its parameter numbers and null
     * conditions must match that overload exactly.
     */
    protected final void bindValues(SQLiteStatement stmt, UserBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String full_name = entity.getFullName();
        if (full_name != null) {
            stmt.bindString(4, full_name);
        }
 
        String profile_pic_url = entity.getProfilePicUrl();
        if (profile_pic_url != null) {
            stmt.bindString(5, profile_pic_url);
        }
        stmt.bindLong(6, entity.isPrivateAccount() ? 1L: 0L);
        stmt.bindLong(7, entity.isVerified() ? 1L: 0L);
        stmt.bindLong(8, entity.getType());
 
        String profile_pic_id = entity.getProfilePicId();
        if (profile_pic_id != null) {
            stmt.bindString(9, profile_pic_id);
        }
 
        String image_versions2_url = entity.getImageVersions2Url();
        if (image_versions2_url != null) {
            stmt.bindString(10, image_versions2_url);
        }
        stmt.bindLong(11, entity.isLostUsers() ? 1L: 0L);
        stmt.bindLong(12, entity.isUnLikeActionUsers() ? 1L: 0L);
        stmt.bindLong(13, entity.isBlockUsers() ? 1L: 0L);
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, which is offset+0 because Id has ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public UserBean readEntity(Cursor cursor, int offset) {
        // Arguments follow Properties order. Long and text columns turn NULL into null, and each
        // flag is true when its stored integer is non-zero, so a row holding 0 in IS_PRIVATE gives
        // a public account.
        UserBean entity = new UserBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // full_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // profile_pic_url
            cursor.getShort(offset + 5) != 0, // is_private
            cursor.getShort(offset + 6) != 0, // is_verified
            cursor.getInt(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // profile_pic_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // image_versions2_url
            cursor.getShort(offset + 10) != 0, // isLostUsers
            cursor.getShort(offset + 11) != 0, // isUnLikeActionUsers
            cursor.getShort(offset + 12) != 0 // isBlockUsers
        );
        return entity;
    }
    
    protected final Long updateKeyAfterInsert(UserBean entity, long rowId) {
        // Boxes the SQLite row id onto the bean, so getKey and hasKey report it afterwards.
        entity.setId(Long.valueOf(rowId));
        return rowId;
    }
    
    /**
     * Null-safe: a null bean gives a null key instead of throwing.
     */
    public Long getKey(UserBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, UserBean entity, int offset) {
        // Refreshes an existing bean in place, field by field, using the same column mapping as
        // the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFullName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProfilePicUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrivate(cursor.getShort(offset + 5) != 0);
        entity.setVerified(cursor.getShort(offset + 6) != 0);
        entity.setType(cursor.getInt(offset + 7));
        entity.setProfilePicId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImageVersions2Url(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLostUsers(cursor.getShort(offset + 10) != 0);
        entity.setUnLikeActionUsers(cursor.getShort(offset + 11) != 0);
        entity.setBlockUsers(cursor.getShort(offset + 12) != 0);
    }

    @Override
    public boolean hasKey(UserBean entity) {
        // A bean counts as keyed only once its id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
