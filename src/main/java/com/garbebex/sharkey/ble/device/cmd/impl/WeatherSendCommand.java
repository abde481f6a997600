package com.garbebex.sharkey.ble.device.cmd.impl;

/**
 * Gives the band the city and two days of weather, as text fields.
 */
public class WeatherSendCommand extends CommandRequest {

    private final String[] fields;

    public WeatherSendCommand(String city, String weather, String dayTemp, String nightTemp,
            String weather2, String dayTemp2, String nightTemp2) {
        this.fields = new String[] {city, weather, dayTemp, nightTemp, weather2, dayTemp2, nightTemp2};
    }

    @Override
    protected int getCmd() {
        return Cmds.WEATHER;
    }

    @Override
    protected byte[] encode() {
        return Cmds.fields((Object[]) fields);
    }
}
