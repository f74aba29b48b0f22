/*
 * Forwards WebView chrome events to the owning BaseWebViewFragment2: page titles, file chooser,
 * geolocation and media permission prompts, fullscreen custom views and load progress. It reads
 * and writes the page's geolocationRefused and pageLoaded flags, which other classes also touch,
 * so the page instance is the shared state. Media permissions take two steps: a confirmation
 * dialog here, then the page's requestMediaPermissions; a refusal in the dialog denies the WebView
 * request directly.
 */
package net.dravator.miniprogram;

import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;
import java.util.List;

public final class MiniWebChromeClient extends WebChromeClient {
    public final BaseWebViewFragment2 page;

    public MiniWebChromeClient(BaseWebViewFragment2 baseWebViewFragment) {
        this.page = baseWebViewFragment;
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (TextUtils.isEmpty(title)) {
            this.page.onTitleChanged("");
        } else if (TextUtils.isEmpty(webView.getUrl()) || !webView.getUrl().contains(title)) {
            this.page.onTitleChanged(title);
        } else {
            this.page.onTitleChanged("");
        }
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (webView == null) {
            return true;
        }
        // Returning true tells WebView the callback will be answered later, here by the chooser
        // that receives it.
        MiniProgramFileChooser.INSTANCE.showFileChooser(this.page, valueCallback, fileChooserParams);
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // Until geolocationRefused is set, the page's own prompt handles the request. After that the
        // base implementation runs.
        if (!this.page.geolocationRefused) {
            // GeolocationPromptCallback, when the chooser invokes it, sets geolocationRefused, so
            // later prompts take the else branch.
            MiniProgramFileChooser.INSTANCE.requestGeolocation(this.page, origin, callback, new GeolocationPromptCallback(this));
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
        super.onShowCustomView(view, customViewCallback);
        // super runs first, then the page places the view for fullscreen display; onHideCustomView
        // mirrors this with exitFullscreen.
        this.page.showCustomView(view, customViewCallback);
    }

    @Override // android.webkit.WebChromeClient
    public final void onHideCustomView() {
        super.onHideCustomView();
        this.page.exitFullscreen();
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequest(final PermissionRequest permissionRequest) {
        final String[] resources = permissionRequest.getResources();
        List<String> asList = Arrays.asList(resources);
        final boolean needsCamera = asList.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE);
        final boolean needsAudio = asList.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE);
        // The prompt starts with the origin, or nothing when it is null, then names the camera,
        // the microphone or both; a request for neither ends with no device named.
        String message = (permissionRequest.getOrigin() != null ? permissionRequest.getOrigin().toString() : "") + "\t\t申请使用你的";
        if (needsCamera && needsAudio) {
            message = message + "摄像头和麦克风";
        } else if (needsCamera) {
            message = message + "摄像头";
        } else if (needsAudio) {
            message = message + "麦克风";
        }
        // The dialog can't be cancelled by back or outside taps, so the request ends through one
        // of the two buttons.
        new AlertDialog.Builder(this.page.getActivity()).setMessage(message).setCancelable(false).setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The whole resources array is passed on, not only the camera and microphone
                // entries.
                MiniWebChromeClient.this.page.requestMediaPermissions(needsCamera, needsAudio, permissionRequest, resources);
            }
        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                permissionRequest.deny();
            }
        }).show();
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // A detached fragment has no activity, so progress is ignored then.
        if (this.page.getActivity() == null) {
            return;
        }
        this.page.updateProgress(newProgress);
        // pageLoaded latches per load: 40 clears it, 99 runs initViews and sets it, and 100 does
        // nothing more until progress drops below 99 again. MiniWebViewClient also clears it on
        // navigation and calls initViews from onPageFinished without checking it.
        if (newProgress < 99) {
            this.page.pageLoaded = false;
            return;
        }
        if (!this.page.pageLoaded) {
            this.page.pageLoaded = true;
            this.page.initViews();
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
    }
}
