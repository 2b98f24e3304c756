package lib.common.core

import app.common.IaaPayload

/**
 * Told by IaaResponseHandler which IAA was chosen (null when none is valid).
 */
interface IaaListener {
    /**
     * payload is null when no IAA is valid, so implementations must handle null.
     */
    fun onIaaLoaded(payload: IaaPayload?)
}
