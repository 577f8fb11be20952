/*
 * Holds app-wide mutable static values: a base URL that the food.base.url system property can
 * override, endpoint URLs built from it, and fields other screens share.
 */
package com.dalvirex.Utils;

public class Constant {
    public static String BaseURL = System.getProperty("food.base.url", "https://food-base-staging.herokuapp.com/");
    /**
     * Joined once at class load, so later changes to BaseURL don't reach these; BaseURL keeps its
     * trailing slash, e.g. X/ gives X/list/recent.
     */
    public static String PopularURL = BaseURL+"list/popular";
    public static String RecentURL = BaseURL+"list/recent";
    public static String SearchURL = BaseURL+"search/";
    public static String ProductURL = BaseURL+"product/";

    public static String ProductCode = "";

    public static String DeviceMAC;
    public static String DeviceName;

    public static String DataVersion;
    public static String APIVersion;
    public static String AppVersion;

    public static Boolean HelpIntro = false;
}
