// Stand-in for com.lurencun.android.common.Params, the parameter object AceUtil.isImageexists
// hands to GetImageTask.execute(new Params()). Callers only create it.
package com.lurencun.android.common;

public class Params {

    public Params() {
    }
}
