package com.garbebex.sharkey.mvp.biz.data;

import com.garbebex.sharkey.mvp.biz.step.StepBizImpl;

/**
 * The step data behind the step pages of the motion screen: the step days of StepBizImpl.
 */
public class StepDataModel extends StepBizImpl {
}
