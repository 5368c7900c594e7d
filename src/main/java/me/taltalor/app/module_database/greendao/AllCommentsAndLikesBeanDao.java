/*
 * Maps AllCommentsAndLikesBean objects to rows of a four-column SQLite table for greenDAO: an
 * integer key plus three TEXT columns, each holding a whole list serialized to one string. On
 * write, greenDAO calls one of the bindValues overloads, which turn each non-null list into text
 * through its converter and bind it by position. On read, readEntity decodes the text columns back
 * into lists with the same converters. The column order in Properties, createTable, the bind
 * indices and the cursor offsets must stay aligned, so adding or moving a column means changing
 * all four together.
 */
package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import me.taltalor.app.module_database.support.converter.CommentListConverter;
import me.taltalor.app.module_database.support.converter.LikersListConverter;
import me.taltalor.app.module_database.greendao_ins_module.AllCommentsAndLikesBean;
import me.taltalor.app.module_database.greendao_ins_module.InsFeedItemCommentsBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

import org.greenrobot.greendao.Property;

public class AllCommentsAndLikesBeanDao extends org.greenrobot.greendao.AbstractDao<AllCommentsAndLikesBean, Long> {

    public static final String TABLENAME = "ALL_COMMENTS_AND_LIKES_BEAN";

    /**
     * Properties of entity AllCommentsAndLikesBean.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key. Each ordinal is the cursor offset used by readEntity, and the bind
         * index is the ordinal plus one: allCommentUsers at ordinal 2 binds to index 3 and is read
         * from offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property allComments = new Property(1, String.class, "allComments", false, "ALL_COMMENTS");
        public final static Property allCommentUsers = new Property(2, String.class, "allCommentUsers", false, "ALL_COMMENT_USERS");
        public final static Property allLikers = new Property(3, String.class, "allLikers", false, "ALL_LIKERS");
    }

    /**
     * Each list column has its own converter instance. The two UserBean lists both use the
     * LikersListConverter type, so they are stored in the same text form.
     */
    private final CommentListConverter commentsConverter = new CommentListConverter();
    private final LikersListConverter commentUsersConverter = new LikersListConverter();
    private final LikersListConverter likersConverter = new LikersListConverter();

    public AllCommentsAndLikesBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite fails if the table already exists; passing true turns a
        // repeat call into a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY, so SQLite makes it the rowid and assigns a value
        // when an insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"ALL_COMMENTS_AND_LIKES_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ALL_COMMENTS\" TEXT," + // 1: allComments
                "\"ALL_COMMENT_USERS\" TEXT," + // 2: allCommentUsers
                "\"ALL_LIKERS\" TEXT);"); // 3: allLikers
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALL_COMMENTS_AND_LIKES_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, AllCommentsAndLikesBean entity) {
        // Clearing first means every parameter skipped below binds as NULL rather than keeping a
        // value left by an earlier entity written with this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so SQLite picks the next rowid, which updateKeyAfterInsert
        // then copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        List<InsFeedItemCommentsBean> allComments = entity.getAllComments();
        // A null list becomes a NULL column, which readEntity turns back into null rather than
        // passing it to the converter.
        if (allComments != null) {
            stmt.bindString(2, commentsConverter.convertToDatabaseValue(allComments));
        }

        List<UserBean> commentUsers = entity.getAllCommentUsers();
        if (commentUsers != null) {
            stmt.bindString(3, commentUsersConverter.convertToDatabaseValue(commentUsers));
        }

        List<UserBean> likers = entity.getAllLikers();
        if (likers != null) {
            stmt.bindString(4, likersConverter.convertToDatabaseValue(likers));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AllCommentsAndLikesBean entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; both
        // must change together so the two paths write identical rows.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        List<InsFeedItemCommentsBean> allComments = entity.getAllComments();
        if (allComments != null) {
            stmt.bindString(2, commentsConverter.convertToDatabaseValue(allComments));
        }

        List<UserBean> commentUsers = entity.getAllCommentUsers();
        if (commentUsers != null) {
            stmt.bindString(3, commentUsersConverter.convertToDatabaseValue(commentUsers));
        }

        List<UserBean> likers = entity.getAllLikers();
        if (likers != null) {
            stmt.bindString(4, likersConverter.convertToDatabaseValue(likers));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, hence offset + 0. A NULL key yields
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AllCommentsAndLikesBean readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity in column order. Each NULL TEXT column stays null and is never
        // handed to its converter.
        AllCommentsAndLikesBean entity = new AllCommentsAndLikesBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : commentsConverter.convertToEntityProperty(cursor.getString(offset + 1)), // allComments
                cursor.isNull(offset + 2) ? null : commentUsersConverter.convertToEntityProperty(cursor.getString(offset + 2)), // allCommentUsers
                cursor.isNull(offset + 3) ? null : likersConverter.convertToEntityProperty(cursor.getString(offset + 3)) // allLikers
        );
        return entity;
    }

    @Override
    protected final Long updateKeyAfterInsert(AllCommentsAndLikesBean entity, long rowId) {
        // Stores the SQLite-assigned row id in the entity so later updates and deletes find this
        // row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AllCommentsAndLikesBean entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, AllCommentsAndLikesBean entity, int offset) {
        // Refills an existing instance in place, field by field, from the same offsets the
        // constructor path uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAllComments(cursor.isNull(offset + 1) ? null : commentsConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setAllCommentUsers(cursor.isNull(offset + 2) ? null : commentUsersConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setAllLikers(cursor.isNull(offset + 3) ? null : likersConverter.convertToEntityProperty(cursor.getString(offset + 3)));
    }

    @Override
    public boolean hasKey(AllCommentsAndLikesBean entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that entities of this type can be changed in place, matching the setter
        // calls in updateKeyAfterInsert and the in-place readEntity.
        return true;
    }

}
