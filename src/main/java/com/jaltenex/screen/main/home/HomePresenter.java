package com.jaltenex.screen.main.home;

import com.jaltenex.JaltenexApplication_;
import com.jaltenex.R;
import com.jaltenex.base.BasePresenter;
import com.jaltenex.entity.MenuItem;
import com.jaltenex.screen.main.MainPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the home screen: the registration menu, the prayer time settings and the SMS result.
 */
public class HomePresenter extends BasePresenter<HomeContract.View> implements HomeContract.Presenter {

    /** The item HomeFragment opens the registration form for. */
    private static final int REGISTRATION_MENU_ID = 1;

    private final HomeDataSource mDataSource;

    HomePresenter(HomeContract.View view, HomeDataSource dataSource) {
        attachView(view);
        mDataSource = dataSource;
    }

    @Override
    public void initMain() {
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem(REGISTRATION_MENU_ID,
                JaltenexApplication_.getInstance().getString(R.string.home_menu_registration),
                android.R.drawable.ic_menu_edit));
        mView.showRegistrationMenu(items);
        mView.enableButtonLocation();
        mView.trackScreenView();
    }

    @Override
    public void initPrayerTime(double latitude, double longitude) {
        mView.showPrayerTime(MainPresenter.newPrayTime(), latitude, longitude);
    }

    /**
     * message is the SMS text and phoneNumber its destination; the result reaches the view on the
     * main thread.
     */
    @Override
    public void sentSms(String message, String phoneNumber, String smsKey) {
        mDataSource.sentSms(phoneNumber, message, smsKey, new HomeDataSource.GetSentSmsCallBack() {
            @Override
            public void onSmsSuccess(String response) {
                if (isViewAttached()) {
                    mView.showSmsSuccess();
                }
            }

            @Override
            public void onSmsFailed(String failedMessage) {
                if (isViewAttached()) {
                    mView.showSmsFailed();
                }
            }
        });
    }
}
