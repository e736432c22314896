/*
 * A bean pairing a qID string with an int total and a list of integers. Its getters and setters
 * pass the list reference through unchanged.
 */
package com.oa.eastfirst.domain.sj;

import java.util.List;

public class QIDInfo {

    private String qID;
    private int allversion_update;
    private List<Integer> version_list;

    public int getAllversion_update() {
        return allversion_update;
    }

    public void setAllversion_update(int allversion_update) {
        this.allversion_update = allversion_update;
    }

    /**
     * The accessor names getqID and setqID keep the lowercase q of the field.
     */
    public String getqID() {
        return qID;
    }

    public void setqID(String qID) {
        this.qID = qID;
    }

    public List<Integer> getVersion_list() {
        return version_list;
    }

    public void setVersion_list(List<Integer> version_list) {
        this.version_list = version_list;
    }
}
