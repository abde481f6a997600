package com.garbebex.sharkey.ble.device.model;

import java.util.List;

/**
 * Gives the GATT profiles of the known band models.
 */
public interface ProductProfileProvider {

    List<ProductProfile> getProductProfiles();
}
