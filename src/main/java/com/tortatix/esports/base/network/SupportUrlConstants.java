/*
 * Base URL and endpoint path for the support backend. RetrofitManager builds SupportAPIService on
 * BASE_URL.
 */
package com.tortatix.esports.base.network;

public class SupportUrlConstants {

    public static final String BASE_URL = "http://support.playcenter.example/client/api/invoke/v2/";

    private static final String apiVersion = "v2";

    public static final String FEEDBACK = "feedback";

}
