/*
 * Maps PostDownloadInfoBean objects to the three-column POST_DOWNLOAD_INFO_BEAN table through
 * greenDAO's AbstractDao, pairing a urlMd5 string with a localMediaPath under a Long id that
 * aliases the rowid. bindValues writes the columns, readKey and readEntity read them back from a
 * cursor offset, and updateKeyAfterInsert copies a new rowid into the entity. Because URL_MD5 is
 * UNIQUE, each non-null urlMd5 value can appear in at most one row.
 */
package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import me.taltalor.app.module_database.greendao_ins_module.PostDownloadInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "POST_DOWNLOAD_INFO_BEAN".
*/
public class PostDownloadInfoBeanDao extends AbstractDao<PostDownloadInfoBean, Long> {

    public static final String TABLENAME = "POST_DOWNLOAD_INFO_BEAN";

    /**
     * Properties of entity PostDownloadInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order in createTable and the cursor offsets in
         * readEntity; each bind parameter is the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UrlMd5 = new Property(1, String.class, "urlMd5", false, "URL_MD5");
        public final static Property LocalMediaPath = new Property(2, String.class, "localMediaPath", false, "LOCAL_MEDIA_PATH");
    }


    public PostDownloadInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id aliases SQLite's rowid and is assigned on insert when left NULL. A second insert
        // with an existing non-null URL_MD5 fails the UNIQUE constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"POST_DOWNLOAD_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"URL_MD5\" TEXT UNIQUE ," + // 1: urlMd5
                "\"LOCAL_MEDIA_PATH\" TEXT);"); // 2: localMediaPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POST_DOWNLOAD_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PostDownloadInfoBean entity) {
        // Clearing keeps a null field from inheriting the previous entity's bound value; a null id
        // is then inserted as NULL and receives a fresh rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String urlMd5 = entity.getUrlMd5();
        if (urlMd5 != null) {
            stmt.bindString(2, urlMd5);
        }
 
        String localMediaPath = entity.getLocalMediaPath();
        if (localMediaPath != null) {
            stmt.bindString(3, localMediaPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PostDownloadInfoBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String urlMd5 = entity.getUrlMd5();
        if (urlMd5 != null) {
            stmt.bindString(2, urlMd5);
        }
 
        String localMediaPath = entity.getLocalMediaPath();
        if (localMediaPath != null) {
            stmt.bindString(3, localMediaPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PostDownloadInfoBean readEntity(Cursor cursor, int offset) {
        // All three columns are nullable, so each one is checked with isNull. For example, with
        // offset 2, localMediaPath is read from cursor column 4.
        PostDownloadInfoBean entity = new PostDownloadInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // urlMd5
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // localMediaPath
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PostDownloadInfoBean entity, long rowId) {
        // Writes the new row's rowid back into the entity so that getKey and hasKey see it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PostDownloadInfoBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, PostDownloadInfoBean entity, int offset) {
        // Overwrites all three fields of an existing instance, setting a field to null when its
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrlMd5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalMediaPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public boolean hasKey(PostDownloadInfoBean entity) {
        // Expects a non-null entity and returns true once it has an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
