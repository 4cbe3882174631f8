package app.postpurchase.email

/**
 * The model side of the post-purchase email prompt.
 */
interface EmailModel
