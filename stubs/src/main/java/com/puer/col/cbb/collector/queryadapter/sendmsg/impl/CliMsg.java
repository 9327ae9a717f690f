/* Stand-in for the collector CBB CLI message: command lines for one device. */
package com.puer.col.cbb.collector.queryadapter.sendmsg.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * Command lines to run on one device's console.
 */
public class CliMsg {
    private String meid;

    private List<String> cmds = new ArrayList<>();

    public String getMeid() {
        return meid;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    public List<String> getCmds() {
        return cmds;
    }

    public void setCmds(List<String> cmds) {
        this.cmds = cmds == null ? new ArrayList<>() : new ArrayList<>(cmds);
    }

    /**
     * Adds one command line.
     *
     * @param cmd command line
     */
    public void addCmd(String cmd) {
        cmds.add(cmd);
    }
}
