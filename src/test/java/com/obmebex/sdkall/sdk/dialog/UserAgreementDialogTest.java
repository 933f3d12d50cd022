/*
 * Checks the two modes of UserAgreementDialog. Type 1 shows a title bar and loads the set URL in a
 * WebView, and type 2 shows the set text inside a ScrollView. The title bar's close control
 * dismisses the dialog. Views are reached by fixed child positions, so the test depends on the
 * shape of the dialog's view tree.
 */
package com.obmebex.sdkall.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementDialogTest {

    /** The dialog's content: its title bar, then the agreement area. */
    private static ViewGroup content(UserAgreementDialog dialog) {
        // The view with id 2 holds the content as its first child. Inside that, child 0 is the
        // title bar and child 1 wraps the WebView or the ScrollView.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(2)).getChildAt(0);
    }

    @Test
    public void type1LoadsTheUrlAndType2ShowsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UserAgreementDialog web = new UserAgreementDialog(activity, 1);
        web.setTitle("用户协议");
        web.setLoadUrl("http://protocol.example/protocol.html");
        web.show();
        ViewGroup titleBar = (ViewGroup) content(web).getChildAt(0);
        assertEquals("用户协议", ((TextView) titleBar.getChildAt(0)).getText().toString());
        WebView webView = (WebView) ((ViewGroup) content(web).getChildAt(1)).getChildAt(0);
        // The shadow records the URL passed to loadUrl without fetching it, so no network is
        // needed.
        assertEquals("http://protocol.example/protocol.html", shadowOf(webView).getLastLoadedUrl());
        // The title bar's second child closes the dialog.
        titleBar.getChildAt(1).performClick();
        assertFalse(web.isShowing());

        UserAgreementDialog text = new UserAgreementDialog(activity, 2);
        text.setcontent("第一条");
        text.show();
        // For type 2 the same wrapper at position 1 holds a ScrollView, and the text view is the
        // ScrollView's first child.
        ScrollView scroller = (ScrollView) ((ViewGroup) content(text).getChildAt(1)).getChildAt(0);
        assertEquals("第一条", ((TextView) scroller.getChildAt(0)).getText().toString());
    }
}
