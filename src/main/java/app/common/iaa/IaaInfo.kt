package app.common.iaa

import app.common.IaaPayload
import org.json.JSONObject

/**
 * The chosen IAA; kind 1 is an image IAA, 2 an html one (url and title only for html).
 */
class IaaInfo(val id: Int, val url: String?, val title: String?, val type: String?, val kind: Int, val extra: JSONObject?) : IaaPayload
