/*
 * Watches the size of the SMS inbox and, when it grows while the device is connected, sends the
 * newest message to the connected Bluetooth device. checkNewSms compares the count from
 * getInboxCount with a stored baseline and calls sendSmsNotify. sendSmsNotify reads the newest row
 * through a cursor wrapper that replaces the sender number with a contact name. Devices flagged as
 * big screen, or of type 8, get the sender and body in one command. Other devices get text split
 * into pages by buildSmsContent, isSinglePage and truncateTitle, which measure each character's
 * width. Each send runs on a new thread through SharkeyConnManager.
 */
package com.garbebex.sharkey.main.sms;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.provider.ContactsContract;

import com.garbebex.base.task.impl.DelayedTask;
import com.garbebex.sharkey.a.SharkeyConnManager;
import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.ble.device.cmd.BtCallback;
import com.garbebex.sharkey.ble.device.cmd.BtResponse;
import com.garbebex.sharkey.ble.device.cmd.impl.SmsRemindCommand;
import com.garbebex.sharkey.db.entity.Account;
import com.garbebex.sharkey.db.repository.AccountRepository;
import com.garbebex.sharkey.biz.sms.SmsPage;
import com.garbebex.sharkey.biz.sms.SmsRemindHelper;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.ByteUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.DeviceManager;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: SMS短息通讯提醒
 */
public class SmsNotifier {
    private static final Logger logger = LoggerFactory.getLogger(SmsNotifier.class
            .getSimpleName());
    /**
     * The raw sender address is appended to this base to look up a matching contact.
     */
    private static final String PHONE_LOOKUP_URI = "content://com.android.contacts/phone_lookup/";
    /**
     * Holds the newest message: index 0 is the sender (the contact name when one is found) and
     * index 1 is the body. It is overwritten on each notify.
     */
    private String[] smsInfo = new String[2];

    /**
     * Seeded in the constructor, so messages already in the inbox at creation are never sent.
     */
    private long lastInboxCount = 0;// 收件箱短信数量

    public SmsNotifier() {
        lastInboxCount = getInboxCount();
    }

    /**
     * Example: with a baseline of 10, a count of 11 and connect state 1, one notification is sent
     * and the baseline becomes 11. A later count of 9 sends nothing and sets the baseline to 9. If
     * 10 becomes 12 between calls, only the newest message goes out, because sendSmsNotify reads
     * just the first row.
     */
    public void checkNewSms() {
        long inboxCount = getInboxCount();
        logger.debug("===last_inbox_count" + inboxCount + "," + "inboxCount" + lastInboxCount);
        if (inboxCount > lastInboxCount) {
            if (DeviceManager.getConnectState() == 1) {
                sendSmsNotify();
            }

        } else if (inboxCount < lastInboxCount) {

        }
        // Updated on every call, including drops and while disconnected. A message that arrives
        // while not connected is absorbed into the baseline and is not sent later.
        lastInboxCount = inboxCount;

    }

    private void sendSmsNotify() {
        try {
            // SMS，短信数据库
            Uri uriSms = Uri.parse("content://sms/inbox");
            // Because the query is sorted by _id descending, the first row read below is the
            // newest message.
            String[] projection = new String[] { "_id", "thread_id", "address", "body", "date",
                    "read", "type"};
            // 查询收件箱短信
            Cursor cur = AppContext.getContext().getContentResolver().query(uriSms, projection, null, null,
                    "_id desc");
            // 加以包装
            cur = new CursorWrapper(cur) {
                @Override
                public String getString(int columnIndex) {
                    String value;
                    // Only the address column is rewritten; every other column is returned as
                    // stored.
                    if (super.getColumnIndex("address") == columnIndex) {
                        // Each getString call on the address column runs a new contacts query.
                        Uri phoneUri = Uri.parse(PHONE_LOOKUP_URI + super.getString(columnIndex));
                        Cursor aPhoneCursor = AppContext.getContext().getContentResolver()
                                .query(phoneUri, null, null, null, null);
                        if (aPhoneCursor != null) {
                            if (aPhoneCursor.moveToFirst()) {
                                // A matching contact gives its display name, a lookup with no rows
                                // gives the unknown_name string, and a null lookup cursor keeps
                                // the raw address.
                                value = aPhoneCursor.getString(aPhoneCursor
                                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            }
                            else {
                                value = AppContext.getContext().getString(R.string.unknown_name);
                            }
                            aPhoneCursor.close();
                        }
                        else {
                            value = super.getString(columnIndex);
                        }
                    }
                    else {
                        value = super.getString(columnIndex);
                    }
                    return value;
                }
            };
            // An empty inbox skips all sending.
            if (cur.moveToFirst()) {

                int index_Address = cur.getColumnIndex("address");

                // Read through the wrapper, so this is the contact name rather than the number
                // whenever a contact matches.
                smsInfo[0] = cur.getString(index_Address);

                int index_Body = cur.getColumnIndex("body");

                smsInfo[1] = cur.getString(index_Body);
                cur.close();
                logger.debug("SMSXXX==={} INFO==={}", smsInfo[0], smsInfo[1]);

                // A missing connected device, a missing account, or a phone switch value of 2 each
                // stop the notification before anything is sent.
                DeviceInfo device = DeviceManager.getConnectedDevice();

                if (device == null) {
                    logger.error("sharkeyDevice not conn cannot notify sms!");
                    return;
                }
                Account account = new AccountRepository().getFirstAccount();// 缓存账号
                if (account == null) {
                    logger.warn("Account not found cannot notify sms!");
                    return;
                }
                else {
                    if (account.getPhoneSwitch() == 2) {
                        logger.warn("switch_phone_ close cannot notify sms!");
                        return;
                    }
                }
                // These devices get sender and body in one command with no paging.
                // isDeviceInfoLoaded is tested first so the features are read only once loaded.
                if ((device.isDeviceInfoLoaded() && device.getFeatures().getSmsPhoneType()
                        .equals("SMS_PHONE_TYPE_BIG_SCREEN"))
                        || device.getDeviceType() == 8) {// 判断是否是W2
                    logger.debug("smsxxx 当前设备是,准备发送短信 ");
                    // Sender and body are joined by a newline into a single string. The command is
                    // built with 0, 0 and 3 here, not with SmsRemindHelper's style and count.
                    final String smsText = smsInfo[0] + "\n" + smsInfo[1];

                    // Runs on a new thread. execBiz receives a DelayedTask whose callable sends
                    // the command, and any exception from execBiz is printed, not rethrown.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SharkeyConnManager.getInstance().execBiz(
                                        new DelayedTask<Void>(new Callable<Void>() {
                                            @Override
                                            public Void call() throws Exception {
                                                new SmsRemindCommand(0, 0, 3, smsText).send(new BtCallback() {
                                                            @Override
                                                            public void onResponse(BtResponse resp) {
                                                                if (resp != null) {
                                                                    // The response bytes are turned into an int only for
                                                                    // this log line.
                                                                    int code = ByteUtils.bytesToInt(resp.getData());
                                                                    logger.debug("smsxxx 收到设备的响应了 -- 长度为" + code);
                                                                } else {
                                                                    logger.debug("smsxxx 响应为空");

                                                                }
                                                            }
                                                        });
                                                return null;
                                            }
                                        }, 0, 30000));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    return;

                }
                else {
                    logger.debug("smsxxx 当前设备不是W2,准备发送短信 ");
                    // Called so that the pages are stored through SmsRemindHelper.setPages before
                    // the helper's content, style and count are read on the next lines.
                    buildSmsContent(smsInfo[0], smsInfo[1]);
                    final String content;
                    String smsContent = SmsRemindHelper.getContent();
                    final int remindStyle = SmsRemindHelper.getRemindStyle();
                    // Sent as one more than the count stored in the helper.
                    final int remindCount = SmsRemindHelper.getRemindCount() + 1;
                    // Devices without SMS content support get null as the content.
                    if (device.getFeatures().isSmsContentSupport()) {
                        content = smsContent;

                    }
                    else {
                        logger.info("{} SmsContentSupport is not cannot send sms content!",
                                device.getDeviceModel());
                        content = null;
                    }

                    logger.info("smsRemindCmd start send to watch");
                    logger.debug("sms send to dev is:{}", content);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SharkeyConnManager.getInstance().execBiz(
                                        new DelayedTask<Void>(new Callable<Void>() {
                                            @Override
                                            public Void call() throws Exception {
                                                new SmsRemindCommand(remindStyle, remindCount,
                                                        1, content).send(new BtCallback() {
                                                            @Override
                                                            public void onResponse(BtResponse resp) {

                                                            }
                                                        });
                                                return null;
                                            }
                                        }, 0, 30000));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }).start();
                }

            }
            cur.close();
            if (cur != null) {
                cur.close();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the body into pages using a width count. Each line starts at 8, an ASCII character
     * (0–127) adds 16 and any other character adds 24. A line wraps when the count reaches 176 to
     * 192, or at a newline. On the fifth line (roundLines 4) the page ends, with "..." once the
     * count reaches 144 or 152. The pages go to SmsRemindHelper.setPages and are also returned as
     * JSON keyed by page number.
     */
    public String buildSmsContent(String name, String info) {
        // 根据名字和短信的长度，计算，短信是否可以在一页展示完。
        // 如果短信不是一页，按照实际的页数生成替换 [n] 1<=n<=99
        boolean oneScreenFlag = isSinglePage(info);
        // isSinglePage applies the same width rules without building text. When it returns true
        // the page gets no "[n]" prefix and starts at width 8.
        JSONObject json = new JSONObject();
        String pageInfo;
        String pageTemp;
        int pageIndex = 1;

        // An empty body skips the while loop, so no pages are stored and "{}" is returned.
        char[] charB = info.toCharArray();
        int[] charT = new int[charB.length];
        int i = 0;

        int round = 0;
        int roundLines = 0;

        List<SmsPage> pageList = new ArrayList<SmsPage>();

        while (i < charB.length) {
            if (oneScreenFlag) {
                pageTemp = "";
                round = 8;
            }
            else {
                // The prefix is counted in the starting width: "[1]" is three ASCII characters, 8
                // + 3×16 = 56, and "[10]" is four, 8 + 4×16 = 72.
                pageTemp = "[" + pageIndex + "]";

                if (pageIndex < 10) {
                    round = 56;
                }
                else if (pageIndex < 100) {
                    round = 72;
                }
            }

            // roundLines counts the finished lines on this page; a value of 4 means the current
            // line is the fifth and last.
            roundLines = 0;

            // i carries across pages, so each pass of the outer while loop resumes where the
            // previous page stopped.
            for (; i < charT.length; i++) {
                charT[i] = charB[i];

                // On the fifth line a newline ends the page and is consumed. The i++ is needed
                // because break skips the for loop's own increment.
                if (charB[i] == '\n') {
                    if (roundLines >= 4) {
                        // 第5次换行，去掉换行符，即最多只输出4行。
                        i++;
                        break;
                    }

                    pageTemp += charB[i];
                    round = 8;

                    roundLines++;
                    continue;
                }

                // At 200 or 192 the line is already full before this character. i-- followed by
                // continue makes the loop read the same character again at the start of a new
                // line; on the fifth line the page ends here instead.
                if (round == 200) {
                    if (roundLines >= 4) {
                        break;
                    }
                    round = 8;
                    roundLines++;
                    i--;
                    continue;
                }

                if (round == 192) {
                    if (roundLines >= 4) {
                        break;
                    }
                    round = 8;
                    roundLines++;
                    i--;
                    continue;
                }

                // At 184 an ASCII character still fits and closes the line, while a wider
                // character is carried over as in the 192 case. Example: ASCII from 8 reaches 184
                // after eleven characters (8 + 11×16), so the twelfth is appended and the line
                // wraps.
                if (round == 184) {
                    if (charT[i] < 0 || charT[i] > 127) {
                        if (roundLines >= 4) {
                            break;
                        }
                        round = 8;
                        roundLines++;
                        i--;
                        continue;
                    }
                    else {
                        pageTemp = pageTemp + charB[i];
                        round = 8;
                        if (roundLines >= 4) {
                            // 已满4行，跳过紧随的换行符
                            i++;
                            // After a full fifth line, a newline that comes right after it is
                            // skipped, so the next page does not start with a line break.
                            if (i < charT.length - 1) {
                                if (charB[i] == '\n') {
                                    i++;
                                }
                            }
                            break;
                        }

                        roundLines++;
                        continue;
                    }
                }

                // At 176 the character is appended whatever its width, and then the line wraps.
                if (round == 176) {
                    pageTemp += charB[i];
                    round = 8;

                    if (roundLines >= 4) {
                        // 已满4行，跳过紧随的换行符
                        i++;
                        if (i < charT.length - 1) {
                            if (charB[i] == '\n') {
                                i++;
                            }
                        }
                        break;
                    }

                    roundLines++;
                    continue;
                }

                // On lines one to four, each character is appended and its width is added.
                if (roundLines < 4) {
                    if (charT[i] >= 0 && charT[i] <= 127) {
                        pageTemp = pageTemp + charB[i];
                        round = round + 16;
                    }
                    else {
                        pageTemp = pageTemp + charB[i];
                        round = round + 24;
                    }
                }
                else {
                    // 已满4行，行宽不足时以省略号结束本页

                    if (round == 152 || round == 144) {
                        // On the fifth line, reaching 144 or 152 ends the page with "..." without
                        // consuming the character, so the next page starts with it.
                        pageTemp = pageTemp + "...";
                        break;
                    }

                    // At 136 one more ASCII character fits (136 + 16 = 152). A wider one would
                    // pass that point, so the page ends with "..." instead.
                    if (round == 136) {
                        if (charT[i] >= 0 && charT[i] <= 127) {
                            // 半角字符
                            pageTemp = pageTemp + charB[i];
                            round = round + 16;
                        }
                        else {
                            pageTemp = pageTemp + "...";
                            break;
                        }

                    }
                    else {
                        if (charT[i] >= 0 && charT[i] <= 127) {
                            pageTemp = pageTemp + charB[i];
                            round = round + 16;
                        }
                        else {
                            pageTemp = pageTemp + charB[i];
                            round = round + 24;
                        }
                    }

                }
            }

            try {
                // Page text is the truncated sender name, a newline, then the page body. JSON keys
                // are page numbers as strings, starting at "1".
                pageInfo = truncateTitle(name) + "\n" + pageTemp;
                json.put(Integer.toString(pageIndex), pageInfo);

                final SmsPage smsPage = new SmsPage(pageIndex, pageInfo);
                pageList.add(smsPage);

                pageIndex++;
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The same pages are handed to SmsRemindHelper as SmsPage objects.
        SmsRemindHelper.setPages(pageList);
        return json.toString();

    }

    /**
     * Keeps the longest prefix of the name that fits, using the same widths but starting at 0.
     * Widths stay multiples of 8, so the first total at or above 128 is 128, 136 or 144, and one
     * of the checks always stops the loop. Example: nine ASCII characters fit (8×16 = 128, then
     * one more ASCII is allowed at 128), or six wider ones (6×24 = 144). An empty name gives an
     * empty string.
     */
    private String truncateTitle(String title) {
        String nextTitle = new String();

        char[] charB = title.toCharArray();
        int[] charT = new int[charB.length];
        int i = 0;

        int round = 0;

        while (i < charT.length) {
            charT[i] = charB[i];

            if (round == 144 || round == 136) {
                break;
            }

            if (round == 128) {
                if (charT[i] >= 0 && charT[i] <= 127) {
                    // 半角字符
                    nextTitle = nextTitle + charB[i];
                }

                break;
            }

            if (charT[i] >= 0 && charT[i] <= 127) {
                nextTitle = nextTitle + charB[i];
                round = round + 16;
            }
            else {
                nextTitle = nextTitle + charB[i];
                round = round + 24;
            }
            i++;
        }

        return nextTitle;
    }

    /**
     * Runs buildSmsContent's width and line rules over the body from a starting width of 0,
     * without building text. It returns false as soon as the fifth line would need an ellipsis.
     */
    private boolean isSinglePage(String info) {
        boolean result = false;
        char[] charB = info.toCharArray();

        int[] charT = new int[charB.length];
        int i = 0;

        int round = 0;

        int currentLine = 0;

        for (; i < charT.length; i++) {
            charT[i] = charB[i];

            if (charB[i] == '\n') {
                if (currentLine >= 4) {
                    // 第5次换行，去掉换行符，即最多只输出4行。
                    i++;
                    break;
                }

                currentLine++;
                round = 8;

                continue;
            }

            // As in buildSmsContent, i-- makes the loop read the character that did not fit again
            // on the next line.
            if (round == 200) {
                if (currentLine >= 4) {
                    break;
                }
                currentLine++;
                i--;
                round = 8;

                continue;
            }

            if (round == 192) {
                if (currentLine >= 4) {
                    break;
                }
                currentLine++;
                i--;
                round = 8;

                continue;
            }

            if (round == 184) {
                if (charT[i] >= 0 && charT[i] <= 127) {
                    if (currentLine >= 4) {
                        // 已满4行，跳过紧随的换行符
                        i++;

                        if (i < charT.length - 1) {
                            if (charB[i] == '\n') {
                                i++;
                            }
                        }

                        break;
                    }

                    currentLine++;
                    round = 8;
                }
                else {
                    if (currentLine >= 4) {
                        break;
                    }
                    currentLine++;
                    i--;
                    round = 8;
                }

                continue;
            }

            if (round == 176) {
                if (currentLine >= 4) {
                    // 已满4行，跳过紧随的换行符
                    i++;

                    if (i < charT.length - 1) {
                        if (charB[i] == '\n') {
                            i++;
                        }
                    }

                    break;
                }

                currentLine++;
                round = 8;
                continue;
            }

            if (currentLine < 4) {
                if (charT[i] >= 0 && charT[i] <= 127) {
                    round = round + 16;
                }
                else {
                    round = round + 24;
                }
            }
            else {
                // 已满4行，行宽不足时不能在一页展示完

                if (round == 152 || round == 144) {
                    return result;
                }

                if (round == 136) {
                    if (charT[i] >= 0 && charT[i] <= 127) {
                        // 半角字符
                        round = round + 16;
                    }
                    else {
                        return result;
                    }

                }
                else {
                    if (charT[i] >= 0 && charT[i] <= 127) {
                        round = round + 16;
                    }
                    else {
                        round = round + 24;
                    }
                }

            }
        }

        // i reaches the length only when the loop ran out of characters. This includes a last
        // newline consumed by the fifth-line break, and an empty body, which gives true.
        if (i >= charT.length) {
            return true;
        }

        return result;
    }

    /**
     * Returns the row count of the SMS inbox. A null cursor, an empty inbox and any exception all
     * give 0.
     */
    private int getInboxCount() {
        Uri uriSms = Uri.parse("content://sms/inbox");
        String[] projection = new String[] { "_id", "thread_id", "address", "body", "date", "read",
                "type"};

        int inboxCount = 0;

        try {
            Cursor cur = AppContext.getContext().getContentResolver().query(uriSms, projection, null, null,
                    "_id desc");
            if (cur != null && cur.getCount() > 0) {
                inboxCount = cur.getCount();
            }
            if (cur != null) {
                // The cursor is only needed for its count, so it is closed before returning.
                cur.close();
            }
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (NullPointerException e) {
            e.printStackTrace();
        }
        catch (Exception e) {

            logger.error("getInboxCount Exception!!! ", e);
        }

        return inboxCount;
    }
}
