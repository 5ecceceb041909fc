package com.dalvilia.aispoken.ui.activity;

import static org.junit.Assert.assertNotNull;

import com.dalvilia.aispoken.AppTest;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void returningUserReachesHome() {
        MainActivity main = startMain();
        assertNotNull(main);
        System.out.println(texts(main.getWindow().getDecorView()));
    }
}
