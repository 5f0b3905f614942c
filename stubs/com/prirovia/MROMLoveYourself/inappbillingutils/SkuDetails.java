/*
 * Stand-in for the in-app billing helper's product details (see IabHelper): the store is not
 * reached, so no product has a price.
 */
package com.prirovia.MROMLoveYourself.inappbillingutils;

public class SkuDetails {

    public String getPrice() {
        return null;
    }

    public int getPriceAmountMicros() {
        return 0;
    }

    public String getPriceCurrencyCode() {
        return null;
    }
}
