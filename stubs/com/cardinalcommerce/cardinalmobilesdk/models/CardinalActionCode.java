// Stand-in for Cardinal Commerce's mobile SDK (not on Maven Central): the outcome of a validation.
package com.cardinalcommerce.cardinalmobilesdk.models;

public enum CardinalActionCode {
    SUCCESS, NOACTION, FAILURE, ERROR, CANCEL, TIMEOUT
}
