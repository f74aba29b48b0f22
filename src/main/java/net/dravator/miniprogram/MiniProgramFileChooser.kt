/*
 * Answers WebView file-chooser and geolocation prompts for a BaseFragment. showFileChooser routes
 * each request to camera capture, a shoot/album/cancel sheet, or the system content picker. Each
 * route reports Uris or null through the single pending callback in
 * FileChooserState.filePathCallback and then clears it, so a new request first answers any older
 * one with null. Camera and picker flows install a handler on fragment.onActivityResult and then
 * launch through the shared fragment.pickImageLauncher. Capture targets are pre-created by
 * insertMediaUri, and geolocation answers the WebView's callback after a permission dialog.
 */
package net.dravator.miniprogram

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.activity.result.ActivityResult
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.io.File

/** Handles WebView file chooser, camera capture and geolocation permission requests. */
internal object MiniProgramFileChooser {

  /**
   * Decides the flow from fileChooserParams. With capture enabled, only the first accept type
   * matters. Otherwise a single image or video type opens the shoot/album sheet, and anything else
   * goes straight to the content picker.
   */
  fun showFileChooser(
    fragment: BaseFragment,
    filePathCallback: ValueCallback<Array<Uri>>?,
    fileChooserParams: WebChromeClient.FileChooserParams?,
  ) {
    // Cancel any pending request before taking over the new callback
    FileChooserState.filePathCallback?.onReceiveValue(null)
    FileChooserState.filePathCallback = filePathCallback
    if (fileChooserParams != null && fileChooserParams.isCaptureEnabled) {
      val acceptTypes = fileChooserParams.acceptTypes
      // An empty accept list gives capture no target type, so the request is answered with null.
      if (acceptTypes.isEmpty()) {
        FileChooserState.filePathCallback?.onReceiveValue(null)
        FileChooserState.filePathCallback = null
        return
      }
      val acceptType = fileChooserParams.acceptTypes[0]
      if (acceptType.isNotEmpty()) {
        if (acceptType.contains("image")) {
          requestImageCapture(fragment)
          return
        }
        if (acceptType.contains("video")) {
          requestVideoCapture(fragment)
          return
        }
        FileChooserState.filePathCallback?.onReceiveValue(null)
        FileChooserState.filePathCallback = null
        return
      }
      FileChooserState.filePathCallback?.onReceiveValue(null)
      FileChooserState.filePathCallback = null
      return
    }
    // Multiple selection is passed on only when the page asked for MODE_OPEN_MULTIPLE; null params
    // mean single selection.
    val allowMultiple = fileChooserParams != null &&
      fileChooserParams.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
    val acceptTypes = fileChooserParams?.acceptTypes
    if (acceptTypes != null) {
      val types = acceptTypes.map { it.replace(".", "") }
      if (types.size == 1 && (types[0].contains("image") || types[0].contains("video"))) {
        showChooserDialog(fragment, types[0], allowMultiple)
        return
      }
      launchFilePicker(fragment, types.toTypedArray(), allowMultiple)
      return
    }
    // Null params give a picker with no MIME restriction.
    launchFilePicker(fragment, null, allowMultiple)
  }

  /**
   * Requests the camera permission behind a rationale dialog; the outcome, granted or not,
   * continues in launchImageCapture.
   */
  fun requestImageCapture(fragment: BaseFragment) {
    PermissionDialogUtils.requestPermissionsWithDialog(
      fragment,
      arrayOf(Manifest.permission.CAMERA),
      "使用此功能需要先授予相机权限，以正常使用拍摄图片视频、扫一扫等功能。"
    ) { isGranted ->
      launchImageCapture(fragment, isGranted)
    }
  }

  private fun launchImageCapture(fragment: BaseFragment, isGranted: Boolean) {
    // A refused permission ends the request with null, so the pending callback is answered and
    // freed.
    if (!isGranted) {
      FileChooserState.filePathCallback?.onReceiveValue(null)
      FileChooserState.filePathCallback = null
      return
    }
    val context = fragment.requireContext()
    // The target entry is created before the camera opens. If it comes back null, the intent
    // carries no EXTRA_OUTPUT and the photo is read from the result intent instead.
    val imageUri: Uri? = createImageUri(context)
    val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
      if (imageUri != null) {
        putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
      }
      // The grant flags let the camera app read and write the supplied content Uri.
      flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
    }
    // The handler closes over imageUri so the result can be tied to the entry created here; it is
    // set before launching so it is in place when the result arrives.
    fragment.onActivityResult = { result ->
      handleImageResult(imageUri, result)
    }
    fragment.pickImageLauncher.launch(cameraIntent)
  }

  /**
   * On RESULT_OK the pre-created Uri is sent; without one, the returned intent's data Uri is used,
   * or Uri.EMPTY if that is missing, so a one-element array always goes out. Any other result code
   * sends null.
   */
  private fun handleImageResult(imageUri: Uri?, result: ActivityResult) {
    if (result.resultCode == Activity.RESULT_OK) {
      var photos: Array<Uri> = if (imageUri == null) {
        val uri: Uri = result.data?.data ?: Uri.EMPTY
        arrayOf(uri)
      } else {
        arrayOf(imageUri)
      }
      FileChooserState.filePathCallback?.onReceiveValue(photos)
    } else {
      FileChooserState.filePathCallback?.onReceiveValue(null)
    }
    FileChooserState.filePathCallback = null
  }

  /**
   * Same permission flow as image capture, continuing in launchVideoCapture.
   */
  fun requestVideoCapture(fragment: BaseFragment) {
    PermissionDialogUtils.requestPermissionsWithDialog(
      fragment,
      arrayOf(Manifest.permission.CAMERA),
      "使用此功能需要先授予相机权限，以正常使用拍摄图片视频、扫一扫等功能。"
    ) { isGranted ->
      launchVideoCapture(fragment, isGranted)
    }
  }

  private fun launchVideoCapture(fragment: BaseFragment, isGranted: Boolean) {
    if (!isGranted) {
      FileChooserState.filePathCallback?.onReceiveValue(null)
      FileChooserState.filePathCallback = null
      return
    }
    val context = fragment.requireContext()
    // Mirrors launchImageCapture with a video entry and ACTION_VIDEO_CAPTURE. The same launcher is
    // reused, so the handler set here replaces any image or picker handler.
    val videoUri: Uri? = createVideoUri(context)
    val cameraIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
      if (videoUri != null) {
        putExtra(MediaStore.EXTRA_OUTPUT, videoUri)
      }
      flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
    }
    fragment.onActivityResult = { result ->
      handleVideoResult(videoUri, result)
    }
    fragment.pickImageLauncher.launch(cameraIntent)
  }

  /**
   * Same rules as handleImageResult: the created Uri wins, then the returned data Uri, then
   * Uri.EMPTY; non-OK results send null.
   */
  private fun handleVideoResult(videoUri: Uri?, result: ActivityResult) {
    if (result.resultCode == Activity.RESULT_OK) {
      val videos: Array<Uri> = if (videoUri == null) {
        val uri: Uri = result.data?.data ?: Uri.EMPTY
        arrayOf(uri)
      } else {
        arrayOf(videoUri)
      }
      FileChooserState.filePathCallback?.onReceiveValue(videos)
    } else {
      FileChooserState.filePathCallback?.onReceiveValue(null)
    }
    FileChooserState.filePathCallback = null
  }

  /**
   * Builds a cancelable three-item sheet whose add order fixes the indexes handled in
   * onChooserItemSelected: 0 shoot, 1 album, 2 cancel.
   */
  fun showChooserDialog(fragment: BaseFragment, acceptType: String, allowMultiple: Boolean) {
    val activity: FragmentActivity = fragment.requireActivity()
    val sheet = ActionSheetDialog().also {
      it.dialogTag = activity.javaClass.getSimpleName()
      it.hostFragmentManager = activity.supportFragmentManager
      it.isCancelable = true
      it.isCanceledOnTouchOutside = true
      val shootItem = ActionSheetItem("拍摄")
      if (it.items == null) {
        it.items = ArrayList()
      }
      it.items!!.add(shootItem)
      val albumItem = ActionSheetItem("从相册选择")
      if (it.items == null) {
        it.items = ArrayList()
      }
      it.items!!.add(albumItem)
      val cancelItem = ActionSheetItem("取消")
      if (it.items == null) {
        it.items = ArrayList()
      }
      it.items!!.add(cancelItem)
      // The listener keeps acceptType and allowMultiple, so the choice can be routed without the
      // original WebView params.
      it.onItemClickListener = MenuItemClickListener { adapter: RecyclerView.Adapter<*>?, view: View?, which: Int ->
        onChooserItemSelected(
          fragment,
          acceptType,
          allowMultiple,
          adapter,
          view,
          which,
        )
      }
      // Dismissing the sheet answers the pending callback with null and clears it.
      it.onDismiss = { dialog: DialogInterface ->
        onChooserCancelled(dialog)
      }
    }
    sheet.show(sheet.hostFragmentManager, sheet.dialogTag)
  }

  private fun onChooserItemSelected(
    fragment: BaseFragment,
    acceptType: String,
    allowMultiple: Boolean,
    adapter: RecyclerView.Adapter<*>?,
    view: View?,
    which: Int,
  ) {
    // which is the tapped item's position in items, matching the add order in showChooserDialog.
    when (which) {
      // Shoot repeats the capture routing from showFileChooser, by substring on acceptType.
      0 -> {
        if (acceptType.isNotEmpty()) {
          if (acceptType.contains("image")) {
            requestImageCapture(fragment)
          } else if (acceptType.contains("video")) {
            requestVideoCapture(fragment)
          } else {
            FileChooserState.filePathCallback?.onReceiveValue(null)
            FileChooserState.filePathCallback = null
          }
        } else {
          FileChooserState.filePathCallback?.onReceiveValue(null)
          FileChooserState.filePathCallback = null
        }
      }

      1 -> {
        launchFilePicker(fragment, arrayOf(acceptType), allowMultiple)
      }

      2 -> {
        FileChooserState.filePathCallback?.onReceiveValue(null)
        FileChooserState.filePathCallback = null
      }
    }
  }

  /**
   * The dialog argument is not used; only the shared callback is settled.
   */
  private fun onChooserCancelled(di: DialogInterface) {
    FileChooserState.filePathCallback?.onReceiveValue(null)
    FileChooserState.filePathCallback = null
  }

  fun launchFilePicker(
    fragment: BaseFragment,
    acceptTypes: Array<String>?,
    allowMultiple: Boolean
  ) {
    val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
      addCategory(Intent.CATEGORY_OPENABLE)
      putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
      setType("*/*")
      if (!acceptTypes.isNullOrEmpty()) {
        putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes)
      }
    }
    fragment.onActivityResult = { result ->
      handleFilePickerResult(result)
    }
    fragment.pickImageLauncher.launch(intent)
  }

  /**
   * The result code is not checked. A data string wins over clip data: a one-item pick yields one
   * Uri, and a multi-pick carrying only clip data yields one Uri per item. A missing intent, or
   * one with neither field, yields null.
   */
  private fun handleFilePickerResult(result: ActivityResult) {
    var results: Array<Uri>? = null

    val intent = result.data
    if (intent != null) {
      val dataString = intent.dataString

      if (dataString != null) {
        results = arrayOf(Uri.parse(dataString))
      } else {
        val clipData = intent.clipData
        if (clipData != null) {
          results = Array(clipData.itemCount) { i ->
            clipData.getItemAt(i).uri
          }
        }
      }
    }

    FileChooserState.filePathCallback?.onReceiveValue(results)
    FileChooserState.filePathCallback = null
  }

  /**
   * Asks for fine and coarse location behind a rationale dialog, then answers the WebView's prompt
   * for origin.
   */
  fun requestGeolocation(
    fragment: BaseFragment,
    origin: String,
    callback: GeolocationPermissions.Callback?,
    onRefuse: GeolocationPromptCallback,
  ) {
    PermissionDialogUtils.requestPermissionsWithDialog(
      fragment,
      arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
      ),
      "应用获取您的位置权限用于获取定位信息"
    ) { isGranted ->
      applyGeolocationGrant(callback, origin, onRefuse, isGranted)
    }
  }

  private fun applyGeolocationGrant(
    callback: GeolocationPermissions.Callback?,
    origin: String,
    onRefuse: GeolocationPromptCallback,
    isGranted: Boolean,
  ) {
    // The third argument false stops the WebView from retaining the decision, so later prompts ask
    // again; onRefuse runs only after a denial.
    if (isGranted) {
      callback?.invoke(origin, true, false)
    } else {
      callback?.invoke(origin, false, false)
      onRefuse.invoke()
    }
  }

  /**
   * Names use the current time in milliseconds, for example img_<millis>.png under
   * Pictures/WebViewFilePicker.
   */
  fun createImageUri(context: Context): Uri? = insertMediaUri(
    context = context,
    displayName = "img_${System.currentTimeMillis()}.png",
    mimeType = "image/png",
    relativePath = Environment.DIRECTORY_PICTURES + "/WebViewFilePicker",
    isImage = true,
  )

  fun createVideoUri(context: Context): Uri? = insertMediaUri(
    context = context,
    displayName = "video_${System.currentTimeMillis()}.mp4",
    mimeType = "video/mp4",
    relativePath = Environment.DIRECTORY_MOVIES + "/WebViewFilePicker",
    isImage = false,
  )

  /**
   * Returns a content Uri for a new media entry, or null when the resolver insert returns null.
   */
  fun insertMediaUri(
    context: Context,
    displayName: String,
    mimeType: String,
    relativePath: String,
    isImage: Boolean,
  ): Uri? {
    val imageUri: Uri?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      // From Android 10 a MediaStore row is inserted with RELATIVE_PATH, in the image or the video
      // collection according to isImage.
      val contentValues = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
      }
      imageUri = context.contentResolver.insert(
        if (isImage) MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        else MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        contentValues
      )
    } else {
      // Before Android 10 a File under external storage is wrapped by FileProvider; only its
      // directory is created here, not the file itself.
      val storageDir =
        "${Environment.getExternalStorageDirectory()}${File.separator}MiniProgramWebViewFilePickerProvider${File.separator}"
      val dir = File(storageDir)
      if (!dir.exists()) {
        dir.mkdirs()
      }
      val imageFile = File(dir, displayName)
      // The authority is the package name with the provider suffix appended directly, and must
      // match a FileProvider the app declares.
      imageUri = FileProvider.getUriForFile(
        context,
        context.applicationContext.packageName + "MiniProgramWebViewFilePickerProvider",
        imageFile
      )
    }
    return imageUri
  }
}
