/*
 * Declares the HTTP endpoints of a Retrofit client covering accounts, addresses, cart, orders,
 * favourites, comments, content pages and driver order handling. Each method maps to one server
 * script path relative to the Retrofit base URL. Retrofit builds the request from the annotations,
 * serializes any @Body object with its configured converter, and parses the reply into the Call's
 * type parameter. Nothing is sent until the returned Call is executed or enqueued, and a Call runs
 * only once, so a retry needs clone(). Retrofit leaves out any @Query parameter whose argument is
 * null.
 */
package com.velleren.user.soqia.network;

import com.velleren.user.soqia.Pojos.About_response;
import com.velleren.user.soqia.Pojos.Activation_Check;
import com.velleren.user.soqia.Pojos.Address;
import com.velleren.user.soqia.Pojos.Address_Response;
import com.velleren.user.soqia.Pojos.Avaliable_Model;
import com.velleren.user.soqia.Pojos.Branch_Model;
import com.velleren.user.soqia.Pojos.Cart_Response;
import com.velleren.user.soqia.Pojos.Check;
import com.velleren.user.soqia.Pojos.Comments_Response;
import com.velleren.user.soqia.Pojos.Company_response;
import com.velleren.user.soqia.Pojos.Complain;
import com.velleren.user.soqia.Pojos.Con_Tact;
import com.velleren.user.soqia.Pojos.Contact_Response;
import com.velleren.user.soqia.Pojos.Device_data_Response;
import com.velleren.user.soqia.Pojos.Form;
import com.velleren.user.soqia.Pojos.MasjidResponse;
import com.velleren.user.soqia.Pojos.OffersResponse;
import com.velleren.user.soqia.Pojos.Order_Response;
import com.velleren.user.soqia.Pojos.PaymentMethods;
import com.velleren.user.soqia.Pojos.Phone_Num;
import com.velleren.user.soqia.Pojos.ProductResponse;
import com.velleren.user.soqia.Pojos.Products_Response;
import com.velleren.user.soqia.Pojos.Region_Model;
import com.velleren.user.soqia.Pojos.Review;
import com.velleren.user.soqia.Pojos.SettingsResponse;
import com.velleren.user.soqia.Pojos.Terms_Respose;
import com.velleren.user.soqia.Pojos.User;
import com.velleren.user.soqia.Pojos.User_Model;
import com.velleren.user.soqia.Pojos.Verification_Model;
import com.velleren.user.soqia.Pojos.Verify_Model;
import com.velleren.user.soqia.Pojos.cost_responce;
import com.velleren.user.soqia.Pojos.countryResponce;
import com.velleren.user.soqia.Pojos.driver_status_Response;
import com.velleren.user.soqia.Pojos.emptycart_response;
import com.velleren.user.soqia.Pojos.filter_Response;
import com.velleren.user.soqia.Pojos.get_img_response;
import com.velleren.user.soqia.Pojos.googleAds;
import com.velleren.user.soqia.Pojos.homeResponce;
import com.velleren.user.soqia.Pojos.rate_Response;
import com.velleren.user.soqia.Pojos.related_responce;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Implementations come from Retrofit.create, and the interface holds no state, so one instance can
 * serve every screen and thread.
 */
public interface Api_Service {

    /**
     * Uses the same User body and User_Model reply as login, signup and edit, so the fields sent
     * depend on what the User object holds at call time.
     */
    @POST("update-token.php?")
    Call<User_Model> send_Token(@Body User user);

    @GET("main_page.php?")
    Call<homeResponce> getHome(@Query("client_id") String clientId,@Query("lang") String lang);

    /**
     * Carries both client_id and driver_id; a caller that has only one can pass null for the
     * other, and Retrofit drops that parameter from the URL.
     */
    @GET("logout.php?")
    Call<Check> logOUT(@Query("lang") String lang,@Query("client_id") String clientId,@Query("driver_id") String driverId,@Query("client_type") String client_type);


    @POST("login.php?")
    Call<User_Model> login(@Body User user);

    @POST("register.php?")
    Call<User_Model> signup(@Body User user);


    @POST("edit-client.php?")
    Call<User_Model> edit(@Body User user);


    /**
     * The get, add, delete and edit address calls all parse into Address_Response, so one response
     * type covers every address operation.
     */
    @GET("get-client-addresses.php?")
    Call<Address_Response> getAddress(@Query("client_id")String client_id);

    @POST("add-client-address.php?")
    Call<Address_Response> addAddress(@Body Address data);

    /**
     * Deletion is a GET whose only inputs are the two ids in the query string, with no request
     * body.
     */
    @GET("delete-client-address.php?")
    Call<Address_Response> deleteAddress(@Query("client_id") String id,@Query("client_address_id") String client_address_id);

    @POST("edit-client-address.php?")
    Call<Address_Response> editAddress(@Body Address address);

    /**
     * Every argument is a String, so a null mosque_id or deliver_id is simply omitted from the
     * query.
     */
    @GET("get-cart.php?")
    Call<Cart_Response> getCart(@Query("client_id")String client_id,@Query("lang")String lang,@Query("mosque_id") String mosque_id,@Query("deliver_id") String deliver_id);


    /**
     * Numbers are sent as text, so the caller formats them first; for example, a quantity of 3
     * passed as "3" becomes quantity=3 in the URL.
     */
    @GET("add-to-cart.php?")
    Call<Cart_Response> addTOCart(@Query("client_id")String client_id,@Query("quantity")String quantity,@Query("company_id") String company_id,@Query("product_id") String product_id,@Query("type") String type,@Query("cart_type") String cart_type,@Query("offer_id") String offer_id);

    /**
     * Replies with Activation_Check rather than Cart_Response, unlike getCart and addTOCart.
     */
    @GET("edit-cart.php?")
    Call<Activation_Check> edit_cart(@Query("client_id")String client_id, @Query("quantity")String quantity, @Query("cart_id") String cart_id);


    @GET("delete-cart.php?")
    Call<Activation_Check> deleteCart(@Query("client_id")String client_id,@Query("cart_id") String cart_id);



    @GET("get-products-by-category-id.php?")
    Call<filter_Response> get_product_by_id(@Query("lang") String lang, @Query("category_id") String category_id,@Query("type") String type);

    @GET("get-product-by-id.php?")
    Call<related_responce> get_related_product(@Query("lang") String lang, @Query("product_id") String product_id,@Query("client_id") String client_id,@Query("type") String type);

    /**
     * Sends the whole Form as the request body, so the order details are whatever fields the Form
     * carries.
     */
    @POST("add-request.php")
    Call<Order_Response> addRequest(@Body Form form);

    @GET("current-orders.php?")
    Call<Order_Response> getcurrent_order(@Query("client_id") String client_id,@Query("lang") String lang);

    @GET("last-orders.php?")
    Call<Order_Response> getlast_order(@Query("client_id") String client_id,@Query("lang") String lang);





    @GET("get-delivery_methods.php")
    Call<PaymentMethods> getMethods(@Query("lang") String lang,@Query("type") String type);

    @GET("delivery_methods.php?")
    Call<PaymentMethods> getDeliverdWay(@Query("lang") String lang);

    @GET("get-slider.php")
    Call<ProductResponse> getSlider(@Query("lang") String lang);

    @GET("get-mosques.php")
    Call<MasjidResponse> getMosques(@Query("lang") String lang, @Query("name") String name);


    @GET("get-offers.php?")
    Call<OffersResponse> getOffers(@Query("lang") String lang);

    @GET("get-articles.php?")
    Call<OffersResponse> getArticles(@Query("lang") String lang);

    @GET("get-client-fav.php?")
    Call<Products_Response> getFavourites(@Query("client_id")String client_id);

    @GET("get-terms-conditions.php?")
    Call<Terms_Respose> get_term(@Query("lang") String lang);

    @GET("get-policy-services.php?")
    Call<Terms_Respose> get_Privacy(@Query("lang") String lang);

    @POST("check-number-exist.php?")
    Call<About_response> check_user(@Body User user);

    @POST("add-complaint.php?")
    Call<Activation_Check> add_complaint(@Body Complain complain);

    @GET("get-about.php?")
    Call<About_response> get_about(@Query("lang") String lang);

    @GET("lookUp.php?")
    Call<countryResponce> get_all_country(@Query("lang") String lang);

    @GET("get-advs.php?")
    Call<About_response> get_adv();

    @GET("get-notify.php?")
    Call<About_response> get_notifications(@Query("client_id") String client_id,@Query("lang") String lang);

    @GET("get-setting.php")
    Call<SettingsResponse> getSettings();

    @GET("get-all-companies.php?")
    Call<Company_response> get_all_companies(@Query("lang") String lang);

    /**
     * Cancelling identifies the order by client and order id, while repeat below uses lang and
     * order id with no client id.
     */
    @GET("cancell-order.php")
    Call<Order_Response> cancel(@Query("client_id") String client_id, @Query("order_id") String order_id);

    @GET("re-order.php")
    Call<Order_Response> repeat(@Query("lang") String lang, @Query("order_id") String order_id);

    /**
     * Parses into filter_Response, the same type as get_product_by_id, so category listings and
     * sorted or filtered results share one shape.
     */
    @GET("product-filter.php?")
    Call<filter_Response> filter(@Query("client_id") String client_id,@Query("arrange") String arrange,@Query("category_id") String category_id,@Query("lang") String lang);

    @POST("rate_order.php")
    Call<rate_Response> add_Rate(@Body Review review);

    @GET("add-fav-product.php?")
    Call<Activation_Check> add_to_fav(@Query("client_id") String client_id, @Query("product_id") String id,@Query("lang") String lang);

    @GET("delete-fav.php?")
    Call<Activation_Check> remove_from_fav(@Query("client_id") String client_id, @Query("product_id") String id);

    /**
     * Coordinates go as strings; for example, a latitude of 24.7 is passed as "24.7" and sent as
     * location_lat=24.7.
     */
    @GET("add-device-details.php?")
    Call<Device_data_Response> send_data(@Query("location_lat") String location_lat, @Query("location_long") String location_long,@Query("city_name") String city_name, @Query("country_name") String country_name,@Query("device_type") String device_type);

    @GET("avaliable.php?")
    Call<Avaliable_Model> avaliable();

    /**
     * re_store and recover_pass post a User to the same script (one path ends in "?") but parse
     * the reply into different types.
     */
    @POST("recover_pass.php?")
    Call<Activation_Check> re_store(@Body User user);

    @POST("recover_pass.php")
    Call<About_response> recover_pass(@Body User user);

    @POST("update_pass.php")
    Call<Check> restore(@Body User user);

    /**
     * Two phone routes exist: a POST of a Phone_Num body to sms/send.php, and a GET with the phone
     * number in the query string.
     */
    @POST("sms/send.php?")
    Call<Verification_Model> verify_phone(@Body Phone_Num phoneNum);

 @GET("phone-verification.php?")
    Call<Verify_Model> verifyPhone(@Query("phone") String phone, @Query("lang") String lang);

    @GET("empty-cart.php")
    Call<emptycart_response> emptyCart(@Query("client_id")String client_id);

    @GET("get-branches.php?")
    Call<Branch_Model> get_Branches(@Query("lang") String lang);

    @Multipart
    @POST("upload-benefit-image.php")
    Call<homeResponce> uploadimg(@Part("order_id") String order_id,@Part("lang") String lang,@Part MultipartBody.Part image);

    /**
     * Same part layout as uploadimg; only the target script differs.
     */
    @Multipart
    @POST("upload-order-image.php")
    Call<homeResponce> uploadorderimg(@Part("order_id") String order_id,@Part("lang") String lang,@Part MultipartBody.Part image);


    @GET("get-charge.php?")
    Call<cost_responce> get_cost(@Query("lang") String lang);


    @GET("get-regions.php?")
    Call<Region_Model> get_all_regions(@Query("lang") String lang);

    /**
     * Blocks of a region parse into Region_Model, the same type used for the region list.
     */
    @GET("get-blocks.php?")
    Call<Region_Model> get_block_by_region(@Query("lang") String lang, @Query("region_id") String region_id);

    @GET("get-contact.php?")
    Call<Contact_Response> get_Contact();




    /**
     * Driver endpoints identify the caller by driver_id rather than client_id, and the new status
     * is passed as a string.
     */
    @GET("change-order-status.php?")
    Call<driver_status_Response> accept_order_or_not(@Query("driver_id") String driver_id, @Query("order_id") String order_id, @Query("order_status") String order_status,@Query("lang") String lang);


    /**
     * Delivery completion sends transaction_number and follow alongside the driver and order ids.
     */
    @GET("change-order-follow.php?")
    Call<driver_status_Response> deliverd_order(@Query("driver_id") String driver_id, @Query("order_id") String order_id, @Query("transaction_number") String transaction_number, @Query("follow") String follow,@Query("lang") String lang);

    @GET("last_driver_orders.php?")
    Call<Order_Response> getlast_Dorder(@Query("driver_id") String driver_id,@Query("lang") String lang);

    @GET("change-driver-status.php?")
    Call<driver_status_Response> driver_status(@Query("driver_id") String driver_id,@Query("lang") String lang);

    /**
     * Sends the driver's current latitude and longitude as strings with each request, together
     * with client_phone.
     */
    @GET("current_driver_orders.php?")
    Call<Order_Response> getcurrent_dorder(@Query("driver_id") String driver_id ,@Query("driver_lat") String driver_lat,@Query("driver_long") String driver_long,@Query("lang") String lang,@Query("client_phone") String client_phone);


    @GET("get-product-comments.php?")
    Call<Comments_Response> get_product_comments(@Query("product_id") String product_id);


    /**
     * edit_comment and add_comment both post the nested Comments_Response.Comments_Model and parse
     * the reply as Comments_Response.
     */
    @POST("edit-comment.php")
    Call<Comments_Response> edit_comment(@Body Comments_Response .Comments_Model model);

    /**
     * Posts the nested Cart_Response.Cart_Model as the body and parses the reply back into
     * Cart_Response.
     */
    @POST("confirm-order.php")
    Call<Cart_Response> confirm_order(@Body Cart_Response.Cart_Model model);

    @GET("get-config-images.php?")
    Call<get_img_response> getImg(@Query("lang") String lang);

    @POST("add-product-comment.php?")
    Call<Comments_Response> add_comment(@Body Comments_Response .Comments_Model model);

    @GET("delete-product-comment.php?")
    Call<Activation_Check> delete_comment(@Query("comment_id") String comment_id);

    /**
     * Returns the raw ResponseBody with no converter applied, so the caller must read it and then
     * close it to release the connection.
     */
    @POST("add-client-contact.php?")
    Call<ResponseBody> send_contacts(@Body Con_Tact con_tact);

    @GET("googleAdmob.php?")
    Call<googleAds> googleAds(@Query("lang") String lang);

    /**
     * Account deletion is a GET carrying client_id and lang, and its reply parses into
     * About_response.
     */
    @GET("delete-account.php?")
    Call<About_response> deleteAccount(@Query("client_id") String client_id,@Query("lang") String lang);

}
