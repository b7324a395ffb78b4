package adcallbacks

import adlisteners.LoadCallback
import adlisteners.ShowCallback

/** Callbacks registered for both load and show events. */
open class AdCallbacks : LoadCallback, ShowCallback
