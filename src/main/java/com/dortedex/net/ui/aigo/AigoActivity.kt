/*
 * Collects a 16-digit code, typed across four 4-character fields or read by the back camera
 * through Play Services text recognition, and submits it to the view model. The Type passed to
 * show picks the check that is sent. The view model's progressAigo LiveData then drives the
 * loading dialog, error dialogs, an info dialog, or opening PaymentActivity with the code. A
 * RESULT_OK for PaymentActivity's request code closes this screen. cameraSource and
 * isCamereaInitialized are shared by showOCRScanner, the surface callback, closeCamera and the
 * lifecycle hooks, so onResume can rebuild an open scanner and onDestroy releases it.
 */
package com.dortedex.net.ui.aigo

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.SurfaceHolder
import android.view.View
import android.widget.EditText
import com.dortedex.net.R
import com.dortedex.net.api.conn.AigoConn
import com.dortedex.net.api.response.menubuypackage.MenuModel
import com.dortedex.net.dto.Progress
import com.dortedex.net.toEditable
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.ui.dialog.AppDialog
import com.dortedex.net.ui.dialog.DialogInfo
import com.dortedex.net.ui.dialog.DialogNotification
import com.dortedex.net.ui.payment.PaymentActivity
import com.dortedex.net.utils.Compatibility
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.utils.Log
import com.dortedex.net.viewmodel.AigoActivityViewModel
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.text.TextBlock
import com.google.android.gms.vision.text.TextRecognizer
import kotlinx.android.synthetic.main.activity_aigo.*
import java.util.ConcurrentModificationException

class AigoActivity:BaseActivity() {

    private lateinit var _vm:AigoActivityViewModel
    /**
     * Read from the "type" extra in onCreate; it picks the toolbar title, the analytics screen
     * name and which AigoConn constant is sent.
     */
    private lateinit var _type:Type
    private var cameraSource:CameraSource? = null
    /**
     * True while the scanner is showing, so onResume knows to rebuild the camera that onPause
     * stopped.
     */
    private var isCamereaInitialized = false
    private val PERMISSION = arrayOf(Manifest.permission.CAMERA)
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this screen's camera
     * request.
     */
    private val PERM_REQ_CODE = 11

    companion object {

        /**
         * Puts the Type into the intent as a Serializable under "type", which onCreate reads back
         * with a cast, so every launch must carry it.
         */
        fun show(source:Activity,type:Type){
            val i = Intent(source,AigoActivity::class.java)
            val b = Bundle()
            b.putSerializable("type",type)
            i.putExtras(b)
            source.startActivity(i)
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aigo)

        _vm = ViewModelProviders.of(this).get(AigoActivityViewModel::class.java)
        _type = intent.extras.getSerializable("type") as Type

        setToolbar(if (_type == Type.CEK) "CEK AIGO" else "SCAN AIGO",true){finish()}

        vBtnScanWithCamera.setOnClickListener{
            // Opens the scanner when permission is already held, otherwise asks for it; a grant
            // later re-clicks this button so the scanner opens without another tap.
            if (checkCameraPermission()) showOCRScanner() else ActivityCompat.requestPermissions(this,PERMISSION,PERM_REQ_CODE)
        }

        btnNext.setOnClickListener{
            // getAigoNumber yields null and shows a notice unless 16 characters were entered, so
            // nothing is sent then; ISI sends CHECK_AIGO and CEK sends CHECK_SN.
            getAigoNumber()?.let{
                _vm.doAigo(it,when(_type){
                    Type.ISI->AigoConn.CHECK_AIGO
                    Type.CEK->AigoConn.CHECK_SN
                })
            }

        }

        // A null status matches no branch and is ignored.
        _vm.progressAigo.observe(this, Observer {
            when(it?.status) {
                Progress.LOADING -> showDialogLoading(true)
                Progress.SUCCESS_CHECK_AIGO -> {
                    showDialogLoading(false)
                    // The server message goes into a MenuModel that opens a CLAIMAIGO payment with
                    // the code read again from the fields; if the message is null only the loading
                    // dialog is hidden.
                    it.msg?.let {msg->PaymentActivity.show(this, PaymentActivity.Type.CLAIMAIGO, MenuModel(getAigoNumber()!!,getAigoNumber()!!,"AIGO","Voucher",msg,0)) }
                }
                Progress.SUCCESS_CHECK_SN,Progress.SUCCESS_REDEEM_AIGO -> {
                    // SUCCESS_REDEEM_AIGO only hides the loading dialog, while SUCCESS_CHECK_SN
                    // also shows the server message.
                    if (it?.status == Progress.SUCCESS_CHECK_SN) DialogInfo.show(supportFragmentManager,"CEK AIGO",it.msg)
                    showDialogLoading(false)
                }
                Progress.SESSION_EXP->{
                    showDialogLoading(false)
                    showError("Oops, Sesi kamu telah berakhir silahkan login kembali..")
                }
                Progress.FAILED ->{
                    showDialogLoading(false)
                    showError(it.msg)
                }
            }
        })

        btnInfoAigo.setOnClickListener{
            AigoInfoDialog.show(this)
        }

        setUpAigoField()
    }

    /**
     * Joins the four fields and checks only the total length, so 4+4+4+4 passes, as would any
     * other split adding up to 16.
     */
    private fun getAigoNumber():String?{
        val aigoBuilder = StringBuilder()
        arrayOf<EditText>(vField1,vField2,vField3,vField4).forEach{aigoBuilder.append(it.text.toString())}
        if (aigoBuilder.length == 16){
            return aigoBuilder.toString()
        }else{
            DialogNotification(this, getString(R.string.lbl_code_notcomplete), R.drawable.emoji_sad).show()
        }

        return null
    }

    private fun showError(msg:String?){
        AppDialog.show(supportFragmentManager, AppDialog.Type.SINGLE,"Kode Tidak Valid",msg ?: "",R.drawable.graphic_warning,"OK")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == PaymentActivity.getRequestCode() && resultCode == Activity.RESULT_OK){
            finish()
        }
    }

    /**
     * Moves focus right once a field holds 4 characters and left when it is emptied; focusSearch
     * may find nothing at the first or last field, hence the safe call.
     */
    private fun aigoTextWatcher(field:EditText):TextWatcher{
        return object:TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.length == 4){
                    field.focusSearch(View.FOCUS_RIGHT)?.requestFocus()
                }else if (s != null && s.isEmpty()){
                    field.focusSearch(View.FOCUS_LEFT)?.requestFocus()
                }

            }
        }
    }

    private fun setUpAigoField(){
        vField1.addTextChangedListener(aigoTextWatcher(vField1))
        vField2.addTextChangedListener(aigoTextWatcher(vField2))
        vField3.addTextChangedListener(aigoTextWatcher(vField3))
        vField4.addTextChangedListener(aigoTextWatcher(vField4))
    }

    @SuppressLint("MissingPermission")
    private fun showOCRScanner(){

        val tRecognizer = TextRecognizer.Builder(applicationContext).build()

        // Shows a not-supported dialog and stops if the recognizer cannot run or
        // Compatibility.notSupported reports true.
        if (!tRecognizer.isOperational || Compatibility.notSupported()) {
            AppDialog.show(supportFragmentManager, AppDialog.Type.SINGLE,"Opps","Ponsel anda tidak mendukung",R.drawable.graphic_warning,"Tutup")
            return
        }

        // Releases any earlier source first, since this runs again from onResume and would
        // otherwise hold the old camera.
        cameraSource?.release()
        // Requests a 1280x1024 preview at 2 frames per second, with autofocus for reading printed
        // digits.
        cameraSource = CameraSource.Builder(
                applicationContext,
                tRecognizer as Detector<*>?)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(1280, 1024)
                .setAutoFocusEnabled(true)
                .setRequestedFps(2.0f)
                .build()

        // The camera starts only when the surface callback fires; closeCamera removes this
        // callback again.
        vCameraView.holder.addCallback(surfaceCallback)
        isCamereaInitialized = true

        vCardUseCamera.visibility = View.GONE
        vCameraView.visibility = View.VISIBLE
        vCardScanAigo.visibility = View.VISIBLE
        vCameraView.visibility = View.VISIBLE

        // Detections may arrive off the UI thread, which is why parseOCRResponse posts its view
        // changes with runOnUiThread.
        tRecognizer.setProcessor(object:Detector.Processor<TextBlock>{
            override fun release() {

            }

            override fun receiveDetections(p0: Detector.Detections<TextBlock>?) {
                try {
                    val items = p0?.detectedItems

                    // Null or empty detection sets end processing for this frame.
                    if ((items?.size() ?: 0) <= 0) return

                    items?.apply {
                        val count = size()
                        for(i in 0 until count step 1){
                            // the detections must not change while being iterated
                            if (count != size()) throw ConcurrentModificationException()
                            keyAt(i)
                            val value = valueAt(i)
                            Log.d("OCR",value.value)

                            //Check if the text is aigo number
                            if (value.value.matches(Regex("^([0-9]{16})\$"))){
                                // Only a block whose whole text is exactly 16 digits is used, and
                                // each such block in a frame fills the fields again.
                                parseOCRResponse(value.value)
                            }
                        }
                    }
                }catch (e:Exception){Log.eStackTrace(e)}

            }

        })
    }

    /**
     * Splits the code into four chunks, e.g. "1234567890123456" gives "1234", "5678", "9012" and
     * "3456". Setting each field fires its watcher, which moves focus along.
     */
    private fun parseOCRResponse(text:String){
        runOnUiThread {
            vField1.text = text.substring(0,4).toEditable()
            vField2.text = text.substring(4,8).toEditable()
            vField3.text = text.substring(8,12).toEditable()
            vField4.text = text.substring(12,16).toEditable()
            closeCamera()
        }
    }

    /**
     * Stops without releasing, so the source stays until the next showOCRScanner or onDestroy
     * releases it.
     */
    private fun closeCamera(){
        cameraSource?.stop()
        isCamereaInitialized = false
        vCameraView.holder.removeCallback(surfaceCallback)
        vCardUseCamera.visibility = View.VISIBLE
        vCardScanAigo.visibility = View.GONE
        vCameraView.visibility = View.GONE
    }

    private val surfaceCallback = object:SurfaceHolder.Callback{
        // Stops the camera when its preview surface goes away.
        override fun surfaceDestroyed(holder: SurfaceHolder?) {
            cameraSource?.stop()
        }
        @SuppressLint("MissingPermission")
        override fun surfaceCreated(holder: SurfaceHolder?) {
            cameraSource?.start(holder)
        }

        override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {

        }


    }

    override fun onResume() {
        super.onResume()
        GaUtils.setScreen(this,if (_type == Type.CEK) "CEK AIGO" else "SCAN AIGO")
        // Rebuilds and reopens the scanner if it was showing when the screen paused.
        if (isCamereaInitialized) showOCRScanner()
    }

    override fun onPause() {
        super.onPause()
        cameraSource?.stop()
    }

    override fun onStop() {
        super.onStop()
        cameraSource?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        cameraSource?.release()
        cameraSource = null
    }

    /**
     * At SDK 21 or lower the camera counts as granted without a check.
     */
    private fun checkCameraPermission() = Build.VERSION.SDK_INT <= 21 || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only the first result is checked, since the request names only the camera permission.
        if(requestCode == PERM_REQ_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) vBtnScanWithCamera.performClick()
    }

    /**
     * ISI sends CHECK_AIGO and leads to payment; CEK sends CHECK_SN and shows the answer in an
     * info dialog.
     */
    enum class Type{
        ISI,
        CEK
    }
}
