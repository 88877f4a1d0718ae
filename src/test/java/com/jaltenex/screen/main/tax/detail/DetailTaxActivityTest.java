/*
 * Robolectric tests that start the vehicle-tax detail screen with one RequestDetail and read back
 * what it shows. launch puts the record into the intent and runs the activity through setup. text
 * and visibility then read views from that activity. The first test fills every field and expects
 * each value on screen, with the empty selling price and the all-zero STNK date hiding their rows.
 * The second sets only two fields and expects the rows of the unset fields to be hidden.
 */
package com.jaltenex.screen.main.tax.detail;

import android.view.View;
import android.widget.TextView;

import com.jaltenex.R;
import com.jaltenex.entity.RequestDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** The vehicle-tax detail screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailTaxActivityTest {

    /**
     * Set by launch, which each test must call before text or visibility; it holds the activity
     * after setup has created and resumed it.
     */
    private DetailTaxActivity_ mActivity;

    @Test
    public void showsFieldsAndHidesEmptyRows() {
        RequestDetail detail = new RequestDetail();
        detail.setNopol("B 1234 CD");
        detail.setMerek("Honda");
        detail.setTahun("2015");
        detail.setJasaraharja("35.000");
        detail.setWilayah("Jakarta Pusat");
        detail.setJenis("Sepeda motor");
        // An empty selling price and the all-zero STNK date are the two values the last asserts
        // expect to hide their container rows.
        detail.setJual("");
        detail.setTempostnk("0000-00-00 00:00:00");
        detail.setPajak("250.000");
        // Only this date is reformatted: 2024-05-17 09:30:00 is expected as 17/05/2024, day first
        // with the time dropped, while the next test expects the STNK date unchanged.
        detail.setTempo("2024-05-17 09:30:00");
        launch(detail);
        // The plate number is expected both as the action bar title and in its own row.
        assertEquals("B 1234 CD", text(R.id.tv_action_bar_title));
        assertEquals("B 1234 CD", text(R.id.id_plat_number_tv));
        assertEquals("Honda", text(R.id.id_brand_vehicles_tv));
        assertEquals("2015", text(R.id.id_year_tv));
        assertEquals("35.000", text(R.id.id_service_fee_tv));
        assertEquals("Jakarta Pusat", text(R.id.id_region_tv));
        assertEquals("Sepeda motor", text(R.id.id_type_vehicles_tv));
        assertEquals("250.000", text(R.id.id_tax_vehicles_tv));
        assertEquals("17/05/2024", text(R.id.id_due_date_tv));
        assertEquals(View.GONE, visibility(R.id.container_selling_price_title_tv));
        assertEquals(View.GONE, visibility(R.id.container_due_date_stnk_title_tv));
        assertEquals(View.VISIBLE, visibility(R.id.container_plat_number_title_tv));
        assertEquals(View.VISIBLE, visibility(R.id.container_due_date_title_tv));
    }

    @Test
    public void showsStnkDateAsReceivedAndHidesPlateWithoutOne() {
        // Only the selling price and STNK date are set; every other field stays as a new
        // RequestDetail leaves it, which the test expects to hide the plate, brand and tax rows.
        RequestDetail detail = new RequestDetail();
        detail.setJual("150.000.000");
        detail.setTempostnk("2026-01-10 00:00:00");
        launch(detail);
        assertEquals("150.000.000", text(R.id.id_selling_price_tv));
        // Unlike tempo, the STNK date is expected exactly as received, time included.
        assertEquals("2026-01-10 00:00:00", text(R.id.id_due_date_stnk_tv));
        assertEquals(View.VISIBLE, visibility(R.id.container_due_date_stnk_title_tv));
        assertEquals(View.GONE, visibility(R.id.container_plat_number_title_tv));
        assertEquals(View.GONE, visibility(R.id.container_brand_vehicles_title_tv));
        assertEquals(View.GONE, visibility(R.id.container_tax_vehicles_title_tv));
        // a missing tempo is blanked, its row kept
        assertEquals("", text(R.id.id_due_date_tv));
        assertEquals(View.VISIBLE, visibility(R.id.container_due_date_title_tv));
    }

    private void launch(RequestDetail detail) {
        // Parceler wraps the record into the detailExtra extra, and setup runs the activity up to
        // resume, so its views are filled before any assert reads them.
        mActivity = Robolectric.buildActivity(DetailTaxActivity_.class, DetailTaxActivity_
                .intent(RuntimeEnvironment.getApplication()).detailExtra(Parcels.wrap(detail)).get()).setup().get();
    }

    /**
     * The cast is unchecked, so each id passed must belong to a TextView in the layout.
     */
    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /**
     * Callers pass container ids, because whole rows are shown or hidden rather than their value
     * views alone.
     */
    private int visibility(int id) {
        return mActivity.findViewById(id).getVisibility();
    }
}
