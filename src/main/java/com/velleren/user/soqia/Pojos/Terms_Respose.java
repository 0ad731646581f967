package com.velleren.user.soqia.Pojos;

/**
 * Reply of the terms and privacy calls: the text in Arabic (content) and English (content_en).
 */
public class Terms_Respose {

    /**
     * Base of About_response, so success and data also arrive with get-about.php.
     */
    private int success;
    private Data data;

    public int getSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    /**
     * The page text in both languages.
     */
    public class Data {

        /**
         * Readers choose content or content_en; nothing here falls back when one is missing.
         */
        private String content;
        private String content_en;

        public String getContent() {
            return content;
        }

        public String getContent_en() {
            return content_en;
        }
    }
}
