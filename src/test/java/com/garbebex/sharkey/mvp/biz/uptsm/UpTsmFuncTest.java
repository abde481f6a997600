/*
 * Each test gets the UpTsmFunc singleton as a CardService and the UPTsmAddon singleton for the
 * Robolectric application. setUp unbinds the addon, so every test starts unbound whatever the
 * previous one left, and tests that need answers bind first. The blank-id test stays unbound, so
 * an exception there comes from the parameter check and not from the service.
 */
package com.garbebex.sharkey.mvp.biz.uptsm;

import com.garbebex.sharkey.util.AppContext;
import com.unionpay.tsmservice.UPTsmAddon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * UpTsmFunc turns the TSM service's answers into results: a success carries SUCC__SUCC and the
 * payload, a refusal carries the service's error code, and a request the service does not take
 * carries "Error:" and its return code.
 */
@RunWith(RobolectricTestRunner.class)
public class UpTsmFuncTest {

    private UPTsmAddon addon;
    private CardService service;

    @Before
    public void setUp() throws Exception {
        AppContext.get().init(RuntimeEnvironment.getApplication());
        service = UpTsmFunc.getInstance();
        addon = UPTsmAddon.getInstance(RuntimeEnvironment.getApplication());
        // Both objects are process-wide singletons, so without this unbind a bind from an earlier
        // test would carry over.
        addon.unbind();
    }

    @Test
    public void requestBeforeBindGivesInvokeError() {
        AppListResult result = service.getAppList(new AppListParams());
        // Unbound, the call does not reach the service: the code is the text Error: followed by
        // the NOT_BOUND value, and the message is the invoke-error string resource.
        assertEquals("Error:" + UPTsmAddon.NOT_BOUND, result.resultCode);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.garbebex.sharkeyII.R.string.up_ser_invoke_error),
                result.resultMessage);
    }

    @Test
    public void boundServiceAnswersForAnAccountWithoutCards() {
        addon.bind();

        AppListResult list = service.getAppList(new AppListParams());
        assertEquals(BaseResult.SUCCESS, list.resultCode);
        // An account without cards yields an empty array rather than null.
        assertEquals(0, list.data.length);

        GetDefaultCardResult2 defaultCard = service.getDefaultCard();
        assertEquals(BaseResult.SUCCESS, defaultCard.resultCode);
        assertNull(defaultCard.data);

        CheckBinParams bin = new CheckBinParams();
        bin.pan = "6222020200112233445";
        // A refusal keeps the service's own code as it is, with no Error: prefix.
        assertEquals(UPTsmAddon.ERR_NO_ACCOUNT, service.checkBin(bin).resultCode);
    }

    @Test
    public void blankIdsAreRejectedBeforeTheService() {
        try {
            service.checkBin(new CheckBinParams());
            fail("blank pan");
        } catch (IllegalArgumentException expected) {
        }
        try {
            service.deleteApp(new AppDeleteParams(), null);
            fail("blank mPanId");
        } catch (IllegalArgumentException expected) {
        }
    }
}
