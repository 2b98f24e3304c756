package app.model.cell

/**
 * One widget style: a string resource for its name, colour resources and drawable resources.
 */
class AppStyle(
    val name: Int,
    val background: Int,
    val textColor: Int,
    val maxColor: Int,
    val minColor: Int,
    val descColor: Int,
    val reloadIcon: Int,
    val popIcon: Int
)
