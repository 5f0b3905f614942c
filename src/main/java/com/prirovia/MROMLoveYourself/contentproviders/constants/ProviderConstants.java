package com.prirovia.MROMLoveYourself.contentproviders.constants;

/**
 * Constants used when dealing with content providers.
 */
public class ProviderConstants {
	/* URI info */
    public static final int CP_TYPE_COUNT = 3;
    /**
     * Distinct type codes for a request on the whole list and a request on one item.
     */
    public static final int CP_TYPE_LIST = 1;
    public static final int CP_TYPE_ITEM = 2;
}
