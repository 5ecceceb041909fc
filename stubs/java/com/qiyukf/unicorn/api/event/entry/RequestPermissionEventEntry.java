// Stand-in for the Qiyu (Unicorn) customer-service SDK "request permission" event (id 5): the
// Android permissions the SDK needs.
package com.qiyukf.unicorn.api.event.entry;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionEventEntry {
    private final List<String> permissionList;

    public RequestPermissionEventEntry(List<String> permissionList) {
        this.permissionList = new ArrayList<>(permissionList);
    }

    public List<String> getPermissionList() {
        return permissionList;
    }
}
