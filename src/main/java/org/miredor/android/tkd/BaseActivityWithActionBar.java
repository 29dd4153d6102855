package org.miredor.android.tkd;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.List;

import org.miredor.android.util.CompositeStatusCodeTranslator;
import org.miredor.android.util.IABStatusCodeTranslator;
import org.miredor.android.util.InAppBillingResult;
import org.miredor.android.util.ServerResponseCodeTranslator;

/**
 * Every screen's base: shows getActionBarTitle() in the action bar and talks to Google Play's
 * in-app billing service (version 3) about the one upgrade the app sells.
 */
public abstract class BaseActivityWithActionBar extends AppCompatActivity {

    static final String TAG = "BaseActivity";
    public static final String SKU_UPGRADE = "upgrade";
    static final int REQUEST_CODE_UPGRADE = 10001;
    private static final int BILLING_API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    private IInAppBillingService billingService;
    private ServiceConnection billingServiceConnection;
    private boolean userHasPurchasedUpgrade;

    protected abstract CharSequence getActionBarTitle();

    /**
     * Called once the purchase status is known, and again when the upgrade is bought.
     */
    protected void updateViewOnPurchaseNotification(boolean userHasUpgraded) {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getSupportActionBar().setTitle(getActionBarTitle());
    }

    public boolean userHasPurchasedUpgrade() {
        return userHasPurchasedUpgrade;
    }

    /**
     * This app's package info, or null when it can't be read.
     */
    protected PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to read package info", e);
            return null;
        }
    }

    protected void setupInAppBilling() {
        final ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);
                userHasPurchasedUpgrade = queryUpgradePurchase();
                updateViewOnPurchaseNotification(userHasPurchasedUpgrade);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                billingService = null;
            }
        };
        final Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        if (bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
            billingServiceConnection = connection;
        } else {
            Log.w(TAG, "Billing service can't be bound; treating the user as not upgraded");
            updateViewOnPurchaseNotification(false);
        }
    }

    private boolean queryUpgradePurchase() {
        try {
            final Bundle ownedItems = billingService.getPurchases(BILLING_API_VERSION, getPackageName(), ITEM_TYPE_INAPP, null);
            final int response = ownedItems.getInt(RESPONSE_CODE);
            if (response != ServerResponseCodeTranslator.BILLING_RESPONSE_RESULT_OK) {
                logFailure(InAppBillingResult.forServerResponse(response, null));
                return false;
            }
            final List<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            return ownedSkus != null && ownedSkus.contains(SKU_UPGRADE);
        } catch (RemoteException e) {
            logFailure(InAppBillingResult.forIabStatusCode(IABStatusCodeTranslator.IABHELPER_REMOTE_EXCEPTION, null));
            return false;
        }
    }

    protected void startUpgradeWorkFlow() {
        if (billingService == null) {
            reportFailure(InAppBillingResult.forIabStatusCode(IABStatusCodeTranslator.IABHELPER_REMOTE_EXCEPTION, null));
            return;
        }
        try {
            final Bundle buyIntentBundle = billingService.getBuyIntent(BILLING_API_VERSION, getPackageName(), SKU_UPGRADE, ITEM_TYPE_INAPP, null);
            final int response = buyIntentBundle.getInt(RESPONSE_CODE);
            if (response != ServerResponseCodeTranslator.BILLING_RESPONSE_RESULT_OK) {
                reportFailure(InAppBillingResult.forServerResponse(response, null));
                return;
            }
            final PendingIntent buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE_UPGRADE, new Intent(), 0, 0, 0);
        } catch (RemoteException e) {
            reportFailure(InAppBillingResult.forIabStatusCode(IABStatusCodeTranslator.IABHELPER_REMOTE_EXCEPTION, null));
        } catch (IntentSender.SendIntentException e) {
            reportFailure(InAppBillingResult.forIabStatusCode(IABStatusCodeTranslator.IABHELPER_SEND_INTENT_FAILED, null));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_UPGRADE) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_CANCELED) {
            reportFailure(InAppBillingResult.forIabStatusCode(IABStatusCodeTranslator.IABHELPER_USER_CANCELLED, null));
        } else if (resultCode != RESULT_OK || data == null) {
            reportFailure(InAppBillingResult.forIabStatusCode(IABStatusCodeTranslator.IABHELPER_UNKNOWN_PURCHASE_RESPONSE, null));
        } else if (data.getIntExtra(RESPONSE_CODE, 0) != ServerResponseCodeTranslator.BILLING_RESPONSE_RESULT_OK) {
            reportFailure(InAppBillingResult.forServerResponse(data.getIntExtra(RESPONSE_CODE, 0), null));
        } else {
            userHasPurchasedUpgrade = true;
            updateViewOnPurchaseNotification(true);
        }
    }

    private void logFailure(InAppBillingResult result) {
        Log.w(TAG, "In-app billing failed: " + CompositeStatusCodeTranslator.translate(result.getResponse()));
    }

    private void reportFailure(InAppBillingResult result) {
        logFailure(result);
        if (!result.isSafeFailure()) {
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        if (billingServiceConnection != null) {
            unbindService(billingServiceConnection);
        }
        super.onDestroy();
    }
}
