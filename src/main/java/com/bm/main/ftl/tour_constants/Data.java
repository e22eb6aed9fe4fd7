/*
 * Key strings under which tour values are passed between screens and kept in PreferenceStore.
 * StatusActivity reads URL_ETIKET, URL_STRUK, KOMISI and PAYMENT_RESULT_TRANSACTION_ID through
 * these constants. Several stored strings differ from their constant names, so writers and readers
 * must both use the constants rather than literals.
 */
package com.bm.main.ftl.tour_constants;

public class Data {
    // Destination Data Constants
    public static final String DESTINATION_ID = "destinationId";
    public static final String CHOOSEN_DESTINATION = "choosenDestination";

    // Search Result Data Constants
    public static final String CHOOSEN_DESTINATION_ID = "choosenDestinationId";
    public static final String CHOOSEN_DESTINATION_NAME = "choosenDestinationName";
    public static final String CHOOSEN_DESTINATION_NAME_ALIAS = "choosenDestinationNameAlias";
    public static final String CHOOSEN_DESTINATION_PROVINCE_ID = "choosenDestinationProvinceId";
    public static final String CHOOSEN_DESTINATION_PROVINCE_NAME = "choosenDestinationProvinceName";
    public static final String CHOOSEN_DESTINATION_NIGHTS = "choosenDestinationNights";
    public static final String CHOOSEN_DESTINATION_DAYS = "choosenDestinationDays";
    public static final String CHOOSEN_DESTINATION_OBJECTS = "choosenDestinationObjects";
    public static final String SEARCH_RESULT_MIN_PRICE = "searchResultMinPrice";
    public static final String SEARCH_RESULT_MAX_PRICE = "searchResultMaxPrice";
    public static final String SEARCH_RESULT_PRICE_RANGE_START = "searchResultPriceRangeStart";
    public static final String SEARCH_RESULT_PRICE_RANGE_END = "searchResultPriceRangeEnd";
    /**
     * The stored string ends in OrderField even though the constant is named ORDER_VALUE.
     */
    public static final String SEARCH_RESULT_ORDER_VALUE = "searchResultOrderField";
    public static final String SEARCH_RESULT_SORT_FIELD = "searchResultSortField";
    public static final String SEARCH_RESULT_DAY = "searchResultDay";

    // Month
    public static final String CHOOSEN_MONTH = "choosenMonth";

    // Participant Count
    public static final String CHOOSEN_PARTICIPANT_COUNT = "choosenParticipantCount";
    public static final String PARTICIPANT_SAME_AS_BUYER = "participantSameAsBuyer";
    /**
     * The participant keys hold buyer-prefixed strings.
     */
    public static final String PARTICIPANT_NAME = "buyerName";
    public static final String PARTICIPANT_PHONE = "buyerPhone";
    public static final String PARTICIPANT_ADDITIONAL_NOTE = "buyerAdditionalNote";

    // Booking Result Data Constants
    public static final String BOOKING_RESULT_TRANSACTION_ID = "bookingResultTransactionId";
    /**
     * Booking results are kept apart from the payment-result keys, so the two phases do not
     * overwrite each other.
     */
    public static final String BOOKING_RESULT_BOOKING_CODE = "bookingResultBookingCode";
    public static final String BOOKING_RESULT_NOMINAL = "bookingResultNominal";
    public static final String BOOKING_RESULT_NOMINAL_ADMIN = "bookingResultNominalAdmin";

    // Payment Result Data Constants
    public static final String PAYMENT_RESULT_TRANSACTION_ID = "paymentResultTransactionId";
    public static final String PAYMENT_RESULT_BOOKING_CODE = "paymentResultBookingCode";
    public static final String PAYMENT_RESULT_NOMINAL = "paymentResultNominal";
    public static final String PAYMENT_RESULT_NOMINAL_ADMIN = "paymentResultNominalAdmin";
    /**
     * These three use snake_case strings, unlike the camelCase keys around them; StatusActivity
     * reads them with defaults of "" and 0.
     */
    public static final String URL_ETIKET = "url_etiket";
    public static final String URL_STRUK = "url_struk";
    public static final String KOMISI = "komisi";

    // Detail Data Constants
    public static final String DETAIL = "detail";
    public static final String DETAIL_ID = "detailId";
    public static final String DETAIL_NAME = "detailName";
    public static final String DETAIL_PHOTO = "detailPhoto";
    public static final String DETAIL_NIGHTS = "detailNights";
    public static final String DETAIL_DAYS = "detailDays";
    public static final String DETAIL_OBJECTS = "detailObjects";
    public static final String DETAIL_PRICE = "detailPrice";

    // Buyer Data
    public static final String BUYER_NAME = "outletName";
    /**
     * The buyer keys hold outlet-prefixed strings, distinct from the participant keys above.
     */
    public static final String BUYER_PHONE = "outletPhone";
    public static final String BUYER_EMAIL = "outletEmail";

    // Token
    public static final String TOKEN = "token";

    // Tour Date
    public static final String TOUR_DATE = "tourDate";

    // Choosen Month and Year portion
    public static final String CHOOSEN_MONTH_ONLY = "choosenMonthOnly";
    /**
     * Kept as separate keys from CHOOSEN_MONTH, which holds the combined choice.
     */
    public static final String CHOOSEN_YEAR_ONLY = "choosenYearOnly";
}
