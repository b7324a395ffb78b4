package adlisteners

/** Told of an ad's load events. */
interface LoadCallback

/** Told of an ad's show events. */
interface ShowCallback
