/*
 * Stores InsFeedItemsBean objects in the INS_FEED_ITEMS_BEAN table through greenDAO's AbstractDao.
 * The base class calls createTable and dropTable for the schema, bindValues to write a row, and
 * readEntity to turn a cursor row back into an object. Scalar fields map straight to INTEGER or
 * TEXT columns. The comments list, the likers list and the candidates object are each turned into
 * one TEXT column by a converter held for the DAO's lifetime. The table has no primary key, so the
 * key type is Void and each key hook returns null or throws.
 */
package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import me.taltalor.app.module_database.support.converter.CandidatesBeanConverter;
import me.taltalor.app.module_database.support.converter.CommentListConverter;
import me.taltalor.app.module_database.support.converter.LikersListConverter;
import me.taltalor.app.module_database.greendao_ins_module.InsCandidatesBean;
import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemCommentsBean;
import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemsBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INS_FEED_ITEMS_BEAN".
*/
public class InsFeedItemsBeanDao extends AbstractDao<InsFeedItemsBean, Void> {

    /**
     * Must match the table name hard-coded in the createTable and dropTable SQL strings, since
     * those do not use this constant.
     */
    public static final String TABLENAME = "INS_FEED_ITEMS_BEAN";

    /**
     * Properties of entity InsFeedItemsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 9 follow the column order in CREATE TABLE and the cursor offsets in
         * readEntity, and the bind parameter for ordinal n is n + 1. Id is not flagged as a
         * primary key (fourth argument false), which matches its plain TEXT column.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property Pk = new Property(1, long.class, "pk", false, "PK");
        public final static Property Media_type = new Property(2, int.class, "media_type", false, "MEDIA_TYPE");
        public final static Property Comment_count = new Property(3, int.class, "comment_count", false, "COMMENT_COUNT");
        public final static Property Like_count = new Property(4, int.class, "like_count", false, "LIKE_COUNT");
        public final static Property Comments = new Property(5, String.class, "comments", false, "COMMENTS");
        public final static Property Likers = new Property(6, String.class, "likers", false, "LIKERS");
        public final static Property CandidatesBean = new Property(7, String.class, "candidatesBean", false, "CANDIDATES_BEAN");
        public final static Property Feed_timestamp = new Property(8, long.class, "feed_timestamp", false, "FEED_TIMESTAMP");
        public final static Property Video_count = new Property(9, int.class, "video_count", false, "VIDEO_COUNT");
    }

    /**
     * There is one converter per serialized field, created once and reused by both bindValues
     * overloads and both readEntity methods. Each turns its value into the single string stored in
     * COMMENTS, LIKERS or CANDIDATES_BEAN, and back again.
     */
    private final CommentListConverter commentsConverter = new CommentListConverter();
    private final LikersListConverter likersConverter = new LikersListConverter();
    private final CandidatesBeanConverter candidatesConverter = new CandidatesBeanConverter();

    public InsFeedItemsBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing schema does nothing instead of failing. ID has no UNIQUE or PRIMARY KEY
        // clause, so several rows may share the same id.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INS_FEED_ITEMS_BEAN\" (" + //
                "\"ID\" TEXT," + // 0: id
                "\"PK\" INTEGER NOT NULL ," + // 1: pk
                "\"MEDIA_TYPE\" INTEGER NOT NULL ," + // 2: media_type
                "\"COMMENT_COUNT\" INTEGER NOT NULL ," + // 3: comment_count
                "\"LIKE_COUNT\" INTEGER NOT NULL ," + // 4: like_count
                "\"COMMENTS\" TEXT," + // 5: comments
                "\"LIKERS\" TEXT," + // 6: likers
                "\"CANDIDATES_BEAN\" TEXT," + // 7: candidatesBean
                "\"FEED_TIMESTAMP\" INTEGER NOT NULL ," + // 8: feed_timestamp
                "\"VIDEO_COUNT\" INTEGER NOT NULL );"); // 9: video_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INS_FEED_ITEMS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InsFeedItemsBean entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Without clearing, a null id or list would keep the previous entity's value; after
        // clearing, an unbound parameter is written as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getPk());
        stmt.bindLong(3, entity.getMedia_type());
        stmt.bindLong(4, entity.getComment_count());
        stmt.bindLong(5, entity.getLike_count());
 
        List<InsFeedItemCommentsBean> comments = entity.getComments();
        if (comments != null) {
            // Parameter 6 is column ordinal 5 (COMMENTS), because statement parameters are 1-based
            // while ordinals and cursor offsets are 0-based. An empty list is still non-null, so
            // it is stored as the converter's string, not as NULL.
            stmt.bindString(6, commentsConverter.convertToDatabaseValue(comments));
        }
 
        List<UserBean> likers = entity.getLikers();
        if (likers != null) {
            stmt.bindString(7, likersConverter.convertToDatabaseValue(likers));
        }
 
        InsCandidatesBean candidatesBean = entity.getCandidatesBean();
        if (candidatesBean != null) {
            stmt.bindString(8, candidatesConverter.convertToDatabaseValue(candidatesBean));
        }
        stmt.bindLong(9, entity.getFeed_timestamp());
        stmt.bindLong(10, entity.getVideo_count());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InsFeedItemsBean entity) {
        // Binds the same values as the DatabaseStatement overload, for a raw Android statement.
        // Both overloads must keep the same parameter order, or rows written through one path
        // would be read back with shifted fields.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getPk());
        stmt.bindLong(3, entity.getMedia_type());
        stmt.bindLong(4, entity.getComment_count());
        stmt.bindLong(5, entity.getLike_count());
 
        List<InsFeedItemCommentsBean> comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(6, commentsConverter.convertToDatabaseValue(comments));
        }
 
        List<UserBean> likers = entity.getLikers();
        if (likers != null) {
            stmt.bindString(7, likersConverter.convertToDatabaseValue(likers));
        }
 
        InsCandidatesBean candidatesBean = entity.getCandidatesBean();
        if (candidatesBean != null) {
            stmt.bindString(8, candidatesConverter.convertToDatabaseValue(candidatesBean));
        }
        stmt.bindLong(9, entity.getFeed_timestamp());
        stmt.bindLong(10, entity.getVideo_count());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the first column at offset + 0 is only the data field
        // id.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public InsFeedItemsBean readEntity(Cursor cursor, int offset) {
        // Column k of this table is read at offset + k, where offset is this entity's first column
        // in the row. For example, with offset 4, LIKERS (ordinal 6) comes from cursor column 10.
        // A NULL text column gives a null field, and its converter is not called.
        InsFeedItemsBean entity = new InsFeedItemsBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getLong(offset + 1), // pk
            cursor.getInt(offset + 2), // media_type
            cursor.getInt(offset + 3), // comment_count
            cursor.getInt(offset + 4), // like_count
            cursor.isNull(offset + 5) ? null : commentsConverter.convertToEntityProperty(cursor.getString(offset + 5)), // comments
            cursor.isNull(offset + 6) ? null : likersConverter.convertToEntityProperty(cursor.getString(offset + 6)), // likers
            cursor.isNull(offset + 7) ? null : candidatesConverter.convertToEntityProperty(cursor.getString(offset + 7)), // candidatesBean
            cursor.getLong(offset + 8), // feed_timestamp
            cursor.getInt(offset + 9) // video_count
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(InsFeedItemsBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(InsFeedItemsBean entity) {
        // Returns null for every entity, including one that was just inserted.
        return null;
    }

    @Override
    public void readEntity(Cursor cursor, InsFeedItemsBean entity, int offset) {
        // Overwrites every field of an existing instance, using the same column mapping as the
        // constructor path above. A NULL text column sets its field to null rather than keeping
        // the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPk(cursor.getLong(offset + 1));
        entity.setMedia_type(cursor.getInt(offset + 2));
        entity.setComment_count(cursor.getInt(offset + 3));
        entity.setLike_count(cursor.getInt(offset + 4));
        entity.setComments(cursor.isNull(offset + 5) ? null : commentsConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setLikers(cursor.isNull(offset + 6) ? null : likersConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setCandidatesBean(cursor.isNull(offset + 7) ? null : candidatesConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setFeed_timestamp(cursor.getLong(offset + 8));
        entity.setVideo_count(cursor.getInt(offset + 9));
    }

    @Override
    public boolean hasKey(InsFeedItemsBean entity) {
        // Always throws UnsupportedOperationException, so no caller can ask this DAO whether an
        // entity has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
