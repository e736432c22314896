/*
 * A plain bean for one ranking row: a user's name, face, bonus as text, two int type codes and a
 * sortId. It has no logic. It is built either empty and filled through setters, or in one step
 * through the six-argument constructor.
 */
package com.oa.eastfirst.domain;

public class UserRankInfo {
    private String userName;
    private String userface;
    private String userbonus;
    private int top_type;
    private int cycle_type;
    /**
     * Kept as given. Nothing in this class sorts by it or checks it.
     */
    private int sortId;

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getUserbonus() {
        return userbonus;
    }

    public void setUserbonus(String userbonus) {
        this.userbonus = userbonus;
    }

    public int getTop_type() {
        return top_type;
    }

    public void setTop_type(int top_type) {
        this.top_type = top_type;
    }

    public int getCycle_type() {
        return cycle_type;
    }

    public void setCycle_type(int cycle_type) {
        this.cycle_type = cycle_type;
    }

    /**
     * Arguments must come in declaration order: name, face, bonus, top_type, cycle_type, sortId.
     * Swapping the two int type codes compiles without error.
     */
    public UserRankInfo(String userName, String userface, String userbonus, int top_type, int cycle_type, int sortId) {
        this.userName = userName;
        this.userface = userface;
        this.userbonus = userbonus;
        this.top_type = top_type;
        this.cycle_type = cycle_type;
        this.sortId = sortId;
    }

    public UserRankInfo() {
    }
}
