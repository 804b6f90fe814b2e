/*
 * Holds the request paths, SharedPreferences keys and default list entries that DomainModel uses
 * to find a server; the defaults are passed through PwdCodec.decode before use.
 */
package com.dratavan.xchat_android_core.domain;

public class DomainConstants {

    public static String TEST_PATH = "fuuk/heartbeat";

    public static String IP_PATH = "fuuk/list";

    public static String DOMAIN_LIST = "dynamic_domain_list";

    public static String IP_LIST = "ip_domain_list";

    public static String DOMAIN_DEFAULT = "iVF+5ZrQXLbwLxxIqEBLveIjmKKA9nUKgKofcziKj/Q=";

    public static String IP_DEFAULT = "TrhnyrQtqlrCoahkdjldszda1g5IJUzz";
}
