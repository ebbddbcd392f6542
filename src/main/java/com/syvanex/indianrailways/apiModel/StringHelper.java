/*
 * Loads the native-lib library when the class is first initialised and exposes one shared instance
 * whose four string methods are implemented in native code.
 */
package com.syvanex.indianrailways.apiModel;

public class StringHelper {


    private static StringHelper ourInstance = new StringHelper();
    static {
        System.loadLibrary("native-lib");
    }
    private StringHelper(){}

    public static StringHelper getInstance() {
        return ourInstance;
    }

    public native String getServiceUrl();

    public native String key();

    public native String salt();

    public native String testimony();
}
