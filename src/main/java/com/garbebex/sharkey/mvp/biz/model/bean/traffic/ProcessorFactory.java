/*
 * Chooses a TrafficCardQuery implementation for a city code, creating a new instance on each call.
 * isValidType separately screens codes to the 0 to 255 range, excluding 36.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.traffic;

public class ProcessorFactory {

    public ProcessorFactory(){

    }
    /**
     * Several codes share a class: 0, 17 and 31 give BeijingTrafficQuery, and 7, 25 and 33 give
     * TrafficGuangzhou. Any unlisted code, including 36, falls back to NoTrafficQuery, so the
     * result is never null.
     */
    public TrafficCardQuery createProcessor(int cityCode) {

        TrafficCardQuery processor;
        switch (cityCode) {
            case 0:
                processor = new BeijingTrafficQuery();
                break;
            case 2:
                processor = new WuhanCard();
                break;
            case 3:
                processor = new ShanghaiTrafficCard();
                break;
            case 6:
                processor = new ChangzhouTrafficQuery();
                break;
            case 10:
                processor = new ShenyangTrafficCard();
                break;
            case 26:
                processor = new JiaotongbuTrafficCard();
                break;
            case 11:
                processor = new TrafficHarbin();
                break;
            case 7:
            case 33:
                processor = new TrafficGuangzhou();
                break;
            case 4:
                processor = new ChongqingTrafficQuery();
                break;
            case 29:
                processor = new NanjingTrafficCard();
                break;
            case 9:
                processor = new SuzhouCard();
                break;
            case 14:
                processor = new TrafficHangzhou();
                break;
            case 32:
                processor = new GuanxinyiweiTrafficQuery();
                break;
            case 15:
                processor = new TrafficHainan();
                break;
            case 27:
                processor = new JilinTrafficCard();
                break;
            case 16:
                processor = new DefaultCityCard();
                break;
            case 17:
                processor = new BeijingTrafficQuery();
                break;
            case 25:
                processor = new TrafficGuangzhou();
                break;
            case 8:
                processor = new ZhengzhouCard();
                break;
            case 5:
                processor = new XuzhouCard();
                break;
            case 30:
                processor = new YangzhouCard();
                 break;
            case 13:
                processor = new SingaporeTrafficCard();
                break;
            case 31:
                processor = new BeijingTrafficQuery();
                break;
            case 1:
                processor = new ParsedCityCard();
                break;

            default:
                processor = new NoTrafficQuery();
                break;
        }
        return processor;
    }

    /**
     * Rejects code 36 even though it lies in range, then accepts only 0 to 255 inclusive; e.g. 255
     * passes, while 256 and -1 fail. It does not check that createProcessor has a dedicated case,
     * so a code like 12 passes here yet maps to NoTrafficQuery.
     */
    public boolean isValidType(int cityCode) {
        if(cityCode == 36) {
            return false;
        }
        if (cityCode < 0 || (cityCode > 255)) {
            return false;
        } else {
            return true;
        }

    }
}
