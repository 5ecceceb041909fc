// Part of the Qiyu (Unicorn) customer-service stand-in: the service screen as a leave-a-message
// panel. Messages are kept in the app's preferences (per app key) and listed with the page they
// were left from.
package com.qiyukf.unicorn.api;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Where the SDK's openServiceActivity starts its chat screen with the service's agents, this stub
 * shows a plain dialog that always says no one is online and only keeps the messages in this
 * device's preferences, listed under the app key.
 */
class ServiceDialog extends Dialog {
    private final SharedPreferences prefs;
    private final String title;
    private final ConsultSource source;
    private LinearLayout messageList;

    ServiceDialog(Context context, String title, ConsultSource source) {
        super(context);
        this.title = title;
        this.source = source;
        prefs = context.getSharedPreferences("unicorn_service", Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(TextUtils.isEmpty(title) ? "在线客服" : title);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView notice = new TextView(getContext());
        notice.setText("客服暂时不在线，请留言，我们会尽快回复");
        notice.setTextColor(Color.GRAY);
        root.addView(notice);

        ScrollView scroll = new ScrollView(getContext());
        messageList = new LinearLayout(getContext());
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        EditText input = new EditText(getContext());
        input.setHint("请输入留言");
        root.addView(input);
        Button send = new Button(getContext());
        send.setText("留言");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                saveMessage(text);
                input.setText("");
            }
        });
        root.addView(send);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad * 25));
        showMessages();
    }

    private String key() {
        return "messages_" + Unicorn.appKey;
    }

    private JSONArray messages() {
        try {
            return new JSONArray(prefs.getString(key(), "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private void saveMessage(String text) {
        String from = source == null ? "" : source.title;
        JSONArray messages = messages().put((TextUtils.isEmpty(from) ? "" : "[" + from + "] ") + text);
        prefs.edit().putString(key(), messages.toString()).apply();
        showMessages();
    }

    private void showMessages() {
        messageList.removeAllViews();
        JSONArray messages = messages();
        for (int i = 0; i < messages.length(); i++) {
            TextView item = new TextView(getContext());
            item.setText(messages.optString(i));
            item.setPadding(0, 8, 0, 8);
            messageList.addView(item);
        }
    }
}
