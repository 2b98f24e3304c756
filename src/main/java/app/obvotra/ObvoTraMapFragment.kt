/*
 * Shows a map with one precipitation tile overlay per three-hour time slot and lets a seek bar
 * pick the slot. onResume rounds the current time down to a three-hour boundary and builds eight
 * slot timestamps. Only when that list changes does it ask the map fragment for a ready callback.
 * Moving the slider updates the labels, adds the slot's overlay once (kept in tileOverlays, with
 * its provider in tileProviders), fades the other layers and then posts the final selection on
 * overlayHandler. Hiding or pausing the fragment clears isPlaying and removes the pending playback
 * runnable.
 */
package app.obvotra

import android.content.Context.MODE_PRIVATE
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextClock
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.mixerbox.weather.R

import java.util.Calendar
import java.util.Locale

import kotlin.jvm.internal.Ref
import kotlin.math.pow

import weather.forecast.radar.alert.network.WeatherRetroInstance

class ObvoTraMapFragment: Fragment() {

    lateinit var txtControlTitle: TextView
    lateinit var txtClockHidden: TextClock
    lateinit var txtTimeDesc: TextView
    lateinit var txtTimeLabel: TextView
    lateinit var btnBack: View
    lateinit var cardViewBtnPlay: CardView
    lateinit var imgBtnPlay: ImageView
    lateinit var seekBarControl: SeekBar
    lateinit var cardViewBtnZoomIn: CardView
    lateinit var cardViewBtnZoomOut: CardView


    var googleMap: GoogleMap? = null
    lateinit var supportGoogleMapFragment: SupportMapFragment
    /**
     * Unix seconds at the start of each slot, and the seek bar progress indexes into it. It stays
     * empty until the first onResume, so slider moves before then return early.
     */
    var timestamps: List<Int> = ArrayList<Int>()
    /**
     * Slot index chosen by the seek bar. Each unit is three hours, and it drives both the label
     * time and the timestamps lookup.
     */
    var timeOffset = 0
    /**
     * Keyed by slot timestamp and filled lazily by getTileProvider, so each timestamp gets at most
     * one provider.
     */
    val tileProviders = mutableMapOf<Int, TileProvider>()
    /**
     * Keyed by slot timestamp. An overlay stays here once added, and animateOverlays walks every
     * entry.
     */
    @JvmField val tileOverlays = mutableMapOf<Int, TileOverlay>()
    var locationMarker: Marker? = null

    // 時系列再生用
    @JvmField var isPlaying = false
    @JvmField var handler: Handler? = null
    @JvmField var playbackRunnable: Runnable? = null
    // Runs the fade and the slot selection after a slider move; a new move drops the pending ones.
    val overlayHandler = Handler(Looper.getMainLooper())

    /**
     * Takes the base from the system property "weather.api.url", falling back to
     * WeatherRetroInstance.urlUsed, and appends a path with four integer placeholders.
     */
    var urlTemplate =
        System.getProperty("weather.api.url", WeatherRetroInstance.urlUsed) + "map/precipitation/%d/%d/%d/%d"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("ObvoTraMapFragment onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        println("ObvoTraMapFragment onCreateView")
        val view = inflater.inflate(R.layout.fragment_cloud_rain_map, container, false)
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.googleMap)
        // The cast throws if the child with this id is missing or is not a SupportMapFragment.
        supportGoogleMapFragment = mapFragment as SupportMapFragment
        return view
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // Stops playback while the fragment is hidden, so it does not keep advancing
            // off-screen.
            pausePlayback()
        }
    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        val slotTimestamps = ArrayList<Int>()
        var now = (System.currentTimeMillis() / 1000).toInt()
        // Rounds down to a 10,800-second boundary. For example, 1,000,000 becomes 993,600, and the
        // eight slots then run up to 993,600 + 7 × 10,800 = 1,069,200.
        now -= now % (3 * 3600)
        for (i in 0..7) {
            println(i)
            slotTimestamps.add(now)
            now += 3 * 3600
        }
        // Runs before the map request. On the first resume googleMap can still be null, so no
        // marker is added here.
        updateSavedLocation()

        // List equality compares the elements, so a resume within the same three-hour window skips
        // the map request and keeps the existing overlays.
        if (slotTimestamps != timestamps) {
            timestamps = slotTimestamps
            supportGoogleMapFragment.getMapAsync(RainMapReadyCallback(this@ObvoTraMapFragment))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnBack = view.findViewById(R.id.btnBack)
        txtControlTitle = view.findViewById(R.id.txtControlTitle)
        seekBarControl = view.findViewById(R.id.seekBarControl)
        imgBtnPlay = view.findViewById(R.id.imgBtnPlay)
        cardViewBtnPlay = view.findViewById(R.id.cardViewBtnPlay)
        txtClockHidden = view.findViewById(R.id.txtClockHidden)
        txtTimeLabel = view.findViewById(R.id.txtTimeLabel)
        txtTimeDesc = view.findViewById(R.id.txtTimeDesc)
        cardViewBtnZoomOut = view.findViewById(R.id.cardViewBtnZoomOut)
        cardViewBtnZoomIn = view.findViewById(R.id.cardViewBtnZoomIn)

        // Fills the labels before any listener is attached.
        updateTimeLabel()

        btnBack.setOnClickListener(ObvoTraMapBackClickListener(this@ObvoTraMapFragment))
        seekBarControl.setOnSeekBarChangeListener(SeekBarListener())
        cardViewBtnPlay.setOnClickListener(PlayButtonClickListener(this))
        // The hidden TextClock changes its text as time passes, and each change refreshes the
        // visible time label.
        txtClockHidden.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                System.out.println("textClock updated")
                updateTimeLabel()
            }
        })
        cardViewBtnZoomIn.setOnClickListener(ZoomInClickListener(this))
        cardViewBtnZoomOut.setOnClickListener(ZoomOutClickListener(this))
    }

    /**
     * Does nothing while the map is not ready.
     */
    fun zoomCamera(zoomIn: Boolean) {
        if (zoomIn) {
            googleMap?.let { it.moveCamera(CameraUpdateFactory.zoomIn()) }
        } else {
            googleMap?.let { it.moveCamera(CameraUpdateFactory.zoomOut()) }
        }
    }

    fun pausePlayback() {
        isPlaying = false
        imgBtnPlay.setImageDrawable(requireContext().getDrawable(R.drawable.ic_play))
        // Removes only the stored runnable, and only when a handler exists.
        playbackRunnable?.let { handler?.removeCallbacks(it) }
    }

    fun getTileProvider(timestamp: Int): TileProvider {
        if (!tileProviders.containsKey(timestamp)) {
            tileProviders[timestamp] = PrecipitationTileProvider(this,timestamp)
        }
        return tileProviders[timestamp]!!
    }

    // 100ms ごとに最大 8 回、他のレイヤーの透明度を上げる
    fun animateOverlays(newTimestamp: Ref.IntRef, alpha: Ref.FloatRef, step: Ref.IntRef) {
        tileOverlays.forEach {
            it.value.setTransparency(if (it.key == newTimestamp.element) 0f else alpha.element)
        }

        // The factor is 2.5^(1/8) ≈ 1.1214. Starting at 0.4, the ninth call applies 0.4 × 1.1214^8
        // ≈ 1.0, which makes the other layers fully transparent.
        alpha.element *= (2.5).pow(1.0 / 8).toFloat()

        // The same Ref objects go to the next runnable, so the chain continues until step reaches
        // 8. A new slider move cancels it through removeCallbacksAndMessages.
        if (step.element < 8) {
            step.element++
            overlayHandler.postDelayed(ForwardTransitionRunnable(this, newTimestamp, alpha, step), 100 )
        }

    }

    inner class SeekBarListener() : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            timeOffset = progress
            updateTimeLabel()

            // For example, progress 2 shows "6 " followed by the hour_later string.
            txtControlTitle.text = if (timeOffset ==  0) requireContext().getString(R.string.now) else "${timeOffset*3} ${requireContext().getString(R.string.hour_later)}"
            // Guards the index when timestamps is still empty or the seek bar range exceeds the
            // eight slots.
            if (timeOffset >= timestamps.size) {
                return
            }

            // 新しい画像を上に追加
            val newTimestamp = timestamps[timeOffset]
            // Wrapped in a Ref so that the fade runnables and the selection runnable share the
            // same target.
            val nowTimeStamp = Ref.IntRef().apply { element = newTimestamp }
            var delay: Long = 0
            // Drops any unfinished fade and pending selection from the previous move before
            // scheduling new ones.
            overlayHandler.removeCallbacksAndMessages(null)
            // If the overlay already exists, delay stays 0 and the selection runs at once.
            if (tileOverlays[newTimestamp] == null) {
                val newOverlay = googleMap?.addTileOverlay(
                    TileOverlayOptions().tileProvider(getTileProvider(newTimestamp))
                )

                // The overlay is null while the map is not ready. Nothing is stored then, so a
                // later move tries again.
                if (newOverlay != null) {
                    tileOverlays[newTimestamp] = newOverlay
                }
                // Matches the fade's eight 100 ms steps, so the selection lands with the last fade
                // step.
                delay = 800
                val alpha = Ref.FloatRef().apply { element = 0.4f }
                val step = Ref.IntRef()

                animateOverlays(nowTimeStamp, alpha, step)
            }
            // After the fade, or immediately when the overlay already existed, only the selected
            // timestamp stays visible and opaque and every other layer is hidden.
            overlayHandler.postDelayed(MarkerSelectionRunnable(this@ObvoTraMapFragment, nowTimeStamp), delay)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            // Any touch on the slider pauses playback.
            pausePlayback()
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
        }
    }

    fun updateTimeLabel() {
        val formatterNames = listOf(
            "d", "M / d", "d", "H", "H:mm", "M 月 d 日", "d 日 H 時 mm 分", "M/d(@) H:mm", "M/d", "M月d日(@)",
            "dd-MM-yyyy"
        )

        var now = ((System.currentTimeMillis() / 1000).toInt())
        // Uses the current time rather than the slot boundary. For example, 14:05 with an offset
        // of 3 adds 32,400 seconds and shows 23:05.
        now += timeOffset * (3 * 3600)
        // The locale only affects calendar rules, while the time zone stays the device default.
        val cal = Calendar.getInstance(Locale.JAPAN)
        cal.timeInMillis = now * 1000L
        // Only entry 4, "H:mm", is used, giving text such as 9:05.
        val dateStr = DateFormat.format(formatterNames[4], cal).toString()
        txtTimeLabel.text = dateStr

        txtTimeDesc.text = if (timeOffset == 0) this@ObvoTraMapFragment.requireContext().getString(R.string.now) else this@ObvoTraMapFragment.requireContext().getString(R.string.predict)
    }

    fun updateSavedLocation() {
        // -1000 lies outside any valid coordinate and marks that no location is saved. Values are
        // stored as floats and widened here.
        val lat = (requireContext().getSharedPreferences("User", MODE_PRIVATE)?.getFloat("PREF_OLD_LAT", -1000f) ?: -1000f).toDouble()
        val lon = (requireContext().getSharedPreferences("User", MODE_PRIVATE)?.getFloat("PREF_OLD_LON", -1000f) ?: -1000f).toDouble()

        // Removes the old marker first, so that at most one location marker is shown.
        locationMarker?.remove()
        if (lat != -1000.0) {
            // Yields a null marker while the map is not ready.
            locationMarker = googleMap?.addMarker(MarkerOptions().position(LatLng(lat,lon)))
        }
    }
}
