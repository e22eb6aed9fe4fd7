/*
 * Relative endpoint paths for tour requests, in the same form as app/data_payment.
 */
package com.bm.main.ftl.tour_constants;

public class URL {
    public static final String DESTINATION = "wisata/destination";
    public static final String SEARCH = "wisata/search";
    public static final String DETAIL = "wisata/detail";
    public static final String BOOK = "wisata/book";
    public static final String PAYMENT = "wisata/payment";
}
