package app.obvotra

/**
 * How well [text] matches a search [query]: -1 when it does not contain it, 1 when it holds it
 * inside, 3 when it starts with it, 5 when it is the query itself. The steps of two leave room for
 * the one point a city field gets over an admin field.
 */
fun searchScore(query: String, text: String?): Int = when {
    text == null || !text.contains(query, ignoreCase = true) -> -1
    // Checked before startsWith, because an exact match also starts with the query.
    text.equals(query, ignoreCase = true) -> 5
    text.startsWith(query, ignoreCase = true) -> 3
    else -> 1
}
