// Stand-in for the in-app purchase library's IapHelper: its purchase view lists the plans, but no
// billing service is reachable here, so a plan tap never buys anything and the user stays
// unpaid. The paid state lives in SharedPreferences "iap_billing", key "purchased"; only tests
// write it.
package com.example.iaplibrary.billing;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class IapHelper {
    static final String PREFS = "iap_billing";
    static final String KEY_PURCHASED = "purchased";

    private final Context context;
    private final IapListener listener;
    private final String monthlySku;
    private final String yearlySku;
    private final String oneTimeSku;
    private LinearLayout view;

    /** Told when the user closes the purchase view or completes a purchase. */
    public interface IapListener {
        void onCancel();

        void onPurchase();
    }

    IapHelper(Context context, IapListener listener, String monthlySku, String yearlySku,
              String oneTimeSku) {
        this.context = context;
        this.listener = listener;
        this.monthlySku = monthlySku;
        this.yearlySku = yearlySku;
        this.oneTimeSku = oneTimeSku;
    }

    public static boolean isPurchased(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_PURCHASED, false);
    }

    /** There is no billing service to connect to. */
    public void initialize() {
    }

    /** A title, one button per plan and a close button. */
    public View getView() {
        if (view == null) {
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(context);
            title.setText("Go Premium");
            title.setTextSize(22);
            title.setTextColor(Color.WHITE);
            view.addView(title);
            addPlanButton("Monthly", monthlySku);
            addPlanButton("Yearly", yearlySku);
            addPlanButton("One time", oneTimeSku);
            Button close = new Button(context);
            close.setText("Close");
            close.setTag("close");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCancel();
                }
            });
            view.addView(close);
        }
        return view;
    }

    public void onDestroy() {
        view = null;
    }

    private void addPlanButton(String label, final String sku) {
        Button button = new Button(context);
        button.setText(label + " (" + sku + ")");
        button.setTag(sku);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "Billing unavailable", Toast.LENGTH_SHORT).show();
            }
        });
        view.addView(button);
    }
}
