package com.quadania.bigbang.app.hey.app;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.api.BaseApiClient.ApiException;
import com.quadania.bigbang.lib.base.app.AppContextHolder;

/**
 * Turns any failure of a request into an ApiException with a message that can be shown: a server
 * error keeps its code and text, anything else (network, parsing) becomes code -1 with the
 * bad-network text.
 */
public class ErrorTranslator {

    public static ApiException toErrorInfo(Throwable throwable) {
        if (throwable instanceof ApiException) {
            return (ApiException) throwable;
        }
        return new ApiException(-1, AppContextHolder.context.getString(R.string.bad_net_info));
    }
}
