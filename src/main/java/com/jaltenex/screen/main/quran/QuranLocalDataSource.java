/*
 * Reads and writes verses and the sura list through a SQLite open helper, held by one shared
 * instance. Loads call the callback synchronously with whatever the helper returns and never
 * report failure, and the auth token is ignored. The isSave checks let the repository decide
 * whether the database already holds data.
 */
package com.jaltenex.screen.main.quran;

import android.support.annotation.NonNull;

import com.jaltenex.base.BaseDataSourceCallback;
import com.jaltenex.data.JaltenexSqliteOpenHelper;
import com.jaltenex.entity.ItemQuran;
import com.jaltenex.entity.ItemSurah;

import java.util.List;

/**
 * Concrete implementation to load and store quran data in the local database.
 */
public class QuranLocalDataSource implements QuranDataSource {

    private final JaltenexSqliteOpenHelper mSqlHelper;

    /**
     * True when the helper returns at least one verse for this sura, which the repository treats
     * as already cached.
     */
    protected boolean isSaveQuran(@NonNull String sura) {

        return mSqlHelper.getQuran(sura).size() > 0;
    }

    protected boolean isSaveSurah() {

        return mSqlHelper.getSurah().size() > 0;
    }

    /* Prevent direct instantiation. */
    private QuranLocalDataSource(@NonNull JaltenexSqliteOpenHelper sqliteOpenHelper) {

        mSqlHelper = sqliteOpenHelper;
    }

    private static QuranLocalDataSource sInstance;

    /**
     * Only the helper from the first call is kept; arguments to later calls are ignored.
     */
    public static QuranLocalDataSource getInstance(@NonNull JaltenexSqliteOpenHelper sqliteOpenHelper) {

        if (sInstance == null) {
            sInstance = new QuranLocalDataSource(sqliteOpenHelper);
        }

        return sInstance;
    }

    @Override
    public void saveQuran(@NonNull List<ItemQuran> quran) {

        mSqlHelper.addQuran(quran);

    }

    @Override
    public void getListQuran(@NonNull String sura, @NonNull BaseDataSourceCallback<List<ItemQuran>> callback, @NonNull String authtoken) {


        // Can return an empty list, which the presenter shows as the empty state.
        callback.onSuccess(mSqlHelper.getQuran(sura));
    }

    @Override
    public void saveSurah(@NonNull List<ItemSurah> surah) {

        mSqlHelper.addSurah(surah);

    }

    @Override
    public void getListSurah(@NonNull BaseDataSourceCallback<List<ItemSurah>> callback, @NonNull String authtoken) {
        callback.onSuccess(mSqlHelper.getSurah());

    }

}
