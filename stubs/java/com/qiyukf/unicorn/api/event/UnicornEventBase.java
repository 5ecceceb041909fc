// Stand-in for the Qiyu (Unicorn) customer-service SDK event handler: the SDK hands it an event and
// a callback to go on or hold back.
package com.qiyukf.unicorn.api.event;

import android.content.Context;

public interface UnicornEventBase<T> {
    void onEvent(T event, Context context, EventCallback<T> callback);
}
