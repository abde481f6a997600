/*
 * Sends a one-byte language id to the band; the answer's status byte, read through CommandResult,
 * tells whether the band accepted it.
 */
package com.garbebex.sharkey.ble.device.cmd.impl;

/**
 * Sets the language of the band's screen.
 */
public class LanguageCommand extends CommandRequest {

    public static final byte LANGUAGE_DEFAULT = 0;
    public static final byte LANGUAGE_LOCAL = 1;

    private final byte languageId;

    public LanguageCommand(byte languageId) {
        this.languageId = languageId;
    }

    @Override
    protected int getCmd() {
        return Cmds.LANGUAGE;
    }

    @Override
    protected byte[] encode() {
        return new byte[] {languageId};
    }
}
