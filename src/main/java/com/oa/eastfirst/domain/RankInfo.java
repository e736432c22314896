/*
 * Holds one ranking result: a show flag, a rank string and a list of UserRankInfo entries. The
 * only constructor sets all three at once, and getters and setters can read or replace them later.
 */
package com.oa.eastfirst.domain;

import java.util.List;

public class RankInfo {
    private boolean show_self = false;
    private String rank = "";
    private List<UserRankInfo> data;

    public RankInfo(boolean show_self,String rank, List<UserRankInfo> data) {
        this.show_self = show_self;
        this.rank = rank;
        // The list reference is stored as passed, so later changes the caller makes to that list
        // show through getData.
        this.data = data;
    }

    public boolean isShow_self() {
        return show_self;
    }

    public void setShow_self(boolean show_self) {
        this.show_self = show_self;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public List<UserRankInfo> getData() {
        return data;
    }

    public void setData(List<UserRankInfo> data) {
        this.data = data;
    }

}
