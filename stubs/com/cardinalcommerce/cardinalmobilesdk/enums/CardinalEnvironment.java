// Stand-in for Cardinal Commerce's mobile SDK (not on Maven Central).
package com.cardinalcommerce.cardinalmobilesdk.enums;

public enum CardinalEnvironment {
    STAGING, PRODUCTION
}
