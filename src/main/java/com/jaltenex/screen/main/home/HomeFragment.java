/*
 * Runs the home screen. On view setup it gathers the app-wide SQLite helper, shared preferences
 * and Firebase messages reference, and builds a HomePresenter over the remote SMS source. Remote
 * config then decides whether the SMS button shows and which token it uses. The chat and
 * share-location buttons need a typed number; each saves a Message to SQLite and to the Firebase
 * child named by that number, then opens a WhatsApp send link. Location-change events are received
 * only between onResume and onPause, and they recompute the prayer-time banner through the
 * presenter.
 */
package com.jaltenex.screen.main.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.jaltenex.JaltenexApplication_;
import com.jaltenex.R;
import com.jaltenex.base.GridSpacingDecoration;
import com.jaltenex.base.JaltenexBaseFragment;
import com.jaltenex.data.JaltenexSqliteOpenHelper;
import com.jaltenex.entity.AppSharedPref_;
import com.jaltenex.entity.MenuItem;
import com.jaltenex.entity.Message;
import com.jaltenex.eventbus.FacebookShareEvent;
import com.jaltenex.eventbus.StartChatEvent;
import com.jaltenex.eventbus.UserLocationChangedEvent;
import com.jaltenex.ui.JaltenexButton;
import com.jaltenex.utils.AnalyticsTrackers;
import com.jaltenex.utils.CommunicationUtils;
import com.jaltenex.utils.DateTimeUtils;
import com.jaltenex.utils.ImeUtils;
import com.jaltenex.utils.PrayTime;
import com.jaltenex.utils.RemoteConfig;
import com.jaltenex.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.home_fragment)
public class HomeFragment extends JaltenexBaseFragment implements HomeContract.View {

    private static final int GRID_COLUMN_COUNT = 2;
    private static final String SHORT_MESSAGE_DIALOG_TAG = "short_message_dialog_tag";
    @ViewById(R.id.rv_register_menu)
    RecyclerView mRegisterMenu;
    @ViewById(R.id.tv_home_bar_title)
    TextView mPrayerTv;
    @ViewById(R.id.input_number_et)
    EditText mInputNumberEt;
    @ViewById(R.id.root_home)
    LinearLayout mRootView;

    @ViewById(R.id.share_location)
    JaltenexButton mShareLocationBtn;
    @ViewById(R.id.start_chat)
    JaltenexButton mStartChatBtn;
    @ViewById(R.id.sms)
    JaltenexButton mStartSmsBtn;
    private HomePresenter mPresenter;
    private AppSharedPref_ mSharedPref;
    private JaltenexSqliteOpenHelper mSqliteOpenHelper;
    private DatabaseReference mDatabaseMessages;
    /**
     * Token from remote config, null until its callback runs. sendSms passes whatever value is
     * here at click time.
     */
    private String mSmsToken;

    @AfterViews
    protected void init() {

        mSqliteOpenHelper = JaltenexApplication_.getInstance().getDatabaseInstance();
        mSharedPref = JaltenexApplication_.getInstance().getAppSharedPreferences();
        mDatabaseMessages = JaltenexApplication_.getInstance().getMessagesFirebaseDatabase();

        mPresenter = new HomePresenter(this, HomeRemoteDataSource.getInstance(JaltenexApplication_.getInstance().getSmsRestClient()));

        mPresenter.initMain();

        // One callback sets both the token and the SMS button's visibility. checkSms starts the
        // lookup, so the button keeps its layout visibility until the answer arrives.
        RemoteConfig.with(getActivity()).onSmsListener((isShow, token) -> {
            mSmsToken = token;
            mStartSmsBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }).checkSms();
    }

    @Override
    public void enableButtonLocation() {
        // Double.parseDouble throws NumberFormatException on an empty string, so prayer times are
        // computed only once both coordinates are saved. Otherwise the share button is left
        // untouched.
        if (hasStoredLocation()) {
            mPresenter.initPrayerTime(
                    Double.parseDouble(mSharedPref.locationLatitude().get()),
                    Double.parseDouble(mSharedPref.locationLongitude().get()));
            mShareLocationBtn.setEnabled(true);
        }

    }

    @Override
    public void showPrayerTime(PrayTime prayers, double latitude, double longitude) {

        // This offset is fixed and handed to getPrayerTimes. The device's own time zone is not
        // consulted; only the current date comes from the calendar.
        double timezone = 7;
        Date now = new Date();
        Calendar cal = Calendar.getInstance();

        cal.setTime(now);

        ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal,
                latitude, longitude, timezone);

        ArrayList<String> prayerNames = prayers.getTimeNames();

        String prayer = "";

         // Names and times are paired by index, so prayerNames needs at least as many entries as
         // prayerTimes. Entries with an empty name are skipped. For example, names [A, "", B] with
         // times [04:30, 05:45, 11:50] give "A 04:30  *  B 11:50  *  ", with the separator also
         // after the last one.
         for (int i = 0; i < prayerTimes.size(); i++) {
             if (!TextUtils.isEmpty(prayerNames.get(i))) {
                 prayer = prayer.concat(prayerNames.get(i)).concat(" ").concat(prayerTimes.get(i)).concat("  *  ");
             }
         }

        mPrayerTv.setText(prayer);
    }

    @Override
    public void trackScreenView() {
        AnalyticsTrackers.getInstance().trackScreenView(AnalyticsTrackers.HOME);
    }

    @Override
    public void showRegistrationMenu(List<MenuItem> items) {
        int gridSpacing = getResources().getDimensionPixelOffset(R.dimen.main_padding_tiny);
        mRegisterMenu.setLayoutManager(new GridLayoutManager(getActivity(), GRID_COLUMN_COUNT));
        // Only item id 1 does anything: it opens the registration form and logs the event. Other
        // ids fall through the switch.
        mRegisterMenu.setAdapter(new HomeMenuAdapter(getActivity(), items, (int id) -> {
            switch (id) {
                case 1:
                    openRegistrationForm("https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform?usp=sf_link");
                    AnalyticsTrackers.getInstance().trackEvent(AnalyticsTrackers.REGISTRATION_CATEGORY, AnalyticsTrackers.CLICK_EVENT, AnalyticsTrackers.REGISTRATION_GRAB_EVENT);
                    break;
            }
        }));
        mRegisterMenu.addItemDecoration(new GridSpacingDecoration(gridSpacing, gridSpacing));
    }

    @Override
    public void showSmsSuccess() {
        showSnackBar(mRootView, getString(R.string.sms_success));
    }

    @Override
    public void showSmsFailed() {
        showSnackBar(mRootView, getString(R.string.sms_failed));
    }

    private void openRegistrationForm(String formUrl) {
        // check facebook share
        if (mSharedPref.isShareFacebook().get()) {
            try {
                AnalyticsTrackers.getInstance().trackScreenView(AnalyticsTrackers.REGISTRATION);

                // ACTION_VIEW throws ActivityNotFoundException when no installed app can open the
                // URL; the catch turns that into a toast.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(formUrl)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), "No application can handle this request."
                        + " Please install a web browser or check your URL.", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else {
            EventBus.getDefault().post(new FacebookShareEvent());
        }
    }

    /**
     * True when both latitude and longitude are saved.
     */
    private boolean hasStoredLocation() {
        return !TextUtils.isEmpty(mSharedPref.locationLatitude().get()) &&
                !TextUtils.isEmpty(mSharedPref.locationLongitude().get());

    }

    @Click(R.id.start_chat)
    public void startChat() {

        // An empty number only shakes the button: no event, dialog or save happens. The analytics
        // event below is still sent.
        if (TextUtils.isEmpty(mInputNumberEt.getText())) {
            mStartChatBtn.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error));
        } else {
            EventBus.getDefault().post(new StartChatEvent());

            final ListMessageDialogFragment messageDialogFragment =
                    ListMessageDialogFragment.create(message -> {

                        // This runs later, when the dialog returns a message, so the number is
                        // read from the field at that moment. setValue overwrites the Firebase
                        // child keyed by the number, so Firebase keeps the latest message per
                        // number while SQLite gains a row each time. Each call builds its own
                        // Message, so the two timestamps can differ slightly.
                        mSqliteOpenHelper.addMessage(createMessage(mInputNumberEt.getText().toString(), message));
                        mDatabaseMessages.child(mInputNumberEt.getText().toString()).setValue(createMessage(mInputNumberEt.getText().toString(), message));

                        openWhatsApp(mInputNumberEt.getText(), message);
                    });

            // Unlike shareLocation, this path does not clear the input field, so the number stays
            // for the next chat.
            messageDialogFragment.show(getActivity().getSupportFragmentManager(), SHORT_MESSAGE_DIALOG_TAG);
            ImeUtils.hideSoftKeyboard(getActivity(), mRootView);

        }
        //analytics
        AnalyticsTrackers.getInstance().trackEvent(AnalyticsTrackers.CHAT_WHATSAPP_CATEGORY, AnalyticsTrackers.CLICK_EVENT, AnalyticsTrackers.START_CHAT_EVENT);

    }

    /**
     * Stamps the message with the current time, both as a Date and as a MEDIUM_DATE_PATTERN
     * string. It copies the saved location from preferences, which stays empty if no location has
     * been stored.
     */
    private Message createMessage(String number, String message) {
        Message msg = new Message();
        msg.setNoTelp(number);
        msg.setMessage(message);
        msg.setDate(new Date());

        msg.setDateString(DateTimeUtils.formatDate(new Date(), DateTimeUtils.MEDIUM_DATE_PATTERN));

        msg.setLocationLatitude(mSharedPref.locationLatitude().get());
        msg.setLocationLongitude(mSharedPref.locationLongitude().get());
        msg.setLocationShortAddress(mSharedPref.shortAddress().get());
        msg.setLocationAddress(mSharedPref.address().get());
        return msg;
    }

    @Click(R.id.share_location)
    public void shareLocation() {

        if (TextUtils.isEmpty(mInputNumberEt.getText())) {
            mShareLocationBtn.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.shake_error));
        } else {
            EventBus.getDefault().post(new StartChatEvent());

            // Coordinates are joined as "lat,long", so 1.5 and 2.5 give "1.5,2.5", which is then
            // formatted into the google_map string resource. The sent text is send_location_text
            // with the address, followed by that map text.
            String latLong = mSharedPref.locationLatitude().get().concat(",").concat(mSharedPref.locationLongitude().get());
            String googleMap = getString(R.string.google_map, latLong);

            // The same text is built three times: for SQLite, for the Firebase child keyed by the
            // number, and for the WhatsApp link. The Firebase write replaces that number's earlier
            // entry.
            mSqliteOpenHelper.addMessage(createMessage(mInputNumberEt.getText().toString(), getString(R.string.send_location_text, mSharedPref.address().get()).concat(googleMap)));
            mDatabaseMessages.child(mInputNumberEt.getText().toString()).setValue(createMessage(mInputNumberEt.getText().toString(), getString(R.string.send_location_text, mSharedPref.address().get()).concat(googleMap)));

            openWhatsApp(mInputNumberEt.getText(), getString(R.string.send_location_text, mSharedPref.address().get()).concat(googleMap));
            // Because the field is cleared after sending, the next press on the empty field shakes
            // the button instead of resending.
            mInputNumberEt.setText("");
            ImeUtils.hideSoftKeyboard(getActivity(), mRootView);

        }

        AnalyticsTrackers.getInstance().trackEvent(AnalyticsTrackers.CHAT_WHATSAPP_CATEGORY, AnalyticsTrackers.CLICK_EVENT, AnalyticsTrackers.SHARE_LOCATION_EVENT);
    }


    @Click(R.id.sms)
    public void sendSms() {
        // No number check happens here. The dialog collects the number and message, and the
        // presenter receives them with the current token, which is still null if remote config has
        // not answered.
        ShortMessageDialogFragment.create((number, message) -> mPresenter.sentSms(message, number, mSmsToken), null, false)
                .show(getActivity().getSupportFragmentManager(), SHORT_MESSAGE_DIALOG_TAG);
    }

    @Click(R.id.tv_grab_clipboard)
    public void pasteNumber() {
        // Replaces whatever is typed with the clipboard text returned by CommunicationUtils.
        mInputNumberEt.setText(CommunicationUtils.pasteMessage(getActivity()));

    }

    protected void openWhatsApp(CharSequence number, CharSequence message) {

        // The number passes through Utils.fixPhoneNumberPrefix before the link is built. Without
        // the app installed, a toast is shown and the market details page for it opens instead.
        boolean isWhatsappInstalled = Utils.isAppInstalled(JaltenexApplication_.getInstance(), Utils.WHATSAPP_PACKAGE);
        String phoneNumber = Utils.fixPhoneNumberPrefix(number.toString());
        if (isWhatsappInstalled) {

            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(uriWhatsApp(phoneNumber, message.toString()))));

        } else {
            Uri uri = Uri.parse("market://details?id=com.whatsapp");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

            Toast.makeText(getActivity(), "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            startActivity(goToMarket);
        }
    }

    protected static String uriWhatsApp(CharSequence number, String message) {

        // appendQueryParameter percent-encodes each value, so the text "hi there" is sent as
        // hi%20there and characters such as & cannot break the query.
        Uri builtUri = Uri.parse("https://api.whatsapp.com/send").buildUpon()
                .appendQueryParameter("phone", number.toString())
                .appendQueryParameter("text", message)
                .build();
        return buildUrl(builtUri).toString();
    }

    public static URL buildUrl(Uri myUri) {
        // Returns null when java.net.URL rejects the string, after printing the stack trace.
        URL finalUrl = null;

        try {
            finalUrl = new URL(myUri.toString());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return finalUrl;
    }

    @Subscribe
    public void onEvent(UserLocationChangedEvent event) {
        // A failed location update changes nothing. On success the freshly saved coordinates are
        // parsed and the banner is recomputed, as in enableButtonLocation.
        if (event.isSuccess()) {

            mPresenter.initPrayerTime(
                    Double.parseDouble(mSharedPref.locationLatitude().get()),
                    Double.parseDouble(mSharedPref.locationLongitude().get()));
            mShareLocationBtn.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first. Pairing this with onPause limits UserLocationChangedEvent delivery to the time
        // the fragment is resumed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        AnalyticsTrackers.getInstance().trackScreenView(AnalyticsTrackers.HOME);
    }

    @Override
    public void onPause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }
}
