/*
 * Keeps a Context and declares the listener pair that a consume-info request reports to: onSuccess
 * with a ConsumeInfo, or onFailed with a message.
 */
package com.dalvilia.aispoken.api;

import android.content.Context;

import com.dalvilia.aispoken.network.bean.ConsumeInfo;

public class ConsumeInfoFetcher {
    Context context;

    public ConsumeInfoFetcher(Context context) {
        this.context = context;
    }

    public void fetchConsumeInfo(final ConsumeListener listener) {
    }

    public interface ConsumeListener {
        void onSuccess(ConsumeInfo info);

        void onFailed(String msg);
    }


}
