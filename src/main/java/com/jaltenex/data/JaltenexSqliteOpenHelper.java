/*
 * Keeps the app's SQLite database through ORMLite. It creates and upgrades three tables, for
 * Message, ItemSurah and ItemQuran, and offers save and load calls for each. RELATION_VERSION_MAP
 * drives both onCreate, which builds every mapped table, and onUpgrade, which builds only the
 * tables added after the installed version. Each save runs createOrUpdate inside callBatchTasks,
 * so a row whose id is already stored is replaced. Each load builds a QueryBuilder query and falls
 * back to an empty list when preparing it throws SQLException.
 */
package com.jaltenex.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jaltenex.entity.ItemQuran;
import com.jaltenex.entity.ItemSurah;
import com.jaltenex.entity.Message;
import com.jaltenex.utils.JaltenexLogHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JaltenexSqliteOpenHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Raising this makes onUpgrade run on installs with a lower version; a table added at a new
     * version needs a RELATION_VERSION_MAP entry with that number.
     */
    private static final int DATABASE_VERSION = 3;
    // Maps each table model to the database version in which it was added
    private static final Map<Class<?>, Integer> RELATION_VERSION_MAP = new HashMap<>();


    static {
        RELATION_VERSION_MAP.put(Message.class, 1);
        // ItemSurah and ItemQuran share version 3, so an upgrade from version 1 or 2 creates both.
        RELATION_VERSION_MAP.put(ItemSurah.class, 3);
        RELATION_VERSION_MAP.put(ItemQuran.class, 3);
    }

    private static JaltenexSqliteOpenHelper sInstance;
    private static final String DATABASE_NAME = "jaltenex.db";

    private static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS ";

    /**
     * Passes the name and version to OrmLiteSqliteOpenHelper, which calls onCreate or onUpgrade
     * when the database is first opened at that version.
     */
    public JaltenexSqliteOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            Set<Class<?>> relationModels = RELATION_VERSION_MAP.keySet();
            for (Class<?> relationModel : relationModels) {
                // createTableIfNotExists makes a repeat run harmless; a failure is logged and
                // rethrown unchecked, so it reaches whoever opened the database.
                TableUtils.createTableIfNotExists(connectionSource, relationModel);
            }
        } catch (SQLException e) {
            JaltenexLogHandler.logException(e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // The five Message columns arrive with version 2; existing rows take the column default,
        // and the ALTERs are skipped if the Message table does not exist.
        if (oldVersion < 2) {

            executeRawOnTable(Message.class, "ALTER TABLE 'Message' ADD COLUMN dateString TEXT  DEFAULT '' ");
            executeRawOnTable(Message.class, "ALTER TABLE 'Message' ADD COLUMN locationLatitude TEXT  DEFAULT '' ");
            executeRawOnTable(Message.class, "ALTER TABLE 'Message' ADD COLUMN locationLongitude TEXT  DEFAULT '' ");
            executeRawOnTable(Message.class, "ALTER TABLE 'Message' ADD COLUMN locationShortAddress TEXT  DEFAULT '' ");
            executeRawOnTable(Message.class, "ALTER TABLE 'Message' ADD COLUMN locationAddress TEXT  DEFAULT '' ");

        }

        Set<Class<?>> relationModels = RELATION_VERSION_MAP.keySet();
        try {
            for (Class<?> model : relationModels) {
                Integer addedVersion = RELATION_VERSION_MAP.get(model);
                // Example from version 1 to 3: Message (1) is not above 1 and is skipped, while
                // ItemSurah and ItemQuran (3) are created; from version 2 the same two are created
                // and the ALTERs above do not run.
                if (addedVersion > oldVersion) {
                    TableUtils.createTableIfNotExists(connectionSource, model);
                }
            }
        } catch (SQLException e) {
            JaltenexLogHandler.logException(e);
            throw new RuntimeException(e);
        }
    }




    /**
     * Runs a raw statement only when the model's table exists, so an ALTER is never sent for a
     * missing table; errors from the statement come back as unchecked exceptions from the runtime
     * DAO.
     */
    private void executeRawOnTable(Class<?> clazz, String statement) {
        RuntimeExceptionDao dao = getRuntimeExceptionDao(clazz);
        if (dao.isTableExists()) {
            dao.executeRawNoArgs(statement);
        }
    }

    public RuntimeExceptionDao<Message, Integer> getMessageHistoryRuntimeDao() {
        return getRuntimeExceptionDao(Message.class);
    }

    public void addMessage(final Message message) {
        // createOrUpdate keys on no_telp, so saving a message for a number already stored
        // overwrites that row instead of adding one.
        getMessageHistoryRuntimeDao().callBatchTasks(() -> {
            getMessageHistoryRuntimeDao().createOrUpdate(message);
            return null;
        });
    }

    public List<Message> getHistoryMessage() {
        QueryBuilder<Message, Integer> qb = getMessageHistoryRuntimeDao().queryBuilder();
        List<Message> messagesHistory = null;
        try {

            // false means descending, newest first; date_update is stored as yyyy-MM-dd HH:mm:ss
            // text, so text order matches time order.
            qb.orderBy("date_update", false);

            PreparedQuery<Message> preparedQuery = qb.prepare();

            messagesHistory = getMessageHistoryRuntimeDao().query(preparedQuery);

        } catch (SQLException e) {
            // Only building the query can land here, and the caller then gets an empty list;
            // errors from the query itself come as unchecked exceptions from the runtime DAO.
            e.printStackTrace();

            messagesHistory = new ArrayList<>();
        }
        return messagesHistory;
    }

    public RuntimeExceptionDao<ItemQuran, Integer> getQuranRuntimeDao() {
        return getRuntimeExceptionDao(ItemQuran.class);
    }

    public void addQuran(final List<ItemQuran> quran) {
        // All items go through one batch call, and any item whose id is already stored overwrites
        // that row.
        getQuranRuntimeDao().callBatchTasks(() -> {
            for (ItemQuran item : quran) {
                getQuranRuntimeDao().createOrUpdate(item);
            }
            return null;
        });
    }

    public List<ItemQuran> getQuran(String id) {
        QueryBuilder<ItemQuran, Integer> qb = getQuranRuntimeDao().queryBuilder();
        List<ItemQuran> itemsQuran = null;
        try {
            // Matches the suraid column exactly; id is a string column, so rows are ordered by
            // text comparison of ids.
            qb.where().eq("suraid", id);
            qb.orderBy("id", true);
            PreparedQuery<ItemQuran> preparedQuery = qb.prepare();
            itemsQuran = getQuranRuntimeDao().query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();

            itemsQuran = new ArrayList<>();
        }
        return itemsQuran;
    }

    public RuntimeExceptionDao<ItemSurah, Integer> getSurahRuntimeDao() {
        return getRuntimeExceptionDao(ItemSurah.class);
    }

    public void addSurah(final List<ItemSurah> surah) {
        getSurahRuntimeDao().callBatchTasks(() -> {
            for (ItemSurah item : surah) {
                getSurahRuntimeDao().createOrUpdate(item);
            }
            return null;
        });
    }

    public List<ItemSurah> getSurah() {
        QueryBuilder<ItemSurah, Integer> qb = getSurahRuntimeDao().queryBuilder();
        List<ItemSurah> surah = null;
        try {

            // No filter applies, so every stored surah comes back in ascending id order.
            qb.orderBy("id", true);
            PreparedQuery<ItemSurah> preparedQuery = qb.prepare();
            surah = getSurahRuntimeDao().query(preparedQuery);

        } catch (SQLException e) {
            e.printStackTrace();

            surah = new ArrayList<>();
        }
        return surah;
    }

}
