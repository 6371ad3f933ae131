// Stand-in for AMap location's exception record on a fix: getErrorCode() is 0 for a good fix,
// which is all the stand-in gives.
package com.amap.api.location;

public class AMapLocException extends Exception {

    public static final int ERROR_CODE_NONE = 0;

    private final int mErrorCode;

    public AMapLocException(int errorCode) {
        super("errorCode " + errorCode);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
