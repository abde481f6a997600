package com.garbebex.sharkey.biz.sms;

import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.repository.AccountRepository;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The message being reminded of on the band, cut into pages, and how the user wants to be
 * reminded (the mode and count of the first account's settings).
 */
public class SmsRemindHelper {

    private static List<SmsPage> pages = new ArrayList<SmsPage>();

    public static synchronized void setPages(List<SmsPage> list) {
        pages = new ArrayList<SmsPage>(list);
    }

    /**
     * @return the pages as JSON, page number to text
     */
    public static synchronized String getContent() {
        JSONObject json = new JSONObject();
        try {
            for (SmsPage page : pages) {
                json.put(Integer.toString(page.getIndex()), page.getText());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    public static int getRemindStyle() {
        Account account = new AccountRepository().getFirstAccount();
        return account == null ? 0 : account.getMode();
    }

    public static int getRemindCount() {
        Account account = new AccountRepository().getFirstAccount();
        return account == null ? 0 : account.getCount();
    }
}
