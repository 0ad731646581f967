/*
 * Describes a list of orders together with a success code, a total count and a message. Each order
 * nests its mosque details, company entries, addresses and cart items. Order_Model is a non-static
 * inner class of Order_Response, Mosque is one of Order_Model, and MosqueDate is one of Mosque, so
 * building any inner object in code needs its chain of enclosing instances. Every value other than
 * success is a String or a list, kept exactly as set, with no parsing or checks.
 */
package com.velleren.user.soqia.Pojos;

import java.io.Serializable;
import java.util.ArrayList;

public class Order_Response {

    /**
     * Package-private with the int default of 0, so same-package code can read or write it
     * directly without the accessors.
     */
    int success;

    public String getCount_all() {
        return count_all;
    }

    public void setCount_all(String count_all) {
        this.count_all = count_all;
    }

    /**
     * A count kept as text, separate from product. Nothing keeps it equal to product.size(), so a
     * value of "40" can sit beside a list of 10 entries.
     */
    String count_all;
    /**
     * The getters hand back this list itself rather than a copy, so changes made through a
     * returned list show up here.
     */
    ArrayList<Order_Model> product;
    String message;

    public ArrayList<Order_Model> getProduct() {
        return product;
    }

    public void setProduct(ArrayList<Order_Model> product) {
        this.product = product;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Implements Serializable, and so do its nested Mosque and MosqueDate. Because it is
     * non-static, each instance also holds a reference to the Order_Response instance that created
     * it.
     */
    public class Order_Model implements Serializable {
        String deliver_id;

        String order_follow;

        /**
         * Rates and amounts, such as a VAT percentage or a discount value, are stored only as
         * strings. Any arithmetic on them, such as against total_price, must be done by callers
         * after parsing.
         */
        String payment_id, vat_percentage, payemnt_method;
        String added_value, discount_percentage, discount_value, lang;
        /**
         * Contact numbers are plain text with no format check.
         */
        String whatsapp,client_phone;

        public String getClient_phone() {
            return client_phone;
        }

        public void setClient_phone(String client_phone) {
            this.client_phone = client_phone;
        }

        public String getWhatsapp() {
            return whatsapp;
        }

        public void setWhatsapp(String whatsapp) {
            this.whatsapp = whatsapp;
        }

        public String getDeliver_id() {
            return deliver_id;
        }

        public void setDeliver_id(String deliver_id) {
            this.deliver_id = deliver_id;
        }

        public String getOrder_follow() {
            return order_follow;
        }

        public void setOrder_follow(String order_follow) {
            this.order_follow = order_follow;
        }

        public String getPayment_id() {
            return payment_id;
        }

        public void setPayment_id(String payment_id) {
            this.payment_id = payment_id;
        }

        public String getVat_percentage() {
            return vat_percentage;
        }

        public void setVat_percentage(String vat_percentage) {
            this.vat_percentage = vat_percentage;
        }

        public String getPayemnt_method() {
            return payemnt_method;
        }

        public void setPayemnt_method(String payemnt_method) {
            this.payemnt_method = payemnt_method;
        }

        public String getAdded_value() {
            return added_value;
        }

        public void setAdded_value(String added_value) {
            this.added_value = added_value;
        }

        public String getDiscount_percentage() {
            return discount_percentage;
        }

        public void setDiscount_percentage(String discount_percentage) {
            this.discount_percentage = discount_percentage;
        }

        public String getDiscount_value() {
            return discount_value;
        }

        public void setDiscount_value(String discount_value) {
            this.discount_value = discount_value;
        }

        public Mosque getMosques_order() {
            return mosques_order;
        }

        public void setMosques_order(Mosque mosques_order) {
            this.mosques_order = mosques_order;
        }

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        /**
         * Declared after its accessors; where a field sits in the class has no effect on how
         * getMosques_order and setMosques_order work.
         */
        Mosque mosques_order;

        /**
         * order_id and total_price, like order_date and order_status below, hold whatever text was
         * set, so a date or status has no parsed form here.
         */
        String order_id, total_price;
        String order_date, order_status;

        public ArrayList<Company_response.Company_Model> getCompany() {
            return company;
        }

        public void setCompany(ArrayList<Company_response.Company_Model> company) {
            this.company = company;
        }

        /**
         * Each entry is a Company_response.Company_Model, referenced through that outer class
         * name.
         */
        ArrayList<Company_response.Company_Model> company;

        public ArrayList<Address> getAddress() {
            return address;
        }

        public void setAddress(ArrayList<Address> address) {
            this.address = address;
        }

        /**
         * Being a list, it lets one order carry several Address entries or none; it is null until
         * set.
         */
        ArrayList<Address> address;
        String client_id;


        public ArrayList<Cart_Response.Cart_Model> getItems() {
            return items;
        }

        public void setItems(ArrayList<Cart_Response.Cart_Model> items) {
            this.items = items;
        }

        /**
         * Each element is a Cart_Response.Cart_Model, and the list is null until setItems runs.
         */
        ArrayList<Cart_Response.Cart_Model> items;


        public String getClient_id() {
            return client_id;
        }

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public String getOrder_date() {
            return order_date;
        }

        public void setOrder_date(String order_date) {
            this.order_date = order_date;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        /**
         * is_paid and delivery_image have getters but no setters. Code outside this package can
         * only read them, and values get in only through direct field access from within this
         * package or this class.
         */
        String is_paid, delivery_image;

        public String getIs_paid() {
            return is_paid;
        }

        public String getDelivery_image() {
            return delivery_image;
        }

        /**
         * Groups one mosque's delivery details. Its payment_id is a separate field from
         * Order_Model's own payment_id, and nothing keeps the two in step.
         */
        public class Mosque implements Serializable {
            /**
             * All eight fields are strings that stay null until set. men_women holds whatever text
             * it is given, with no fixed set of values enforced.
             */
            String payment_id, benefit_number, payment_name, mosque_id, notes, phone_number, reciever_name, men_women;

            public String getMosque_id() {
                return mosque_id;
            }

            public void setMosque_id(String mosque_id) {
                this.mosque_id = mosque_id;
            }

            public String getNotes() {
                return notes;
            }

            public void setNotes(String notes) {
                this.notes = notes;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public void setPhone_number(String phone_number) {
                this.phone_number = phone_number;
            }

            public String getReciever_name() {
                return reciever_name;
            }

            public void setReciever_name(String reciever_name) {
                this.reciever_name = reciever_name;
            }

            public String getMen_women() {
                return men_women;
            }

            public void setMen_women(String men_women) {
                this.men_women = men_women;
            }

            public String getPayment_id() {
                return payment_id;
            }

            public void setPayment_id(String payment_id) {
                this.payment_id = payment_id;
            }

            public String getBenefit_number() {
                return benefit_number;
            }

            public void setBenefit_number(String benefit_number) {
                this.benefit_number = benefit_number;
            }

            public String getPayment_name() {
                return payment_name;
            }

            public void setPayment_name(String payment_name) {
                this.payment_name = payment_name;
            }

            public MosqueDate getMosque_data() {
                return mosque_data;
            }

            public void setMosque_data(MosqueDate mosque_data) {
                this.mosque_data = mosque_data;
            }

            /**
             * Holds the nested MosqueDate object, whose own fields carry the name and coordinates.
             */
            MosqueDate mosque_data;

            /**
             * Coordinates are kept as strings, so a value such as "24.7" must be parsed before any
             * distance or map use.
             */
            public class MosqueDate implements Serializable {
                String name, Longitude, Latitude;

                public String getLongitude() {
                    return Longitude;
                }

                public void setLongitude(String longitude) {
                    Longitude = longitude;
                }

                public String getLatitude() {
                    return Latitude;
                }

                public void setLatitude(String latitude) {
                    Latitude = latitude;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }


}
