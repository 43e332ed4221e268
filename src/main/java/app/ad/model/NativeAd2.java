/*
 * Subclass of NativeAdData2 that adds setters for the public fields it inherits and getters for
 * the few fields the base class does not expose. The getter overrides only delegate to the
 * superclass. All reads and writes go straight to the shared base fields, so values set here are
 * the ones that registerView, registerViewBinder and destroy see.
 */
package app.ad.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ad.manager.AdInfo;

import java.util.HashMap;
import java.util.List;

public class NativeAd2 extends NativeAdData2 {

    public interface ActionListener {
        void onAction();
    }

    /**
     * The context goes to the base constructor, which keeps only info.
     */
    public NativeAd2(Context ctx, AdInfo info) {
        super(ctx, info);
    }

    @Override
    public String getHeadline() {
        return super.getHeadline();
    }

    @Override
    public String getAdId() {
        return super.getAdId();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getPayload() {
        return payload;
    }

    /**
     * Returns the same adData reference as getAdData in the base class.
     */
    public AdInfo getAdInfo() {
        return adData;
    }

    public void setViewGroupListener(NativeAdData2.ViewGroupListener listener) {
        this.viewGroupListener = listener;
    }

    /**
     * Stores the given map reference. getExtras returns that same reference, and no copy is made
     * here.
     */
    public void setExtras(HashMap extras) {
        this.extras = extras;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public NativeAdData2.MediaListener getMediaListener() {
        return mediaListener;
    }

    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
    }

    public String getTitle() {
        return title;
    }

    public void setAdId(String id) {
        this.adId = id;
    }

    public NativeAdData2.VideoListener getVideoListener() {
        return videoListener;
    }

    @Override
    public View getAdView() {
        return super.getAdView();
    }

    /**
     * Appends in order and keeps duplicates. A null list throws NullPointerException. Calling this
     * after destroy also throws, because destroy sets keywords to null.
     */
    public void addKeywords(List<String> keywords) {
        this.keywords.addAll(keywords);
    }

    /**
     * Sets the listener that registerViewBinder calls.
     */
    public void setRenderListener(NativeAdData2.RenderListener listener) {
        this.renderListener = listener;
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    /**
     * Same precondition as addKeywords: it fails after destroy has nulled the list.
     */
    public void addKeyword(String keyword) {
        keywords.add(keyword);
    }

    public HashMap getExtras() {
        return extras;
    }
}
