/*
 * Stores InsUserInfoBean objects in INS_USER_INFO_BEAN through greenDAO's AbstractDao, keyed by a
 * Long that aliases SQLite's rowid. Writes go through bindValues, and reads go through readKey and
 * the two readEntity methods. After an insert, updateKeyAfterInsert copies the new rowid into the
 * entity, so later calls by key can find that row. The profile counts are NOT NULL integers. The
 * all, photo and video feed lists are each stored in one TEXT column by their own
 * FeedItemsListConverter, so the feed items live inside the user row rather than in a separate
 * table.
 */
package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import me.taltalor.app.module_database.support.converter.FeedItemsListConverter;
import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemsBean;
import me.taltalor.app.module_database.greendao_ins_module.InsUserInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INS_USER_INFO_BEAN".
*/
public class InsUserInfoBeanDao extends AbstractDao<InsUserInfoBean, Long> {

    public static final String TABLENAME = "INS_USER_INFO_BEAN";

    /**
     * Properties of entity InsUserInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (true) and maps to column _id. Its boxed
         * Long type lets it be null before the first insert. Ordinals 9, 12 and 15 are the three
         * serialized feed lists.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property ProfilePicUrl = new Property(3, String.class, "profile_pic_url", false, "PROFILE_PIC_URL");
        public final static Property MediaCount = new Property(4, int.class, "media_count", false, "MEDIA_COUNT");
        public final static Property FollowerCount = new Property(5, int.class, "follower_count", false, "FOLLOWER_COUNT");
        public final static Property FollowingCount = new Property(6, int.class, "following_count", false, "FOLLOWING_COUNT");
        public final static Property MediaLikedCount = new Property(7, int.class, "mediaLikedCount", false, "MEDIA_LIKED_COUNT");
        public final static Property MediaCommentCount = new Property(8, int.class, "mediaCommentCount", false, "MEDIA_COMMENT_COUNT");
        public final static Property FeedItemsBeans = new Property(9, String.class, "feedItemsBeans", false, "FEED_ITEMS_BEANS");
        public final static Property MediaPhotoLikedCount = new Property(10, int.class, "mediaPhotoLikedCount", false, "MEDIA_PHOTO_LIKED_COUNT");
        public final static Property MediaPhotoCommentCount = new Property(11, int.class, "mediaPhotoCommentCount", false, "MEDIA_PHOTO_COMMENT_COUNT");
        public final static Property FeedPhotoItemsBeans = new Property(12, String.class, "feedPhotoItemsBeans", false, "FEED_PHOTO_ITEMS_BEANS");
        public final static Property MediaVideoLikedCount = new Property(13, int.class, "mediaVideoLikedCount", false, "MEDIA_VIDEO_LIKED_COUNT");
        public final static Property MediaVideoCommentCount = new Property(14, int.class, "mediaVideoCommentCount", false, "MEDIA_VIDEO_COMMENT_COUNT");
        public final static Property FeedVideoItemsBeans = new Property(15, String.class, "feedVideoItemsBeans", false, "FEED_VIDEO_ITEMS_BEANS");
    }

    /**
     * These are three separate instances of the same converter type, one per list column, and each
     * is used only for its own column when binding and reading.
     */
    private final FeedItemsListConverter feedItemsConverter = new FeedItemsListConverter();
    private final FeedItemsListConverter feedPhotoItemsConverter = new FeedItemsListConverter();
    private final FeedItemsListConverter feedVideoItemsConverter = new FeedItemsListConverter();

    public InsUserInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An _id of INTEGER PRIMARY KEY makes the column an alias for SQLite's rowid, so inserting
        // with _id NULL lets SQLite choose the id. USER_ID is UNIQUE: a second row with the same
        // non-null userId fails the constraint, while several rows with a NULL userId are allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"INS_USER_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT UNIQUE ," + // 1: userId
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"PROFILE_PIC_URL\" TEXT," + // 3: profile_pic_url
                "\"MEDIA_COUNT\" INTEGER NOT NULL ," + // 4: media_count
                "\"FOLLOWER_COUNT\" INTEGER NOT NULL ," + // 5: follower_count
                "\"FOLLOWING_COUNT\" INTEGER NOT NULL ," + // 6: following_count
                "\"MEDIA_LIKED_COUNT\" INTEGER NOT NULL ," + // 7: mediaLikedCount
                "\"MEDIA_COMMENT_COUNT\" INTEGER NOT NULL ," + // 8: mediaCommentCount
                "\"FEED_ITEMS_BEANS\" TEXT," + // 9: feedItemsBeans
                "\"MEDIA_PHOTO_LIKED_COUNT\" INTEGER NOT NULL ," + // 10: mediaPhotoLikedCount
                "\"MEDIA_PHOTO_COMMENT_COUNT\" INTEGER NOT NULL ," + // 11: mediaPhotoCommentCount
                "\"FEED_PHOTO_ITEMS_BEANS\" TEXT," + // 12: feedPhotoItemsBeans
                "\"MEDIA_VIDEO_LIKED_COUNT\" INTEGER NOT NULL ," + // 13: mediaVideoLikedCount
                "\"MEDIA_VIDEO_COMMENT_COUNT\" INTEGER NOT NULL ," + // 14: mediaVideoCommentCount
                "\"FEED_VIDEO_ITEMS_BEANS\" TEXT);"); // 15: feedVideoItemsBeans
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table discards every stored user together with the feed lists embedded in
        // its row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INS_USER_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InsUserInfoBean entity) {
        // Clearing comes first so that unbound parameters read as NULL. If id is null, parameter 1
        // stays NULL, SQLite assigns a rowid, and updateKeyAfterInsert writes it back. Without
        // clearing, a reused statement would carry the previous entity's id and collide on the
        // primary key.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            // A null userId is left unbound, so it is stored as NULL and does not clash with other
            // NULL userIds under the UNIQUE constraint.
            stmt.bindString(2, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String profile_pic_url = entity.getProfile_pic_url();
        if (profile_pic_url != null) {
            stmt.bindString(4, profile_pic_url);
        }
        // This and the other count parameters (5 to 9, 11, 12, 14, 15) come from primitive ints,
        // so they are always bound and satisfy the NOT NULL columns; each int widens to long for
        // bindLong.
        stmt.bindLong(5, entity.getMedia_count());
        stmt.bindLong(6, entity.getFollower_count());
        stmt.bindLong(7, entity.getFollowing_count());
        stmt.bindLong(8, entity.getMediaLikedCount());
        stmt.bindLong(9, entity.getMediaCommentCount());

        List<InsFeedItemsBean> feedItemsBeans = entity.getFeedItemsBeans();
        if (feedItemsBeans != null) {
            // Parameter numbers run one ahead of Property ordinals: FEED_ITEMS_BEANS is ordinal 9,
            // binds at 10 and is read from cursor offset + 9. Adding a column means shifting every
            // later number in both bindValues overloads, both readEntity methods and Properties.
            stmt.bindString(10, feedItemsConverter.convertToDatabaseValue(feedItemsBeans));
        }
        stmt.bindLong(11, entity.getMediaPhotoLikedCount());
        stmt.bindLong(12, entity.getMediaPhotoCommentCount());

        List<InsFeedItemsBean> feedPhotoItemsBeans = entity.getFeedPhotoItemsBeans();
        if (feedPhotoItemsBeans != null) {
            stmt.bindString(13, feedPhotoItemsConverter.convertToDatabaseValue(feedPhotoItemsBeans));
        }
        stmt.bindLong(14, entity.getMediaVideoLikedCount());
        stmt.bindLong(15, entity.getMediaVideoCommentCount());

        List<InsFeedItemsBean> feedVideoItemsBeans = entity.getFeedVideoItemsBeans();
        if (feedVideoItemsBeans != null) {
            stmt.bindString(16, feedVideoItemsConverter.convertToDatabaseValue(feedVideoItemsBeans));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InsUserInfoBean entity) {
        // Mirrors the DatabaseStatement overload for a raw Android statement. The two overloads
        // must bind the same values at the same positions.
        stmt.clearBindings();

        Long id = entity.getId();

        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
        String profile_pic_url = entity.getProfile_pic_url();
        if (profile_pic_url != null) {
            stmt.bindString(4, profile_pic_url);
        }
        stmt.bindLong(5, entity.getMedia_count());
        stmt.bindLong(6, entity.getFollower_count());
        stmt.bindLong(7, entity.getFollowing_count());
        stmt.bindLong(8, entity.getMediaLikedCount());
        stmt.bindLong(9, entity.getMediaCommentCount());

        List<InsFeedItemsBean> feedItemsBeans = entity.getFeedItemsBeans();
        if (feedItemsBeans != null) {
            stmt.bindString(10, feedItemsConverter.convertToDatabaseValue(feedItemsBeans));
        }
        stmt.bindLong(11, entity.getMediaPhotoLikedCount());
        stmt.bindLong(12, entity.getMediaPhotoCommentCount());

        List<InsFeedItemsBean> feedPhotoItemsBeans = entity.getFeedPhotoItemsBeans();
        if (feedPhotoItemsBeans != null) {
            stmt.bindString(13, feedPhotoItemsConverter.convertToDatabaseValue(feedPhotoItemsBeans));
        }
        stmt.bindLong(14, entity.getMediaVideoLikedCount());
        stmt.bindLong(15, entity.getMediaVideoCommentCount());

        List<InsFeedItemsBean> feedVideoItemsBeans = entity.getFeedVideoItemsBeans();
        if (feedVideoItemsBeans != null) {
            stmt.bindString(16, feedVideoItemsConverter.convertToDatabaseValue(feedVideoItemsBeans));
        }
    }
 
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block; the isNull check keeps a
        // NULL _id as null rather than turning it into a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public InsUserInfoBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from cursor columns offset through offset + 15, in the constructor's
        // parameter order. For example, with offset 0 the video feed list comes from column 15. If
        // that column is NULL, the field is null and the converter is not called.
        InsUserInfoBean entity = new InsUserInfoBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // profile_pic_url
            cursor.getInt(offset + 4), // media_count
            cursor.getInt(offset + 5), // follower_count
            cursor.getInt(offset + 6), // following_count
            cursor.getInt(offset + 7), // mediaLikedCount
            cursor.getInt(offset + 8), // mediaCommentCount
            cursor.isNull(offset + 9) ? null : feedItemsConverter.convertToEntityProperty(cursor.getString(offset + 9)), // feedItemsBeans
            cursor.getInt(offset + 10), // mediaPhotoLikedCount
            cursor.getInt(offset + 11), // mediaPhotoCommentCount
            cursor.isNull(offset + 12) ? null : feedPhotoItemsConverter.convertToEntityProperty(cursor.getString(offset + 12)), // feedPhotoItemsBeans
            cursor.getInt(offset + 13), // mediaVideoLikedCount
            cursor.getInt(offset + 14), // mediaVideoCommentCount
            cursor.isNull(offset + 15) ? null : feedVideoItemsConverter.convertToEntityProperty(cursor.getString(offset + 15)) // feedVideoItemsBeans
        );
        return entity;
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(InsUserInfoBean entity, long rowId) {
        // Receives the rowid of the row just inserted and stores it, which makes hasKey true and
        // lets getKey return it. For example, inserting into an empty table with a null id gives
        // rowid 1, and the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(InsUserInfoBean entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, InsUserInfoBean entity, int offset) {
        // Refreshes an existing instance from all sixteen columns, so any field changed in memory
        // but not saved is replaced by the stored value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProfile_pic_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMedia_count(cursor.getInt(offset + 4));
        entity.setFollower_count(cursor.getInt(offset + 5));
        entity.setFollowing_count(cursor.getInt(offset + 6));
        entity.setMediaLikedCount(cursor.getInt(offset + 7));
        entity.setMediaCommentCount(cursor.getInt(offset + 8));
        entity.setFeedItemsBeans(cursor.isNull(offset + 9) ? null : feedItemsConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setMediaPhotoLikedCount(cursor.getInt(offset + 10));
        entity.setMediaPhotoCommentCount(cursor.getInt(offset + 11));
        entity.setFeedPhotoItemsBeans(cursor.isNull(offset + 12) ? null : feedPhotoItemsConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setMediaVideoLikedCount(cursor.getInt(offset + 13));
        entity.setMediaVideoCommentCount(cursor.getInt(offset + 14));
        entity.setFeedVideoItemsBeans(cursor.isNull(offset + 15) ? null : feedVideoItemsConverter.convertToEntityProperty(cursor.getString(offset + 15)));
    }

    @Override
    public boolean hasKey(InsUserInfoBean entity) {
        // An entity counts as having a key once its id is set, either by the caller or by
        // updateKeyAfterInsert. The entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
