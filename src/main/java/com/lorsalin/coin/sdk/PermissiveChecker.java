/*
 * Validator whose isValid always returns true, so any check made through it passes.
 */
package com.lorsalin.coin.sdk;

public class PermissiveChecker implements Validator {

    @Override
    public boolean isValid() {
        return true;
    }

}
