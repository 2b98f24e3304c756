package app.weather.earthquake

import androidx.appcompat.app.AppCompatActivity

/**
 * The earthquake screen. Its button on the main screen is shown only in the JP build, so this
 * build has no content for it.
 */
class MainActivity : AppCompatActivity()
