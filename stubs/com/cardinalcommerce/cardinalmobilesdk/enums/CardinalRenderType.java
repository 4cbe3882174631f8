// Stand-in for Cardinal Commerce's mobile SDK (not on Maven Central).
package com.cardinalcommerce.cardinalmobilesdk.enums;

public enum CardinalRenderType {
    OTP, SINGLE_SELECT, MULTI_SELECT, OOB, HTML
}
