/*
 * Listener contract: get_ID receives a Branch_Model.Branch; remove_ID takes no arguments and
 * returns nothing.
 */
package com.velleren.user.soqia.network;

import com.velleren.user.soqia.Pojos.Branch_Model;

public interface GET_DATA {


    public void get_ID(Branch_Model.Branch branch);
    public void remove_ID();


}
