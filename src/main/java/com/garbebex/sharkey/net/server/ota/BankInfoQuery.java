package com.garbebex.sharkey.net.server.ota;

import com.garbebex.sharkey.net.bean.ota.ResultHolder;
import com.garbebex.sharkey.net.http.account.ServerRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * The version check. Without a business number it checks a device's firmware (model, version);
 * with one it checks the app (version, environment "00" test / "01" release).
 */
public final class BankInfoQuery {
    private BankInfoQuery() {
    }

    public static ResultHolder.OtaCheckInfo query(String businessNo, String first, String second, String extra) throws Throwable {
        ResultHolder result;
        if (StringUtils.isEmpty(businessNo)) {
            result = ServerRequest.call("otaCheck", ResultHolder.class, "model", first, "version", second, "extra", extra);
        } else {
            result = ServerRequest.call("appUpdate", ResultHolder.class, "businessNo", businessNo, "version", first,
                    "env", second, "extra", extra);
        }
        return result.getBody() == null ? null : result.getBody().getData();
    }
}
