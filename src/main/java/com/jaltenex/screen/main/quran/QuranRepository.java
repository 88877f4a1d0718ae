/*
 * Picks between the local database and the REST source for verses and the sura list, acting as a
 * cache in front of the network. Each load first asks the local source whether anything is stored.
 * If so it answers from the database. Otherwise it fetches remotely, hands the result to the
 * caller, then stores it locally so the next load is served from the database. Saves always go to
 * the local source, and one shared instance holds both sources.
 */
package com.jaltenex.screen.main.quran;

import android.support.annotation.NonNull;

import com.jaltenex.base.BaseDataSourceCallback;
import com.jaltenex.entity.ItemQuran;
import com.jaltenex.entity.ItemSurah;

import java.util.List;

public class QuranRepository implements QuranDataSource {

    private QuranRemoteDataSource mRemoteDataSource;

    private QuranLocalDataSource mLocalDataSource;

    private QuranRepository(@NonNull QuranRemoteDataSource remoteDataSource, @NonNull QuranLocalDataSource localDataSource) {

        mRemoteDataSource = remoteDataSource;
        mLocalDataSource = localDataSource;

    }

    private static QuranRepository sInstance;

    /**
     * Only the sources from the first call are kept; arguments to later calls are ignored.
     */
    public static QuranRepository getInstance(@NonNull QuranRemoteDataSource remoteDataSource,
                                              @NonNull QuranLocalDataSource localDataSource) {

        if (sInstance == null) {
            sInstance = new QuranRepository(remoteDataSource, localDataSource);
        }

        return sInstance;
    }

    @Override
    public void saveQuran(@NonNull List<ItemQuran> quran) {

        mLocalDataSource.saveQuran(quran);
    }

    @Override
    public void getListQuran(@NonNull final String sura, @NonNull final BaseDataSourceCallback<List<ItemQuran>> callback, @NonNull String authtoken) {

        // The check and the read below each query the database, so on a cache hit the helper's
        // getQuran runs twice for the same sura.
        if (mLocalDataSource.isSaveQuran(sura)) {

            // The wrapping callback only forwards results; the local source reports only success.
            mLocalDataSource.getListQuran(sura, new BaseDataSourceCallback<List<ItemQuran>>() {
                @Override
                public void onFailed(int code, String message) {

                    callback.onFailed(code, message);

                }

                @Override
                public void onSuccess(List<ItemQuran> response) {

                    callback.onSuccess(response);

                }
            }, authtoken);

        } else {

            mRemoteDataSource.getListQuran(sura, new BaseDataSourceCallback<List<ItemQuran>>() {
                        @Override
                        public void onFailed(int code, String message) {

                            callback.onFailed(code, message);

                        }

                        @Override
                        public void onSuccess(List<ItemQuran> response) {

                            // The caller is answered before the save, so the screen updates
                            // without waiting for the database write. The save still runs even
                            // when the presenter's view is gone.
                            callback.onSuccess(response);

                            mLocalDataSource.saveQuran(response);

                        }
                    }, authtoken);

        }


    }

    @Override
    public void saveSurah(@NonNull List<ItemSurah> surah) {
        mLocalDataSource.saveSurah(surah);
    }

    @Override
    public void getListSurah(@NonNull final BaseDataSourceCallback<List<ItemSurah>> callback, @NonNull String authtoken) {

        // As with verses, any non-empty stored sura list is served locally, and the token is
        // passed but unused on that path.
        if (mLocalDataSource.isSaveSurah()) {

            mLocalDataSource.getListSurah(new BaseDataSourceCallback<List<ItemSurah>>() {
                @Override
                public void onFailed(int code, String message) {

                    callback.onFailed(code, message);

                }

                @Override
                public void onSuccess(List<ItemSurah> response) {

                    callback.onSuccess(response);

                }
            }, authtoken);

        } else {

            mRemoteDataSource.getListSurah(new BaseDataSourceCallback<List<ItemSurah>>() {
                @Override
                public void onFailed(int code, String message) {

                    callback.onFailed(code, message);

                }

                @Override
                public void onSuccess(List<ItemSurah> response) {

                    callback.onSuccess(response);

                    // Stored only after the caller has been answered, so the next call finds it in
                    // the database.
                    mLocalDataSource.saveSurah(response);

                }
            }, authtoken);

        }


    }

}
