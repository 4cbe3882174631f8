package com.braintreepayments.api

/** What Braintree answers the app when a card passes 3-D Secure: its own parser builds the result. */
fun verifiedCard(nonce: String): ThreeDSecureResult = ThreeDSecureResult.fromJson(
    """{"paymentMethod":{"nonce":"$nonce","details":{"lastTwo":"91","lastFour":"1091","cardType":"Visa"},
    "threeDSecureInfo":{"liabilityShifted":true,"liabilityShiftPossible":true}}}""")
