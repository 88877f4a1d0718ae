/*
 * Holds a request call and a listener that, when a response body arrives, schedules getData on a
 * background executor. getData runs the sura step before the verse step, and each step calls a
 * preloader that returns null. The API error, other error, no-network and timeout callbacks do
 * nothing.
 */
package com.jaltenex.screen.main.quran;

import android.content.Context;

import com.jaltenex.entity.ItemQuran;
import com.jaltenex.entity.ItemSurah;
import com.jaltenex.rest.NetworkListener;
import com.jaltenex.rest.RequestCall;
import com.jaltenex.rest.RequestListener;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.androidannotations.api.BackgroundExecutor;

public class QuranDownloadHandler {

    private final Context mContext;

    private final RequestCall<ResponseBody> mRequestCall;

    private final RequestListener<ResponseBody> mRequestListener = new RequestListener<ResponseBody>() {
        @Override
        public void success(ResponseBody object) {

            // The task has zero delay, so it runs as soon as the executor takes it, away from the
            // thread that delivered the response.
            BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
                @Override
                public void execute() {

                    getData();
                }
            });

        }

        @Override
        public void apiError(int code, String message) {

        }

        @Override
        public void otherError(Throwable t) {

        }
    };

    private final NetworkListener mNetworkListener = new NetworkListener() {
        @Override
        public void onNoNetworkConnected() {

        }

        @Override
        public void onTimeOut() {

        }
    };

    public QuranDownloadHandler(Context context, RequestCall<ResponseBody> call) {

        mContext = context;

        mRequestCall = call;


    }

    private void getData() {

        // Sura data is handled before verse data.
        surahService();
        quranService();


    }

    private void quranService() {

        preloaderQuran();

    }

    private void surahService() {

        preloaderSurah();

    }

    private ArrayList<ItemSurah> preloaderSurah(){

        return null;
    }

    private ArrayList<ItemQuran> preloaderQuran(){

        return null;
    }

}
