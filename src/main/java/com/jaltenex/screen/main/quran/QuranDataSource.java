/*
 * Declares the load and save calls for verses and for the sura list, shared by a local database
 * source, a remote REST source and a repository that picks between them. Loads report through a
 * callback instead of a return value.
 */
package com.jaltenex.screen.main.quran;

import android.support.annotation.NonNull;

import com.jaltenex.base.BaseDataSourceCallback;
import com.jaltenex.entity.ItemQuran;
import com.jaltenex.entity.ItemSurah;

import java.util.List;

/**
 * Entry point for accessing quran data.
 */
public interface QuranDataSource {

    void saveQuran(@NonNull List<ItemQuran> quran);

    void getListQuran(@NonNull String id, @NonNull BaseDataSourceCallback<List<ItemQuran>> callback, @NonNull String authtoken);

    void saveSurah(@NonNull List<ItemSurah> surah);

    void getListSurah(@NonNull BaseDataSourceCallback<List<ItemSurah>> callback, @NonNull String authtoken);

}
