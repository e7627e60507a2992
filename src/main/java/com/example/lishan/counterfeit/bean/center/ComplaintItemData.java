/*
 * Holds an int id and status and a UserDetailsBean reference; until they are set, the ints read 0
 * and user_details reads null.
 */
package com.example.lishan.counterfeit.bean.center;

public class ComplaintItemData {

    private int id;
    private int status;
    /**
     * Uses the UserDetailsBean type declared in this package.
     */
    private UserDetailsBean user_details;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public UserDetailsBean getUser_details() {
        return user_details;
    }

    public void setUser_details(UserDetailsBean user_details) {
        this.user_details = user_details;
    }
}
