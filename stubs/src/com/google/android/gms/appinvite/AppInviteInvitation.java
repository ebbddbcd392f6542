// Stand-in for Play services' AppInviteInvitation (play-services-appinvite, not served here): the
// invitation is a plain share intent with its title, message and image link.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public final class AppInviteInvitation {
    private AppInviteInvitation() {
    }

    public static final class IntentBuilder {
        private final Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        private CharSequence message = "";
        private Uri image;

        public IntentBuilder(CharSequence title) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }

        public IntentBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public IntentBuilder setCustomImage(Uri image) {
            this.image = image;
            return this;
        }

        public Intent build() {
            return intent.putExtra(Intent.EXTRA_TEXT, image == null ? message : message + "\n" + image);
        }
    }
}
