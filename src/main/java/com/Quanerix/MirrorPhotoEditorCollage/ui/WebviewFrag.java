/*
 * Shows one web page in a WebView built in code. createArgs packs the address and a JavaScript
 * switch into a Bundle, and onCreateView reads both back when it makes the view.
 */
package com.Quanerix.MirrorPhotoEditorCollage.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Shows one web page; links open inside the same view.
 */
public class WebviewFrag extends Fragment {
    private static final String ARG_URL = "url";
    private static final String ARG_JAVASCRIPT = "javascript";

    /**
     * Set the result as the fragment's arguments before it is shown, because requireArguments
     * below throws when none are set.
     */
    public static Bundle createArgs(String url, boolean javaScript) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_JAVASCRIPT, javaScript);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        // A missing javascript key reads as false, which leaves scripts off.
        webView.getSettings().setJavaScriptEnabled(requireArguments().getBoolean(ARG_JAVASCRIPT));
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(requireArguments().getString(ARG_URL));
        return webView;
    }
}
