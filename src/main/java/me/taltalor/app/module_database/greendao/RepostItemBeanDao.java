/*
 * Maps RepostItemBean objects to rows of a twelve-column SQLite table through greenDAO's
 * AbstractDao, keyed by the Long id held in the _id column. Properties fixes each field's ordinal
 * and column name. createTable lays the columns out in that same order. bindValues writes an
 * entity's fields into a compiled statement at ordinal plus one, and both readEntity forms read
 * them back at a cursor offset plus the ordinal. These orderings must agree: moving a column in
 * only one place shifts every later value into the wrong field. After an insert, the base class
 * hands the new row id to updateKeyAfterInsert, which writes it into the entity.
 */
package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import me.taltalor.app.module_database.greendao_ins_module.RepostItemBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REPOST_ITEM_BEAN". URL_MD5 is unique, so saving a post again replaces its row.
 */
public class RepostItemBeanDao extends AbstractDao<RepostItemBean, Long> {

    /**
     * Holds the same name as the literal in the create and drop statements below, which do not use
     * this constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "REPOST_ITEM_BEAN";

    /**
     * Properties of entity RepostItemBean.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, the Java type, the field name, whether it is the primary
         * key, and the column name. The ordinal is the column's index within this entity's columns
         * on a cursor. Only Id is marked as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property ProfileUrl = new Property(2, String.class, "profileUrl", false, "PROFILE_URL");
        public final static Property Caption = new Property(3, String.class, "caption", false, "CAPTION");
        public final static Property LocalImageUrl = new Property(4, String.class, "localImageUrl", false, "LOCAL_IMAGE_URL");
        public final static Property LocalVideoUrl = new Property(5, String.class, "localVideoUrl", false, "LOCAL_VIDEO_URL");
        public final static Property RemoteImageUrl = new Property(6, String.class, "remoteImageUrl", false, "REMOTE_IMAGE_URL");
        public final static Property RemoteVideoUrl = new Property(7, String.class, "remoteVideoUrl", false, "REMOTE_VIDEO_URL");
        /**
         * The column is declared UNIQUE, but SQLite treats NULLs as distinct, so any number of
         * rows may hold a null urlMd5.
         */
        public final static Property UrlMd5 = new Property(8, String.class, "urlMd5", false, "URL_MD5");
        /**
         * Ordinals 9 to 11 use primitive types, so they never carry null, which matches their NOT
         * NULL columns.
         */
        public final static Property InsertTime = new Property(9, long.class, "insertTime", false, "INSERT_TIME");
        public final static Property LocalImgHeight = new Property(10, int.class, "localImgHeight", false, "LOCAL_IMG_HEIGHT");
        public final static Property LocalImgWidth = new Property(11, int.class, "localImgWidth", false, "LOCAL_IMG_WIDTH");
    }

    public RepostItemBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so running it
        // against a database that already has the table does nothing; with false, SQLite reports
        // an error there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid, so an insert with a NULL
        // _id gets a fresh id picked by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"REPOST_ITEM_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"PROFILE_URL\" TEXT," + // 2: profileUrl
                "\"CAPTION\" TEXT," + // 3: caption
                "\"LOCAL_IMAGE_URL\" TEXT," + // 4: localImageUrl
                "\"LOCAL_VIDEO_URL\" TEXT," + // 5: localVideoUrl
                "\"REMOTE_IMAGE_URL\" TEXT," + // 6: remoteImageUrl
                "\"REMOTE_VIDEO_URL\" TEXT," + // 7: remoteVideoUrl
                "\"URL_MD5\" TEXT UNIQUE," + // 8: urlMd5
                "\"INSERT_TIME\" INTEGER NOT NULL," + // 9: insertTime
                "\"LOCAL_IMG_HEIGHT\" INTEGER NOT NULL," + // 10: localImgHeight
                "\"LOCAL_IMG_WIDTH\" INTEGER NOT NULL);"); // 11: localImgWidth
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error instead
        // of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPOST_ITEM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RepostItemBean entity) {
        // Compiled statements are reused from one entity to the next, and bindings survive a reset
        // until cleared. Without this step, a null field would keep the previous entity's value
        // instead of writing NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, hence NULL, so SQLite assigns the row id on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The parameter index is the Property ordinal plus one, because SQL parameters count from
        // 1: userName, ordinal 1, goes to parameter 2, and urlMd5, ordinal 8, goes to parameter 9.
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String profileUrl = entity.getProfileUrl();
        if (profileUrl != null) {
            stmt.bindString(3, profileUrl);
        }

        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(4, caption);
        }

        String localImageUrl = entity.getLocalImageUrl();
        if (localImageUrl != null) {
            stmt.bindString(5, localImageUrl);
        }

        String localVideoUrl = entity.getLocalVideoUrl();
        if (localVideoUrl != null) {
            stmt.bindString(6, localVideoUrl);
        }

        String remoteImageUrl = entity.getRemoteImageUrl();
        if (remoteImageUrl != null) {
            stmt.bindString(7, remoteImageUrl);
        }

        String remoteVideoUrl = entity.getRemoteVideoUrl();
        if (remoteVideoUrl != null) {
            stmt.bindString(8, remoteVideoUrl);
        }

        String urlMd5 = entity.getUrlMd5();
        if (urlMd5 != null) {
            stmt.bindString(9, urlMd5);
        }
        // The three primitive fields are bound unconditionally, and the two int sizes are widened
        // to long for bindLong.
        stmt.bindLong(10, entity.getInsertTime());
        stmt.bindLong(11, entity.getLocalImgHeight());
        stmt.bindLong(12, entity.getLocalImgWidth());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RepostItemBean entity) {
        // Applies the same mapping as the DatabaseStatement overload, for the Android
        // SQLiteStatement path. Both overloads have to change together, or the two paths write
        // different rows for the same entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String profileUrl = entity.getProfileUrl();
        if (profileUrl != null) {
            stmt.bindString(3, profileUrl);
        }

        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(4, caption);
        }

        String localImageUrl = entity.getLocalImageUrl();
        if (localImageUrl != null) {
            stmt.bindString(5, localImageUrl);
        }

        String localVideoUrl = entity.getLocalVideoUrl();
        if (localVideoUrl != null) {
            stmt.bindString(6, localVideoUrl);
        }

        String remoteImageUrl = entity.getRemoteImageUrl();
        if (remoteImageUrl != null) {
            stmt.bindString(7, remoteImageUrl);
        }

        String remoteVideoUrl = entity.getRemoteVideoUrl();
        if (remoteVideoUrl != null) {
            stmt.bindString(8, remoteVideoUrl);
        }

        String urlMd5 = entity.getUrlMd5();
        if (urlMd5 != null) {
            stmt.bindString(9, urlMd5);
        }
        stmt.bindLong(10, entity.getInsertTime());
        stmt.bindLong(11, entity.getLocalImgHeight());
        stmt.bindLong(12, entity.getLocalImgWidth());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first of this entity's columns, and offset is where those columns
        // start in the cursor, 0 for a plain query of this table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RepostItemBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the Property order, so the constructor's parameter order must match it.
        // The isNull checks turn NULL columns into Java nulls, while the last three columns are
        // read directly, relying on NOT NULL. For example, with offset 3, urlMd5 comes from cursor
        // column 11.
        return new RepostItemBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.getLong(offset + 9),
                cursor.getInt(offset + 10),
                cursor.getInt(offset + 11)
        );
    }

    @Override
    public void readEntity(Cursor cursor, RepostItemBean entity, int offset) {
        // Fills an existing entity in place from the same columns, overwriting every field,
        // including with null where a column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProfileUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCaption(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalImageUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalVideoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemoteImageUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRemoteVideoUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrlMd5(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setInsertTime(cursor.getLong(offset + 9));
        entity.setLocalImgHeight(cursor.getInt(offset + 10));
        entity.setLocalImgWidth(cursor.getInt(offset + 11));
    }

    @Override
    protected final Long updateKeyAfterInsert(RepostItemBean entity, long rowId) {
        // Called with the row id of the insert. Writing it into the entity means getKey and hasKey
        // then see that id for this object.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RepostItemBean entity) {
        // Null-safe: a null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RepostItemBean entity) {
        // Unlike getKey, this dereferences entity, so it must not be null; an entity whose id is
        // still null answers false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
