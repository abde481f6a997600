/*
 * Static helpers that split and join comma-separated strings, turn a hyphen-separated three-part
 * string into the 年/月/日 form, and copy record response items into list entries. The methods share
 * no state, so they can be called in any order.
 */
package com.garbebex.sharkey.mvp.common;

import com.garbebex.sharkey.net.api.record.bean.RecordList;
import com.garbebex.sharkey.net.api.record.bean.RecordResponse;

import java.util.ArrayList;
import java.util.List;

public class DataUtils {
    /**
     * A null input gives null rather than an empty array. Because String.split drops trailing
     * empty strings, "a,b," gives two elements, and "" gives a single empty element.
     */
    public static String[] splitCsv(String csv)
    {
        return csv != null ? csv.split(",") : null;
    }

    // Joins at most ten elements starting at the given index, separated by commas
    public static String joinRange(String[] array, int start)
    {
        String result = "";

        // If start is at or past the end, the loop never runs and "" comes back. With 12 elements
        // and start 0, elements 0 to 9 are joined; with start 10, only "e10,e11" is returned.
        if (array.length > start)
        {
            if (array.length > start + 10)
            {
                for (int i = start; i < start + 10; i++)
                {
                    // Only the last element of the window is written without a trailing comma, so
                    // the result never ends in a separator.
                    if (i == start + 9)
                    {
                        result += array[i];
                    }
                    else
                    {
                        result += array[i] + ",";
                    }
                }
            }
            else
            {
                for (int i = start; i < array.length; i++)
                {
                    if (i == array.length - 1)
                    {
                        result += array[i];
                    }
                    else
                    {
                        result += array[i] + ",";
                    }
                }
            }
        }

        return result;
    }

    public static String formatDate(String date)
    {
        String temp = "";

        // Null or empty input, or any split that does not give exactly three parts, returns "".
        // For example, "a-b-c" becomes "a年b月c日", and each part is kept as written.
        if (date != null && date.length() > 0)
        {
            String[] array = date.split("-");

            if (array.length == 3)
            {
                temp = array[0] + "年" + array[1] + "月" + array[2] + "日";
            }
        }

        return temp;
    }

    public static List<RecordList.Entry> toBeanList(List<RecordResponse.Item> sedentaryList)
    {
        List<RecordList.Entry> sedentaryBeanList = new ArrayList<>();

        // A null or empty source gives an empty list, never null. Each item is copied into a fresh
        // Entry field by field across nine setters.
        if (sedentaryList != null && sedentaryList.size() > 0)
        {
            for (int i = 0; i < sedentaryList.size(); i++)
            {
                RecordList.Entry sedentaryBean = new RecordList.Entry();
                RecordResponse.Item sedentary = sedentaryList.get(i);

                sedentaryBean.setId(sedentary.getId());
                sedentaryBean.setRemark(sedentary.getRemark());
                sedentaryBean.setStatus(sedentary.getStatus());
                sedentaryBean.setName(sedentary.getName());
                sedentaryBean.setTime(sedentary.getTime());
                sedentaryBean.setValue(sedentary.getValue());
                sedentaryBean.setDate(sedentary.getDate());
                sedentaryBean.setType(sedentary.getType());
                sedentaryBean.setContent(sedentary.getContent());

                sedentaryBeanList.add(sedentaryBean);
            }
        }

        return sedentaryBeanList;
    }
}
