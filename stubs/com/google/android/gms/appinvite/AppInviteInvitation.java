// Stand-in for the app invitation service: the invitation is a plain ACTION_SEND intent.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public class AppInviteInvitation {
    public static class IntentBuilder {
        private final Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        private String text = "";

        public IntentBuilder(CharSequence title) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }

        public IntentBuilder setMessage(CharSequence message) {
            text += message + "\n";
            return this;
        }

        public IntentBuilder setCallToActionText(CharSequence callToActionText) {
            text += callToActionText + "\n";
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            text += deepLink + "\n";
            return this;
        }

        /**
         * Returns a plain text share intent, whereas the real builder's intent opens the library's
         * invitation screen.
         */
        public Intent build() {
            return intent.putExtra(Intent.EXTRA_TEXT, text);
        }
    }
}
