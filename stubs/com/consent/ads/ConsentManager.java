// Stand-in for the consent library's ConsentManager (a wrapper around Google UMP): it keeps the
// user's choice in SharedPreferences and shows its privacy form as a plain AlertDialog.
package com.consent.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.ump.FormError;

public class ConsentManager {
    static final String PREFS = "consent_manager";
    static final String KEY_REQUESTED = "consent_requested";
    static final String KEY_PERSONALISED = "personalised_ads";

    private static ConsentManager instance;
    private final SharedPreferences preferences;

    /** Told when a consent request or the privacy form is done; the error is null when all went well. */
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }

    private ConsentManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    /** Records that consent was asked for and answers on the main thread without an error. */
    public void requestConsent(Activity activity, final OnConsentFormDismissedListener listener) {
        preferences.edit().putBoolean(KEY_REQUESTED, true).apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormDismissed(null);
            }
        });
    }

    /** True once consent has been requested. */
    public boolean canRequestAds() {
        return preferences.getBoolean(KEY_REQUESTED, false);
    }

    /** Always true, so the app offers its privacy options entry. */
    public boolean isPrivacyOptionsRequired() {
        return true;
    }

    /**
     * Asks whether ads may be personalised and stores the answer. The listener is called with null
     * when the dialog closes, whichever way.
     */
    public void showPrivacyForm(Activity activity, final OnConsentFormDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacy options")
                .setMessage("Allow personalised ads?")
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean(KEY_PERSONALISED, true).apply();
                    }
                })
                .setNegativeButton("Don't allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putBoolean(KEY_PERSONALISED, false).apply();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onConsentFormDismissed(null);
                    }
                })
                .show();
    }
}
