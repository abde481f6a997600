package com.garbebex.sharkey.ble.device.cmd.impl;

/**
 * Gives the band the user's height, weight, gender and age, for its distance and calories.
 */
public class SportInfoSyncCommand extends CommandRequest {

    private final String height;
    private final String weight;
    private final String gender;
    private final String age;

    public SportInfoSyncCommand(String height, String weight, String gender, String age) {
        this.height = height;
        this.weight = weight;
        this.gender = gender;
        this.age = age;
    }

    @Override
    protected int getCmd() {
        return Cmds.SPORT_INFO;
    }

    @Override
    protected byte[] encode() {
        return Cmds.fields(height, weight, gender, age);
    }
}
