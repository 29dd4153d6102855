package org.miredor.android.tkd;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

/**
 * A store that approves every purchase, bound in place of the billing stand-in.
 */
public class ApprovingStore extends IInAppBillingService.Stub {

    private final ArrayList<String> owned = new ArrayList<>();

    public static void bind(boolean upgradeOwned) {
        final ApprovingStore store = new ApprovingStore();
        if (upgradeOwned) {
            store.owned.add(BaseActivityWithActionBar.SKU_UPGRADE);
        }
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        owned.add(sku);
        final Bundle response = new Bundle();
        response.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
        return response;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        final Bundle response = new Bundle();
        response.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", owned);
        return response;
    }
}
