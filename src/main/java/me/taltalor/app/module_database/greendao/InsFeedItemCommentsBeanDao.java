/*
 * Maps InsFeedItemCommentsBean objects to the INS_FEED_ITEM_COMMENTS_BEAN table for greenDAO
 * without any entity key: the key type is Void and no column is declared primary. bindValues
 * writes the twelve fields to parameters 1 to 12 in Properties order, and readEntity reads them
 * back from offset+0 to offset+11, so those orderings and createTable must stay aligned. Each key
 * hook returns null or throws, so rows are written and read by column only. The table schema
 * places no uniqueness on any column.
 */
package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemCommentsBean;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "INS_FEED_ITEM_COMMENTS_BEAN".
 */
public class InsFeedItemCommentsBeanDao extends org.greenrobot.greendao.AbstractDao<InsFeedItemCommentsBean, Void> {

    public static final String TABLENAME = "INS_FEED_ITEM_COMMENTS_BEAN";

    /**
     * Properties of entity InsFeedItemCommentsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Despite its name, PK is an ordinary NOT NULL column here (its primary-key flag is
         * false), so two rows may share the same pk value.
         */
        public final static Property Pk = new Property(0, long.class, "pk", false, "PK");
        public final static Property UserId = new Property(1, long.class, "user_id", false, "USER_ID");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property CommentLikeCount = new Property(4, int.class, "comment_like_count", false, "COMMENT_LIKE_COUNT");
        public final static Property UserName = new Property(5, String.class, "userName", false, "USER_NAME");
        public final static Property ProfilePicUrl = new Property(6, String.class, "profile_pic_url", false, "PROFILE_PIC_URL");
        public final static Property FullName = new Property(7, String.class, "full_name", false, "FULL_NAME");
        public final static Property IsPrivate = new Property(8, boolean.class, "is_private", false, "IS_PRIVATE");
        public final static Property IsVerified = new Property(9, boolean.class, "is_verified", false, "IS_VERIFIED");
        public final static Property Image_versions2_url = new Property(10, String.class, "image_versions2_url", false, "IMAGE_VERSIONS2_URL");
        /**
         * isDeleted is only a stored flag; nothing in this DAO filters rows by it.
         */
        public final static Property IsDeleted = new Property(11, boolean.class, "isDeleted", false, "IS_DELETED");
    }

    public InsFeedItemCommentsBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No key column is created, so each row relies on SQLite's implicit rowid, which this DAO
        // never reads.
        db.execSQL("CREATE TABLE " + constraint + "\"INS_FEED_ITEM_COMMENTS_BEAN\" (" + //
                "\"PK\" INTEGER NOT NULL ," + // 0: pk
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: user_id
                "\"TEXT\" TEXT," + // 2: text
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"COMMENT_LIKE_COUNT\" INTEGER NOT NULL ," + // 4: comment_like_count
                "\"USER_NAME\" TEXT," + // 5: userName
                "\"PROFILE_PIC_URL\" TEXT," + // 6: profile_pic_url
                "\"FULL_NAME\" TEXT," + // 7: full_name
                "\"IS_PRIVATE\" INTEGER NOT NULL ," + // 8: is_private
                "\"IS_VERIFIED\" INTEGER NOT NULL ," + // 9: is_verified
                "\"IMAGE_VERSIONS2_URL\" TEXT," + // 10: image_versions2_url
                "\"IS_DELETED\" INTEGER NOT NULL );"); // 11: isDeleted
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INS_FEED_ITEM_COMMENTS_BEAN\"";
        db.execSQL(sql);
    }

    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, InsFeedItemCommentsBean entity) {
        // Reset first so that a null text, name or URL field is stored as NULL instead of the
        // prior comment's value.
        stmt.clearBindings();
        // pk and user_id are primitive longs and are always bound, matching their NOT NULL
        // columns; only the String fields are guarded.
        stmt.bindLong(1, entity.getPk());
        stmt.bindLong(2, entity.getUser_id());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
        // type and comment_like_count are ints bound with bindLong, which widens them to long;
        // they are read back with getInt.
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getComment_like_count());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }
 
        String profile_pic_url = entity.getProfile_pic_url();
        if (profile_pic_url != null) {
            stmt.bindString(7, profile_pic_url);
        }
 
        String full_name = entity.getFull_name();
        if (full_name != null) {
            stmt.bindString(8, full_name);
        }
        // Flags become 1 or 0; for example, a deleted, verified comment binds 1 to parameters 10
        // and 12.
        stmt.bindLong(9, entity.getIs_private() ? 1L: 0L);
        stmt.bindLong(10, entity.getIs_verified() ? 1L: 0L);
 
        String image_versions2_url = entity.getImage_versions2_url();
        if (image_versions2_url != null) {
            stmt.bindString(11, image_versions2_url);
        }
        stmt.bindLong(12, entity.getIsDeleted() ? 1L: 0L);
    }

    /**
     * Same parameter layout as the DatabaseStatement overload, for the platform SQLiteStatement.
     */
    protected final void bindValues(SQLiteStatement stmt, InsFeedItemCommentsBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPk());
        stmt.bindLong(2, entity.getUser_id());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getComment_like_count());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }
 
        String profile_pic_url = entity.getProfile_pic_url();
        if (profile_pic_url != null) {
            stmt.bindString(7, profile_pic_url);
        }
 
        String full_name = entity.getFull_name();
        if (full_name != null) {
            stmt.bindString(8, full_name);
        }
        stmt.bindLong(9, entity.getIs_private() ? 1L: 0L);
        stmt.bindLong(10, entity.getIs_verified() ? 1L: 0L);
 
        String image_versions2_url = entity.getImage_versions2_url();
        if (image_versions2_url != null) {
            stmt.bindString(11, image_versions2_url);
        }
        stmt.bindLong(12, entity.getIsDeleted() ? 1L: 0L);
    }

    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is nothing to read and callers always get null.
        return null;
    }    

    public InsFeedItemCommentsBean readEntity(Cursor cursor, int offset) {
        // Long and int columns are read directly because they are NOT NULL, offset+4 gives the
        // like count, and each flag is true for any non-zero stored value.
        InsFeedItemCommentsBean entity = new InsFeedItemCommentsBean( //
            cursor.getLong(offset + 0), // pk
            cursor.getLong(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // text
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // comment_like_count
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // profile_pic_url
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // full_name
            cursor.getShort(offset + 8) != 0, // is_private
            cursor.getShort(offset + 9) != 0, // is_verified
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // image_versions2_url
            cursor.getShort(offset + 11) != 0 // isDeleted
        );
        return entity;
    }
    
    protected final Void updateKeyAfterInsert(InsFeedItemCommentsBean entity, long rowId) {
        // The row id that SQLite assigned is discarded, so an inserted bean carries no link to its
        // row.
        return null;
    }
    
    public Void getKey(InsFeedItemCommentsBean entity) {
        // Returns null for every bean, including a null argument, so key-based lookups have
        // nothing to match on.
        return null;
    }

    @Override
    public void readEntity(Cursor cursor, InsFeedItemCommentsBean entity, int offset) {
        // Overwrites every field of the given bean, including pk, from the current row at the same
        // offsets as the constructor path.
        entity.setPk(cursor.getLong(offset + 0));
        entity.setUser_id(cursor.getLong(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setComment_like_count(cursor.getInt(offset + 4));
        entity.setUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProfile_pic_url(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFull_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIs_private(cursor.getShort(offset + 8) != 0);
        entity.setIs_verified(cursor.getShort(offset + 9) != 0);
        entity.setImage_versions2_url(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsDeleted(cursor.getShort(offset + 11) != 0);
    }

    @Override
    public boolean hasKey(InsFeedItemCommentsBean entity) {
        // Any call throws UnsupportedOperationException, so callers must not ask this DAO whether
        // a comment has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
