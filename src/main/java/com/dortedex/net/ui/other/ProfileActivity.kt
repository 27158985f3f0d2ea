/*
 * Lets the user view and edit their stored profile and replace their avatar image. onCreate loads
 * the first ProfileData record into the fields through init. It wires the save button through
 * checkValid and then updateProfile. It opens the image chooser at once when the launching
 * intent's "x" extra is true. Choosing an avatar first checks the three permissions in PERM; if
 * any is missing it requests them, and onRequestPermissionsResult calls selectImage again once
 * every one is granted. The camera or gallery result comes back through onActivityResult, which
 * decodes, rotates and re-encodes the image into AVATAR.jpg off the main thread, then refreshes
 * the avatar view.
 */
package com.dortedex.net.ui.other

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Toast
import com.dortedex.net.R
import com.dortedex.net.api.conn.ProfileConn
import com.dortedex.net.models.profile.ProfileData
import com.dortedex.net.ui.BaseActivity
import com.dortedex.net.ui.dialog.AppDialog
import com.dortedex.net.utils.GaUtils
import com.dortedex.net.utils.Utils
import com.vicpin.krealmextensions.queryFirst
import kotlinx.android.synthetic.main.activity_profile.*
import org.jetbrains.anko.custom.async
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.ByteArrayOutputStream

class ProfileActivity : BaseActivity() {

    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against them to
     * tell a camera capture from a gallery pick, so the two values must stay different.
     */
    internal val PICK_IMAGE_CAMERA = 11
    internal val PICK_IMAGE_GALLERY = 12

    /**
     * checkAppPermission tests these same three permissions, so a change here must be made there
     * too; the whole set is requested together under PERM_CODE.
     */
    private val PERM = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    private val PERM_CODE = 99

    override fun onResume() {
        super.onResume()

        GaUtils.setScreen(this, "PROFILE SAYA")
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_profile)
        setSupportActionBar(vToolbar)
        if (supportActionBar != null) {
            // Hides the action bar's own title so that only vToolbarTitle shows text.
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        vToolbarTitle.text = getString(R.string.lbl_profilesaya)

        vToolbar.setNavigationOnClickListener { finish() }

        vIName.onFocusChangeListener = onFocusChangeListener()

        vIEmail.onFocusChangeListener = onFocusChangeListener()

        vAvatar.setOnClickListener {
            selectImage()
        }

        // Draws the current avatar when the screen opens; onActivityResult calls the same method
        // after a new image is saved.
        Utils.showAvatar(this, vAvatar, R.drawable.ic_account_circle_primary_24dp)

        vBtnSave.setOnClickListener {
           // Nothing is sent unless both name and email are non-empty.
           if(this.checkValid()){
               this.updateProfile()
           }
        }

        this.init()

        val intent = this.intent
        // ProfileActivity.show(source, true) sets this extra so the screen opens straight into the
        // image chooser; the default of false shows only the form.
        if(intent.extras.getBoolean("x",false))
           selectImage()
    }

    /**
     * Fills the five fields from the first ProfileData record; when there is no record, queryFirst
     * gives null and the fields are left unchanged.
     */
    fun init(){
        val profileData = ProfileData().queryFirst()

        profileData?.apply {
            vIName.setText(profileData?.name)
            vIEmail.setText(profileData?.email)
            vINoHP.setText(profileData?.msisdn)
            vIKTP.setText(profileData?.nik_number)
            vINoInduk.setText(profileData?.kk_number)
        }
    }

    /**
     * Checks name before email and stops at the first empty one, so each press marks at most one
     * field; for example, both empty marks only vIName. Whitespace-only text counts as filled,
     * because only the length is tested.
     */
    fun checkValid(): Boolean {
        if (vIName.text.toString().length == 0) {
            vIName.error = "Belum di isi"
            return false
        } else if (vIEmail.text.toString().length == 0) {
            vIEmail.error = "Belum di isi"
            return false
        }
        return true
    }

    /**
     * Sends only name and email along with the stored record; the other three fields are shown but
     * not passed. Nothing here closes the loading dialog; UpdateProfileCallback receives this
     * activity along with the record. With no record, nothing is sent and no dialog appears.
     */
    fun updateProfile(){
        val profileData = ProfileData().queryFirst()

        profileData?.apply {

            showDialogLoading(true)
            val conn = ProfileConn
            conn.UpdateProfile(profileData,vIName.text.toString(), vIEmail.text.toString(),UpdateProfileCallback(profileData,this@ProfileActivity))

        }
    }

    /**
     * The chosen item is matched by its label text, so renaming an entry in options means changing
     * the matching comparison as well. The try covers only building and showing the dialog or
     * making the permission request, not the click handler that runs later.
     */
    private fun selectImage() {
        try {
            val pm = packageManager
            val hasPerm = checkAppPermission()
            if (hasPerm) {
                val options: Array<CharSequence> = arrayOf("Ambil Foto", "Pilih dari galeri", "Batal")
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Pilih Opsi")
                builder.setItems(options) { dialog, item ->
                    if (options[item] == "Ambil Foto") {
                        dialog.dismiss()
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // The camera app writes into AVATAR.jpg through a provider URI, so every
                        // app able to handle the capture intent is granted read and write on that
                        // URI. onActivityResult rebuilds the same URI from the same file name, so
                        // the two names must match.
                        val outputFileUri = Utils.getFileProvider(this, Utils.getOutputMediaFile(this, "AVATAR.jpg"))
                        val resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        for (resolveInfo in resInfoList) {
                            val packageName = resolveInfo.activityInfo.packageName
                            grantUriPermission(packageName, outputFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
                        startActivityForResult(intent, PICK_IMAGE_CAMERA)
                    } else if (options[item] == "Pilih dari galeri") {
                        dialog.dismiss()
                        // The picked image comes back as a URI in the data of the returned intent.
                        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                        startActivityForResult(intent, PICK_IMAGE_GALLERY)
                    } else if (options[item] == "Batal") {
                        dialog.dismiss()
                    }
                }
                builder.show()
            } else ActivityCompat.requestPermissions(this, PERM, PERM_CODE)
        } catch (e: Exception) {
            Toast.makeText(this, "Kesalahan Izin Kamera", Toast.LENGTH_SHORT).show()
        }

    }

    private fun checkAppPermission(): Boolean {
        // True only when all three are granted; if any one is missing, selectImage requests the
        // whole PERM set.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    internal fun showError() {
        AppDialog.show(supportFragmentManager, AppDialog.Type.SINGLE, "Opps", "Terjadi masalah saat memproses avatar anda", R.drawable.graphic_warning, "Tutup")
    }

    /**
     * Granted only if every entry in grantResults is granted; for example, camera allowed but
     * storage denied shows the warning dialog instead of the chooser. An empty grantResults leaves
     * granted true, and selectImage then checks the permissions again itself.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == PERM_CODE) {
            var granted = true
            for (i in grantResults)
                if (i != PackageManager.PERMISSION_GRANTED)
                    granted = false
            if (granted) selectImage()
            else AppDialog.show(supportFragmentManager, AppDialog.Type.SINGLE, "Opps", "Kami memerlukan akses pada kamera dan media penyimpanan anda.", R.drawable.graphic_warning, "Tutup")
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Cancelled results skip all work; the super call runs in every case.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // Decoding, rotating and writing the image run off the main thread. The avatar
            // refresh and the decode error dialog are posted back with runOnUiThread.
            async() {
                var outputMediaFile: Uri? = null
                var dest: Bitmap? = null
                // A camera result is read back from the file the camera was told to write, and a
                // gallery pick from the returned intent. A null intent, or any other request code,
                // leaves the URI null.
                if (requestCode == PICK_IMAGE_CAMERA)
                    outputMediaFile = Utils.getFileProvider(this@ProfileActivity, Utils.getOutputMediaFile(this@ProfileActivity, "AVATAR.jpg"))
                else if (requestCode == PICK_IMAGE_GALLERY)
                    if (data != null)
                        outputMediaFile = data.data
                try {
                    // The decoded bitmap and its URI both go to rotateImageIfRequired, which
                    // returns the bitmap to save; if either step throws, dest stays null and
                    // nothing is written.
                    val src = MediaStore.Images.Media.getBitmap(contentResolver, outputMediaFile)
                    dest = Utils.rotateImageIfRequired(this@ProfileActivity, src, outputMediaFile)
                } catch (e: Exception) {
                    e.printStackTrace()
                    runOnUiThread { showError() }
                }

                if (dest != null) {
                    val file = Utils.getOutputMediaFile(this@ProfileActivity, "AVATAR.jpg")
                    val bytes = ByteArrayOutputStream()
                    // Encodes at JPEG quality 50 into memory, then overwrites AVATAR.jpg, the same
                    // file the camera writes to. A camera shot therefore replaces its own source,
                    // and a gallery pick is copied into that file.
                    dest.compress(Bitmap.CompressFormat.JPEG, 50, bytes)
                    try {
                        file.createNewFile()
                        val fos = FileOutputStream(file)
                        fos.write(bytes.toByteArray())
                        fos.close()
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        showError()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        showError()
                    }
                    // Runs whether or not the write succeeded, so the view shows whatever
                    // AVATAR.jpg then holds.
                    runOnUiThread {
                        Utils.showAvatar(this@ProfileActivity, vAvatar, R.drawable.ic_account_circle_primary_24dp)
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /*
    EditText Focus
     */

    private fun onFocusChangeListener(): View.OnFocusChangeListener {
        return View.OnFocusChangeListener { v, hasFocus ->
            if (v != null) {
            }
        }
    }

    companion object {

        /**
         * Starts this screen; isTakePic travels as the "x" extra that onCreate reads, and true
         * opens the image chooser at once.
         */
        fun show(source: Activity, isTakePic: Boolean = false) {
            val intent = Intent(source, ProfileActivity::class.java)
            intent.putExtra("x",isTakePic)
            source.startActivity(intent)
        }
    }

}
