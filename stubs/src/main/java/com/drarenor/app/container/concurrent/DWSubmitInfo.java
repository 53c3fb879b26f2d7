// Stand-in for the platform's task submission info (the platform library is not available).
package com.drarenor.app.container.concurrent;

import com.drarenor.app.container.DWCommand;

import java.util.Map;

/** A command and the profile to run it with. */
public class DWSubmitInfo {

    private final DWCommand command;
    private final Map profile;

    public DWSubmitInfo(DWCommand command, Map profile) {
        this.command = command;
        this.profile = profile;
    }

    public DWCommand getCommand() {
        return command;
    }

    public Map getProfile() {
        return profile;
    }
}
