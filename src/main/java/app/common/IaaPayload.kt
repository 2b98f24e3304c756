package app.common

/**
 * What IaaListener.onIaaLoaded receives about the chosen IAA.
 */
interface IaaPayload
