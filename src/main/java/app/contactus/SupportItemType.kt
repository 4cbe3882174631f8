/*
 * Names the three spinners that selectSpinnerItem can open: reason, topic and order.
 */
package app.contactus

enum class SupportItemType {
    REASON,
    TOPIC,
    ORDER
}
