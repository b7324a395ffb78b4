package adinfo

/** Information about a loaded ad, announced to the listener's event store. */
class AdInfo
