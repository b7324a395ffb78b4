package adconfig

/** An ad's config, kept and announced by the listener's event store. */
class AdConfig
