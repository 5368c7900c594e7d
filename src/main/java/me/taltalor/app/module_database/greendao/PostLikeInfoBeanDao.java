/*
 * A greenDAO DAO that maps PostLikeInfoBean to a five-column table. Property indexes, cursor
 * offsets and statement bind slots all follow the same column order: the bind slot is the index
 * plus 1. The key is the SQLite rowid "_id".
 */
package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import me.taltalor.app.module_database.greendao_ins_module.PostLikeInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "POST_LIKE_INFO_BEAN". POST_MEDIA_ID is unique: one row per liked post.
 */
public class PostLikeInfoBeanDao extends AbstractDao<PostLikeInfoBean, Long> {

    /**
     * The table name must match the quoted name in the create and drop statements.
     */
    public static final String TABLENAME = "POST_LIKE_INFO_BEAN";

    /**
     * Properties of entity PostLikeInfoBean.
     */
    public static class Properties {
        /**
         * The index gives the column position used in every read and bind below. Reordering these
         * properties means changing each of those places.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property MediaId = new Property(2, Long.class, "mediaId", false, "MEDIA_ID");
        public final static Property PostMediaId = new Property(3, String.class, "postMediaId", false, "POST_MEDIA_ID");
        public final static Property IsLike = new Property(4, boolean.class, "isLike", false, "IS_LIKE");
    }

    public PostLikeInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because POST_MEDIA_ID is UNIQUE, inserting a second row with the same post id fails with
        // a constraint error. Rows whose post id is NULL do not conflict with each other. IS_LIKE
        // is NOT NULL and is stored as 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"POST_LIKE_INFO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"MEDIA_ID\" INTEGER," + // 2: mediaId
                "\"POST_MEDIA_ID\" TEXT UNIQUE," + // 3: postMediaId
                "\"IS_LIKE\" INTEGER NOT NULL);"); // 4: isLike
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POST_LIKE_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PostLikeInfoBean entity) {
        // The statement is reused between entities, so bindings are cleared first. A null field is
        // then written as NULL instead of the previous entity's value.
        stmt.clearBindings();

        // A null id leaves the slot unbound, and SQLite then picks the new rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        Long mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindLong(3, mediaId);
        }

        String postMediaId = entity.getPostMediaId();
        if (postMediaId != null) {
            stmt.bindString(4, postMediaId);
        }
        // The boolean is always bound, so the NOT NULL column never receives NULL.
        stmt.bindLong(5, entity.getIsLike() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PostLikeInfoBean entity) {
        // This does the same binding as the overload above, for the platform statement type, and
        // both must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        Long mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindLong(3, mediaId);
        }

        String postMediaId = entity.getPostMediaId();
        if (postMediaId != null) {
            stmt.bindString(4, postMediaId);
        }
        stmt.bindLong(5, entity.getIsLike() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, from the cursor's offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PostLikeInfoBean readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order: id, user name, media id, post id,
        // like flag.
        return new PostLikeInfoBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.getShort(offset + 4) != 0
        );
    }

    @Override
    public void readEntity(Cursor cursor, PostLikeInfoBean entity, int offset) {
        // Refreshes an existing entity in place, with the same mapping as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMediaId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPostMediaId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsLike(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(PostLikeInfoBean entity, long rowId) {
        // Writes the rowid that SQLite assigned back into the entity, so it has a key after the
        // insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PostLikeInfoBean entity) {
        // A null entity gives a null key, while hasKey expects a non-null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PostLikeInfoBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows can be updated by key after they are inserted.
        return true;
    }
}
