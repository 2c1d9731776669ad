/*
 * Runs the shell command getprop when constructed and keeps the Android system properties in the
 * inherited props map, keyed by property name. parseProps is the override that turns a reader of
 * getprop-style lines into map entries and returns how many lines it stored. Read failures leave
 * parseProps unwrapped through sneakyThrow. PropKeys holds the property names in the same
 * bracket-free form that parseProps stores.
 */
package com.bradevan.mobile.android.info.props;

import java.io.BufferedReader;
import java.util.HashMap;

/**
 * 시스템 속성(SystemPropReader) 조회를 위한 클래스
 */
public final class SystemPropReader extends PropReaderBase {

    public SystemPropReader(){

        props = null;
        // props must be assigned before runCommand is called, because parseProps puts into props
        // and would throw NullPointerException on a null map.
        props =  new HashMap<String, String>();
        runCommand("getprop");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final int parseProps(BufferedReader bufferedReader) {

        // Counts stored lines, not distinct keys: a key seen twice overwrites its earlier value in
        // the map but adds 1 each time.
        int count = 0;

        try{
            String line;
            while((line = bufferedReader.readLine()) != null) {

                // A line "[ro.build.id]: [ABC]" splits into "[ro.build.id]" and "[ABC]", and
                // bracket removal gives key "ro.build.id" and value "ABC". A line without ": "
                // yields one element and is skipped. Only split[1] is kept, so any text after a
                // second ": " is dropped.
                String[] split = line.split(": ");
                if(split != null && split.length>1){
                    split[0] = split[0].replace("[","").replace("]","");
                    split[1] = split[1].replace("[","").replace("]","");

                    props.put(split[0], split[1]);
                    count++;
                }
            }
        }
        catch(Throwable t){
            // Read errors propagate unchanged to the caller
            throw SystemPropReader.<RuntimeException>sneakyThrow(t);
        }
        return count;
    }

    /**
     * The cast to T is erased at runtime, so a checked exception such as IOException is rethrown
     * as is without being declared. The method never returns normally; its RuntimeException return
     * type only lets the caller write "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * 안드로이드 시스템에 저장된 다양한 속성들에 대한 키 값들을 정의한다.
     */
    public final class PropKeys {

        /**
         * Private constructor: PropKeys exists only to hold constants.
         */
        private PropKeys(){}

        public static final String RESERVED_NET_FIRST = "";
        public static final String RESERVED_NET_SECOND = "";
        public static final String RESERVED_NET_THIRD = "";
        public static final String RESERVED_NET_FOURTH = "";
        public static final String RESERVED_NET_FIFTH = "";
        public static final String RESERVED_NET_SIXTH = "";
        public static final String RESERVED_DNS = "";
        public static final String RESERVED_OPERATOR = "";
        public static final String RESERVED_SIM_OPERATOR = "";
        public static final String RESERVED_RIL_FIRST = "";
        public static final String RESERVED_RIL_SECOND = "";
        public static final String RESERVED_RIL_THIRD = "";
        public static final String RESERVED_RIL_FOURTH = "";
        /**
         * Each value below is a property name as getprop prints it, minus the brackets, and
         * matches the keys parseProps stores.
         */
        public static final String BUILD_ID = "ro.build.id";
        public static final String BUILD_VERSION_INCREMENTAL = "ro.build.version.incremental";
        public static final String PRODUCT_DEVICE = "ro.product.device";
        public static final String RIL_RILD_SERIAL = "ril.rildSerial";
        public static final String DNS1 = "net.dns1";
        public static final String DNS2 = "net.dns2";
        public static final String PDP0_DNS1 = "net.pdp0.dns1";
        public static final String PDP0_DNS2 = "net.pdp0.dns2";
        public static final String PDP_CONTEXT_ACTIVE = "gsm.defaultpdpcontext.active";
        public static final String WIFI_CONNECTED_ACTIVE = "gsm.wifiConnected.active";
        public static final String NETWORK_TYPE = "gsm.network.type";
        public static final String OPERATOR_ALPHA = "gsm.operator.alpha";
        public static final String OPERATOR_ISO_COUNTRY = "gsm.operator.iso-country";
        public static final String SIM_OPERATOR_ALPHA = "gsm.sim.operator.alpha";
        public static final String SIM_OPERATOR_ISO_COUNTRY = "gsm.sim.operator.iso-country";
        public static final String PRODUCT_LOCALE_LANGUAGE = "ro.product.locale.language";
        public static final String RIL_IMPL_VERSION = "gsm.version.ril-impl";
        public static final String WIFI_INTERFACE = "wifi.interface";
    }
}
