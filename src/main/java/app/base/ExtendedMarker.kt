package app.base

/** Marker type that refines [Marker]. */
interface ExtendedMarker : Marker
