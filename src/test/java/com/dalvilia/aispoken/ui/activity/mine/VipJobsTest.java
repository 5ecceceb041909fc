/*
 * Holds the purchase tests and the helpers the other Mine tests import. mineTab logs in and opens
 * the Mine tab, and becomeVip grants membership on the server and refreshes it. openCharge,
 * products and product reach the product rows, and payWithAlipay walks the pay dialog. Without a
 * payment shadow each payment here ends with the unpaid toast, so the tests check the path up to
 * that answer, the coupon on leaving and the report events the server keeps per user.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvilia.aispoken.AppTest;
import com.fenvero.common.AppConfig.ApiUrls;
import com.fenvero.common.AppConfig.ConfigStore;
import com.fenvero.common.AppConfig.FileUtil;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.manager.ChargeManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.manager.config.UserPrefs;
import com.dalvilia.aispoken.ui.activity.MainActivity;
import com.dalvilia.aispoken.utils.CommonConfig;
import com.dalvilia.aispoken.ui.dialog.CouponDialog;
import com.dalvilia.aispoken.ui.dialog.EquityDialog;
import com.dalvilia.aispoken.ui.dialog.PayDialog;
import com.dalvilia.aispoken.ui.dialog.VipAgreementDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.server.Purchases;
import standin.server.Reports;

/** Buying VIP, the coupon offered on leaving, a points pack, retention and payment reports. */
public class VipJobsTest extends AppTest {

    /** Logs a user in and opens the Mine tab. */
    static MainActivity mineTab(String phone) {
        MainActivity main = startMain();
        login(phone);
        tap(main.findViewById(R.id.m_mine_ll));
        // settle lets the tab switch finish before callers look up the tab's views.
        settle();
        return main;
    }

    /** Makes the logged-in user VIP on the server and refreshes the membership from the Mine tab. */
    public static void becomeVip(MainActivity main, int days) {
        // The server records the user as paid for the given number of days; the app learns of it
        // only after the refresh tap below.
        Purchases.setPaid(server(), UserInfoStore.getInstance().getUserInfo().userid, days);
        tap(main.findViewById(R.id.m_refresh_vip_tv));
        View points = main.findViewById(R.id.m_points_ll);
        // Both the manager flag and the visible points row are required, so callers can tap that
        // row right away.
        waitUntil("VIP shown", () -> ChargeManager.getInstance().isVip() && points.getVisibility() == View.VISIBLE);
    }

    /** Opens the purchase screen from the Mine tab's member row and waits for the products. */
    static ChargeActivity openCharge(MainActivity main) {
        tap(main.findViewById(R.id.m_vip_ll));
        return products(waitForActivity(ChargeActivity.class), R.id.m_product_rv);
    }

    static ChargeActivity products(ChargeActivity charge, int list) {
        waitUntil("the products", () -> {
            // The list is looked up on each check because the view or its adapter may not exist
            // until the screen has loaded; either being null counts as not ready.
            RecyclerView products = charge.findViewById(list);
            return products != null && products.getAdapter() != null && products.getAdapter().getItemCount() > 0;
        });
        // settle after the first items appear lets binding and layout finish.
        settle();
        return charge;
    }

    static View product(ChargeActivity charge, int position) {
        RecyclerView products = charge.findViewById(R.id.m_product_rv);
        // A RecyclerView keeps holders only for laid-out rows, so the row is scrolled into view
        // and the wait repeats until its holder exists.
        products.scrollToPosition(position);
        waitUntil("product " + position, () -> products.findViewHolderForAdapterPosition(position) != null);
        return products.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pays the selected product with Alipay through the pay dialog and its confirmation. */
    static void payWithAlipay() {
        // The pay tap must already have opened PayDialog.
        assertTrue(latestDialog() instanceof PayDialog);
        tap(latestDialog().findViewById(R.id.m_alipay_ll));
        // Choosing Alipay brings up a confirmation, which positive accepts.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("确定使用支付宝支付吗？"));
        tap(latestDialog().findViewById(R.id.positive));
    }

    @Test
    public void buyVipIsRefusedByThePaymentStandIn() {
        MainActivity main = mineTab("13800130101");
        ChargeActivity charge = openCharge(main);
        assertTrue(texts(product(charge, 0)).contains("终身会员"));
        TextView notes = charge.findViewById(R.id.m_agreement_tv);
        Spanned text = (Spanned) notes.getText();
        // The comparison link is a ClickableSpan in the agreement text; the span covering the
        // first character of 权益对比 is fetched and its onClick called with the TextView, as a touch
        // on the link would.
        text.getSpans(text.toString().indexOf("权益对比"), text.toString().indexOf("权益对比") + 1, ClickableSpan.class)[0].onClick(notes);
        assertTrue(latestDialog() instanceof EquityDialog);
        tap(latestDialog().findViewById(R.id.dialog_equity_close));

        tap(charge.findViewById(R.id.m_pay_tv));
        // Without the agreement ticked, paying first shows the agreement dialog; accepting it
        // leads on to the payment choices.
        assertTrue(latestDialog() instanceof VipAgreementDialog);
        tap(latestDialog().findViewById(R.id.m_sure_tv));
        assertEquals(View.VISIBLE, latestDialog().findViewById(R.id.m_wx_ll).getVisibility());
        payWithAlipay();
        // No payment shadow is installed, so the payment ends with the unpaid toast.
        waitUntil("the unpaid answer", () -> "支付未完成".equals(latestToast()));

        // a subscription goes straight to Alipay, the agreement already ticked
        tap(product(charge, 1).findViewById(R.id.m_vip_fl));
        // The earlier identical toast is cleared, so the next wait can only pass on a new one.
        ShadowToast.reset();
        tap(charge.findViewById(R.id.m_pay_tv));
        waitUntil("the unpaid answer", () -> "支付未完成".equals(latestToast()));
        assertFalse(ChargeManager.getInstance().isVip());
    }

    @Test
    public void couponOfferedOnLeaving() {
        ChargeActivity charge = openCharge(mineTab("13800130102"));
        // The first Back offers the coupon dialog instead of leaving.
        charge.onBackPressed();
        waitUntil("the coupon", () -> latestDialog() instanceof CouponDialog && latestDialog().isShowing());
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("193"));
        assertFalse(charge.isFinishing());

        tap(latestDialog().findViewById(R.id.m_buy_tv));
        // Buying from the coupon shows the coupon row on the purchase screen before payment.
        assertEquals(View.VISIBLE, charge.findViewById(R.id.m_coupon_ll).getVisibility());
        payWithAlipay();
        waitUntil("the unpaid answer", () -> "支付未完成".equals(latestToast()));

        // With the coupon already offered, a second Back closes the screen.
        charge.onBackPressed();
        assertTrue(charge.isFinishing());
    }

    @Test
    public void retentionAndPaymentReported() {
        // a user whose app was activated and last reported yesterday
        String yesterday = ApiUrls.formatDate(System.currentTimeMillis() / 1000 - 86400 + "", "yyyy-MM-dd");
        String today = ApiUrls.formatDate(System.currentTimeMillis() / 1000 + "", "yyyy-MM-dd");
        // Activation and the last retention report both dated yesterday make this start a new day
        // to report.
        ConfigStore.put("active", true);
        ConfigStore.setActivationDate(yesterday);
        UserPrefs.getInstance().setRetainToday(yesterday);
        MainActivity main = mineTab("13800130104");
        waitUntil("the keep report", () -> today.equals(ConfigStore.getKeepDate()));

        ChargeActivity charge = openCharge(main);
        // Ticking the agreement first sends the pay tap straight to PayDialog, which payWithAlipay
        // asserts.
        tap(charge.findViewById(R.id.m_agree_iv));
        tap(charge.findViewById(R.id.m_pay_tv));
        payWithAlipay();
        waitUntil("the unpaid answer", () -> "支付未完成".equals(latestToast()));
        String space = "u:" + UserInfoStore.getInstance().getUserInfo().userid;
        // The order event may arrive after the toast, so it is waited for, and the list is fetched
        // anew on each check.
        waitUntil("the order report", () -> Reports.events(server(), space).stream().anyMatch(e -> e.get("type").equals("4")));
        List<String> types = Reports.events(server(), space).stream().map(e -> e.get("type")).collect(Collectors.toList());
        assertTrue(types.contains("1"));
        // The wait above guarantees at least one type 4 event, so get() has a value.
        Map<String, String> order = Reports.events(server(), space).stream().filter(e -> e.get("type").equals("4")).findFirst().get();
        assertTrue(order.get("out_trade_no").startsWith("ST"));
        assertEquals("vip.life", order.get("product_id"));
    }

    @Test
    public void activationReportedOnFirstStart() {
        // a fresh install: nothing of the app on the shared storage yet
        FileUtil.deleteDir(CommonConfig.getRootPath());
        startMain();
        String today = ApiUrls.formatDate(System.currentTimeMillis() / 1000 + "", "yyyy-MM-dd");
        // A first start after the wipe stores today as the activation date.
        waitUntil("the activation report", () -> today.equals(ConfigStore.getActivationDate()));
    }

    @Test
    public void pointsPackForVip() {
        MainActivity main = mineTab("13800130103");
        becomeVip(main, 30);
        tap(main.findViewById(R.id.m_points_ll));
        PointUseHistoryActivity points = waitForActivity(PointUseHistoryActivity.class);
        tap(points.findViewById(R.id.m_buy_fuel_ll));
        // The points pack opens ChargeActivity on its package list instead of m_product_rv.
        ChargeActivity charge = products(waitForActivity(ChargeActivity.class), R.id.m_fuel_package_rv);
        assertTrue(texts(charge.findViewById(R.id.m_fuel_package_rv)).contains("100积分"));

        tap(charge.findViewById(R.id.m_pay_tv));
        // Nothing was ticked, so the agreement dialog comes first; m_sure_tv accepts, m_wx_ll
        // picks that payment row and positive confirms.
        tap(latestDialog().findViewById(R.id.m_sure_tv));
        tap(latestDialog().findViewById(R.id.m_wx_ll));
        tap(latestDialog().findViewById(R.id.positive));
        waitUntil("the unpaid answer", () -> "支付未完成".equals(latestToast()));
    }
}
