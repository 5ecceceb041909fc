package com.dalvilia.aispoken.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalvilia.aispoken.AppTest;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void returningUserReachesHome() {
        MainActivity main = startMain();
        assertNotNull(main);
    }

    @Test
    public void loginWithPhone() {
        startMain();
        assertTrue(login("13800000001").length() > 0);
    }
}
