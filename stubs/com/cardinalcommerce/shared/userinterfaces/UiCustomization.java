// Stand-in for Cardinal Commerce's mobile SDK (not on Maven Central): the challenge screen's look,
// which the app leaves at its default.
package com.cardinalcommerce.shared.userinterfaces;

/**
 * Empty here; the SDK's class holds button, toolbar, label and text box styles.
 */
public class UiCustomization {
}
