package com.selvanix.tv.entities;

import java.io.Serializable;

/**
 * A command of the platform's voice assistant, e.g. {"command":"play","keywords":"..."}:
 * command is "play" or "search", toString gives the spoken keywords.
 */
public class VoiceCommand implements Serializable {
    private String command;
    private String keywords;

    public String getCommand() {
        return command;
    }

    @Override
    public String toString() {
        return keywords == null ? "" : keywords;
    }
}
