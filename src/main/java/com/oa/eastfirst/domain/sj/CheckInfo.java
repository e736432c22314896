/*
 * A bean holding two int state codes and two nested objects, UpdateInfo and NormalSJInfo. It has
 * no logic tying a state to its object, so callers have to keep them consistent themselves.
 */
package com.oa.eastfirst.domain.sj;

public class CheckInfo {

    private int state;
    /**
     * Stays null until setUpdateInfo is called. normalSJInfo is the same.
     */
    private UpdateInfo updateInfo;
    private int normalState;
    private NormalSJInfo normalSJInfo;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public int getNormalState() {
        return normalState;
    }

    public void setNormalState(int normalState) {
        this.normalState = normalState;
    }

    public NormalSJInfo getNormalSJInfo() {
        return normalSJInfo;
    }

    public void setNormalSJInfo(NormalSJInfo normalSJInfo) {
        this.normalSJInfo = normalSJInfo;
    }
}
