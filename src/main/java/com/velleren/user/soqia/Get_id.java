package com.velleren.user.soqia;

/**
 * Receives the text picked in a search drop-down (AutocompleteCustomArrayAdapter hands it to
 * the screen that owns the search field).
 */
public interface Get_id {

    /**
     * Receives the picked text itself, not an id; the receiver has to map it to anything else.
     */
    void get_id(String text);
}
