/*
 * Backs a display list. It offers raw HashMap rows through getEntries and getItems, per-position
 * getters for label, code, description, unit and name, and DeviceInfo add, remove and index
 * lookup. It also saves and queries TrafficRecord by card number and loads a Bitmap from a string.
 * No method declares a checked exception, so the contract shows failures only through return
 * values such as the boolean from removeItem and isValid.
 */
package com.garbebex.sharkey.mvp.biz;

import android.graphics.Bitmap;

import com.garbebex.sharkey.ble.device.model.DeviceInfo;
import com.garbebex.sharkey.db.entity.TrafficRecord;
import com.garbebex.sharkey.mvp.biz.impl.card.TrafficCardModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface DisplayStore {
    int getCount();

    String getTitle();

    boolean isReady();

    /**
     * Rows are untyped maps from String to Object, so each reader must know the keys and cast the
     * values itself.
     */
    ArrayList<HashMap<String, Object>> getEntries();

    ArrayList<HashMap<String, Object>> getItems();

    boolean removeItem(DeviceInfo deviceInfo);

    int getIndex(int position);

    boolean isValid(int position);

    void saveCard(String label, String id, String cardNumber);

    String getLabel(int position);

    String getCode(int position);

    String getDescription(int position);

    String getUnit(int position);

    String getName(int position);

    int indexOf(DeviceInfo deviceInfo);

    Bitmap loadImage(String brightness);

    List<TrafficRecord> listByName(String cardNumber);

    TrafficRecord findByName(String cardNumber, int type);

    void clearAll();

    void addRecord(TrafficRecord trafficCardEntity);

    void bindDevice(TrafficCardModel trafficCardModel, String accountId, String tag);

    int getPosition(int position);

    void refresh();

    void addItem(DeviceInfo deviceInfo);
}
