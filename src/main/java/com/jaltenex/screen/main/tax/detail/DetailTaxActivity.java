/*
 * Shows one vehicle tax record, passed in as a Parcelable extra, together with a banner ad.
 * AndroidAnnotations unwraps the extra into mDetail before the views are bound. Then init builds a
 * DetailPresenter whose initView calls back buildActionBar, buildAdsListener and initTaxDetail in
 * that order. Each record field is written into its text view, or the row's container is hidden
 * when the field is empty, so the layout shows only rows that have data. The ad view is paused and
 * resumed along with the activity.
 */
package com.jaltenex.screen.main.tax.detail;

import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jaltenex.BuildConfig;
import com.jaltenex.R;
import com.jaltenex.base.BaseLocationActivity;
import com.jaltenex.entity.RequestDetail;
import com.jaltenex.ui.JaltenexTextView;
import com.jaltenex.utils.DateTimeUtils;

import java.text.ParseException;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.parceler.Parcels;

@EActivity(R.layout.activity_tax_detail)
public class DetailTaxActivity extends BaseLocationActivity implements DetailContract.View{

    /**
     * Parceler-wrapped record from the launching intent, read once in convertExtra.
     */
    @Extra
    Parcelable detailExtra;
    /**
     * Custom title view, which shows the plate number because buildActionBar blanks the action
     * bar's own title.
     */
    @ViewById(R.id.tv_action_bar_title)
    JaltenexTextView mHeaderDetailTv;

    @ViewById(R.id.id_brand_vehicles_tv)
    JaltenexTextView mBrandVehiclesTv;
    @ViewById(R.id.id_year_tv)
    JaltenexTextView mYearVehiclesTv;
    @ViewById(R.id.id_plat_number_tv)
    JaltenexTextView mPlatNumberTv;
    @ViewById(R.id.id_service_fee_tv)
    JaltenexTextView mServiceFeeTv;
    @ViewById(R.id.id_region_tv)
    JaltenexTextView mRegionTv;
    @ViewById(R.id.id_type_vehicles_tv)
    JaltenexTextView mTypeVehiclesTv;
    @ViewById(R.id.id_selling_price_tv)
    JaltenexTextView mSellingPriceTv;
    @ViewById(R.id.id_due_date_stnk_tv)
    JaltenexTextView mDueDateStnkTv;
    @ViewById(R.id.id_tax_vehicles_tv)
    JaltenexTextView mTaxVehiclesTv;
    @ViewById(R.id.id_due_date_tv)
    JaltenexTextView mDueDateTv;

    /**
     * Each container wraps a label and its value view, and initTaxDetail hides the whole
     * container, not just the value, when a field is empty.
     */
    @ViewById(R.id.container_brand_vehicles_title_tv)
    LinearLayout mContainerBrandVehiclesTv;
    @ViewById(R.id.container_year_title_tv)
    LinearLayout mContainerYearVehiclesTv;
    @ViewById(R.id.container_plat_number_title_tv)
    LinearLayout mContainerPlatNumberTv;
    @ViewById(R.id.container_service_fee_title_tv)
    LinearLayout mContainerServiceFeeTv;
    @ViewById(R.id.container_region_title_tv)
    LinearLayout mContainerRegionTv;
    @ViewById(R.id.container_type_vehicles_title_tv)
    LinearLayout mContainerTypeVehiclesTv;
    @ViewById(R.id.container_selling_price_title_tv)
    LinearLayout mContainerSellingPriceTv;
    @ViewById(R.id.container_due_date_stnk_title_tv)
    LinearLayout mContainerDueDateStnkTv;
    @ViewById(R.id.container_tax_vehicles_title_tv)
    LinearLayout mContainerTaxVehiclesTv;
    @ViewById(R.id.container_due_date_title_tv)
    LinearLayout mContainerDueDateTv;

    @ViewById(R.id.adView)
    AdView mAdView;

    private DetailPresenter mPresenter;
    /**
     * Unwrapped record; while it is null, initTaxDetail changes nothing and every row keeps its
     * layout defaults.
     */
    private RequestDetail mDetail;

    @AfterExtras
    void convertExtra() {
        // Runs after the extras are injected and before init, so mDetail is ready when the
        // presenter calls initTaxDetail.
        mDetail = Parcels.unwrap(detailExtra);
    }

    @AfterViews
    public void init() {
        // The presenter is created only after view binding, because initView immediately writes to
        // the bound views.
        mPresenter = new DetailPresenter(this);
        mPresenter.initView();
    }

    @Override
    public void initTaxDetail() {
        if (mDetail!=null) {
            // The due date is converted from the full date-and-time pattern to the short date
            // pattern; text that fails to parse leaves the field blank but the row visible.
            try {
                mDueDateTv.setText(DateTimeUtils.reformatStringDate(mDetail.getTempo(), DateTimeUtils.FULL_DATE_AND_TIME_PATTERN, DateTimeUtils.SHORT_DATE_PATTERN));
            } catch (ParseException e) {
                mDueDateTv.setText("");
            }

            // The plate number doubles as the screen heading, and an empty one hides the plate
            // row.
            if (!TextUtils.isEmpty(mDetail.getNopol())) {
                mHeaderDetailTv.setText(mDetail.getNopol());
            } else {
                mContainerPlatNumberTv.setVisibility(android.view.View.GONE);
            }

            // Same pattern for each remaining field: TextUtils.isEmpty treats null and "" alike,
            // so either one hides the row.
            if (!TextUtils.isEmpty(mDetail.getMerek())) {
                mBrandVehiclesTv.setText(mDetail.getMerek());
            } else {
                mContainerBrandVehiclesTv.setVisibility(android.view.View.GONE);
            }

            if (!TextUtils.isEmpty(mDetail.getTahun())) {
                mYearVehiclesTv.setText(mDetail.getTahun());
            } else {
                mContainerYearVehiclesTv.setVisibility(android.view.View.GONE);
            }

            if (!TextUtils.isEmpty(mDetail.getNopol())) {
                mPlatNumberTv.setText(mDetail.getNopol());
            } else {
                mContainerPlatNumberTv.setVisibility(android.view.View.GONE);
            }

            if (!TextUtils.isEmpty(mDetail.getJasaraharja())) {
                mServiceFeeTv.setText(mDetail.getJasaraharja());
            } else {
                mContainerServiceFeeTv.setVisibility(android.view.View.GONE);
            }

            if (!TextUtils.isEmpty(mDetail.getWilayah())) {
                mRegionTv.setText(mDetail.getWilayah());
            } else {
                mContainerRegionTv.setVisibility(android.view.View.GONE);
            }

            if (!TextUtils.isEmpty(mDetail.getJenis())) {
                mTypeVehiclesTv.setText(mDetail.getJenis());
            } else {
                mContainerTypeVehiclesTv.setVisibility(android.view.View.GONE);
            }

            if (!TextUtils.isEmpty(mDetail.getJual())) {
                mSellingPriceTv.setText(mDetail.getJual());
            } else {
                mContainerSellingPriceTv.setVisibility(android.view.View.GONE);
            }

            // An all-zero date means no STNK due date was set
            if (!TextUtils.isEmpty(mDetail.getTempostnk()) && !mDetail.getTempostnk().equalsIgnoreCase("0000-00-00 00:00:00")) {
                // Unlike the due date, the STNK date is shown exactly as stored, without
                // reformatting.
                mDueDateStnkTv.setText(mDetail.getTempostnk());
            } else {
                mContainerDueDateStnkTv.setVisibility(android.view.View.GONE);
            }

            if (!TextUtils.isEmpty(mDetail.getPajak())) {
                mTaxVehiclesTv.setText(mDetail.getPajak());
            } else {
                mContainerTaxVehiclesTv.setVisibility(android.view.View.GONE);
            }
        }
    }

    @Override
    public void buildActionBar() {
        // getSupportActionBar returns null when the theme supplies no action bar, and the setup is
        // then skipped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar!=null){
            // A null title leaves the heading to mHeaderDetailTv, and the up arrow is routed to
            // finish in onOptionsItemSelected.
            actionBar.setTitle(null);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to handled so that the home branch reports the event as consumed; other items
        // return the superclass result.
        boolean handled=true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes this screen, returning to the previous activity on the back
                // stack.
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void buildAdsListener() {
        // Release builds send a plain request, and every other build type registers a fixed device
        // id for test ads.
        AdRequest adRequest = BuildConfig.BUILD_TYPE.equals("release") ? new AdRequest.Builder().build() :
                new AdRequest.Builder().addTestDevice("3372C694D5548183EDEC98AEA3788BAE").build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because mAdView is set only once the views are bound.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        // Paused before super.onPause and resumed after super.onResume, so the ad runs only while
        // the activity is in the foreground.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }
}
