/*
 * A greenDAO DAO that stores each ProfileViewerBean as one row. The row holds the rowid key and
 * the whole List<UserBean>, which a LikersListConverter turns into TEXT when writing and back into
 * a list when reading. Every read and bind goes through that one converter instance.
 */
package me.taltalor.app.module_database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import me.taltalor.app.module_database.support.converter.LikersListConverter;
import me.taltalor.app.module_database.greendao_ins_module.ProfileViewerBean;
import me.taltalor.app.module_database.greendao_ins_module.UserBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PROFILE_VIEWER_BEAN". The users are one JSON TEXT column.
 */
public class ProfileViewerBeanDao extends AbstractDao<ProfileViewerBean, Long> {

    public static final String TABLENAME = "PROFILE_VIEWER_BEAN";

    /**
     * Properties of entity ProfileViewerBean.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The property is declared as String because queries on it compare the stored TEXT, not
         * the list.
         */
        public final static Property ProfileViewer = new Property(1, String.class, "profileViewer", false, "PROFILE_VIEWER");
    }

    /**
     * One converter per DAO, shared by every bind and read on this DAO.
     */
    private final LikersListConverter usersConverter = new LikersListConverter();

    public ProfileViewerBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Two columns: the rowid key and the converted user list.
        db.execSQL("CREATE TABLE " + constraint + "\"PROFILE_VIEWER_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"PROFILE_VIEWER\" TEXT);"); // 1: profileViewer
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROFILE_VIEWER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProfileViewerBean entity) {
        // Clearing first leaves a null list as NULL instead of the previously bound text.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        List<UserBean> profileViewer = entity.getProfileViewer();
        // Only a non-null list goes through the converter. A null list leaves the column NULL.
        if (profileViewer != null) {
            stmt.bindString(2, usersConverter.convertToDatabaseValue(profileViewer));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProfileViewerBean entity) {
        // This does the same binding as the overload above, for the platform statement type.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        List<UserBean> profileViewer = entity.getProfileViewer();
        if (profileViewer != null) {
            stmt.bindString(2, usersConverter.convertToDatabaseValue(profileViewer));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the cursor's offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProfileViewerBean readEntity(Cursor cursor, int offset) {
        return new ProfileViewerBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : usersConverter.convertToEntityProperty(cursor.getString(offset + 1))
        );
    }

    @Override
    public void readEntity(Cursor cursor, ProfileViewerBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Refreshes an existing entity in place, with the same conversion as the constructor form.
        entity.setProfileViewer(cursor.isNull(offset + 1) ? null : usersConverter.convertToEntityProperty(cursor.getString(offset + 1)));
    }

    @Override
    protected final Long updateKeyAfterInsert(ProfileViewerBean entity, long rowId) {
        // Gives the new row's rowid to the entity as its id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProfileViewerBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ProfileViewerBean entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Rows can be updated by key.
        return true;
    }
}
