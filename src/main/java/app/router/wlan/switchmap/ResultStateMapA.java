/*
 * Maps each ApiResult.ResultCode to a case number from 1 to 8 by its ordinal, for lookup as
 * RESULT_CODE_MAP[code.ordinal()]. The array is filled once at class initialisation, and any code
 * not listed reads as 0.
 */
package app.router.wlan.switchmap;

import e.f.net.ApiResult;

public final class ResultStateMapA {
    // Case index for each result code
    public static final int[] RESULT_CODE_MAP = new int[ApiResult.ResultCode.values().length];

    static {
        RESULT_CODE_MAP[ApiResult.ResultCode.SUCCESS.ordinal()] = 1;
        RESULT_CODE_MAP[ApiResult.ResultCode.SESSION_INVALID.ordinal()] = 2;
        RESULT_CODE_MAP[ApiResult.ResultCode.RESOURCE_NOT_FOUND.ordinal()] = 3;
        RESULT_CODE_MAP[ApiResult.ResultCode.API_ERROR.ordinal()] = 4;
        RESULT_CODE_MAP[ApiResult.ResultCode.CUSTOM_STATE_1.ordinal()] = 5;
        RESULT_CODE_MAP[ApiResult.ResultCode.CUSTOM_STATE_2.ordinal()] = 6;
        RESULT_CODE_MAP[ApiResult.ResultCode.GENERAL_ERROR.ordinal()] = 7;
        RESULT_CODE_MAP[ApiResult.ResultCode.NO_CONNECTION.ordinal()] = 8;
    }

}
