package com.dalvilia.aispoken.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalvilia.aispoken.AppTest;
import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.ui.activity.MainActivity;

import org.junit.Test;

public class ChatJobsTest extends AppTest {

    @Test
    public void explore() {
        MainActivity main = startMain();
        settle();
        System.out.println("HOME TEXTS " + texts(main.getWindow().getDecorView()));
        login("13800080001");
        main.findViewById(R.id.m_chat_tv).performClick();
        ChatActivity chat = waitForActivity(ChatActivity.class);
        waitUntil("greeting", () -> texts(chat.getWindow().getDecorView()).toString().contains("?"));
        settle();
        System.out.println("CHAT TEXTS " + texts(chat.getWindow().getDecorView()));
    }
}
