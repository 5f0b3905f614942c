/*
 * Stand-in for the in-app billing helper's record of a purchase (see IabHelper): the stand-in
 * never makes one, as no purchase goes through.
 */
package com.prirovia.MROMLoveYourself.inappbillingutils;

public class Purchase {

    public String getSku() {
        return null;
    }

    public String getDeveloperPayload() {
        return null;
    }
}
