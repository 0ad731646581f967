package com.velleren.user.soqia.Pojos;

/**
 * A region entry of the lookup reply; no field of it is read.
 */
public class regionn_model {

}
