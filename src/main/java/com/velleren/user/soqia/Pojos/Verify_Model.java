package com.velleren.user.soqia.Pojos;

/**
 * Reply type named by Api_Service; no screen of the app reads its fields.
 */
public class Verify_Model {
}
