package app.reward.video.template;

import androidx.recyclerview.widget.RecyclerView;

public class TemplateLayoutManager extends RecyclerView.Iiii1I1_2 {
    public TemplateLayoutManager(boolean last) {
    }
}
