package com.garbebex.sharkey.mvp.biz.card;

import com.garbebex.sharkey.a.a.ApduUtil;
import com.garbebex.sharkey.main.utils.ResponseValidator;

/**
 * 按指令批逐条发送APDU，卡号为最后一条指令的响应数据（去掉状态字）
 */
public class CardNumberQuery {
    private final String[] commands;

    public CardNumberQuery(String batch) {
        // The whitespace around each newline is split off with it, so CRLF endings and blank lines
        // vanish; an empty batch gives one empty command.
        this.commands = batch.trim().split("\\s*\\n\\s*");
    }

    /**
     * @return 卡号；任一指令失败时为空串
     */
    public String query() throws Exception {
        String response = "";
        for (String command : commands) {
            response = ApduUtil.sendApdu(command);
            // The first failing command ends the batch.
            if (!ResponseValidator.isSuccess(response)) {
                return "";
            }
        }
        // Strips the four-digit status word: 1234569000 gives 123456.
        return response.substring(0, response.length() - 4);
    }
}
