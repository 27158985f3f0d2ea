/*
 * Shows a map of location-based promos around the user and lets them claim a package from the
 * selected promo. Once the map is ready, init builds an empty pager and checks permissions; when
 * both are granted it starts location updates and observes the view model, and each location fix
 * asks the view model for data at those coordinates. Each successful promo list replaces the
 * markers and circles on the map, frames the first promo together with the user and loads it into
 * the pager; tapping a promo marker loads that promo instead. A card's take button opens a
 * confirmation dialog that leads to payment. Location updates start in onResume and stop in
 * onPause, but only after init has recorded the permission grant.
 */
package com.dortedex.net.ui.gigahunt

import android.Manifest
import android.arch.lifecycle.ViewModelProviders
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.dortedex.net.AxisApplication
import com.dortedex.net.R
import com.dortedex.net.api.response.gigahunt.MapGigaHuntModel
import com.dortedex.net.api.response.gigahunt.PackageGigaHuntPromoModel
import com.dortedex.net.api.response.menubuypackage.MenuModel
import com.dortedex.net.dto.Progress
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.ui.dialog.AppDialog
import com.dortedex.net.ui.payment.PaymentActivity
import com.dortedex.net.ui.playinfo.PlayInfoActivity
import com.dortedex.net.ui.producttour.ProductTourActivity
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.utils.Log
import com.dortedex.net.utils.Utils
import com.dortedex.net.viewmodel.GigaHuntViewModel2
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnSuccessListener
import com.rd.PageIndicatorView

import kotlinx.android.synthetic.main.activity_gigahunt.*
import kotlinx.android.synthetic.main.row_gigahunt.view.*

class GigaHuntActivity : BaseActivity(), OnMapReadyCallback {
    // Set in onMapReady and null before then, so every map call goes through a safe call.
    private var mMap: GoogleMap? = null
    // Both permissions are requested together, and checkPermission needs both of them granted.
    private var PERMS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)
    // Matched in onRequestPermissionsResult to tell this screen's request from others.
    private var PERM_CODE = 112
    // Replaced on every user fix; its position is compared in the marker click handler and in
    // changeloc.
    private var currentUserLocationMarker: Marker? = null
    private var currentUserCircle: Circle? = null
    // Makes the automatic zoom to the user happen only on the first marker drawn, so later fixes
    // do not pull the camera back.
    private var isHasBeenZoomedToCurrentLocation = false
    // Lets unListenUserLocation remove updates only after listenUserLocation has registered them.
    private var isLocationWatcherRunning = false
    // Set only in init's granted branch, so onResume and onPause leave location alone until the
    // permission flow has passed.
    private var isPermissionGranted = false

    private lateinit var _vm: GigaHuntViewModel2
    // Turns true on the first COMPLETED; after that, later LOADING states no longer hide the
    // pager.
    var isSet = false
    // Must be set by initLoc or changeloc before moveCameraBound or onActivityResult reads it.
    lateinit var currentloc: Location
    // Last successful promo list in server order; index 0 is the promo that gets framed and
    // selected.
    private var promos = ArrayList<MapGigaHuntModel>()

    private var selectedPromo: MapGigaHuntModel? = null

    // Used both by the location button and by the first automatic zoom.
    private val ZOOM_LEVEL = 17f
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    // Setup continues in onMapReady, because the map is delivered asynchronously by getMapAsync.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gigahunt)
        setToolbar("GIGAHUNT", true) {
            finish()
        }
        vToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.accent))
        vToolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_chevron_left_white)
        vToolbar.inflateMenu(R.menu.menu_gigahunt)
        // Any menu item opens the play info screen; returning false reports the click as not
        // consumed.
        vToolbar.setOnMenuItemClickListener {
           PlayInfoActivity.show(this, type = PlayInfoActivity.Type.GIGAHUNT)
            false
        }
        _vm = ViewModelProviders.of(this).get(GigaHuntViewModel2::class.java)
        vToolbar.setNavigationOnClickListener {
            finish()
        }
        // Stays hidden until init confirms that both permissions are granted.
        vBtnLocation.visibility = View.GONE

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        val supportMapFragment =
            supportFragmentManager.findFragmentById(R.id.vMap) as SupportMapFragment
        supportMapFragment.getMapAsync(this)
        ProductTourActivity.show(this, ProductTourActivity.Type.GIGA)
    }

    // Everything that draws on the map starts from init, so it runs only after the map has been
    // assigned here.
    override fun onMapReady(map: GoogleMap?) {
        mMap = map
        mMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_gigahunt_style))
        mMap?.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
            override fun onMarkerClick(m: Marker): Boolean {
                // Only promo markers carry a MapGigaHuntModel tag, and the position check skips
                // the user's own marker; returning false keeps the map's default click behaviour
                // of centring the camera and opening the info window.
                if (m.position != currentUserLocationMarker?.position && m.tag is MapGigaHuntModel) {
                    selectItem(m.tag as MapGigaHuntModel)
                }
                return false
            }
        })
        init()
    }

    // Pages one promo's packages, one page per package; with no promo it shows a single no-promo
    // page.
    class GigaHuntAdapter(
        val context: Context,
        var data: MapGigaHuntModel?,
        val callback: (MapGigaHuntModel, PackageGigaHuntPromoModel) -> Unit
    ) : PagerAdapter() {
        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view === o
        }

        override fun getCount(): Int {
            // With three packages there are three pages; with null data or null packages the count
            // is 1, and that page's promo is null, so it falls back to the no-promo layout.
            return data?.packages?.size ?: 1
        }

        fun update(newData: MapGigaHuntModel) {
            data = newData
            notifyDataSetChanged()
        }

        @SuppressLint("SetTextI18n")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val promo = data?.packages?.get(position)
            val container1 = container as ViewPager
            val view = if (promo != null) {
                inflater.inflate(R.layout.row_gigahunt, container1, false).apply {
                    vTitle.text = promo.title
                    vStock.text = container.context.getString(R.string.lbl_gigahunt_qty_promo, promo.remainQuota, promo.maxQuota)
                    // When flagLocation is "0" the distance is shown with grouping and two
                    // decimals; for example, 1234.5 becomes "1,234.50 km" in an English locale.
                    // Any other value shows the flagged label instead.
                    vDistance.text = if (data?.flagLocation == "0") {
                        "${String.format("%,.2f", data?.distance)} km"
                    } else {
                        container.context.getString(R.string.lbl_gigahunt_flagged, promo.title)
                    }
                    // Only the exact string "1" enables the take button; any other value disables
                    // and greys it.
                    if (promo.available == "1") { //let user claim promo
                        vBtnTake.isEnabled = true
                        vBtnTake.setOnClickListener {
                            // Reads the adapter's data when the button is clicked, not when the
                            // page was built.
                            callback(data!!, promo)
                        }
                    } else { //cannot be taken again by the user
                        vBtnTake.isEnabled = false
                        vBtnTake.setBackgroundColor(ContextCompat.getColor(context, R.color.grey))
                        vBtnTake.text = "Tidak dapat diambil"
                    }

                }
            } else {
                inflater.inflate(R.layout.row_gigahunt_no_promo, container1, false)
            }
            // The inflated view itself is the page key, which is why isViewFromObject compares by
            // identity.
            container.addView(view, 0)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val container1 = container as ViewPager
            container1.removeView(obj as View)
        }


    }


    // Runs from onMapReady and again from onRequestPermissionsResult after a grant; it rebuilds
    // the pager with no promo each time.
    private fun init() {
        setupHunterPager(null)
        if (checkPermission()) {
            isPermissionGranted = true
            vBtnLocation.visibility = View.VISIBLE
            vBtnLocation.setOnClickListener {
                val marker = currentUserLocationMarker
                marker?.let {
                    mMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(it.position, ZOOM_LEVEL))
                }
            }
            listenUserLocation()
            handleData()
        } else requestPermission()

    }

    // Wires the two LiveData streams: progress drives the spinner and the pager's visibility, and
    // the data stream feeds handlePromos.
    private fun handleData() {
        Log.d("Gigahunt Act ", "handler data")

        _vm.progressGigahunt.observe(this,
            android.arch.lifecycle.Observer { t ->
                when (t?.status) {
                    Progress.LOADING -> {
                        // Because every location change triggers a reload, this guard keeps later
                        // loads from hiding cards the user is already viewing.
                        if (!isSet) {
                            gigahuntAdapter.data = null
                            vPagerGigaHunt?.visibility = View.GONE
                            vLoadingBar?.visibility = View.VISIBLE
                        }

                    }
                    Progress.COMPLETED -> {
                        if (!isSet) {
                            vPagerGigaHunt?.visibility = View.VISIBLE
                            vLoadingBar?.visibility = View.GONE
                            isSet = true
                        }
                    }
                    // A failure always brings the pager back and removes the spinner, whatever
                    // isSet holds.
                    Progress.FAILED -> {
                        vPagerGigaHunt?.visibility = View.VISIBLE
                        vLoadingBar?.visibility = View.GONE
                    }
                }
            })
        _vm.gigahuntData.observe(this, android.arch.lifecycle.Observer { t ->
            t?.let {
                // Only a successful response with a non-null promo list replaces promos; otherwise
                // the markers already on the map stay.
                if (t.isSuccess) {
                    t.data.promo?.let {
                        promos.clear()
                        promos.addAll(it)
                        handlePromos()
                    }

                }
            }
        })


    }

    private fun handlePromos() {
        clearPromoMarker()
        for (i in 0.until(promos.size)) {
            val p = promos[i]
            val loc = LatLng(p.latitude.toDouble(), p.longitude.toDouble())
            val mo = MarkerOptions().apply {
                icon(BitmapDescriptorFactory.defaultMarker(30f))
                position(loc)
                title(p.title)
            }
            val co = CircleOptions().apply {
                center(loc)
                radius(p.radius.toDouble())
                strokeWidth(0f)
                fillColor(
                    ContextCompat.getColor(
                        AxisApplication.instance,
                        R.color.blue_alpha
                    )
                )
            }
            // When the map is still null, nothing is drawn and nothing is tracked for this promo.
            mMap?.let { map ->
                val promoMarker = map.addMarker(mo).also {
                    // The tag is what the marker click handler reads back to select this promo.
                    it.tag = p
                }
                val promoCircle = map.addCircle(co)
                listPromo.add(PromoWrapper(promoMarker, promoCircle))
            }


            // Called inside the loop, so it runs once per promo, and each run targets promos[0].
            getNearesPromo()
        }
    }

    // Pairs each promo's marker with its circle so both are removed together.
    data class PromoWrapper(val marker: Marker, val circle: Circle)

    // Takes promos[0] as the list gives it, with no distance comparison. It does nothing until the
    // user marker exists, so promos that arrive before the first fix are not framed.
    private fun getNearesPromo() {
        currentUserLocationMarker?.let { curLoc ->
            val nearest = if (promos.size > 0) promos[0] else null
            nearest?.let {
                val loc = LatLng(it.latitude.toDouble(), it.longitude.toDouble())
                moveCameraBound(loc)
                selectItem(it)
            }
        }


    }

    // Converts the user marker's position and the given point into screen pixels through the map
    // projection, then overlays an image at each. The image's top-left corner sits on the point.
    fun showcase(nearest: LatLng) {

        val icon = vToolbar.menu.findItem(R.id.action_info)?.actionView

        val projection = mMap?.projection

        val p = projection?.toScreenLocation(currentUserLocationMarker?.position)

        val q = projection?.toScreenLocation(nearest)
        p?.let { point ->
            AppCompatImageView(this).also {
                it.setImageDrawable(resources.getDrawable(R.drawable.graphic_gigahunt_3))
                it.x = point.x.toFloat()
                it.y = point.y.toFloat()
                it.layoutParams =
                    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                vRoot.addView(it)
            }

        }
        q?.let { point ->
            AppCompatImageView(this).also {
                it.setImageDrawable(resources.getDrawable(R.drawable.graphic_gigahunt_3))

                it.x = point.x.toFloat()
                it.y = point.y.toFloat()
                it.layoutParams =
                    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                vRoot.addView(it)
            }
        }


    }

    lateinit var gigahuntAdapter: GigaHuntAdapter

    // Assigning the adapter again makes the pager rebuild its pages from the new promo's packages.
    fun selectItem(m: MapGigaHuntModel) {
        selectedPromo = m
        gigahuntAdapter.update(m)
        vPagerGigaHunt.adapter = gigahuntAdapter
    }

    // Fits the user and the destination in view with 200 px of padding; for example, a promo east
    // of the user puts both points inside the frame.
    fun moveCameraBound(dest: LatLng) {
        val builder = LatLngBounds.Builder().also {
            it.include(LatLng(currentloc.latitude, currentloc.longitude))
            it.include(dest)
        }
        val bounds = builder.build()
        mMap?.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200))
    }


    // Tracks every map object handlePromos adds, so clearPromoMarker can remove them before a
    // redraw.
    private var listPromo = ArrayList<PromoWrapper>()

    private fun clearPromoMarker() {
        listPromo.forEach {
            it.marker.remove()
            it.circle.remove()
        }
        listPromo.clear()
    }

    // Passes only the newest location of each batch to changeloc.
    private val whenUserLocationChanged = object : LocationCallback() {
        override fun onLocationResult(loc: LocationResult?) {
            loc?.let {
                Log.d("gigahunt", "Location listen get")
                changeloc(loc.lastLocation)

            }
        }
    }


    // Asks for a fix about every 10 s and accepts them as often as every 5 s, at high accuracy.
    private fun userLocationRequest(): LocationRequest {
        return LocationRequest().apply {
            interval = 10000
            fastestInterval = 5000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    // The GPS dialog only offers a way to the settings screen; the last-location read and the
    // update request are made whether or not GPS is on. This runs again on every resume once
    // permission is granted.
    private fun listenUserLocation() {
        if (checkPermission()) {
            if (!Utils.isLocationEnabled(this)) {
                AppDialog.show(supportFragmentManager, title = "GPS Kamu Tidak Aktif", message = "Pastikan untuk aktifkan GPS kamu terlebih dahulu untuk menikmati fitur ini.",
                    callback = object : AppDialog.OnActionClick {
                        override fun onPositiveButtonClicked() {
                            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        }

                        override fun onNegativeButtonClicked() {}
                    })
            }

             isLocationWatcherRunning = true
                // The last known location can be null, for example with no recent fix, and initLoc
                // ignores null.
                fusedLocationClient.lastLocation.addOnSuccessListener(object : OnSuccessListener<Location> {
                    override fun onSuccess(loc: Location?) {
                        initLoc(loc)
                    }
                })

            fusedLocationClient.requestLocationUpdates(userLocationRequest(), whenUserLocationChanged, null)

        }
    }

    private fun unListenUserLocation() {
        if (isLocationWatcherRunning) {
            isLocationWatcherRunning = false
            fusedLocationClient.removeLocationUpdates(whenUserLocationChanged)
        }
    }

    // Stores the fix, asks the view model for promos at its coordinates and redraws the user
    // marker.
    fun initLoc(it: Location?) {
        it?.run {
            currentloc = it
            _vm.initData(currentlat = it.latitude.toString(), currentlong = it.longitude.toString())
            showCurrentUserLocationMarker(currentloc)
        }
    }

    // Reloads only when the new LatLng differs from the current marker's position. The doubles are
    // compared exactly, so any movement triggers a reload, and a missing marker also counts as a
    // change.
    fun changeloc(it: Location) {
        currentloc = it
        val loc = LatLng(it.latitude, it.longitude)
        if (loc != currentUserLocationMarker?.position) {
            _vm.initData(currentlat = it.latitude.toString(), currentlong = it.longitude.toString())
            showCurrentUserLocationMarker(currentloc)
        }
    }

    // Removes the previous marker and circle first, so only one user marker is ever shown. The
    // circle's radius is the fix accuracy in metres; an accuracy of 12 draws a 12 m circle.
    private fun showCurrentUserLocationMarker(loc: Location) {
        currentUserCircle?.remove()
        currentUserLocationMarker?.remove()
        val mo = MarkerOptions().apply {
            anchor(0.5f, 0.5f)
            position(LatLng(loc.latitude, loc.longitude))
            icon(BitmapDescriptorFactory.fromResource(R.drawable.graphic_gigahunt_3))
            title("Lokasi Kamu")
        }
        val co = CircleOptions().apply {
            center(LatLng(loc.latitude, loc.longitude))
            radius(loc.accuracy.toDouble())
            strokeWidth(0f)
            fillColor(ContextCompat.getColor(AxisApplication.instance, R.color.pink_alpha))
        }
        currentUserLocationMarker = mMap?.addMarker(mo)
        currentUserCircle = mMap?.addCircle(co)
        if (!isHasBeenZoomedToCurrentLocation) {
            isHasBeenZoomedToCurrentLocation = true
            mMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(currentUserLocationMarker?.position, ZOOM_LEVEL))
        }
    }

    override fun onResume() {
        super.onResume()
        GaUtils.setScreen(this, "GIGAHUNT")
        // Registers updates again on every return to the screen, because onPause removes them.
        if (isPermissionGranted) listenUserLocation()
    }

    override fun onPause() {
        super.onPause()
        if (isPermissionGranted) unListenUserLocation()
    }

    // The adapter starts with null data, so it shows one no-promo page until selectItem supplies a
    // promo. With padding of 50 px at the sides and clipToPadding off, the edges of neighbouring
    // cards stay visible, separated by a 20 px page margin.
    private fun setupHunterPager(giga: MapGigaHuntModel?) {
        gigahuntAdapter = GigaHuntAdapter(this, giga) { m, p ->
            claimPromo(m, p)
        }
        vPagerGigaHunt.clipToPadding = false
        vPagerGigaHunt.setPadding(50, 20, 50, 20)
        vPagerGigaHunt.adapter = gigahuntAdapter
        vPagerGigaHunt.pageMargin = 20
        vPagerIndicator.setViewPager(vPagerGigaHunt)
        vPagerGigaHunt.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                vPagerIndicator.setSelection(position)
            }

        })
    }

    // Returns true only when both permissions are granted; either one missing gives false.
    private fun checkPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.READ_PHONE_STATE
        ) == PackageManager.PERMISSION_GRANTED
    }

    // When the system says a rationale is due, the dialog explains first, and declining it closes
    // the screen; otherwise the request is made directly.
    private fun requestPermission() {
        if (!checkPermission()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) || ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    android.Manifest.permission.READ_PHONE_STATE
                )
            ) {
                AppDialog.show(supportFragmentManager, type = AppDialog.Type.VERTICAL, title = "Akses", message = "Fitu ini membutuhkan akses pada lokasi dan ponsel anda",
                    icon = R.drawable.graphic_warning, positiveBtnText = "Berikan Akses", negativeBtnText = "Tutup",
                    callback = object : AppDialog.OnActionClick {
                        override fun onPositiveButtonClicked() {
                            ActivityCompat.requestPermissions(
                                this@GigaHuntActivity, PERMS,
                                PERM_CODE
                            )
                        }

                        override fun onNegativeButtonClicked() {
                            finish()
                        }
                    })
            } else {
                ActivityCompat.requestPermissions(this, PERMS, PERM_CODE)
            }
        }
    }

    // success stays true only if every entry is granted. An empty result array, which the platform
    // delivers when the request is interrupted, also leaves it true, and init then checks the
    // permissions again itself.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PERM_CODE) {
            var success = true
            grantResults.forEach {
                success = success && it == PackageManager.PERMISSION_GRANTED
            }
            // A denial asks again while a rationale is due, and the dialog offers a way out;
            // otherwise the screen closes.
            if (success) init()
            else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)
            ) requestPermission()
            else finish()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // The confirmation text comes from the package. Accepting opens payment with a MenuModel built
    // from the promo id and the package's service id, title and confirmation.
    private fun claimPromo(data: MapGigaHuntModel, pack: PackageGigaHuntPromoModel) {
        AppDialog.show(supportFragmentManager, type = AppDialog.Type.VERTICAL, title = "Yay! Selamat!", message = pack.confirmation,
            icon = R.drawable.graphic_congrate, positiveBtnText = "Beli Paket", negativeBtnText = "Batal",
            callback = object : AppDialog.OnActionClick {
                override fun onPositiveButtonClicked() {
                    PaymentActivity.show(this@GigaHuntActivity, type = PaymentActivity.Type.CLAIMGIGAHUNT, m = MenuModel(data.id, pack.serviceId, pack.title, pack.confirmation))
                }

                override fun onNegativeButtonClicked() {}
            })
    }

    companion object {
        fun show(source: Activity) {
            source.startActivity(Intent(source, GigaHuntActivity::class.java))
        }
    }

    // Any RESULT_OK, whatever the request, reloads data for the stored location; currentloc must
    // already be set at that point.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            initLoc(currentloc)
        }
    }
}
