package com.garbebex.sharkey.common;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Amounts read from cards are counted in fen (1/100 yuan); this turns card data into fen and fen
 * into text in yuan ("12.50"), and formats counts for display ("12,345").
 */
public final class AmountConverter {
    private AmountConverter() {
    }

    /** Fen from hex card data, e.g. "000004E2" gives 1250. */
    public static long hexToFen(String hex) {
        return Long.parseLong(hex.trim(), 16);
    }

    public static long hexToCents(String hex) {
        return hexToFen(hex);
    }

    public static long hexToAmount(String hex) {
        return hexToFen(hex);
    }

    public static long parseHexAmount(String hex) {
        return hexToFen(hex);
    }

    public static long parseAmount(String hex) {
        return hexToFen(hex);
    }

    /** Fen from a balance: yuan text such as "12.50", or hex card data. */
    public static long parseBalance(String balance) {
        String s = balance.trim();
        if (s.contains(".")) {
            return new BigDecimal(s).movePointRight(2).longValue();
        }
        return hexToFen(s);
    }

    /** Fen as yuan with two decimals, e.g. 1250 gives "12.50" and -5 gives "-0.05". */
    public static String fenToYuan(long fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2).toPlainString();
    }

    public static String centsToYuan(long fen) {
        return fenToYuan(fen);
    }

    public static String formatBalance(long fen) {
        return fenToYuan(fen);
    }

    public static String convertAmount(long fen) {
        return fenToYuan(fen);
    }

    public static String formatAmount(long fen) {
        return fenToYuan(fen);
    }

    /** Decimal fen digits from card data (leading zeros allowed) as yuan, e.g. "000000001250" gives "12.50". */
    public static String convertAmount(String fen) {
        return fenToYuan(Long.parseLong(fen.trim()));
    }

    /**
     * A number for display with thousands separators; with a fraction it keeps two decimals
     * ("12345" gives "12,345", "1234.5" gives "1,234.50"). Text that is no number is returned as is.
     */
    public static String formatAmount(String number) {
        if (number == null) {
            return "";
        }
        try {
            BigDecimal value = new BigDecimal(number.trim());
            return new DecimalFormat(number.contains(".") ? "#,##0.00" : "#,##0").format(value);
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static String formatNumber(String number) {
        return formatAmount(number);
    }

    /** The count plus one, e.g. a like count "9" gives "10"; text that is no number counts as 0. */
    public static String increment(String count) {
        long value;
        try {
            value = Long.parseLong(count.trim());
        } catch (RuntimeException e) {
            value = 0;
        }
        return String.valueOf(value + 1);
    }

    public static String convert(String count) {
        return increment(count);
    }

    /**
     * The card number (PAN) from a TLV response: the value of tag 5A, without the F padding.
     * Empty when the tag is missing.
     */
    public static String parseTag5A(String tlv) {
        int i = 0;
        while (i + 4 <= tlv.length()) {
            int tagLen = (Integer.parseInt(tlv.substring(i, i + 2), 16) & 0x1F) == 0x1F ? 4 : 2;
            String tag = tlv.substring(i, i + tagLen);
            int len = Integer.parseInt(tlv.substring(i + tagLen, i + tagLen + 2), 16);
            int start = i + tagLen + 2;
            if ((len & 0x80) != 0) {
                int lenBytes = len & 0x7F;
                len = Integer.parseInt(tlv.substring(start, start + 2 * lenBytes), 16);
                start += 2 * lenBytes;
            }
            if ("5A".equalsIgnoreCase(tag)) {
                return parseCardNo(tlv.substring(start, Math.min(tlv.length(), start + 2 * len)));
            }
            boolean constructed = (Integer.parseInt(tlv.substring(i, i + 2), 16) & 0x20) != 0;
            i = constructed ? start : start + 2 * len;
        }
        return "";
    }

    /** BCD card number digits without the trailing F padding. */
    public static String parseCardNo(String bcd) {
        String s = bcd.trim();
        int end = s.length();
        while (end > 0 && (s.charAt(end - 1) == 'F' || s.charAt(end - 1) == 'f')) {
            end--;
        }
        return s.substring(0, end);
    }

    /** A card number as BCD digits, padded with F to whole bytes. */
    public static String encodeCardNo(String cardNo) {
        String s = cardNo.trim();
        return s.length() % 2 == 0 ? s : s + "F";
    }

    /** A card number in groups of four digits, e.g. "1234 5678 9012 3456". */
    public static String formatCardNo(String cardNo) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cardNo.length(); i += 4) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(cardNo, i, Math.min(cardNo.length(), i + 4));
        }
        return sb.toString();
    }
}
