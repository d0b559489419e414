// Stand-in for the in-app purchase library's IapHelperFactory: builds an IapHelper for the
// app's three plans.
package com.example.iaplibrary.billing;

import android.content.Context;

/**
 * A chained builder collects three plan SKUs; build passes them, unset ones as null, to a new
 * IapHelper.
 */
public class IapHelperFactory {
    private IapHelperFactory() {
    }

    public static Builder newBuilder(Context context, IapHelper.IapListener listener) {
        return new Builder(context, listener);
    }

    public static class Builder {
        private final Context context;
        private final IapHelper.IapListener listener;
        private String monthlySku;
        private String yearlySku;
        private String oneTimeSku;

        Builder(Context context, IapHelper.IapListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setMonthlySku(String sku) {
            monthlySku = sku;
            return this;
        }

        public Builder setYearlySku(String sku) {
            yearlySku = sku;
            return this;
        }

        public Builder setOneTimeSku(String sku) {
            oneTimeSku = sku;
            return this;
        }

        public IapHelper build() {
            return new IapHelper(context, listener, monthlySku, yearlySku, oneTimeSku);
        }
    }
}
