package com.velleren.user.soqia.Pojos;

import java.util.ArrayList;

/**
 * Reply of get-about.php (the about text in "data", Arabic in content and English in content_en)
 * and of get-notify.php (the user's notifications in "product").
 */
public class About_response {

    private int success;
    private About_Data data;
    private ArrayList<Notification_Model> product;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public About_Data getData() {
        return data;
    }

    public void setData(About_Data data) {
        this.data = data;
    }

    public ArrayList<Notification_Model> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<Notification_Model> product) {
        this.product = product;
    }

    /**
     * The about text in both languages.
     */
    public static class About_Data {

        private String content, content_en;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent_en() {
            return content_en;
        }

        public void setContent_en(String content_en) {
            this.content_en = content_en;
        }
    }

    /**
     * One notification: its title, its text and the date it was sent.
     */
    public static class Notification_Model {

        private String title, body, date;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
