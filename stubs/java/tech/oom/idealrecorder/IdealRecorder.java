// Stand-in for the IdealRecorder library: the built code calls only getInstance().init(context), which
// keeps the context.
package tech.oom.idealrecorder;

import android.content.Context;

public class IdealRecorder {
    private static final IdealRecorder instance = new IdealRecorder();

    private Context context;

    public static IdealRecorder getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }
}
