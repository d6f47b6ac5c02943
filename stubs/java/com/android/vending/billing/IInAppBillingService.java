// Stand-in for the in-app billing service interface (com.android.vending.billing.IInAppBillingService): only getBuyIntent.
// It answers unpaid: every purchase request gets RESPONSE_CODE 3 (billing unavailable) and no BUY_INTENT, so no purchase
// ever succeeds. Only a test's own call may set another answer (Stub.setAnswer).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {

    /** Asks for the intent that starts the purchase of sku; the bundle's RESPONSE_CODE says whether one is given. */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

        private static int responseCode = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
        private static PendingIntent buyIntent;

        /** For tests only: the response code, and with code 0 the purchase intent, that getBuyIntent answers. */
        public static void setAnswer(int code, PendingIntent intent) {
            responseCode = code;
            buyIntent = intent;
        }

        public static IInAppBillingService asInterface(IBinder service) {
            return new IInAppBillingService() {
                @Override
                public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                           String developerPayload) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("RESPONSE_CODE", responseCode);
                    if (responseCode == 0) bundle.putParcelable("BUY_INTENT", buyIntent);
                    return bundle;
                }
            };
        }
    }
}
