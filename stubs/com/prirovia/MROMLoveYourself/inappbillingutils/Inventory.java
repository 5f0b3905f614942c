/*
 * Stand-in for the in-app billing helper's inventory (see IabHelper): the store is not reached, so
 * it holds no product details and no purchases.
 */
package com.prirovia.MROMLoveYourself.inappbillingutils;

public class Inventory {

    public SkuDetails getSkuDetails(String sku) {
        return null;
    }

    public Purchase getPurchase(String sku) {
        return null;
    }
}
