package app.base

/** Empty marker type. */
interface Marker
