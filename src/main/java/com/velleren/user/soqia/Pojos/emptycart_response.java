package com.velleren.user.soqia.Pojos;

/** Reply of the empty-cart call: a success flag, as Check. */
public class emptycart_response extends Check {
}
