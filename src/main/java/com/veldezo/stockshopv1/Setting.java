/*
 * Holds the host list MainActivity treats as its own and the home page URL it loads.
 */
package com.veldezo.stockshopv1;

public class Setting {
    public static final String [] domain = {"pingxx.com", "mallsite.example"};

    public static final String index_url = "https://www.mallsite.example/mobile/mobile/?from=singlemessage&isappinstalled=0&c=android&v=1.0.0";
}
