/*
 * Declares four callbacks for stepping forward and back through a multi-step flow.
 */
package com.garbebex.sharkey.mvp.view;

public interface StepView
{
    void onStepStart();

    void onStepNext();

    void onStepBack();

    void onStepDone();
}
