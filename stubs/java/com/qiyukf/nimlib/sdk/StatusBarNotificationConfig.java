// Stand-in for the Qiyu (NIM) status-bar notification settings; the app keeps the defaults.
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
