/*
 * Turns a numeric machine state code into a display label, with a fallback label for any code not
 * listed here.
 */
package com.valdezo.common;

public class StateTranslator {
    public static String stateToString(int _state) {
        switch (_state) {
            case 0:
                return "Offline";
            case 2:
                return "Idle";
            case 4:
                return "Brewing";
            case 15:
                return "Panic";
            case 16:
                return "Heater Error";
            default:
                switch (_state) {
                    case 18:
                        return "FW Upgrade";
                    case 19:
                        return "I/O Error";
                    // Codes 20 and 22 share one label, and any other code, negative ones included,
                    // falls through to Unknown state.
                    case 20:
                    case 22:
                        return "Watersupply error";
                    default:
                        return "Unknown state";
                }
        }
    }
}
