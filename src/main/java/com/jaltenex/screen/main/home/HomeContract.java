/*
 * Declares the calls the home view makes on its presenter and the callbacks the presenter makes on
 * the view. They cover prayer times, the registration menu, SMS sending and screen tracking.
 */
package com.jaltenex.screen.main.home;

import com.jaltenex.entity.MenuItem;
import com.jaltenex.utils.PrayTime;

import java.util.List;

public class HomeContract {

    interface Presenter {

        void initPrayerTime(double latitude, double longitude);

        void sentSms(String message, String phoneNumber, String smsKey);

        void initMain();
    }

    interface View {

        void enableButtonLocation();

        void showPrayerTime(PrayTime prayTime, double latitude, double longitude);

        void trackScreenView();

        void showRegistrationMenu(List<MenuItem> items);

        void showSmsSuccess();

        void showSmsFailed();
    }
}
