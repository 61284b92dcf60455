/*
 * Takes a TDRiskOption and, with an empty body, changes nothing.
 */
package cn.zenbedex.mobrisk.bridge;

import cn.zenbedex.mobrisk.TDRiskOption;

public class OptionHook {

    public static void configure(TDRiskOption option) {
    }
}
