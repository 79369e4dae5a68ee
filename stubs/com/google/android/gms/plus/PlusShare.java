// Stand-in for the Google+ service's PlusShare: the builder makes a plain ACTION_SEND intent
// with the type, text and content URL (as its data) that it was given.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

    public static class Builder {

        /**
         * Names no package here; the real builder aims at Google+.
         */
        private final Intent intent = new Intent(Intent.ACTION_SEND);
        private String type;
        private Uri contentUrl;

        public Builder(Activity activity) {
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            contentUrl = uri;
            return this;
        }

        public Intent getIntent() {
            return intent.setDataAndType(contentUrl, type);
        }
    }
}
