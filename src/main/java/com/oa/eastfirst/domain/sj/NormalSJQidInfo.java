/*
 * A bean with a percent string, a list of name strings, a list of integers and an int total. It
 * has the same shape as the matching fields of NormalSJInfo, with no logic, and its getters return
 * the stored lists directly.
 */
package com.oa.eastfirst.domain.sj;

import java.util.List;

public class NormalSJQidInfo {

    private String percent;
    private List<String> qidNameList;
    private List<Integer> verList;
    /**
     * Not computed from verList. It holds whatever was last passed to setAllVerSJ.
     */
    private int allVerSJ;

    public int getAllVerSJ() {
        return allVerSJ;
    }

    public void setAllVerSJ(int allVerSJ) {
        this.allVerSJ = allVerSJ;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public List<String> getQidNameList() {
        return qidNameList;
    }

    public void setQidNameList(List<String> qidNameList) {
        this.qidNameList = qidNameList;
    }

    public List<Integer> getVerList() {
        return verList;
    }

    public void setVerList(List<Integer> verList) {
        this.verList = verList;
    }
}
