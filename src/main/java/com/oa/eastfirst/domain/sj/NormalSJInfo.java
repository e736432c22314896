/*
 * A bean holding an int iscontained code, a list of NormalSJQidInfo, a list of integers, a second
 * list of strings, two int totals and a percent stored as text. Every getter returns the stored
 * list reference itself, so a caller's changes to a returned list show up in this object.
 */
package com.oa.eastfirst.domain.sj;

import java.util.List;

public class NormalSJInfo {

    private int iscontained;
    private List<NormalSJQidInfo> qidList;
    private List<Integer> verList;
    /**
     * allqidSJ and allVerSJ are stored independently. Nothing here derives them from the sizes or
     * contents of the lists.
     */
    private int allqidSJ;
    private int allVerSJ;
    /**
     * Kept as a String, so no number format or range is enforced.
     */
    private String percent;
    private List<String> qidNameList;

    public int getAllVerSJ() {
        return allVerSJ;
    }

    public void setAllVerSJ(int allVerSJ) {
        this.allVerSJ = allVerSJ;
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

    public int getAllqidSJ() {
        return allqidSJ;
    }

    public void setAllqidSJ(int allqidSJ) {
        this.allqidSJ = allqidSJ;
    }

    public int getIscontained() {
        return iscontained;
    }

    public void setIscontained(int iscontained) {
        this.iscontained = iscontained;
    }

    public List<NormalSJQidInfo> getQidList() {
        return qidList;
    }

    public void setQidList(List<NormalSJQidInfo> qidList) {
        this.qidList = qidList;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getPercent() {
        return percent;
    }
}
