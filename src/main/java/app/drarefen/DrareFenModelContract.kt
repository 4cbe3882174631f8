package app.drarefen

/**
 * The model side of the phone-update screen.
 */
interface DrareFenModelContract
