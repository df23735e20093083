/*
 * Holds the page address both fragments fetch, plus the lists their tasks last stored, which stay
 * null until then.
 */
package com.galtezo.blackdesert;

import java.util.ArrayList;

public class StaticVariable {
    public static String url = "http://www.mmoserverstatus.com/black_desert";
    public static ArrayList<ObjectServerStatus> listActivedServer;
    public static ArrayList<ObjectServerStatus> listUnknownServer;
}
