package app.common.iaa

import app.common.IaaPayload

/**
 * An IAA tracker that does nothing.
 */
class NoOpTracker : IaaPayload
