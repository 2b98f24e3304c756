package app.common

/**
 * Closed set of update outcomes; NoUpdate is a single shared instance carrying no app id.
 */
sealed class UpdateResult {
    class ForcedUpdate(@JvmField val appId: String) : UpdateResult()

    class OptionalUpdate(@JvmField val appId: String) : UpdateResult()

    /**
     * Being an object, every caller shares this one instance and may compare it by identity.
     */
    object NoUpdate : UpdateResult()
}
