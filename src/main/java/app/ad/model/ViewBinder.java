/*
 * Describes how a native ad layout maps onto views: one layout resource or ready-made root view,
 * plus the ids of its title, text, media, icon, call-to-action, privacy and sponsored children.
 * Builder collects these values, either inflating the layout or wrapping a supplied view. build
 * copies them into a ViewBinder whose id fields are final. Any id that was never set stays 0.
 */
package app.ad.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Collections;

public class ViewBinder {
    public final int layoutId;
    public final int titleId;
    public final int textId;
    public final int mediaId;
    public final int iconId;
    public final int callToActionId;
    public final int privacyId;
    public final int sponsoredId;
    /**
     * Unlike the ids, this field is mutable and public, and it holds the same View object that the
     * Builder held.
     */
    public View mainView;

    /**
     * Copies field by field. Later builder changes do not affect this binder, except through the
     * shared mainView object.
     */
    public ViewBinder(Builder builder) {
        this.layoutId = builder.layoutId;
        this.titleId = builder.titleId;
        this.textId = builder.textId;
        this.mediaId = builder.mediaId;
        this.iconId = builder.iconId;
        this.callToActionId = builder.callToActionId;
        this.privacyId = builder.privacyId;
        this.sponsoredId = builder.sponsoredId;
        this.mainView = builder.mainView;
    }

    public int getTitleId() {
        return this.titleId;
    }

    public int getCallToActionId() {
        return this.callToActionId;
    }

    public int getTextId() {
        return this.textId;
    }

    public int getSponsoredId() {
        return this.sponsoredId;
    }

    public int getPrivacyId() {
        return this.privacyId;
    }

    public int getLayoutId() {
        return this.layoutId;
    }

    public int getIconId() {
        return this.iconId;
    }

    public int getMediaId() {
        return this.mediaId;
    }

    public View getMainView() {
        return this.mainView;
    }

    public static final class Builder {
        /**
         * Fixed when the builder is created. It is 0 when the builder wraps an existing view.
         */
        public final int layoutId;
        public int titleId;
        public int textId;
        public int mediaId;
        public int iconId;
        public int callToActionId;
        public int privacyId;
        public int sponsoredId;
        public View mainView;

        /**
         * Inflates with no parent and no attachment. Because there is no parent to generate layout
         * params, the root's layout_ attributes from the XML are ignored.
         */
        public Builder(Context context, int layoutId) {
            Collections.emptyMap();
            this.layoutId = layoutId;

            this.mainView = LayoutInflater.from(context).inflate(layoutId, null, false);
        }

        /**
         * A layoutId of 0 marks a binder built around a caller-supplied view rather than an
         * inflated resource.
         */
        public Builder(View v) {
            Collections.emptyMap();
            this.layoutId = 0;

            this.mainView = v;
        }

        /**
         * Each setter returns this so that calls chain, for example new
         * Builder(view).setTitleId(a).setIconId(b).build().
         */
        public final Builder setCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public final Builder setPrivacyId(int privacyId) {
            this.privacyId = privacyId;
            return this;
        }

        public final Builder setTextId(int textId) {
            this.textId = textId;
            return this;
        }

        public final Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public final Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public final Builder setMediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public final Builder setSponsoredId(int sponsoredId) {
            this.sponsoredId = sponsoredId;
            return this;
        }

        /**
         * Can be called repeatedly. Each ViewBinder built this way shares the same mainView.
         */
        public final ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
