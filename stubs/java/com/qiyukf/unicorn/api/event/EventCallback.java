// Stand-in for the Qiyu (Unicorn) customer-service SDK event callback: the handler either lets the
// SDK go on with the event or holds it back.
package com.qiyukf.unicorn.api.event;

public interface EventCallback<T> {
    void onProcessEventSuccess(T event);

    void onInterceptEvent();
}
