package com.velleren.user.soqia.Pojos;

/** Reply with a success flag and a message, as Activation_Check. */
public class rate_Response extends Activation_Check {
}
