// Stand-in for the Qiyu (Unicorn) customer-service SDK event settings: the factory the app supplies.
package com.qiyukf.unicorn.api.event;

public class SDKEvents {
    public EventProcessFactory eventProcessFactory;
}
