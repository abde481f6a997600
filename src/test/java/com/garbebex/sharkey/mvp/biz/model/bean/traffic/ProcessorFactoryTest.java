/*
 * Checks ProcessorFactory.createProcessor against the codes the query classes report about
 * themselves. Each listed class is built reflectively and asked for its getCityCode, and the
 * factory must return that same class for that code. Codes 1, 16, 33 and 12 are checked by hand:
 * they give the parsed card, the default card, a second code for TrafficGuangzhou, and the
 * no-query class.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

import org.junit.Test;

import static org.junit.Assert.assertSame;

/**
 * The factory picks, for a device's city code, the query class that answers to that code.
 */
public class ProcessorFactoryTest {

    private final ProcessorFactory factory = new ProcessorFactory();

    @Test
    public void eachCityCodeGetsTheQueryOfThatCity() {
        Class<?>[] cities = {BeijingTrafficQuery.class, WuhanCard.class, ShanghaiTrafficCard.class,
                ChongqingTrafficQuery.class, XuzhouCard.class, ChangzhouTrafficQuery.class,
                TrafficGuangzhou.class, ZhengzhouCard.class, SuzhouCard.class, ShenyangTrafficCard.class,
                TrafficHarbin.class, SingaporeTrafficCard.class, TrafficHangzhou.class, TrafficHainan.class,
                JiaotongbuTrafficCard.class, JilinTrafficCard.class, NanjingTrafficCard.class,
                YangzhouCard.class, GuanxinyiweiTrafficQuery.class};
        // Each code is read from the class itself, so the test keeps following if a class's code
        // changes, and any code the factory maps to another class fails with the code in the
        // message.
        for (Class<?> city : cities) {
            int code = cityCodeOf(city);
            assertSame("city code " + code, city, factory.createProcessor(code).getClass());
        }
    }

    @Test
    public void otherCodesGetTheDefaultOrNoQuery() {
        assertSame(ParsedCityCard.class, factory.createProcessor(1).getClass());
        assertSame(DefaultCityCard.class, factory.createProcessor(16).getClass());
        // Code 33 gives the same class as TrafficGuangzhou's own code, so more than one code can
        // map to a single query.
        assertSame(TrafficGuangzhou.class, factory.createProcessor(33).getClass());
        assertSame(NoTrafficQuery.class, factory.createProcessor(12).getClass());
    }

    private static int cityCodeOf(Class<?> city) {
        try {
            // newInstance needs a public no-argument constructor; any failure is rethrown as an
            // AssertionError, so the test fails with the cause attached.
            return ((TrafficCardQuery) city.newInstance()).getCityCode();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
