/*
 * Builds the step-target command: its command code is Cmds.STEP_TARGET and its body is the target
 * as Cmds.int32 encodes it.
 */
package com.garbebex.sharkey.ble.device.cmd.impl;

/**
 * Sets the daily step target.
 */
public class StepTargetCommand extends CommandRequest {

    private final int target;

    public StepTargetCommand(int target) {
        this.target = target;
    }

    @Override
    protected int getCmd() {
        return Cmds.STEP_TARGET;
    }

    @Override
    protected byte[] encode() {
        return Cmds.int32(target);
    }
}
