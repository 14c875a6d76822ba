package analytics.error

/**
 * An error that an ad or analytics network reported, with the network's code where it gave one.
 */
class TrackingException(override val message: String, val code: Int = 0) : Exception(message)
