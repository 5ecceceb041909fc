// Stand-in for the Qiyu (Unicorn) customer-service SDK event factory: maps an event id to its handler.
package com.qiyukf.unicorn.api.event;

public interface EventProcessFactory {
    UnicornEventBase eventOf(int id);
}
