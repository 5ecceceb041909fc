package com.dalvilia.aispoken.ui.activity.mine;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.ui.activity.MainActivity;

import org.junit.Test;

public class VipProbeTest extends AppTest {

    @Test
    public void probe() {
        MainActivity main = startMain();
        login("13800130001");
        main.findViewById(R.id.m_mine_ll).performClick();
        settle();
        System.out.println("MINE " + texts(main.findViewById(R.id.m_view_pager)));
        main.findViewById(R.id.m_vip_ll).performClick();
        ChargeActivity charge = waitForActivity(ChargeActivity.class);
        settle();
        System.out.println("CHARGE " + texts(charge.getWindow().getDecorView()));
        charge.findViewById(R.id.m_pay_tv).performClick();
        settle();
        System.out.println("DIALOG " + texts(latestDialog().getWindow().getDecorView()));
        latestDialog().findViewById(R.id.m_sure_tv).performClick();
        settle();
        System.out.println("DIALOG2 " + texts(latestDialog().getWindow().getDecorView()));
    }
}
