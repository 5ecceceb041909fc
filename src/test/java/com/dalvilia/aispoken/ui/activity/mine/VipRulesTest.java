/*
 * Checks the rules beneath the purchase flows, using the helpers from VipJobsTest. Only
 * paidPurchaseUnlocksVip installs PaidPayTask, which marks the user paid on the server and returns
 * a result map in place of the Alipay SDK. The other tests grant membership, where they need it,
 * directly on the server with becomeVip or Purchases. Each test asserts what the app shows or
 * refuses before and after that change.
 */
package com.dalvilia.aispoken.ui.activity.mine;

import static com.dalvilia.aispoken.ui.activity.mine.VipJobsTest.becomeVip;
import static com.dalvilia.aispoken.ui.activity.mine.VipJobsTest.mineTab;
import static com.dalvilia.aispoken.ui.activity.mine.VipJobsTest.openCharge;
import static com.dalvilia.aispoken.ui.activity.mine.VipJobsTest.payWithAlipay;
import static com.dalvilia.aispoken.ui.activity.mine.VipJobsTest.product;
import static com.dalvilia.aispoken.ui.activity.mine.VipJobsTest.products;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.manager.ChargeManager;
import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.ui.activity.MainActivity;
import com.dalvilia.aispoken.ui.activity.home.ChatActivity;
import com.dalvilia.aispoken.ui.activity.home.ChatJobsTest;
import com.dalvilia.aispoken.ui.activity.home.CustomSceneActivity;
import com.dalvilia.aispoken.ui.dialog.NoVipDialog;
import com.dalvilia.aispoken.ui.dialog.TrialEndDialog;
import com.dalvilia.aispoken.ui.dialog.VipAgreementDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

import standin.server.ChatLine;
import standin.server.Purchases;
import standin.server.Reports;

/** The rules the purchase jobs rest on: the VIP and trial gates, paid unlocks VIP, the agreement, first-week price, the coupon, the VIP-only points area. */
public class VipRulesTest extends AppTest {

    /** Test-side Alipay: the user pays, the platform tells the server, the SDK answers paid. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Must be set before the pay tap, since payV2 runs inside the app's pay call and has no
         * other way to learn whose purchase to mark.
         */
        static String userid;

        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
            // 36500 days is about a hundred years, long enough to cover the lifetime product.
            Purchases.setPaid(server(), userid, 36500);
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            return result;
        }
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidPurchaseUnlocksVip() {
        MainActivity main = mineTab("13800130201");
        PaidPayTask.userid = UserInfoStore.getInstance().getUserInfo().userid;
        ChargeActivity charge = openCharge(main);
        tap(charge.findViewById(R.id.m_agree_iv));
        tap(charge.findViewById(R.id.m_pay_tv));
        payWithAlipay();
        TextView vipTime = main.findViewById(R.id.m_viptime_tv);
        // The manager flag and the Mine tab's membership text reading lifetime are both required.
        waitUntil("lifetime VIP", () -> ChargeManager.getInstance().isVip() && "终身会员".equals(vipTime.getText().toString()));
        // A type 2 report for vip.life must reach the server for this user.
        waitUntil("the payment report", () -> Reports.events(server(), "u:" + PaidPayTask.userid).stream()
                .anyMatch(e -> e.get("type").equals("2") && e.get("product_id").equals("vip.life")));
    }

    @Test
    public void vipGateLeadsAPlainUserToThePurchase() {
        MainActivity main = mineTab("13800130206");
        // The scene editor is opened directly rather than through menus.
        CustomSceneActivity create = open(Robolectric.buildActivity(CustomSceneActivity.class));
        tap(create.findViewById(R.id.m_create_tv));
        Dialog gate = latestDialog();
        assertTrue(gate instanceof NoVipDialog);
        tap(gate.findViewById(R.id.m_activate_tv));
        products(waitForActivity(ChargeActivity.class), R.id.m_product_rv);
        // Going on to the purchase screen dismisses the gate.
        assertFalse(gate.isShowing());

        becomeVip(main, 30);
        tap(create.findViewById(R.id.m_create_tv));
        // Once VIP, the same tap gets as far as the form's own empty-content check.
        waitUntil("the form's own check", () -> "请输入场景内容!".equals(latestToast()));
        // latestDialog is still the old gate, so no new dialog opened.
        assertTrue(latestDialog() == gate);
    }

    @Test
    public void trialGateAfterTheFreeTurns() {
        MainActivity main = mineTab("13800130207");
        ChatActivity chat = RecordsJobsTest.chat(main);
        // Today's free turns are used up on the server before any typing.
        ChatLine.useUpToday(server(), UserInfoStore.getInstance().getUserInfo().userid);
        RecyclerView messages = chat.findViewById(R.id.m_chat_rv);
        ChatJobsTest.type(chat, "I like football.");
        // The first message after that leaves two chat items and no notice yet; the second brings
        // up TrialEndDialog.
        waitUntil("the refused turn", () -> messages.getAdapter().getItemCount() == 2);
        ChatJobsTest.type(chat, "I like tennis.");
        waitUntil("the trial-end notice", () -> latestDialog() instanceof TrialEndDialog && latestDialog().isShowing());
        tap(latestDialog().findViewById(R.id.m_close_iv));
        View layer = chat.findViewById(R.id.m_trial_ends_fl);
        // Closing the notice shows the trial layer over the chat.
        waitUntil("the trial layer", () -> layer.getVisibility() == View.VISIBLE);

        ChatJobsTest.type(chat, "I like tennis.");
        // With the layer up, typing again shows the notice at once, so no wait is used.
        assertTrue(latestDialog() instanceof TrialEndDialog && latestDialog().isShowing());
        tap(latestDialog().findViewById(R.id.m_activate_tv));
        products(waitForActivity(ChargeActivity.class), R.id.m_product_rv);
        // Reaching the purchase screen grants nothing.
        assertFalse(ChargeManager.getInstance().isVip());
    }

    @Test
    public void loggedOutUserIsAskedToLogIn() {
        MainActivity main = startMain();
        // No login: the Mine tab is opened as a visitor.
        tap(main.findViewById(R.id.m_mine_ll));
        ChargeActivity charge = openCharge(main);
        tap(charge.findViewById(R.id.m_pay_tv));
        // Paying as a visitor brings up a dialog saying the user is not logged in; positive leads
        // to the login screen.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(charge.getString(R.string.尚未登录)));
        tap(latestDialog().findViewById(R.id.positive));
        waitForActivity(PreLoginActivity.class);

        // no coupon for a visitor: Back leaves
        charge.onBackPressed();
        waitUntil("the screen closed", charge::isFinishing);
    }

    @Test
    public void agreementAskedOnceTicked() {
        ChargeActivity charge = openCharge(mineTab("13800130202"));
        tap(charge.findViewById(R.id.m_pay_tv));
        VipAgreementDialog agreement = (VipAgreementDialog) latestDialog();
        // Cancelling closes the agreement dialog without going on to payment.
        tap(agreement.findViewById(R.id.m_cancle_iv));
        assertTrue(!agreement.isShowing());
        tap(charge.findViewById(R.id.m_agree_iv));
        tap(charge.findViewById(R.id.m_pay_tv));
        // After m_agree_iv is ticked, the pay tap opens some other dialog, neither the old one nor
        // a new agreement dialog.
        assertTrue(latestDialog() != agreement && !(latestDialog() instanceof VipAgreementDialog));
    }

    @Test
    public void firstWeekPriceUntilASubscription() {
        MainActivity main = mineTab("13800130203");
        ChargeActivity charge = openCharge(main);
        // Product 1 shows ￥6 for a user who has never subscribed.
        assertTrue(texts(product(charge, 1)).contains("￥6"));
        charge.finish();

        Purchases.setSubscribed(server(), UserInfoStore.getInstance().getUserInfo().userid, "vip.week");
        ChargeActivity again = openCharge(main);
        // After a vip.week subscription the same row shows ￥12; the wait covers prices loading
        // after the list.
        waitUntil("the full week price", () -> texts(product(again, 1)).contains("￥12"));
    }

    @Test
    public void noCouponForVip() {
        MainActivity main = mineTab("13800130204");
        becomeVip(main, 30);
        ChargeActivity charge = openCharge(main);
        charge.onBackPressed();
        assertTrue(charge.isFinishing());
        // A VIP gets no coupon: Back closes at once and the coupon row stays GONE.
        assertEquals(View.GONE, charge.findViewById(R.id.m_coupon_ll).getVisibility());
    }

    @Test
    public void pointsAreaOnlyForVip() {
        MainActivity main = mineTab("13800130205");
        assertEquals(View.GONE, main.findViewById(R.id.m_points_ll).getVisibility());
        ChargeActivity charge = openCharge(main);
        // A plain user's purchase screen has no tab indicator.
        assertEquals(View.GONE, charge.findViewById(R.id.m_magic_indicator).getVisibility());
        charge.finish();

        becomeVip(main, 30);
        charge = openCharge(main);
        assertEquals(View.VISIBLE, charge.findViewById(R.id.m_magic_indicator).getVisibility());
        // After becoming VIP the indicator shows and the pager holds two pages.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) charge.findViewById(R.id.m_view_pager)).getAdapter().getCount());
    }
}
