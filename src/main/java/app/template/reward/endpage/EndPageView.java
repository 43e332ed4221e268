package app.template.reward.endpage;

import app.reward.video.view.RecyclerTemplateView;

/**
 * The end page of a reward template: the app's pictures in a pager with its name, score and download button.
 */
public interface EndPageView extends RecyclerTemplateView {
}
