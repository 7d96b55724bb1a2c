/*
 * Exercises WalletPayer against the server's billing. payer() installs a PackageInfo so the pay
 * app counts as present, then builds a signed-in MainActivity. It records the PayCallback outcome
 * in paid[0], and each pay test waits for that slot to fill. The pay-type "1" test flips
 * ChargeArea.paid so the charge is treated as paid, then checks the coin credit, the LabelToggle
 * event from refreshCoin and the toast. The last test checks RechargeDialogFragment's title and
 * that its button opens MyCoinActivity with the type extra.
 */
package com.pelbelia.common.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.pelbelia.ServerTest;
import com.pelbelia.common.AppConfig;
import com.pelbelia.common.R;
import com.pelbelia.common.dialog.RechargeDialogFragment;
import com.pelbelia.common.event.LabelToggle;
import com.pelbelia.main.activity.MainActivity;

import java.security.KeyPairGenerator;
import java.util.Base64;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ChargeArea;

/** Wallet: paying through WalletPayer's legs against the billing stand-in, the balance refresh, the recharge prompt. */
public class WalletTest extends ServerTest {
    /**
     * A one-slot array so the anonymous PayCallback can write to it; null means no answer yet.
     */
    private final Boolean[] paid = new Boolean[1];
    /**
     * Set by the EventBus subscriber, and only while this test instance is registered.
     */
    private LabelToggle coinChanged;

    @Subscribe
    public void onCoinChanged(LabelToggle e) {
        coinChanged = e;
    }

    private static MainActivity signedIn() {
        AppConfig.getInstance().saveLoginInfo("10001", "a1b2c3d4e5f60718293a4b5c6d7e8f90", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A payer on the main screen, with the pay app of this package installed. */
    private WalletPayer payer(String payApp) {
        PackageInfo info = new PackageInfo();
        info.packageName = payApp;
        // Registering the PackageInfo with the shadow package manager makes that package appear
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        WalletPayer payer = new WalletPayer(signedIn());
        payer.setCallback(new PayCallback() {
            @Override
            public void onSuccess() {
                paid[0] = true;
            }

            @Override
            public void onFailure() {
                paid[0] = false;
            }
        });
        return payer;
    }

    @Test
    public void unpaidWechatPaymentIsRefused() {
        WalletPayer payer = payer("com.tencent.mm");
        payer.setWxAccount(AppConfig.HOST + "appapi/?service=Charge.pay&coin=");
        int before = server.state().user("10001").coin;
        // ChargeArea.paid is false here, so the pay-type "2" order of 60 is not settled and the
        // callback must report failure.
        payer.pay("2", "order-1", "金币", "60");
        waitFor(() -> paid[0] != null);
        assertEquals(false, paid[0]);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // A refused payment must leave the balance read before paying unchanged.
        assertEquals(before, server.state().user("10001").coin);
    }

    @Test
    public void paidAlipayPaymentCreditsCoinsAndRefreshPostsThem() throws Exception {
        WalletPayer payer = payer("com.eg.android.AlipayGphone");
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        // A fresh 1024-bit RSA key; getEncoded gives its PKCS#8 bytes, which are Base64-encoded
        // for setAlipayPrivateKey.
        keys.initialize(1024);
        payer.setAlipayPrivateKey(Base64.getEncoder().encodeToString(keys.generateKeyPair().getPrivate().getEncoded()));
        payer.setAlipayPartner(AppConfig.HOST + "appapi/?service=Charge.pay&coin=");
        payer.setAlipayAccount("seller@example.com");
        int before = server.state().user("10001").coin;
        // ChargeArea.paid is a static flag, so it is reset in finally and cannot carry into other
        // tests even if waitFor fails.
        ChargeArea.paid = true;
        try {
            payer.pay("1", "order-2", "金币", "60");
            waitFor(() -> paid[0] != null);
        } finally {
            ChargeArea.paid = false;
        }
        assertEquals(true, paid[0]);
        // Paying 60 credits exactly 60 coins, so a balance of 100 before must read 160 after.
        assertEquals(before + 60, server.state().user("10001").coin);

        // The subscriber is registered only around refreshCoin and unregistered in finally so it
        // does not outlive the test.
        EventBus.getDefault().register(this);
        try {
            // The last coin is set to the pre-payment balance; the event must then carry the new
            // balance as text, with a 充值成功 toast.
            payer.setLastCoin((double) before);
            payer.refreshCoin(1);
            waitFor(() -> coinChanged != null);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(String.valueOf(before + 60), coinChanged.getLabel());
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lowBalancePromptOpensRecharge() {
        MainActivity main = signedIn();
        // Waits for the configured coin name, since the dialog title asserted below contains it.
        waitFor(() -> "金币".equals(AppConfig.getInstance().getCoinName()));
        RechargeDialogFragment dialog = new RechargeDialogFragment();
        dialog.setType(1);
        dialog.show(main.getSupportFragmentManager(), "RechargeDialogFragment");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您当前的金币余额不足，请充值", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        Intent[] next = new Intent[1];
        // a tap within 600 ms of an earlier accepted one is ignored
        waitFor(() -> {
            dialog.findViewById(R.id.tv_recharge).performClick();
            return (next[0] = shadowOf(main.getApplication()).getNextStartedActivity()) != null;
        });
        assertEquals("com.pelbelia.main.activity.MyCoinActivity", next[0].getComponent().getClassName());
        // The dialog's type 1 must be passed on as the "type" extra.
        assertEquals(1, next[0].getIntExtra("type", 0));
    }
}
